// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package adtype;

/**
 * Ad unit id names. Native ids start with f_n_ (first network) or a_n_ (AdMob).
 */
public class AdTypeNames {
    public static String nameOf(int index) {
        return "f_n_" + index;
    }

    public static String getAdmobInterstitialId(int index) {
        return "a_i_" + index;
    }

    public static String getAdmobNativeId(int index) {
        return "a_n_" + index;
    }
}
