// Stand-in for the Fabric SDK's io.fabric.sdk.android.Fabric (not on the class path): starting it with kits
// sets nothing up and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	private Fabric() {
	}

	public static Fabric with(Context context, Kit... kits) {
		return new Fabric();
	}
}
