/*
 * Holds one zzcyf, created when the class loads and shared by every caller.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcyf;

public final class SharedInstances {
    public static final zzcyf SHARED_INSTANCE = new zzcyf();
}
