/*
 * Empty class with no fields or methods.
 */
package com.ixredex.user.modules.relationship.bean;

public class Codebean {
}
