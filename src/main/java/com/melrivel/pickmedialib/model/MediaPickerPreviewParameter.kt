/*
 * Holds three strings for a preview (status theme, path and title) and passes them between Android
 * components as a Parcelable. Each setter returns the same instance, so calls can be chained.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.melrivel.pickmedialib.model

import android.os.Parcel
import android.os.Parcelable

class MediaPickerPreviewParameter() : Parcelable {

    var statusTheme = MediaPickerConfig.STATUS_THEME_LIGHT

    var path = ""
    var title = ""

    fun statusTheme(statusTheme: String): MediaPickerPreviewParameter {
        this.statusTheme = statusTheme
        return this
    }

    fun path(path: String): MediaPickerPreviewParameter {
        this.path = path
        return this
    }

    fun title(title: String): MediaPickerPreviewParameter {
        this.title = title
        return this
    }

    /**
     * readString returns a nullable value, so a null falls back to the same default as the
     * property's initializer.
     */
    constructor(parcel: Parcel) : this() {
        statusTheme = parcel.readString() ?: MediaPickerConfig.STATUS_THEME_LIGHT
        path = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusTheme)
        parcel.writeString(path)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds Parcelables through a static field named CREATOR, so the companion object
     * keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<MediaPickerPreviewParameter> {
        override fun createFromParcel(parcel: Parcel): MediaPickerPreviewParameter {
            return MediaPickerPreviewParameter(parcel)
        }

        override fun newArray(size: Int): Array<MediaPickerPreviewParameter?> {
            return arrayOfNulls(size)
        }
    }


}
