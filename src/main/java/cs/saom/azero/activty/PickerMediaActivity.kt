/*
 * Lets a user pick local pictures, videos or audio from a four-column grid and hands the chosen
 * items back to the calling screen. A caller goes through a companion show overload, which packs
 * type, min and max into the intent and registers a result callback. init then reads those extras,
 * requests storage permission and, once it is granted, loads media through MediaUtils into the
 * adapter. The empty view covers both the denied case and the nothing-found case. Confirming runs
 * nextStep, which checks the selection size and returns the selection under the pickerMedia key,
 * where show's callback reads it and notifies the listener.
 */
package cs.saom.azero.activty

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.adapter.PickerMediaAdapter
import cs.saom.azero.entity.MediaModel
import cs.saom.azero.util.MediaUtils
import android.app.Activity
import android.content.Intent
import java.io.Serializable

class PickerMediaActivity : AdActivity() {

    private lateinit var adapter: PickerMediaAdapter
    /**
     * Defaults to pictures and is replaced from the type extra in init; any value other than
     * typePicture or typeVideo is handled as audio.
     */
    private var type = typePicture
    /**
     * max is passed to the adapter as its selection limit, while min is only checked in nextStep;
     * both stay 1 when the extra is absent.
     */
    private var max = 1
    private var min = 1
    /**
     * Assigned in init before the permission request, because noPermission, isEmpty and nextStep
     * all embed it in their messages.
     */
    private lateinit var title: String

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener { nextStep() }

        type = intent.getIntExtra(paramsType, type)
        title = when(type) {
            typePicture -> "图片"
            typeVideo -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(title)
        showSecondPage_SmallBanner(findViewById(R.id.bannerView))

        max = intent.getIntExtra(paramsMax, max)
        min = intent.getIntExtra(paramsMin, min)

        // Starts with an empty list; one of the load methods replaces it once permission is
        // granted.
        adapter = PickerMediaAdapter(mutableListOf(), max)
        findViewById<RecyclerView>(R.id.recycler_picker_media).apply {
            layoutManager = GridLayoutManager(this@PickerMediaActivity, 4)
            adapter = this@PickerMediaActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        XXPermissions.with(this@PickerMediaActivity)
            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String?>, all: Boolean) {
                    // A partial grant, where all is false, is treated the same as a denial.
                    if (all) {
                        when(type) {
                            typePicture -> loadPic()
                            typeVideo -> loadVideo()
                            else -> loadAudio()
                        }
                    } else {
                        noPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String?>, never: Boolean) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        // The action button opens the system permission settings, and returning from there is
        // handled by turnSystemPermissionBack.
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权") {
            XXPermissions.startPermissionActivity(this, arrayOf(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE))
        }
    }

    /**
     * Shows a loading state and reloads only if both storage permissions are now granted;
     * otherwise the no-permission message stays visible.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true, "正在加载...", null, null, null)
            when (type) {
                typePicture -> loadPic()
                typeVideo -> loadVideo()
                else -> loadAudio()
            }
        }
    }

    /**
     * The three load methods differ only in the MediaUtils query; each one replaces the adapter's
     * whole list and then refreshes the empty state.
     */
    private fun loadPic() {
        MediaUtils.loadPictures(this) {
            adapter.setNewInstance(it)
            isEmpty()
        }
    }

    private fun loadVideo() {
        MediaUtils.loadVideos(this) {
            adapter.setNewInstance(it)
            isEmpty()
        }
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this) {
            adapter.setNewInstance(it)
            isEmpty()
        }
    }

    private fun isEmpty() {
        // Runs after setNewInstance, so itemCount reflects the list that was just loaded.
        if (adapter.itemCount <= 0) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false, "暂无${title}", null, null, null)
        } else {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
        }
    }

    /**
     * Example: with min 3 and two items checked, the second check fails and a tip is shown; with
     * nothing checked, the first check shows its tip whatever min is.
     */
    private fun nextStep() {
        if (adapter.getCheckModels().isEmpty()) {
            showNormalTip(findViewById(R.id.topBar), "请选择${title}"); return}
        if (adapter.getCheckModels().size < min) {
            // The counting word in the tip differs for pictures versus the other types.
            showNormalTip(findViewById(R.id.topBar), "最少${min}${if (type == typePicture) "张" else "个"}${title}"); return}
        val intent = Intent()
        intent.putExtra(pickerMedia, adapter.getCheckModels() as Serializable)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {

        const val typePicture = 1
        const val typeVideo = 2
        const val typeAudio = 3
        private const val paramsType = "type"
        private const val paramsMax = "max"
        private const val paramsMin = "min"
        private const val pickerMedia = "pickerMedia"

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, listener: PickerListener?) {
            // Single selection, with min and max both 1.
            show(context, type, 1, 1, listener)
        }

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, max: Int, listener: PickerListener?) {
            // Only max is given, so min stays 1.
            show(context, type, 1, max, listener)
        }

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, min: Int, max: Int, listener: PickerListener?) {
            // A null context makes the call do nothing.
            if (null == context) return
            val intent = Intent(context, PickerMediaActivity::class.java)
            intent.putExtra(paramsType, type)
            intent.putExtra(paramsMax, max)
            intent.putExtra(paramsMin, min)
            // The callback acts only on RESULT_OK with data, and it skips the listener when the
            // returned list is null or empty.
            context.activityResultRegistry.register(pickerMedia, ActivityResultContracts.StartActivityForResult()) { result ->
                val data = result.data
                if (result.resultCode == Activity.RESULT_OK && null != data) {
                    val mediaList = data.getParcelableArrayListExtra<MediaModel>(pickerMedia)
                    if (null != mediaList && mediaList.isNotEmpty()) listener?.onPicker(mediaList)
                }
            }.launch(intent)
        }
    }

    interface PickerListener {
        fun onPicker(mediaList: ArrayList<MediaModel>)
    }

    /**
     * The layout must contain topBar, bannerView, recycler_picker_media and empty_picker_media,
     * since init and the helpers above look these up by id.
     */
    override fun getContentViewId(): Int = R.layout.activity_picker_media
}
