package com.solsalia.callrecordercore;

import android.content.Context;

/**
 * What a license check needs from the app: the package name to ask about.
 */
class LicenseCheckerContext {
    final String packageName;

    LicenseCheckerContext(Context aContext) {
        packageName = aContext.getPackageName();
    }
}
