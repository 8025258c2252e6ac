/*
 * Shows the saved scan records under a top bar whose back button closes the screen; init wires the
 * views that the layout named by getContentViewId provides.
 */
package cs.saom.azero.activty

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.QMUITopBarLayout

import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.adapter.Tab2Adapter
import cs.saom.azero.entity.RecordModel

import org.litepal.LitePal

/**
 * 历史记录
 */
class LsjlActivity : AdActivity() {

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("历史记录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        val adapter = Tab2Adapter()
        findViewById<RecyclerView>(R.id.recycler_lsjl).run {
            layoutManager = LinearLayoutManager(this@LsjlActivity)
            this.adapter = adapter
        }
        // findAll returns rows in save order, so asReversed puts the newest record first. The list
        // loads only once, so records saved while this screen is open do not appear.
        adapter.setNewInstance(LitePal.findAll(RecordModel::class.java).asReversed())
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_lsjl
    }
}
