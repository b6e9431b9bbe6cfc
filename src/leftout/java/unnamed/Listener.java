/*
 * Receives the App Set ID result and stores the id on its provider only when the scope is 2; any
 * other scope leaves the provider's id unchanged.
 */
package unnamed;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

public class Listener implements OnSuccessListener<AppSetIdInfo> {

    private final AppSetIdProvider provider;

    public Listener(AppSetIdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(AppSetIdInfo appSetIdInfo) {
        if (appSetIdInfo.getScope() == 2) {
            AppSetIdProvider.setAppSetId(provider, appSetIdInfo.getId());
        }
    }
}
