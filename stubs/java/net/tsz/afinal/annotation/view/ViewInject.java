/* Stand-in for the afinal library (not served by any registry): written from this app's calls. */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be bound by {@link net.tsz.afinal.FinalActivity} once the content
 * view is set: {@code id} is the view id; {@code click}, when not empty, names a public
 * {@code method(View)} of the activity that the view's click calls.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

    int id();

    String click() default "";
}
