/*
 * Turns permission names into one readable list. For example, CAMERA, READ_EXTERNAL_STORAGE and
 * WRITE_EXTERNAL_STORAGE give 相机、存储, because the storage permissions share one label and distinct
 * drops the repeat; any other name keeps only its part after the last dot.
 */
package com.melrivel.pickmedialib.utils.permission

import android.Manifest

/**
 * 权限名称转为用户能看懂的文字
 */
object PermissionNameConvert {

    fun getPermissionString(permissions: List<String>): String {
        return permissions.map {
            when (it) {
                Manifest.permission.CAMERA -> "相机"
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE -> "存储"
                else -> it.substringAfterLast('.')
            }
        }.distinct().joinToString("、")
    }
}
