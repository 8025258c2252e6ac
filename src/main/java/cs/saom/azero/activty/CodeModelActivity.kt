/*
 * Lets the user pick a frame template for a QR code, enter the text to encode, preview it and save
 * the framed picture. The lists models and modelsBg are paired by index: a chosen position stores
 * the thumbnail in ThisUtils.codeModel and the matching background in ThisUtils.codeModelReal,
 * then refreshCode redraws fl_code and places iv_code from ThisUtils.getLocation. The save button
 * only calls showVideoAd; writing the file starts in adCloseCallBack, which asks for storage
 * permission before save() runs on a worker thread.
 */
package cs.saom.azero.activty

import android.Manifest.permission
import android.content.Context
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.melrivel.pickmedialib.utils.permission.MyPermissionsUtils

import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.adapter.CodeModelAdapter
import cs.saom.azero.util.ImageUtils
import cs.saom.azero.util.ThisUtils

import kotlinx.android.synthetic.main.activity_code_model.*

import org.jetbrains.anko.startActivity

class CodeModelActivity : AdActivity() {
    companion object {

        private const val paramsContent = "paramspos"

        /**
         * The content extra is the starting template index. It must lie in 0..10 because init
         * indexes the 11-entry modelsBg with it.
         */
        fun show(context: Context?, content: Int) {
            context?.startActivity<CodeModelActivity>(paramsContent to content)
        }
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_code_model
    }

    override fun init() {
        topBar.setTitle("模板")

        topBar.addRightTextButton("保存", R.id.top_bar_right_text)
            .setOnClickListener {
                showVideoAd()
            }
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val adapter = CodeModelAdapter(models, ThisUtils.codeModel)
        // Both lookups use the same index, so the thumbnail and background stay paired; for
        // example, 3 gives ic_code_model03 and ic_code_m03. Index 0 is used when the extra is
        // absent.
        val intExtra = intent.getIntExtra(paramsContent, 0)
        ThisUtils.codeModel = adapter.getItem(intExtra)
        ThisUtils.codeModelReal = modelsBg[intExtra]
        adapter.updateCheckModel(ThisUtils.codeModel)


        // A tap updates the shared state in the same order as at startup, then redraws the
        // preview.
        adapter.setOnItemClickListener { _, _, position ->
            ThisUtils.codeModel = adapter.getItem(position)

            ThisUtils.codeModelReal = modelsBg[position]

            adapter.updateCheckModel(ThisUtils.codeModel)

            refreshCode()

        }
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_model.layoutManager = linearLayoutManager
        // The next line turns off change animations so that updateCheckModel's refresh does not
        // crossfade the items.
        recycler_model.adapter = adapter
        (recycler_model.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        iv_code.setBackgroundColor(ThisUtils.codeBgColor)

        refreshCode()

        ib_generate_qrcode.setOnClickListener {
            val etQrcode = findViewById<EditText>(R.id.et_qrcode_text)
            if (etQrcode.text.isNullOrEmpty()) {
                val toast = Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                ThisUtils.codeContent = etQrcode.text.toString()
                // The size is 280 dp in pixels, for example 840 px at density 3. The preview reads
                // ThisUtils.codeBitmap after this call.
                ThisUtils.createQRCode(QMUIDisplayHelper.dp2px(this, 280))
                iv_code.setImageBitmap(ThisUtils.codeBitmap)
            }

        }


        showSecondPageAd_TwoBanner(bannerView, findViewById<ViewGroup>(R.id.bannerView2))

    }

    private fun refreshCode() {


        // The cast requires iv_code to sit in a FrameLayout. The same params object is edited and
        // then reassigned, and the reassignment makes the view lay out again.
        val layoutParams = iv_code.layoutParams as FrameLayout.LayoutParams


        // -1 is the first modelsBg entry, meaning no frame, so the plain background colour is used
        // instead of a drawable.
        if (ThisUtils.codeModelReal == -1) {
            fl_code.setBackgroundColor(ThisUtils.codeBgColor)
        } else {

            fl_code.setBackgroundResource(ThisUtils.codeModelReal)
        }

        val location = ThisUtils.getLocation(
            this
        )

        // Entries 0 to 3 are the left, top, right and bottom margins in setMargins order, and
        // entry 4 is the rotation in degrees.
        layoutParams.setMargins(
            location[0],
            location[1],
            location[2], location[3]
        )

        iv_code.layoutParams = layoutParams

        iv_code.rotation = location[4].toFloat()
    }

    /**
     * Each access builds a new list. Index 0 is the no-frame thumbnail that matches -1 in
     * modelsBg.
     */
    private val models: ArrayList<Int>
        get() {
            return arrayListOf(
                R.mipmap.ic_code_model_n,
                R.mipmap.ic_code_model01,
                R.mipmap.ic_code_model02,
                R.mipmap.ic_code_model03,
                R.mipmap.ic_code_model04,
                R.mipmap.ic_code_model05,
                R.mipmap.ic_code_model06,
                R.mipmap.ic_code_model07,
                R.mipmap.ic_code_model08,
                R.mipmap.ic_code_model09,
                R.mipmap.ic_code_model10
            )
        }
    private val modelsBg: ArrayList<Int>
        get() {
            return arrayListOf(
                -1,
                R.mipmap.ic_code_m01,
                R.mipmap.ic_code_m02,
                R.mipmap.ic_code_m03,
                R.mipmap.ic_code_m04,
                R.mipmap.ic_code_m05,
                R.mipmap.ic_code_m06,
                R.mipmap.ic_code_m07,
                R.mipmap.ic_code_m08,
                R.mipmap.ic_code_m09,
                R.mipmap.ic_code_m10
            )
        }

    override fun adCloseCallBack() {
        super.adCloseCallBack()

        // post defers the permission request until the current UI work is done, and save() runs
        // only from the havePermission callback.
        topBar.post {
            MyPermissionsUtils.requestPermissionsTurn(
                activity,
                "用于应用获取/写入/下载/保存/缓存图片、音视频等信息，实现应用的基本功能。",
                object :
                    MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        save()
                    }

                },

                permission.MANAGE_EXTERNAL_STORAGE

            )
        }
    }

     fun save() {
        showLoading("")
        // The view capture and the JPEG write run off the UI thread. The loading view stays up
        // until both finish, and the screen closes after the toast.
        Thread {
            val viewBitmap = ImageUtils.getViewBitmap(fl_code)

            ImageUtils.saveBitmapJPG(activity, viewBitmap)

            runOnUiThread {
                hideLoading()
                Toast.makeText(activity, "保存成功！", Toast.LENGTH_SHORT).show()
                finish()
            }

        }.start()

    }
}
