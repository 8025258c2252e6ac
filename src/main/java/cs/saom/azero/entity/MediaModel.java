/*
 * Holds one picked local image, audio or video file and carries it between screens as a
 * Parcelable. The Parcel constructor reads the eight fields in exactly the order writeToParcel
 * writes them. A field added or moved on one side must change on the other side too, or every
 * later value is read shifted. getFlag works out the kind of media from the MIME type.
 */
package cs.saom.azero.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cs.saom.azero.util.MediaUtils;

import java.io.Serializable;

/**
 * 本地媒体（图片、音频、视频）
 */
public class MediaModel implements Parcelable, Serializable {

    private String path;
    private String name;
    private long sizeV;
    private String size;
    private String mimeType;
    private int width;
    private int height;
    private long duration;

    public MediaModel() {
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        sizeV = in.readLong();
        size = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(sizeV);
        dest.writeString(size);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR to rebuild objects read back from a Parcel, as
     * getParcelableArrayListExtra does in MediaPickerContract.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    /**
     * 0 图片 1 音频 2 视频
     */
    public int getFlag() {
        // Only the MIME prefix counts: audio/mpeg gives 1 and video/mp4 gives 2, while image
        // types, any other type or a null MIME type all give 0.
        if (mimeType != null && mimeType.startsWith("audio")) return 1;
        if (mimeType != null && mimeType.startsWith("video")) return 2;
        return 0;
    }

    /**
     * 时长 xx:xx
     */
    public String getDuration() {
        // Returns text formatted by MediaUtils.updateTime2, not the stored long; nothing here
        // reads that long back out.
        return MediaUtils.updateTime2(duration);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSizeV() {
        return sizeV;
    }

    public void setSizeV(long sizeV) {
        this.sizeV = sizeV;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * mimeType has no getter; only getFlag reads it.
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
