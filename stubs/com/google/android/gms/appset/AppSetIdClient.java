/* Stands in for Play services' AppSetIdClient (com.google.android.gms.appset): the app set id, one made for the process. */
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class AppSetIdClient {

    private final AppSetIdInfo mInfo = new AppSetIdInfo(UUID.randomUUID().toString());

    public Task<AppSetIdInfo> getAppSetIdInfo() {
        return Tasks.forResult(mInfo);
    }
}
