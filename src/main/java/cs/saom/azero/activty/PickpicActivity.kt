/*
 * Lets the user pick a single image from device storage and returns its file path to the calling
 * screen. `init` builds the top bar and a three-column grid, then asks for the storage permission
 * group. If every permission in the group is granted, `loadPictures` fills the adapter. Otherwise
 * an empty view offers to open the app's system settings, and `onResume` checks again after the
 * user comes back. The adapter reports the selection through `updateCheck`, and the confirm button
 * sends the selected path back with `RESULT_OK`.
 */
package cs.saom.azero.activty

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.adapter.PickpicAdpter
import cs.saom.azero.entity.MediaModel
import cs.saom.azero.util.MediaUtils
import kotlinx.android.synthetic.main.activity_picker_video.*
import java.io.Serializable
import java.util.ArrayList

/**
 * 单选照片
 */
class PickpicActivity : AdActivity(), PickpicAdpter.Listener,Serializable {
    private var type: Int = 1
    private var flag=-1
    private lateinit var adapter: PickpicAdpter
    /**
     * Set only when the settings screen is opened from the empty view, so that `onResume`
     * re-checks the permission once and then clears the flag.
     */
    private var turnSystemPermission = false
    override fun init() {

        topBar.setTitle("所有图片")
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        addWord(R.id.top_bar_left_image, "返回")

        // The adapter starts with an empty list and is filled by `loadPictures`.
        // `setListener(this)` routes selection changes to `updateCheck`.
        adapter = PickpicAdpter(arrayListOf()).setListener(this)
        recycler_picker_video.layoutManager = GridLayoutManager(this, 3)
        recycler_picker_video.adapter = adapter
        (recycler_picker_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false

        ib_picker_video.setOnClickListener {
            turnFun()
        }
        showSecondPageAd_TwoBanner(bannerView,bannerView2)

        getPermission()
    }

    private var checkModel: MediaModel? = null
    /**
     * A null item means nothing is selected. The confirm button is hidden in that case, so
     * `turnFun`'s `checkModel!!` is only reached after a selection.
     */
    override fun updateCheck(item: MediaModel?) {
        checkModel = item
        ib_picker_video.visibility = if (checkModel != null) View.VISIBLE else View.GONE
    }

    private fun getPermission() {
        XXPermissions.with(this)
            .permission(Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant, where `all` is false, is treated the same as a denial.
                    if (all) {
                        loadPictures()
                    } else noPermission()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        empty_view.show(
            false,
            "未授予权限，无法访问媒体库！",
            null,
            "打开权限"
        ) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
            // Recorded after launching settings so that returning to this screen triggers the
            // permission check in `onResume`.
            turnSystemPermission = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (turnSystemPermission) {
            turnSystemPermission = false
            // Only `READ_EXTERNAL_STORAGE` is checked here. If it is still missing, the empty view
            // stays as it was.
            if (XXPermissions.isGranted(
                    this,
                    Permission.READ_EXTERNAL_STORAGE
                )
            ) {
                empty_view.show(true)
                loadPictures()
            }
        }
    }

    private fun loadPictures() {
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {
            override fun callback(list: ArrayList<MediaModel>) {
                // The empty view is hidden once the list arrives. `iv_empty` is shown only when
                // the loaded list has no items.
                empty_view.hide()
                adapter.setNewInstance(list)
                iv_empty.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
            }
        })
    }

    private fun turnFun() {
        type = intent.getIntExtra("type", type)
        // The path goes back under the `path` extra. Leaving by the back button finishes without
        // setting a result, so the caller gets the default canceled result.
        setResult(RESULT_OK, Intent().putExtra("path", checkModel!!.path))
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_video
    }
}
