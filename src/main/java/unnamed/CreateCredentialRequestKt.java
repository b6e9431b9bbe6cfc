/*
 * Starts a CreateCredentialRequest.Builder from the credential type, the credential data Bundle
 * and the candidate query Bundle, in that order.
 */
package unnamed;

import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

public final class CreateCredentialRequestKt {
   public static CreateCredentialRequest.Builder newCreateCredentialRequestBuilder(String type, Bundle credentialData, Bundle candidateQueryData) {
      return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
   }
}
