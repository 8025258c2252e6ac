/*
 * Shows the text decoded from a QR code, passed in as a string extra, in a scrollable field with
 * copy and share actions and two banners. When the extra is missing or empty, init shows a toast
 * and returns early, so the touch handling, share button and banners are never set up.
 */
package cs.saom.azero.activty

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import cs.saom.azero.App
import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.util.FileUtils

import kotlinx.android.synthetic.main.activity_distinguish.*

import org.jetbrains.anko.startActivity

/**
 * 二维码分析结果页面
 */
class DistinguishActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_distinguish
    }

    companion object {

        private const val paramsContent = "paramsContent"

        fun show(context: Context?, content: String) {
            context?.startActivity<DistinguishActivity>(paramsContent to content)
        }

    }


    override fun init() {
        topBar.setTitle("识别结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("复制", R.id.topbar_right_btn).setOnClickListener {
            val string = et_distinguish.text.toString()
            if (string.isEmpty()) {
                Toast.makeText(this, "无内容可复制！", Toast.LENGTH_SHORT).show()
            } else {
                App.getContext().copyText(string)
            }
        }

        val paramsResult = intent.getStringExtra(paramsContent)
        if (paramsResult == null || paramsResult.isEmpty()) {
            Toast.makeText(this, "未识别到内容！", Toast.LENGTH_SHORT).show()
            return
        }

        et_distinguish.setText(paramsResult)

        // While the text can scroll, the parent is told not to take the touch so the field scrolls
        // itself, and it is released on ACTION_UP. Returning false leaves normal EditText handling
        // in place.
        et_distinguish.setOnTouchListener { _, event ->
            if (canVerticalScroll()) {
                //父布局不拦截EditText的touch事件
                et_distinguish.parent.requestDisallowInterceptTouchEvent(
                    true
                )
                if (event.action == MotionEvent.ACTION_UP) {
                    et_distinguish.parent.requestDisallowInterceptTouchEvent(
                        false
                    )
                }
            }
            return@setOnTouchListener false
        }

        qib_distinguish_copy.setOnClickListener {

        }

        qib_distinguish_share.setOnClickListener {
            val string = et_distinguish.text.toString()
            if (string.isEmpty()) {
                Toast.makeText(this, "无内容可分享！", Toast.LENGTH_SHORT).show()
            } else {
                FileUtils.shareString(this, string)
            }
        }

        showSecondPageAd_TwoBanner(bannerView, findViewById<ViewGroup>(R.id.bannerView2))
    }

    private fun canVerticalScroll(): Boolean {

        val view = findViewById<EditText>(R.id.et_distinguish)

        //滚动的距离
        val scrollY = view.scrollY
        //控件内容的总高度
        val scrollRange = et_distinguish.layout.height
        //控件实际显示的高度
        val scrollExtent =
            view.height - view.compoundPaddingTop - view.compoundPaddingBottom

        //内容总高度-实际显示高度 = 拉动的高度 有这个高度时，说明 可以 拉动
        //另外，也可以从另一方面考虑，有滚动的趋势就说明有多余的内容隐藏了起来
        val value = scrollRange - scrollExtent
        // For example, content 600 px tall in a 300 px visible area gives a value of 300, which
        // returns true. Content 200 px tall gives -100, which at scrollY 0 returns false. A value
        // of exactly 0 always returns false.
        return if (value == 0) {
            false
        } else scrollY > 0 || scrollY < value - 1
    }
}
