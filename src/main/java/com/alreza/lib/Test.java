/*
 * Declares an empty public class with no fields or methods.
 */
package com.alreza.lib;

public class Test {
}
