/*
 * A Parcelable record for one media file, where two models count as equal only by path. The no-arg
 * constructor sets lastModified to the current time and type to TYPE_IMAGE. The Parcel constructor
 * runs that constructor first, then overwrites all ten fields. It reads them in exactly the order
 * writeToParcel writes them, so the two lists must change together.
 */
package com.melrivel.pickmedialib.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class MediaModel() : Parcelable {
    var path = ""
    var name = ""
    var sizeTransform = "0B"
    var durationTransform = "00:00"
    var lastModified: Long = 0
    var type = 0

    /**
     * Runs after path through type take their declared values, so it replaces lastModified's 0 and
     * type's 0; width, height, size and duration are set after it.
     */
    init {
        val calendar = Calendar.getInstance()
        lastModified = calendar.timeInMillis
        type = MediaPickerConfig.TYPE_IMAGE
    }


    var width = 0
    var height = 0
    var size: Long = 0
    var duration: Long = 0

    constructor(parcel: Parcel) : this() {
        // Each null string read back becomes "", not the field's own default such as "0B" or
        // "00:00".
        path = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        size = parcel.readLong()
        sizeTransform = parcel.readString() ?: ""
        duration = parcel.readLong()
        durationTransform = parcel.readString() ?: ""
        lastModified = parcel.readLong()
        type = parcel.readInt()
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(size)
        parcel.writeString(sizeTransform)
        parcel.writeLong(duration)
        parcel.writeString(durationTransform)
        parcel.writeLong(lastModified)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Models with the same path are equal even if size, type or date differ, so sets and contains
     * checks treat them as one item; hashCode uses path alone to keep that contract.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MediaModel
        if (!(path == other.path)) return false
        return true
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<MediaModel> {
        override fun createFromParcel(parcel: Parcel): MediaModel {
            return MediaModel(parcel)
        }

        override fun newArray(size: Int): Array<MediaModel?> {
            return arrayOfNulls(size)
        }
    }
}
