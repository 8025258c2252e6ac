// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves. It shows no system prompt:
// a request checks the grants with the platform and calls back (all granted: onGranted; any missing: onDenied).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects permission names and reports only the grants already held. Unlike XXPermissions, a
 * partial grant gets no onGranted call for its granted part, and onDenied is always told the
 * denial is not permanent.
 */
public final class XXPermissions {

    public static final int REQUEST_CODE = 1025;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Runnable request = () -> {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                callback.onGranted(permissions, true);
            } else {
                callback.onDenied(denied, false);
            }
        };
        if (interceptor != null) {
            interceptor.launchPermissionRequest(activity, permissions, callback, request);
        } else {
            request.run();
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page; coming back arrives as onActivityResult with REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, String[] permissions) {
        // Ignores permissions, which XXPermissions uses to choose the settings page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
