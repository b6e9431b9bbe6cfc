/*
 * Constructs a BeginGetCredentialOption from an id, a type and a Bundle of candidate query data,
 * passed to the constructor as given.
 */
package unnamed;

import android.os.Bundle;
import android.service.credentials.BeginGetCredentialOption;

public final class BeginGetOptionKt {
   public static BeginGetCredentialOption newBeginGetCredentialOption(String id, String type, Bundle candidateQueryData) {
      return new BeginGetCredentialOption(id, type, candidateQueryData);
   }
}
