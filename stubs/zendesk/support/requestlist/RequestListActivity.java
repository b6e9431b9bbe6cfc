/* Stands in for the Zendesk SDK's RequestListActivity (zendesk.support.requestlist): its builder opens the screen. */
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Intent;

import zendesk.configurations.Configuration;

import host.Sandbox;

public class RequestListActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Activity activity, Configuration... configurations) {
            Sandbox.standIn("RequestListActivity.show", (Object[]) configurations);
            activity.startActivity(new Intent(activity, RequestListActivity.class));
        }
    }
}
