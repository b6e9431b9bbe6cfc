package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于类型使用处和类型参数的限定注解。
 */
@QualifierClasses({PrimaryQualifierScope.class, SecondaryQualifierScope.class, TertiaryQualifierScope.class})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeQualifier {
}
