/*
 * Runtime-retained annotation for types that carries one page identifier string, readable by
 * reflection while the app runs.
 */
package cdiscount.mobile.utils.omniture;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tracks page view with PageId
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Omniture {
    String pageID();
}
