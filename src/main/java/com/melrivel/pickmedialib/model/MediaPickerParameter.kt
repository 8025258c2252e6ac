/*
 * Collects every option for one picker launch: top bar and page styling, grid paging and columns,
 * selection count and size limits, media type, MIME filter, preselected items and a request code.
 * Each fluent setter assigns one field and returns this, so calls chain in any order and a later
 * call overrides an earlier one. The Parcel constructor and writeToParcel handle the same scalar
 * fields in the same order. mimeTyp and pickerData are in neither, so a copy rebuilt from a parcel
 * holds empty lists for both.
 */
package com.melrivel.pickmedialib.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.melrivel.pickmedialib.R

/**
 * Field initializers supply the defaults; the Parcel constructor calls this() first, so each value
 * it reads replaces one of them and any field it skips keeps its default.
 */
class MediaPickerParameter() : Parcelable {
    /**
     * 界面亮度
     */
    var statusTheme = MediaPickerConfig.STATUS_THEME_LIGHT

    /**
     * 返回图标
     */
    @DrawableRes
    var backIcon = R.mipmap.media_picker_back

    /**
     * 返回键文字
     */
    var backText = ""

    /**
     * 返回文字颜色
     */
    @ColorRes
    var backTextColorRes = R.color.media_picker_topbar_text_btn_color

    /**
     * 标题
     */
    var title: String = ""

    /**
     * 标题颜色
     */
    @ColorRes
    var titleColorRes = R.color.topBarTitle


    /**
     * 完成按钮图标
     */
    @DrawableRes
    var sureIcon = 0

    /**
     * 完成按钮文字
     */
    var sureText: String = ""

    /**
     * 完成按钮文字颜色
     */
    @ColorRes
    var sureTextColorRes = R.color.media_picker_topbar_text_btn_color

    /**
     * 顶栏背景颜色
     */
    @ColorRes
    var topBarColorRes = R.color.topBar

    /**
     * Top bar drawable; the default 0 is never a valid Android resource id.
     */
    @DrawableRes
    var topBarRes = 0


    /**
     * 页面背景颜色
     */
    @ColorInt
    var pageColor = Color.WHITE

    /**
     * 页面背景资源
     */
    @DrawableRes
    var pageRes = 0


    /**
     * 列表提示颜色
     */
    @ColorInt
    var tipColor = Color.parseColor("#666666")

    /**
     * 进度条颜色
     */
    @ColorRes
    var progressColorRes = R.color.colorAccent

    /**
     * 列表权限按钮背景色
     */
    @ColorRes
    var permissionBtnColorRes = R.color.colorAccent

    /**
     * 列表权限按钮边框颜色
     */
    @ColorRes
    var permissionBtnBorderColorRes = R.color.colorAccent

    /**
     * 分页数量
     */
    var pageSize = 24

    /**
     * 列数
     */
    var spanCount = 3

    /**
     * 是否浅色系
     */
    var isLight = false

    /**
     * 是否显示选中数字
     */
    var showNum = false

    /**
     * 是否需要预览按钮
     */
    var needPreview = true

    /**
     * 选中按钮边框颜色
     */
    @ColorRes
    var numBorderColorRes = R.color.colorPrimary

    /**
     * 音乐图标颜色
     */
    @ColorRes
    var audioIconColorRes = R.color.colorPrimary


    /**
     * 最小选择数量
     */
    var min = 1

    /**
     * 最大选择数量
     */
    var max = 1


    /**
     * 最小选择大小
     */
    var minSize = 1024

    /**
     * 最大选择大小
     */
    var maxSize = -1

    /**
     * 文件夹显示父类
     */
    var folder = ""

    /**
     * 类型
     */
    var type = MediaPickerConfig.TYPE_IMAGE

    /**
     * 选择类型
     */
    var mimeTyp = arrayListOf<String>()


    /**
     * 已选择数据
     */
    var pickerData = arrayListOf<MediaModel>()


    /**
     * 请求code
     */
    var requestCode = MediaPickerConfig.MEDIA_PICKER_DEFAULT_REQUEST_CODE


    /**
     * Reads 31 values, each at the same position as its write in writeToParcel; if the pageRes
     * read were removed, tipColor would get the pageRes value and every later field would slide by
     * one.
     */
    constructor(parcel: Parcel) : this() {
        // A null string falls back to STATUS_THEME_LIGHT, matching the field default; the other
        // strings fall back to an empty string instead.
        statusTheme = parcel.readString() ?: MediaPickerConfig.STATUS_THEME_LIGHT
        backIcon = parcel.readInt()
        backText = parcel.readString() ?: ""
        backTextColorRes = parcel.readInt()
        title = parcel.readString() ?: ""
        titleColorRes = parcel.readInt()
        sureIcon = parcel.readInt()
        sureText = parcel.readString() ?: ""
        sureTextColorRes = parcel.readInt()
        topBarColorRes = parcel.readInt()
        topBarRes = parcel.readInt()
        // pageColor and tipColor carry ARGB values rather than resource ids, yet they go through
        // the same readInt as the *Res fields.
        pageColor = parcel.readInt()
        pageRes = parcel.readInt()
        tipColor = parcel.readInt()
        progressColorRes = parcel.readInt()
        permissionBtnColorRes = parcel.readInt()
        permissionBtnBorderColorRes = parcel.readInt()
        pageSize = parcel.readInt()
        spanCount = parcel.readInt()
        // Booleans travel as one byte each, written as 1 or 0 below; any nonzero byte reads as
        // true, so 1 gives true and 0 gives false.
        isLight = parcel.readByte() != 0.toByte()
        showNum = parcel.readByte() != 0.toByte()
        needPreview = parcel.readByte() != 0.toByte()
        numBorderColorRes = parcel.readInt()
        audioIconColorRes = parcel.readInt()
        min = parcel.readInt()
        max = parcel.readInt()
        minSize = parcel.readInt()
        maxSize = parcel.readInt()
        folder = parcel.readString() ?: ""
        type = parcel.readInt()
        requestCode = parcel.readInt()
    }

    /**
     * Defines the order the Parcel constructor depends on; a new field needs a write here and a
     * read there at the same position. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusTheme)
        parcel.writeInt(backIcon)
        parcel.writeString(backText)
        parcel.writeInt(backTextColorRes)
        parcel.writeString(title)
        parcel.writeInt(titleColorRes)
        parcel.writeInt(sureIcon)
        parcel.writeString(sureText)
        parcel.writeInt(sureTextColorRes)
        parcel.writeInt(topBarColorRes)
        parcel.writeInt(topBarRes)
        parcel.writeInt(pageColor)
        parcel.writeInt(pageRes)
        parcel.writeInt(tipColor)
        parcel.writeInt(progressColorRes)
        parcel.writeInt(permissionBtnColorRes)
        parcel.writeInt(permissionBtnBorderColorRes)
        parcel.writeInt(pageSize)
        parcel.writeInt(spanCount)
        parcel.writeByte(if (isLight) 1 else 0)
        parcel.writeByte(if (showNum) 1 else 0)
        parcel.writeByte(if (needPreview) 1 else 0)
        parcel.writeInt(numBorderColorRes)
        parcel.writeInt(audioIconColorRes)
        parcel.writeInt(min)
        parcel.writeInt(max)
        parcel.writeInt(minSize)
        parcel.writeInt(maxSize)
        parcel.writeString(folder)
        parcel.writeInt(type)
        parcel.writeInt(requestCode)
    }




    /**
     * statusThemeLight and statusThemeDark store one of the two MediaPickerConfig theme names; the
     * public statusTheme field itself accepts any string.
     */
    fun statusThemeLight(): MediaPickerParameter {
        this.statusTheme = MediaPickerConfig.STATUS_THEME_LIGHT
        return this
    }

    fun statusThemeDark(): MediaPickerParameter {
        this.statusTheme = MediaPickerConfig.STATUS_THEME_DARK
        return this
    }

    fun backText(backText: String): MediaPickerParameter {
        this.backText = backText
        return this
    }

    fun backIcon(@DrawableRes backIcon: Int): MediaPickerParameter {
        this.backIcon = backIcon
        return this
    }

    fun backTextColorRes(@ColorRes backTextColorRes: Int): MediaPickerParameter {
        this.backTextColorRes = backTextColorRes
        return this
    }

    fun title(title: String): MediaPickerParameter {
        this.title = title
        return this
    }

    fun titleColorRes(@ColorRes titleColorRes: Int): MediaPickerParameter {
        this.titleColorRes = titleColorRes
        return this
    }

    fun sureText(sureText: String): MediaPickerParameter {
        this.sureText = sureText
        return this
    }

    fun sureIcon(@DrawableRes sureIcon: Int): MediaPickerParameter {
        this.sureIcon = sureIcon
        return this
    }




    fun sureTextColorRes(@ColorRes sureTextColorRes: Int): MediaPickerParameter {
        this.sureTextColorRes = sureTextColorRes
        return this
    }

    fun topBarColorRes(@ColorRes topBarColorRes: Int): MediaPickerParameter {
        this.topBarColorRes = topBarColorRes
        return this
    }

    fun topBarRes(@DrawableRes topBarRes: Int): MediaPickerParameter {
        this.topBarRes = topBarRes
        return this
    }

    /**
     * Expects an ARGB color int such as Color.WHITE, not a resource id; an R.color id passed here
     * would be stored as if it were a color value.
     */
    fun pageColor(@ColorInt pageColor: Int): MediaPickerParameter {
        this.pageColor = pageColor
        return this
    }

    fun pageRes(@DrawableRes pageRes: Int): MediaPickerParameter {
        this.pageRes = pageRes
        return this
    }


    /**
     * pageSize and spanCount are stored as given; defaults are 24 per page and 3 columns.
     */
    fun pageSize(pageSize: Int): MediaPickerParameter {
        this.pageSize = pageSize
        return this
    }

    fun spanCount(spanCount: Int): MediaPickerParameter {
        this.spanCount = spanCount
        return this
    }

    fun showNum(showNum: Boolean): MediaPickerParameter {
        this.showNum = showNum
        return this
    }

    fun needPreview(needPreview: Boolean): MediaPickerParameter {
        this.needPreview = needPreview
        return this
    }

    fun numBorderColorRes(@ColorRes numBorderColorRes: Int): MediaPickerParameter {
        this.numBorderColorRes = numBorderColorRes
        return this
    }

    /**
     * Like pageColor, an ARGB int, unlike the *ColorRes setters around it.
     */
    fun tipColor(@ColorInt tipColor: Int): MediaPickerParameter {
        this.tipColor = tipColor
        return this
    }

    fun progressColorRes(@ColorRes progressColorRes: Int): MediaPickerParameter {
        this.progressColorRes = progressColorRes
        return this
    }

    fun permissionBtnColorRes(@ColorRes permissionBtnColorRes: Int): MediaPickerParameter {
        this.permissionBtnColorRes = permissionBtnColorRes
        return this
    }

    fun permissionBtnBorderColorRes(@ColorRes permissionBtnBorderColorRes: Int): MediaPickerParameter {
        this.permissionBtnBorderColorRes = permissionBtnBorderColorRes
        return this
    }

    fun audioIconColorRes(@ColorRes audioIconColorRes: Int): MediaPickerParameter {
        this.audioIconColorRes = audioIconColorRes
        return this
    }


    fun isLight(isLight: Boolean): MediaPickerParameter {
        this.isLight = isLight
        return this
    }

    /**
     * min and max are stored separately and nothing here keeps min at or below max; with the
     * defaults both are 1.
     */
    fun min(min: Int): MediaPickerParameter {
        this.min = min
        return this
    }

    fun max(max: Int): MediaPickerParameter {
        this.max = max
        return this
    }

    /**
     * minSize and maxSize are Int, so no limit above Int.MAX_VALUE (2,147,483,647) fits; the
     * defaults are 1024 and -1.
     */
    fun minSize(minSize: Int): MediaPickerParameter {
        this.minSize = minSize
        return this
    }

    fun maxSize(maxSize: Int): MediaPickerParameter {
        this.maxSize = maxSize
        return this
    }

    fun folder(folder: String): MediaPickerParameter {
        this.folder = folder
        return this
    }




    /**
     * image(), video() and audio() each overwrite type with one of the three MediaPickerConfig
     * codes (1, 2, 3); only the last call takes effect.
     */
    fun image(): MediaPickerParameter {
        this.type = MediaPickerConfig.TYPE_IMAGE
        return this
    }

    fun video(): MediaPickerParameter {
        this.type = MediaPickerConfig.TYPE_VIDEO
        return this
    }

    fun audio(): MediaPickerParameter {
        this.type = MediaPickerConfig.TYPE_AUDIO
        return this
    }

    fun requestCode(requestCode: Int): MediaPickerParameter {
        this.requestCode = requestCode
        return this
    }

    /**
     * Points mimeTyp at the list object MediaMimeType.IMAGE_DEFAULT_AND_GIF itself rather than a
     * copy, so adding to mimeTyp afterwards would change that shared list; mimeTyp(...) and this
     * call replace each other, and the last call wins.
     */
    fun imageAndGif(): MediaPickerParameter {
        mimeTyp = MediaMimeType.IMAGE_DEFAULT_AND_GIF
        return this
    }


    fun mimeTyp(mimeTyp: ArrayList<String>): MediaPickerParameter {
        this.mimeTyp = mimeTyp
        return this
    }
    /**
     * Keeps the caller's list by reference, so changes the caller makes afterwards are visible
     * here; these preselected items are not written to a parcel.
     */
    fun pickerData(pickerData: ArrayList<MediaModel>): MediaPickerParameter {
        this.pickerData = pickerData
        return this
    }
    /**
     * Android reads this CREATOR field to rebuild instances; createFromParcel delegates to the
     * Parcel constructor and newArray returns an array of nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<MediaPickerParameter> {
        override fun createFromParcel(parcel: Parcel): MediaPickerParameter {
            return MediaPickerParameter(parcel)
        }

        override fun newArray(size: Int): Array<MediaPickerParameter?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
