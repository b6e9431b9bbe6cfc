/*
 * Marks a type or package with a support level. CLASS retention keeps it in class files for tools,
 * but reflection cannot read it at run time.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.CLASS)
public @interface NativeSupport {
    NativeSupport.SupportLevel value();

    public static enum SupportLevel {
        NATIVE_ONLY,
        FULL
    }
}
