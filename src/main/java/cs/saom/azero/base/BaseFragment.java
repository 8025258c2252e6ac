/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, binds its views with
 * ButterKnife and runs init, while onViewCreated runs initKotlinWidget once per fragment instance.
 * Like the activity base, it offers EventBus registration that onDestroy undoes, plus a loading
 * dialog and self-closing tip dialogs held in fields.
 */
package cs.saom.azero.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    /**
     * Both are set when the view is created, so they are null before the first onCreateView.
     */
    public FragmentActivity mActivity;
    protected Context mContext;

    @Override
    protected View onCreateView() {
        mActivity = getActivity();
        mContext = getContext();

        // Inflated with a null parent, so the root element's layout attributes are not turned into
        // layout params.
        View view = LayoutInflater.from(mActivity).inflate(getLayoutId(), null);

        ButterKnife.bind(this, view);

        // init runs on every view creation after binding, while initKotlinWidget is guarded by
        // isFirst.
        init();

        return view;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }

    }


    /**
     * Stays true until the first onViewCreated, and keeps its value across view recreation because
     * it lives on the fragment.
     */
    private boolean isFirst = true;

    protected abstract int getLayoutId();


    protected void init() {

    }

    /**
     * 初始化Kotlin组件，仅在首次创建视图时调用
     */
    protected void initKotlinWidget() {

    }


    /**
     * Called from onActivityResult when the request code matches XXPermissions.REQUEST_CODE;
     * subclasses override it to act on that result.
     */
    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    /**
     * The isRegistered check means repeat calls register only once.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The dialogs are cancelled and the fields cleared, so pending delayed dismisses find null
        // and do nothing.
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


    private QMUITipDialog loadingDialog;

    /**
     * Each call puts a new dialog in the field, so hideLoading reaches only the latest one.
     */
    protected void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loadingDialog.show();
    }

    /**
     * Built with create(false), so the dialog is not cancelable.
     */
    protected void showLoadingC(String msg) {
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create(false);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private QMUITipDialog tipDialog;

    protected void showErrorTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // Reuses the activity's TIP_DURATION, so tips stay up for 1000 ms in both bases.
        view.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showSuccessTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    protected void showNormalTip(View view, String msg) {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        view.postDelayed(() -> dismissTip(), BaseActivity.TIP_DURATION);
    }

    /**
     * Does nothing if the tip was cleared or has already closed.
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


}
