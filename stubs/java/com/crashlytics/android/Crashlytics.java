/*
 * Stand-in for Crashlytics (crash reporting), which no registry here serves. It is the kit that
 * Application hands to Fabric.with; crash reports go nowhere.
 */
package com.crashlytics.android;

/**
 * Empty, unlike the real Crashlytics kit, which has calls such as logException.
 */
public class Crashlytics {
}
