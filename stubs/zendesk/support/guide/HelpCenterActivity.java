/* Stands in for the Zendesk SDK's HelpCenterActivity (zendesk.support.guide): its builder opens the screen. */
package zendesk.support.guide;

import android.app.Activity;
import android.content.Intent;

import zendesk.configurations.Configuration;

import host.Sandbox;

public class HelpCenterActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Activity activity, Configuration... configurations) {
            Sandbox.standIn("HelpCenterActivity.show", (Object[]) configurations);
            activity.startActivity(new Intent(activity, HelpCenterActivity.class));
        }
    }
}
