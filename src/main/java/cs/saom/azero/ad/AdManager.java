// Stand-in for the ad network's full-screen video ads: the ad network is not part of this build, so it loads nothing.
package cs.saom.azero.ad;

import android.app.Activity;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        return this;
    }

    public void loadFullVideoAd(boolean show) {
    }
}
