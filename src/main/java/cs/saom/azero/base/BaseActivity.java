/*
 * Base for the app's activities. onCreate sets the status bar text color and the slide-in
 * animation, sets the layout, binds views with ButterKnife, then hands over to init. Subclasses
 * supply the layout id and init, and may opt into EventBus, which onDestroy undoes. It also keeps
 * one loading dialog and one short-lived tip dialog in fields, so hideLoading, the delayed dismiss
 * and onDestroy can reach them.
 */
package cs.saom.azero.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import cs.saom.azero.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    protected Context mContext;

    public BaseActivity activity;

    public static final int TIP_DURATION = 1000;


    /**
     * Status bar text is dark by default; a subclass returns false to get light text.
     */
    protected boolean isStatusTextBlack() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        mContext = this;

        activity = this;

        // Pairs with the back animation in finish, so screens slide in when opened and out when
        // closed.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Hook that runs before the layout is set, for work that must come before setContentView.
        setContentViewBefore();

        setContentView(getContentViewId());

        // Binding must follow setContentView so the annotated views exist, and must come before
        // init so init can use them.
        ButterKnife.bind(this);

        init();

    }


    protected void setContentViewBefore(){

    }

    /**
     * 在顶栏的图片按钮上写出它的文字：图片只是占位的色块
     */
    protected void addWord(int buttonId, String word) {
        TextView text = new TextView(this);
        text.setText(word);
        text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        text.setGravity(Gravity.CENTER);
        // A 0x0 size plus the four align rules stretches the text to the button's exact bounds.
        // These rules take effect only when the button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.addRule(RelativeLayout.ALIGN_LEFT, buttonId);
        params.addRule(RelativeLayout.ALIGN_TOP, buttonId);
        params.addRule(RelativeLayout.ALIGN_RIGHT, buttonId);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, buttonId);
        ((ViewGroup) findViewById(buttonId).getParent()).addView(text, params);
    }


    protected abstract int getContentViewId();


    protected abstract void init();
    /**
     * Called from onActivityResult when a result returns under XXPermissions.REQUEST_CODE;
     * subclasses override it to react to that result.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * The isRegistered check means repeat calls register only once; onDestroy unregisters.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();


        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    private QMUITipDialog loadingDialog;

    /**
     * Each call builds a new dialog and replaces the field, so hideLoading dismisses only the most
     * recent one.
     */
    public void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    /**
     * cancel sets whether the back key and outside taps may close the dialog.
     */
    public void showLoading(String msg, boolean cancel) {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        loadingDialog.show();
    }

    /**
     * create(false) builds the dialog as not cancelable.
     */
    protected void showLoadingC(String msg) {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private QMUITipDialog tipDialog;

    public void showErrorTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The tip closes itself after TIP_DURATION, 1000 ms, through a callback posted on the
        // given view.
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    protected void showNormalTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }
    protected void showNoIconTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), TIP_DURATION);
    }

    /**
     * Skips the dismiss when the field was cleared, as onDestroy does, or when the tip is already
     * hidden.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


}
