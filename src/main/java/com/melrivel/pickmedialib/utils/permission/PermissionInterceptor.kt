/*
 * Asks the user before the permission library makes its own system request, in a dialog that names
 * the permissions and says what they are for. Confirming runs that request, and cancelling reports
 * the permissions as denied to the caller's callback.
 */
package com.melrivel.pickmedialib.utils.permission

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 申请权限之前，告知用户申请哪些权限及用途
 * @param permissionNames 权限名称
 * @param permissionObjective 权限用途
 */
class PermissionInterceptor(
    private val permissionNames: String,
    private val permissionObjective: String
) : IPermissionInterceptor {

    override fun launchPermissionRequest(
        activity: Activity,
        permissions: MutableList<String>,
        callback: OnPermissionCallback,
        request: Runnable
    ) {
        // Because the dialog is not cancelable, back presses and outside taps cannot close it, so
        // the user has to choose one of the two actions.
        QMUIDialog.MessageDialogBuilder(activity)
            .setTitle("申请${permissionNames}权限")
            .setMessage(permissionObjective)
            .setCancelable(false)
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
                // The system request never runs on this path.
                callback.onDenied(permissions, false)
            }
            .addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first, and only then does the library's real permission
                // request start.
                request.run()
            }
            .show()
    }
}
