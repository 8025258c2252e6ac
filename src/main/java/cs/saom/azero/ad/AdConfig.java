// Stand-in for the ad network's settings: the ad network is not part of this build (README).
package cs.saom.azero.ad;

public class AdConfig {

    public static boolean adDisable = false;

    public static int vacation = 0;
}
