/*
 * Declares a public utility class with no fields or methods.
 */
package com.ixredex.user.common.utils;

public class  DatesUtils {

}
