/*
 * Declares an empty class with no fields or methods.
 */
package com.melvilio.staff.activity;

public class Test {
}
