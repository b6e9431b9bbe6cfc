package org.torbezo.hollywood;

/**
 * Constants describing the Stardroid application package and application
 */
public final class StardroidConfig {

    /**
     * The name of this application's package.
     */
    public static final String PACKAGE_NAME = "org.torbezo.hollywood";

    /**
     * A Base64-encoded RSA public key that should be used for signature
     * validation.
     */
    public static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkYTHZw8hTYQ/iS9ceBwVbks+Lz/RwJla7Zyv44qwui8/NhZTfdMN6Zz9xOjRNjnDVHepcgsx4T0GC6+wOSufMwGg8L60RAmr+62KaN5ZVGGgWKm6MoH7xwSdMMM6Cwl0BKm5dcq0MgvJ/idrBE5p+Px7vdaG/HAu03XvBKo8up6rSoLAG4szR+XjbV3RHR6iJNMLsgX1rl8liTq/ieaEA00qmcfczoW96DWayg9xSmZ5XovfiiyFRKEZi4wrSZNXyPFLY9nRtmJdQDuddz/vUq0lbVqawo2Kh06tQKDAxLijfs1dWUzYjt2LDiPwDYkF+KIF5TG9l1QL4xK/pGxgwwIDAQAB";

    /**
     * An OBB encryption key that should be used for secure content
     * distribution.
     */
    public static final String OBB_KEY = "";

    /**
     * An identifier for the arch that this APK is deployed against
     */
    public static final String APP_ABI = "armeabi-v7a";

    /**
     * The OBB size, `0` when there is none.
     */
    public static final long OBB_SIZE = 0L;

}
