/*
 * Shows the image file named by the intent's "path" extra in a crop view and lets the user toggle
 * guide lines, rotate the image by 90 degrees, or export the selected region as a JPG. Decoding,
 * rotating, and cropping with saving each run on a background thread between showLoading and
 * hideLoading, and their results are applied on the UI thread. Export saves the file, posts a
 * MessageEvent carrying it on EventBus, stores a RecordModel of type 1 with the time and path, and
 * then closes the activity.
 */
package cs.saom.azero.activty

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import android.view.View
import android.widget.Toast

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import cs.saom.azero.App
import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.entity.MessageEvent
import cs.saom.azero.entity.RecordModel
import cs.saom.azero.util.ImageUtils

import java.io.File
import java.text.SimpleDateFormat

import me.pqpo.smartcropperlib.view.CropImageView

import org.greenrobot.eventbus.EventBus

class ScanNext1Activity : AdActivity() {

    /**
     * Value passed to setShowGuideLine on the next frame-button click, then inverted, so the first
     * click passes true and the next passes false.
     */
    private var showFrame = true

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image)
                .setOnClickListener {
                    finish()
                }
        addWord(R.id.top_bar_left_image, "返回")
        val path = intent.getStringExtra("path")
        // A missing or empty path closes the screen before any ad or loading indicator is started.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }

        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))

        topBar.setTitle("文档扫描")
        showLoading("", false)
        // decodeFile runs off the UI thread; a null result, such as from an unreadable file, shows
        // an error tip instead of an image, and hideLoading runs in both cases.
        Thread(Runnable {
            val bmp = BitmapFactory.decodeFile(path)
            Log.i("ScanNextKoudai", "path = $path")
            runOnUiThread {
                if (bmp != null) {
                    findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bmp)
                } else {
                    showErrorTip(topBar, "文档出错")
                }
                hideLoading()
            }
        }).start()
    }

    /**
     * The clicked view is compared with each button found by id, and a click from any other view
     * does nothing.
     */
    fun onImgBtnClick(v: View) {
        if (v == findViewById<QMUIAlphaImageButton>(R.id.ib_frame)) {
            findViewById<CropImageView>(R.id.iv_crop).setShowGuideLine(showFrame)
            showFrame = !showFrame
        } else if (v == findViewById<QMUIAlphaImageButton>(R.id.ib_rotate)) {
            // With no image set, rotate and export return before a loading indicator is shown.
            if (findViewById<CropImageView>(R.id.iv_crop).getBitmap() == null) return
            showLoading("")
            Thread(Runnable {
                val matrix = Matrix()
                matrix.setRotate(90f)
                var bitmap = findViewById<CropImageView>(R.id.iv_crop).getBitmap()
                // Each click turns the current bitmap 90 degrees, so 1000x800 becomes 800x1000 and
                // four clicks restore the first orientation; filter=true smooths the resampling.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                runOnUiThread {
                    hideLoading()
                    findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bitmap)
                }
            }).start()

        } else if (v == findViewById<QMUIAlphaImageButton>(R.id.ib_export)) {
            if (findViewById<CropImageView>(R.id.iv_crop).getBitmap() == null) return
            showLoading("")
            Thread(Runnable {
                val bitmap = findViewById<CropImageView>(R.id.iv_crop).crop()
                val savePath = ImageUtils.saveBitmapJPG(this, bitmap, App.getContext().getImgScanPath())
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this, "导出成功！", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(MessageEvent.addMain2DataEvent(File(savePath)))

                    // The time uses the pattern year.month.day - hour:minute.
                    val date = SimpleDateFormat("yyyy.MM.dd - HH:mm").format(System.currentTimeMillis())
                    val record = RecordModel()
                    record.date = date
                    record.type = 1
                    record.img = savePath
                    record.save()

                    Toast.makeText(activity, "保存完成", Toast.LENGTH_SHORT).show();
                    // The screen closes only after the record's save call has run.
                    finish()
                }
            }).start()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_scan_next1
    }
}
