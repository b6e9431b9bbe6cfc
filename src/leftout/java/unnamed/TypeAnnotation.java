/*
 * Type-use annotation kept at runtime that carries a Cardinality defaulting to one and is bound to
 * QualifierChecker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@QualifierBinding(QualifierChecker.class)
public @interface TypeAnnotation {
    Cardinality value() default Cardinality.one;
}
