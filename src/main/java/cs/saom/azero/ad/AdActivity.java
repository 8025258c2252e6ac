// Stand-in for the ad network's screen base: banners show nothing, and a video ad goes straight on
// to adCloseCallBack(), where the screen's real work happens. The ad network is not part of this build.
package cs.saom.azero.ad;

import android.view.ViewGroup;

import cs.saom.azero.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    protected void showSecondPage_OneBanner(ViewGroup bannerView) {
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerView2) {
    }

    protected void showSecondPage_SmallBanner(ViewGroup bannerView) {
    }

    protected void showVideoAd() {
        adCloseCallBack();
    }

    protected void adCloseCallBack() {
    }
}
