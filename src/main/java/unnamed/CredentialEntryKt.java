/*
 * Builds a CredentialEntry from a BeginGetCredentialOption and a Slice, passing both to the
 * constructor in that order.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.CredentialEntry;

public final class CredentialEntryKt {
   public static CredentialEntry newCredentialEntry(BeginGetCredentialOption option, Slice slice) {
      return new CredentialEntry(option, slice);
   }
}
