package com.alreza.lib;

import com.alreza.lib.base.AndApplication;

/**
 * The library's application, for tests of AndActivity screens before the app's own comes in.
 */
public class LibTestApp extends AndApplication {
}
