/*
 * Five static lookup tables share the same eight feature keys, such as "junk", "boost" and
 * "appLock". Two map each key to the preference key strings for that feature's use time and show
 * time. The other three map it to the string resource ids for its title and guide text and the
 * drawable id for its guide icon. A caller takes one feature key and reads it from whichever
 * tables it needs; a key not present gives null from HashMap.get.
 */
package app.guide;

import com.speedoptimize.tool.clean.R;

import java.util.HashMap;
import java.util.Map;

public class FeatureGuideMaps {
    /**
     * Each map is filled by an instance initializer in an anonymous HashMap subclass, so all
     * entries are present once the class has loaded.
     */
    public static Map<String, String> usageTimeKeys = new HashMap<String, String>() {
        {
            put("junk", "junk_clean_use_time");
            put("boost", "memory_boost_use_time");
            put("battery", "battery_saver_use_time");
            put("antivirus", "antivirus_use_time");
            put("cpu", "cpu_cooler_use_time");
            put("appLock", "app_lock_use_time");
            put("notification", "notification_cleaner_use_time");
            put("deep", "deep_clean_use_time");
        }
    };

    /**
     * Uses exactly the key set of usageTimeKeys; a feature added to one table needs an entry in
     * all five, or lookups for it return null.
     */
    public static Map<String, String> showTimeKeys = new HashMap<String, String>() {
        {
            put("junk", "junk_clean_show_time");
            put("boost", "memory_boost_show_time");
            put("battery", "battery_saver_show_time");
            put("antivirus", "antivirus_show_time");
            put("cpu", "cpu_cooler_show_time");
            put("appLock", "app_lock_show_time");
            put("notification", "notification_cleaner_show_time");
            put("deep", "deep_clean_show_time");
        }
    };

    /**
     * Values are resource ids that the caller resolves to text, not the text itself.
     */
    public static Map<String, Integer> titleResIds = new HashMap<String, Integer>() {
        {
            put("junk", R.string.junk_clean);
            put("boost", R.string.boost_phone);
            put("battery", R.string.battery_saver);
            put("antivirus", R.string.antivirus);
            put("cpu", R.string.cpu_cooler);
            put("appLock", R.string.app_lock);
            put("notification", R.string.notification_cleaner);
            put("deep", R.string.deep_clean);
        }
    };

    public static Map<String, Integer> guideTextResIds = new HashMap<String, Integer>() {
        {
            put("junk", R.string.result_guide_junk);
            put("boost", R.string.result_guide_boost);
            put("battery", R.string.result_guide_battery);
            put("antivirus", R.string.result_guide_antivirus);
            put("cpu", R.string.result_guide_cpu);
            put("appLock", R.string.result_guide_lock);
            put("notification", R.string.result_guide_notification);
            // The deep entry points at deep_content, not at a result_guide_ resource like the
            // other seven.
            put("deep", R.string.deep_content);
        }
    };

    public static Map<String, Integer> guideIconResIds = new HashMap<String, Integer>() {
        {
            put("junk", R.drawable.ico_guide_junk);
            put("boost", R.drawable.ico_guide_boost);
            put("battery", R.drawable.ico_guide_battery);
            put("antivirus", R.drawable.ico_guide_antivirus);
            put("cpu", R.drawable.ico_guide_cpu);
            // For appLock, the icon and the guide text both use the shorter name lock in their
            // resource names.
            put("appLock", R.drawable.ico_guide_lock);
            put("notification", R.drawable.ico_guide_notification);
            put("deep", R.drawable.ico_guide_deep);
        }
    };
}
