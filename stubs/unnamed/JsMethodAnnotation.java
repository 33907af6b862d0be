// Stand-in for the Weex SDK's method annotation (not served by any registry), under the name the
// code uses: marks module methods that pages may call; sync tells whether the call waits.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethodAnnotation {
    boolean sync() default false;
}
