/*
 * Shared constants: string names for picker options, preview options, data and MIME type, a result
 * code, a default request code, two status theme names and three media type codes used as defaults
 * by MediaModel and MediaPickerParameter.
 */
package com.melrivel.pickmedialib.model

object MediaPickerConfig {

    const val MEDIA_PICKER = "MediaPickerOptions"
    const val MEDIA_PICKER_PREVIEW = "MediaPickerPreviewOptions"
    const val MEDIA_PICKER_DATA = "MediaPickerData"
    const val MEDIA_PICKER_MIME_TYPE = "MediaPickerMimeType"

    const val MEDIA_PICKER_RESULT_OK = 0x1000
    const val MEDIA_PICKER_DEFAULT_REQUEST_CODE = 0x1001

    const val STATUS_THEME_DARK = "Dark"
    const val STATUS_THEME_LIGHT = "Light"

    const val TYPE_IMAGE = 1
    const val TYPE_VIDEO = 2
    const val TYPE_AUDIO = 3
}
