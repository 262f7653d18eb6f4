// Stand-in for Crashlytics' crash-report kit (a report service, not served here). It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
