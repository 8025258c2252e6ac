/*
 * Home screen that shows a feed ad, lists saved scan images from the app's scan folder, and sends
 * every button tap through a video ad first. A tap stores the tapped view in clickView and shows
 * the ad. When fragmentAdClose fires, the stored view decides what opens: ScanActivity with a
 * type, the barcode scanner after a camera permission check, or LsjlActivity. Scanner results come
 * back through scanLauncher and go to DistinguishActivity. New list items arrive as EventBus
 * MessageEvents, and each file can be viewed or deleted from a menu.
 */
package cs.saom.azero.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.melrivel.pickmedialib.utils.permission.MyPermissionsUtils
import com.zxing.android.CaptureActivity

import cs.saom.azero.App
import cs.saom.azero.R
import cs.saom.azero.activty.DistinguishActivity
import cs.saom.azero.activty.LsjlActivity
import cs.saom.azero.activty.Main2ItemDetailsActivity
import cs.saom.azero.activty.ScanActivity
import cs.saom.azero.ad.AdFragment
import cs.saom.azero.adapter.Main2Adapter
import cs.saom.azero.entity.MessageEvent
import cs.saom.azero.util.ImageUtils

import java.io.File

import kotlinx.android.synthetic.main.fragment_home_ui.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class HomeFragment : AdFragment() {

    private lateinit var adapter: Main2Adapter
    /**
     * This is null until a button is tapped, so an ad close before any tap does nothing.
     */
    private var clickView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ui
    }

    /**
     * This registration is paired with the unregister in onDestroy.
     */
    override fun init() {
        registerEventBus()
    }

    override fun initKotlinWidget() {
        showFeedAd(fl)
        imgBtnClick()
        adapter = Main2Adapter(ArrayList())
        // Opens the view/delete menu for the File at the tapped position.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            showItemMenu(adapter.getItem(position))
        }
        recycler_main2.layoutManager = LinearLayoutManager(context)
        recycler_main2.adapter = adapter
        // The adapter must already be assigned here, because loadData writes into it.
        loadData()
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // The action is posted so it runs after the ad-close callback returns. The when compares
        // view identity: iv_wendang, iv_wenzi and iv_erweima map to ScanActivity types 1, 2 and 3,
        // and start also uses type 1.
        iv_wendang.post {
            if (clickView != null) {
                when (clickView) {
                    iv_wendang ->{
                        startScanActivity(1)
                    }

                    iv_erweima ->{
                        startScanActivity(3)
                    }

                    iv_wenzi ->{
                        startScanActivity(2)
                    }

                    iv_tiaoma ->{
                        // startScan is called only from havePermission, so the scanner opens only
                        // once CAMERA is granted.
                        MyPermissionsUtils.requestPermissionsTurn(
                            mActivity,
                            "打开摄像头，用于扫描功能",
                            object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    startScan()
                                }
                            },
                            Manifest.permission.CAMERA
                        )
                    }

                    start ->{
                        startScanActivity(1)
                    }

                    qinlsjl->{
                        AnkoInternals.internalStartActivity(requireActivity(), LsjlActivity::class.java, emptyArray())
                    }
                }
            }
        }
    }

    /**
     * All six buttons use the same handler: remember the view, then show the video ad. The real
     * action waits for fragmentAdClose.
     */
    private fun imgBtnClick() {

        iv_wendang.setOnClickListener {
            clickView = it
            showVideoAd()
        }

        iv_erweima.setOnClickListener {
            clickView = it
            showVideoAd()
        }

        iv_wenzi.setOnClickListener {
            clickView = it
            showVideoAd()
        }

        iv_tiaoma.setOnClickListener {
            clickView = it
            showVideoAd()
        }

        start.setOnClickListener {
            clickView = it
            showVideoAd()
        }

        qinlsjl.setOnClickListener {
            clickView = it
            showVideoAd()
        }
    }

    private fun startScanActivity(type: Int) {
        // The type reaches ScanActivity as the Intent extra named "type".
        AnkoInternals.internalStartActivity(requireActivity(), ScanActivity::class.java, arrayOf("type" to type))
    }

    // Registered up front: activity result launchers must be registered before the fragment is started
    private val scanLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        val resultCode = result.resultCode
        // The result is used only when the scanner returned RESULT_OK with an Intent. The decoded
        // text is read from the codedContent extra.
        if (null != data && resultCode == RESULT_OK) {
            val codedContent = data.getStringExtra("codedContent")
            DistinguishActivity.show(requireContext(), codedContent!!)
        }
    }

    private fun startScan() {
        scanLauncher.launch(Intent(context, CaptureActivity::class.java))
    }

    private fun isEmpty() {

    }

    private fun loadData() {
        // File.list gives null for a missing or unreadable folder, so both null and empty leave
        // the list as it was.
        val imgScanPath = App.getContext().getImgScanPath()
        val list = File(imgScanPath).list()
        if (list.isNullOrEmpty()) return
        val files = ArrayList<File>()
        for (s in list) {
            // Each name is joined to the folder path, and an entry is kept only if it exists when
            // checked.
            File(imgScanPath + "/" + s).run {
                if (exists()) {
                    files.add(this)
                }
            }
        }
        // setNewInstance replaces the whole adapter list with the files found.
        adapter.setNewInstance(files)
        isEmpty()
    }

    private fun showItemMenu(item: File) {
        QMUIDialog.MenuDialogBuilder(context)
            .addItems(arrayOf("查看", "删除")) { dialog, index ->
                dialog.dismiss()
                // Index 0 is view and index 1 is delete, matching the order of the items array.
                when (index) {
                    0 -> {
                        AnkoInternals.internalStartActivity(requireActivity(), Main2ItemDetailsActivity::class.java, arrayOf("file" to item.path))
                    }
                    1 -> {
                        // Strips the extension for the prompt; for example, "scan_01.jpg" becomes
                        // "scan_01".
                        val itemName = item.name.substring(0, item.name.lastIndexOf("."))
                        QMUIDialog.MessageDialogBuilder(context)
                            .setMessage("确定删除$itemName？")
                            .addAction("取消") { dialog, index -> dialog.dismiss() }
                            .addAction("确定") { dialog, index ->
                                dialog.dismiss()
                                // The file is deleted first, then the same File object is removed
                                // from the adapter.
                                ImageUtils.deletePicture(context, item.absolutePath)
                                adapter.remove(item)
                                isEmpty()
                            }.show()
                    }
                }
            }.show()
    }

    /**
     * Handled on the main thread because it touches the adapter and RecyclerView. Only events
     * flagged isAddMain2DataEvent are used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMessageEvent(msgEvent: MessageEvent) {
        if (msgEvent.isAddMain2DataEvent) {
            // The new item goes in at position 0, and the list scrolls there so it is visible.
            adapter.addData(0, msgEvent.main2Data)
            recycler_main2.scrollToPosition(0)
            isEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
    }


}
