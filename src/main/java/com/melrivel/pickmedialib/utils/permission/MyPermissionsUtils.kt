/*
 * Wraps XXPermissions requests for an Activity or a Fragment; both overloads share the same logic.
 * Each call attaches a PermissionInterceptor built from a display string of the permission names
 * and the stated purpose. The outcome goes to the optional listener, and only through onGranted.
 */
package com.melrivel.pickmedialib.utils.permission

import android.app.Activity
import androidx.fragment.app.Fragment
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object MyPermissionsUtils {

    /**
     * 首先判断是否有权限
     * @param activity
     * @param permissionObjective 权限用途
     * @param listener
     * @param permissions 权限
     */
    @JvmStatic
    fun requestPermissionsTurn(
        activity: Activity,
        permissionObjective: String,
        listener: HavePermissionListener?,
        vararg permissions: String
    ) {
        // The list copy only feeds the interceptor's name string, while permission() receives the
        // vararg array itself.
        val permissionsList = permissions.toMutableList()
        XXPermissions.with(activity)
                .permission(permissions)
                .interceptor(
                        PermissionInterceptor(
                                PermissionNameConvert.getPermissionString(permissionsList),
                                permissionObjective
                        )
                )
                .request(object : OnPermissionCallback {
                    // all is true only when every requested permission was granted. Otherwise
                    // noPermission runs, and its default body does nothing.
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            listener?.havePermission()
                        } else {
                            listener?.noPermission()
                        }
                    }
                })

    }

    /**
     * 首先判断是否有权限
     * @param fragment
     * @param permissionObjective 权限用途
     * @param listener
     * @param permissions 权限
     */
    @JvmStatic
    fun requestPermissionsTurn(
        fragment: Fragment,
        permissionObjective: String,
        listener: HavePermissionListener?,
        vararg permissions: String
    ) {
        val permissionsList = permissions.toMutableList()
        // Same flow as the Activity overload, with the request bound to the Fragment.
        XXPermissions.with(fragment)
                .permission(permissions)
                .interceptor(
                        PermissionInterceptor(
                                PermissionNameConvert.getPermissionString(permissionsList),
                                permissionObjective
                        )
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            listener?.havePermission()
                        } else {
                            listener?.noPermission()
                        }
                    }
                })

    }

    /**
     * noPermission has an empty default body, so implementers may override only havePermission.
     * Because the listener parameter is nullable, passing null drops both outcomes.
     */
    interface HavePermissionListener {
        fun havePermission()
        fun noPermission() {}
    }
}
