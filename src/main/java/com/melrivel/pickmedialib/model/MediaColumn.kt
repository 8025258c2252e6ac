/*
 * Constant strings naming the media columns, e.g. "_data" for path and "_size" for size.
 */
package com.melrivel.pickmedialib.model

object MediaColumn {
    const val id = "_id"
    const val path = "_data"
    const val width = "width"
    const val height = "height"
    const val size = "_size"
    const val duration = "duration"
    const val dateModified = "date_modified"
    const val mimeType = "mime_type"
}
