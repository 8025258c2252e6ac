/*
 * Shows a feed ad, a button and a three-column grid of ten model images, and makes each tap show a
 * video ad. The tap stores a type first, and fragmentAdClose reads it to open CodeModelActivity,
 * so type must be set before showVideoAd.
 */
package cs.saom.azero.fragment

import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import cs.saom.azero.R
import cs.saom.azero.activty.CodeModelActivity
import cs.saom.azero.ad.AdFragment
import cs.saom.azero.adapter.MbADapter

class Tab2Fragment : AdFragment() {

    /**
     * Value 0 means the button and 1 to 10 mean a grid cell; it keeps the last tap until the ad
     * closes.
     */
    var type=0

    override fun init() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab3
    }

    override fun initKotlinWidget() {
        //信息流广告
        showFeedAd(view!!.findViewById<FrameLayout>(R.id.fl))

        view!!.findViewById<QMUIAlphaImageButton>(R.id.cjewm).setOnClickListener {
            type = 0
            showVideoAd()
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_main2).run {
            layoutManager= GridLayoutManager(activity,3)
            val modelAdapter= MbADapter()
            adapter=modelAdapter
            // The grid holds the ten image resource ids from getModels.
            modelAdapter.setNewInstance(getModels())
            modelAdapter.setOnItemClickListener { adapter, view, position ->
                type = position+1
                showVideoAd()
            }
        }
    }




    private fun getModels()=arrayListOf( R.mipmap.ic_code_model01,
         R.mipmap.ic_code_model02,
         R.mipmap.ic_code_model03,
         R.mipmap.ic_code_model04,
         R.mipmap.ic_code_model05,
         R.mipmap.ic_code_model06,
         R.mipmap.ic_code_model07,
         R.mipmap.ic_code_model08,
         R.mipmap.ic_code_model09,
         R.mipmap.ic_code_model10)

    override fun fragmentAdClose() {
    super.fragmentAdClose()
        // Posting defers the activity launch to a later main-thread pass, after this close
        // callback returns.
        view!!.findViewById<QMUIAlphaImageButton>(R.id.cjewm).post {
            CodeModelActivity.show(activity,type)
        }

    }
}
