// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package ad.overlay;

import java.util.HashMap;

/**
 * Interstitial shown when the user comes back to the phone, at most once per interval per
 * slot. No ad fills, so nothing is drawn; the interval is still kept.
 */
public class AdBackOverlay {
    public static final HashMap<String, Long> lastShown = new HashMap<>();

    /** interval is in milliseconds; returns whether an overlay was due. */
    public static boolean showOverlay(long interval, String slot) {
        long now = System.currentTimeMillis();
        Long last = lastShown.get(slot);
        if (last != null && now - last < interval) {
            return false;
        }
        lastShown.put(slot, now);
        return true;
    }
}
