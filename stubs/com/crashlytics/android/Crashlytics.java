// Stand-in for com.crashlytics.android.Crashlytics (Fabric's crash reporter, not on the class path): a kit that
// reports nothing; crashes go to the platform's log as usual.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
