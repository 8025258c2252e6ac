// Stand-in for the ad network's page base: the feed ad shows nothing, and a video ad goes straight on
// to fragmentAdClose(), where the page's real work happens. The ad network is not part of this build.
package cs.saom.azero.ad;

import android.view.ViewGroup;

import cs.saom.azero.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {

    protected void showFeedAd(ViewGroup container) {
    }

    protected void showVideoAd() {
        fragmentAdClose();
    }

    protected void fragmentAdClose() {
    }
}
