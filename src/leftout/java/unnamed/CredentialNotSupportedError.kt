/*
 * Credential error whose type is a fixed not-supported string, also exposed as a constant.
 */
package unnamed

class CredentialNotSupportedError :
    CredentialError("androidx.credentials.TYPE_NOT_SUPPORTED_ERROR") {
    companion object {
        const val TYPE_NOT_SUPPORTED: String =
            "androidx.credentials.TYPE_NOT_SUPPORTED_ERROR"
    }
}
