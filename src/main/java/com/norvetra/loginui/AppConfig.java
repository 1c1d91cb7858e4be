/*
 * Holds a single compile-time flag, DEBUG, fixed at true.
 */
package com.norvetra.loginui;

public class AppConfig {
    public static final boolean DEBUG = true;
}
