// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: a step before a request.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /** Runs before the request: request.run() goes on with it; otherwise the interceptor answers the callback. */
    void launchPermissionRequest(Activity activity, List<String> permissions, OnPermissionCallback callback, Runnable request);
}
