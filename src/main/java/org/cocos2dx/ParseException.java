/*
 * Unchecked exception with no message or fields, so callers need not declare it.
 */
package org.cocos2dx;

public class ParseException extends RuntimeException {
}
