/*
 * Defines an annotation kept at run time whose one required value is a class reference, readable
 * by reflection.
 */
package org.cocos2dx;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassRef {
    Class<?> value();
}
