/* Stands in for the Zendesk SDK's CustomField (zendesk.support): a ticket field id and its value. */
package zendesk.support;

public class CustomField {

    private final Long mId;
    private final String mValue;

    public CustomField(Long id, String value) {
        mId = id;
        mValue = value;
    }

    @Override
    public String toString() {
        return mId + "=" + mValue;
    }
}
