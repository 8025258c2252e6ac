/*
 * Supplies the MIME type lists that media queries use by default, one list per media kind.
 */
package com.melrivel.pickmedialib.model

/**
 * 默认查询的多媒体类型，每次取用都是新的列表
 */
object MediaMimeType {

    val IMAGE_DEFAULT: ArrayList<String>
        get() = arrayListOf("image/jpeg", "image/jpg", "image/png", "image/bmp", "image/webp")

    /**
     * Adding here leaves IMAGE_DEFAULT at five types, because its getter built this list; the
     * result holds six.
     */
    val IMAGE_DEFAULT_AND_GIF: ArrayList<String>
        get() = IMAGE_DEFAULT.apply { add("image/gif") }

    val VIDEO_DEFAULT: ArrayList<String>
        get() = arrayListOf("video/mp4", "video/3gpp", "video/quicktime", "video/x-matroska", "video/webm")

    val AUDIO_DEFAULT: ArrayList<String>
        get() = arrayListOf("audio/mpeg", "audio/mp4", "audio/aac", "audio/x-wav", "audio/ogg", "audio/amr")
}
