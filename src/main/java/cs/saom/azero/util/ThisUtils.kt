/*
 * Shared, process-wide state of the QR-code maker; createQRCode renders codeContent into
 * codeBitmap instead of returning it.
 */
package cs.saom.azero.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * 二维码制作的当前状态
 */
object ThisUtils {

    /** 选中的模板 */
    var codeModel = 0

    /** 模板背景，-1 无模板 */
    var codeModelReal = -1

    /** 无模板时的背景色 */
    var codeBgColor = Color.WHITE

    var codeContent = ""

    var codeBitmap: Bitmap? = null

    fun createQRCode(size: Int) {
        // codeContent must be set first, because QRCodeWriter throws for empty content and empty
        // content is the initial value.
        val matrix = QRCodeWriter().encode(codeContent, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        // Entry it is column it % size and row it / size, filled row by row; for example, with
        // size 3, entry 5 is column 2, row 1.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        codeBitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /**
     * 二维码在当前模板上的位置：左、上、右、下边距（px）及旋转角度
     */
    fun getLocation(context: Context): IntArray {
        // No template (-1) means no inset; a template insets the code 40dp on every side, and the
        // angle is always 0.
        val margin = if (codeModelReal == -1) 0 else QMUIDisplayHelper.dp2px(context, 40)
        return intArrayOf(margin, margin, margin, margin, 0)
    }
}
