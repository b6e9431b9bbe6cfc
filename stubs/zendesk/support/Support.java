/* Stands in for the Zendesk SDK's Support (zendesk.support). */
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    public void init(Zendesk zendesk) {
    }
}
