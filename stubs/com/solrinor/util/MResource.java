package com.solrinor.util;

import android.content.Context;

/** Stand-in for the camera SDK's resource lookup: a resource id of the app by type ("layout", "id", "style") and name. */
public final class MResource {
    private MResource() {
    }

    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
