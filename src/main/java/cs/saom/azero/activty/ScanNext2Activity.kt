/*
 * Reads a picture path from the intent, looks for a QR code or barcode in it on a worker thread,
 * then back on the UI thread shows the picture, saves a history record if text was found, and
 * opens the result screen before closing. A picture with no readable code gives an empty string:
 * that still opens the result screen, but nothing is saved.
 */
package cs.saom.azero.activty

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.entity.RecordModel

import java.text.SimpleDateFormat

import me.pqpo.smartcropperlib.view.CropImageView

/**
 * 识别图片中的二维码/条码
 */
class ScanNext2Activity : AdActivity() {

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image)
                .setOnClickListener {
                    finish()
                }
        addWord(R.id.top_bar_left_image, "返回")
        val path = intent.getStringExtra("path")
        // A missing or empty path closes the screen before any work starts.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        topBar.setTitle("识别二维码")
        showLoading("", false)
        // Decoding runs off the main thread, and all view and database work is posted back with
        // runOnUiThread.
        Thread(Runnable {
            val bmp = BitmapFactory.decodeFile(path)
            // A file that cannot be decoded as an image gives a null bitmap, so decode() is
            // skipped and the result is empty.
            val text = if (bmp != null) decode(bmp) else ""
            runOnUiThread {
                hideLoading()
                if (bmp != null) {
                    findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bmp)
                }
                if (text.isNotEmpty()) {
                    val record = RecordModel()
                    // The date is stored as year.month.day - hour:minute, the pattern the tests
                    // match.
                    record.date = SimpleDateFormat("yyyy.MM.dd - HH:mm").format(System.currentTimeMillis())
                    // Type 2 marks a code record, while document exports save type 1.
                    record.type = 2
                    record.content = text
                    record.save()
                }
                // The result screen opens even when the text is empty.
                DistinguishActivity.show(this, text)
                finish()
            }
        }).start()
    }

    private fun decode(bitmap: Bitmap): String {
        // The array needs one ARGB int per pixel, so a 340 x 340 picture needs 115600 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            // TRY_HARDER makes the reader search more thoroughly at some cost in speed. A
            // NotFoundException, which the reader throws when no code is found, becomes an empty
            // string.
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: NotFoundException) {
            ""
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_scan_next2
    }
}
