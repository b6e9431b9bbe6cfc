/* Stands in for the Zendesk SDK's RequestActivity (zendesk.support.request): its builder gives a new request's subject, tags and fields. */
package zendesk.support.request;

import android.app.Activity;

import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.CustomField;

public class RequestActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String mSubject;
        private List<String> mTags;
        private List<CustomField> mFields;

        public Builder withRequestSubject(String subject) {
            mSubject = subject;
            return this;
        }

        public Builder withTags(List<String> tags) {
            mTags = tags;
            return this;
        }

        public Builder withCustomFields(List<CustomField> fields) {
            mFields = fields;
            return this;
        }

        public Configuration config() {
            String text = "subject=" + mSubject + " tags=" + mTags + " fields=" + mFields;
            return new Configuration() {
                @Override
                public String toString() {
                    return text;
                }
            };
        }
    }
}
