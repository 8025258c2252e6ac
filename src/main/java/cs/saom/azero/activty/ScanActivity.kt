/*
 * Scanning screen that captures a photo with the camera, or takes one from the gallery, and passes
 * its path to one of two follow-up screens chosen by `type`. `type` starts from the `type` intent
 * extra (default 1) and is changed by the `tv_scan1` and `tv_scan2` tabs. The camera is set up
 * only once the CAMERA permission is held; otherwise an empty view offers to request it. A
 * captured photo flows through `savePicture`, `callBack` and `next`, which opens the follow-up
 * screen and finishes this one. A gallery pick returns through the `pickerMedia` launcher.
 * `onDestroy` releases the camera.
 */
package cs.saom.azero.activty

import android.Manifest
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import com.hjq.permissions.XXPermissions
import com.melrivel.pickmedialib.model.MediaPickerParameter
import com.melrivel.pickmedialib.result.contract.MediaPickerContract
import com.melrivel.pickmedialib.utils.permission.MyPermissionsUtils
import cs.saom.azero.R
import cs.saom.azero.ad.AdActivity
import cs.saom.azero.util.Camera2Utils
import cs.saom.azero.util.ImageUtils
import kotlinx.android.synthetic.main.activity_scan.*
import org.jetbrains.anko.startActivity

class ScanActivity : AdActivity() {
    private var type = 1
    /**
     * Stays null until `initCameraScan` runs, so every use outside that method must tolerate null.
     * `onDestroy` releases the camera and clears this field.
     */
    private var camera2Utils: Camera2Utils? = null
    private var clickView: View? = null
    private var imagePath: String? = null
    private var pickerMedia: ActivityResultLauncher<MediaPickerParameter>? = null

    override fun init() {
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        type = intent.getIntExtra("type", type)
        if (XXPermissions.isGranted(activity, Manifest.permission.CAMERA)) {
            initCameraScan()
        } else {
            // The preview is hidden while permission is missing. Only the grant callback below
            // calls `initCameraScan`, so a refusal leaves the empty view on screen.
            texture_view.visibility = View.INVISIBLE
            empty_view.show(false, "", "未未授予相机权限，无法进行扫描", "去授权") {
                MyPermissionsUtils.requestPermissionsTurn(
                    activity,
                    "用于调用摄像头进行扫描",
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {//申请成功
                            initCameraScan()
                        }

                    },
                    Manifest.permission.CAMERA
                )

            }
        }
        showSecondPageAd_TwoBanner(bannerView, findViewById<ViewGroup>(R.id.bannerView2))

        initListener()
        // The picker's `requestCode` is the `type` value at launch time, so 1 opens
        // `ScanNext1Activity` and 2 opens `ScanNext2Activity`. Any other code, or a pick where
        // `isPicker` is false, does nothing. Unlike the camera path, this path forwards `type` and
        // keeps this screen open.
        pickerMedia = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                when (result.requestCode) {
                    1 -> {
                        startActivity<ScanNext1Activity>(
                            "path" to result.getFirstPath(),
                            "type" to type
                        )
                    }
                    2 -> {
                        startActivity<ScanNext2Activity>(
                            "path" to result.getFirstPath(),
                            "type" to type
                        )
                    }
                }
            }
        }
        topbar.addRightImageButton(
            R.mipmap.ib_album_icon,
            R.id.top_bar_right_image
        ).setOnClickListener {
            // The current tab's `type` is read at click time and becomes the request code that
            // routes the result.
            pickerMedia?.launch(MediaPickerParameter().image().requestCode(type))
        }
        addWord(R.id.top_bar_right_image, "相册")

    }
    /**
     * Called either directly from `init` or from the permission-grant callback. The empty view is
     * hidden once the preview is shown.
     */
    fun initCameraScan(){
        texture_view.visibility = View.VISIBLE
        empty_view.hide()
        camera2Utils = Camera2Utils(this, texture_view)
        camera2Utils!!.initCamera()
        camera2Utils!!.setTakePhotoListener(object : Camera2Utils.TakePhotoListener {
            override fun savePicture(picturePath: String) {
                // The saved file is passed to `ImageUtils.refreshSystemAlbum` before its path is
                // stored and handed to `callBack`.
                ImageUtils.refreshSystemAlbum(this@ScanActivity.activity, picturePath)
                imagePath = picturePath
                callBack()
            }
        })
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    private fun initListener() {
        val selectColor = Color.parseColor("#007AFF")
        val regularColor = Color.parseColor("#959595")
        tv_scan1.setOnClickListener {
            // Each tab shows its own check mark and hides all four others' marks, colors its label
            // with `selectColor` and the other labels with `regularColor`, then sets `type`.
            iv_scan_check1.visibility = View.VISIBLE
            iv_scan_check2.visibility = View.INVISIBLE
            iv_scan_check3.visibility = View.INVISIBLE
            iv_scan_check4.visibility = View.INVISIBLE
            tv_scan1.setTextColor(selectColor)
            tv_scan2.setTextColor(regularColor)
            tv_scan3.setTextColor(regularColor)
            tv_scan4.setTextColor(regularColor)
            type = 1
        }

        tv_scan2.setOnClickListener {
            iv_scan_check1.visibility = View.INVISIBLE
            iv_scan_check2.visibility = View.VISIBLE
            iv_scan_check3.visibility = View.INVISIBLE
            iv_scan_check4.visibility = View.INVISIBLE
            tv_scan1.setTextColor(regularColor)
            tv_scan2.setTextColor(selectColor)
            tv_scan3.setTextColor(regularColor)
            tv_scan4.setTextColor(regularColor)
            type = 2
        }

        // Applies the initial tab from the `type` read in `init`, which must run before this
        // method. Any other value leaves no tab highlighted and `type` unchanged.
        when (type) {
            1 -> tv_scan1.callOnClick()
            2 -> tv_scan2.callOnClick()
        }

        ib_scan.setOnClickListener {
            // Does nothing until the camera has been initialized after permission is granted.
            camera2Utils?.photograph()
        }
    }

    private fun callBack() {
        // A null or empty path is ignored and the screen stays open.
        if (imagePath == null || imagePath!!.isEmpty()) {

            return
        }
        next(imagePath!!)
    }

    private fun next(path: String) {
        // Only the path is forwarded here, not `type`. For a `type` other than 1 or 2, no screen
        // is started but this one still finishes.
        if (type == 1) {
            startActivity<ScanNext1Activity>("path" to path)
        }
        if (type == 2) {
            startActivity<ScanNext2Activity>("path" to path)
        }
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_scan
    }

    override fun onDestroy() {
        super.onDestroy()
        if (camera2Utils != null) {
            // Released before the field is cleared, so a later destroy call finds null and skips
            // the release.
            camera2Utils!!.destroy()
        }
        camera2Utils = null
    }

}
