/*
 * Annotation kept in class files but not at run time. It carries six integer level constants, 0 to
 * 5, which are repeated on the nested Codes holder, and the single instance of that holder is
 * exposed as DEFAULT_POLICY.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.CLASS)
@KotlinRetention(RetentionKind.BINARY)
public @interface ErrorPolicy {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;

    /**
     * Points at Codes.INSTANCE, so the default and the holder are the same object.
     */
    @NotNull
    public static final Codes DEFAULT_POLICY = Codes.INSTANCE;

    public static final class Codes {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;

        public static final Codes INSTANCE = new Codes();

        /**
         * Both legacy methods have empty bodies and do nothing when called, so only their
         * deprecation marker carries meaning.
         */
        @DeprecatedApi(message = "Use ABORT instead.")
        public static void ignoreLegacy() {
        }

        @DeprecatedApi(message = "Use ABORT instead.")
        public static void retryLegacy() {
        }
    }
}
