/*
 * Callback pair: preview a MediaModel shown in a View, or showMaxTip.
 */
package com.melrivel.pickmedialib.adapter

import android.view.View
import com.melrivel.pickmedialib.model.MediaModel

interface MediaPickerListener {
    fun onPreview(view: View, model: MediaModel)

    fun showMaxTip()

}
