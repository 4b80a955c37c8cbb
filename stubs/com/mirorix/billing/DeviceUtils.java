// Stand-in for the billing library's device helper (com.mirorix.billing): MainActivity hands it
// its context and activity; nothing else is used.
package com.mirorix.billing;

import android.app.Activity;
import android.content.Context;

public class DeviceUtils {
	public static Context context;
	public static Activity activity;
}
