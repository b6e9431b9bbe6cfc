package com.google.android.gms.internal.playcore_hsdp;

import java.io.Serializable;

// Caches the first value returned by the wrapped supplier.
final class zzh implements Serializable, zzg {
    public transient Object d;
    public final zzg b;
    // Lock guarding the first computation.
    public final transient zzk a = new zzk();
    // Set once d holds the computed value.
    public transient volatile boolean c;

    public zzh(zzg delegate) {
        this.b = delegate;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Suppliers.memoize(" + ((this.c ? "<supplier that returned " + this.d + ">" : this.b).toString() + ")");
    }

    @Override // com.google.android.gms.internal.playcore_hsdp.zzg
    public final Object zza() {
        if (!this.c) {
            synchronized (this.a) {
                // Checked again under the lock, so the supplier runs at most once even when
                // several threads pass the first check together.
                if (!this.c) {
                    Object result = this.b.zza();
                    this.d = result;
                    // Written after d, so this volatile write publishes d. A thread that sees c as
                    // true on the unlocked check then reads the computed value and not a stale
                    // null.
                    this.c = true;
                    return result;
                }
            }
        }
        return this.d;
    }
}
