// Stand-in for the Fabric SDK's io.fabric.sdk.android.Kit (not on the class path): a module handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
