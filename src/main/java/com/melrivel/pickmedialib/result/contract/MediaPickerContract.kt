/*
 * Opens PickerMediaActivity with the picker's type and count limits, and turns the list it sends
 * back into the library's own MediaModel objects. createIntent must run before parseResult on the
 * same instance, because the request code it stores is what tags the result; the intent itself
 * does not carry that code.
 */
package com.melrivel.pickmedialib.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.melrivel.pickmedialib.model.MediaModel
import com.melrivel.pickmedialib.model.MediaPickerParameter
import com.melrivel.pickmedialib.result.MediaPickerResult
import cs.saom.azero.activty.PickerMediaActivity

/**
 * 打开选择页面 PickerMediaActivity，返回选择结果
 */
class MediaPickerContract : ActivityResultContract<MediaPickerParameter, MediaPickerResult>() {

    private var requestCode = 0

    override fun createIntent(context: Context, input: MediaPickerParameter): Intent {
        requestCode = input.requestCode
        return Intent(context, PickerMediaActivity::class.java)
            .putExtra("type", input.type)
            .putExtra("max", input.max)
            .putExtra("min", input.min)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPickerResult {
        val result = MediaPickerResult(requestCode)
        val pickerList = intent?.getParcelableArrayListExtra<cs.saom.azero.entity.MediaModel>("pickerMedia")
        // A cancelled screen, a missing intent or an empty list all give a result that holds only
        // the request code.
        if (resultCode == Activity.RESULT_OK && !pickerList.isNullOrEmpty()) {
            result.addData(ArrayList(pickerList.map {
                MediaModel().apply {
                    path = it.path
                    name = it.name
                    width = it.width
                    height = it.height
                    // The app model's long sizeV becomes size, and its String size becomes
                    // sizeTransform.
                    size = it.sizeV
                    sizeTransform = it.size
                }
            }))
        }
        return result
    }
}
