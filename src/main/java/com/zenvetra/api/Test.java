/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenvetra.api;

public class Test {
}
