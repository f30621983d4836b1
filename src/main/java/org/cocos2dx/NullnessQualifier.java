/*
 * Defines a type qualifier annotation kept at run time whose when value defaults to When.UNKNOWN,
 * so a plain use states no nullness guarantee.
 */
package org.cocos2dx;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.TypeQualifier;
import javax.annotation.meta.When;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifier
public @interface NullnessQualifier {
    When when() default When.UNKNOWN;
}
