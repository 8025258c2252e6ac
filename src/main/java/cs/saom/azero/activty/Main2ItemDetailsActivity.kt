/*
 * Shows an image file, whose path comes from the "file" extra, full screen through Glide. The
 * file's name without its extension is the title. The share button passes the same path to
 * FileUtils.shareFile, reading mFile, which is set later in init before any click can occur.
 */
package cs.saom.azero.activty

import com.bumptech.glide.Glide

import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.util.FileUtils

import kotlinx.android.synthetic.main.activity_main2_item_details.*

import java.io.File

class Main2ItemDetailsActivity : AdActivity() {
    private lateinit var mFile: File
    override fun init() {
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        addWord(R.id.top_bar_left_image, "返回")

        topBar.addRightImageButton(R.mipmap.ic_share, R.id.top_bar_right_image).setOnClickListener {

            FileUtils.shareFile(this, mFile.absolutePath)
        }
        addWord(R.id.top_bar_right_image, "分享")

        val stringExtra = intent.getStringExtra("file")

        mFile = File(stringExtra)

        //文件名
        val fileName = mFile.name.substring(0, mFile.name.lastIndexOf("."))
        // The title is cut at the last dot, so scan.v2.png shows as scan.v2.
        topBar.setTitle(fileName)

            Glide.with(this).load(stringExtra)
                .into(pv_details)


        showSecondPageAd_TwoBanner(bannerView,bannerView2)


    }

    /**
     * Left empty, so closing an ad triggers no further action on this screen.
     */
    override fun adCloseCallBack() {}

    override fun getContentViewId(): Int {
        return R.layout.activity_main2_item_details
    }
}
