package app.screen;

import app.boost.RemoteConfig;

public class AdTimingConfig {
    public static AdTimingConfig instance;

    public static AdTimingConfig getInstance(){
        if(instance == null){
            synchronized(AdTimingConfig.class){
                if(instance == null){
                    instance = new AdTimingConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Key is "a_limit_times_show_<from>" or "a_limit_times_click_<from>". Falls back to 999 when
     * the key is unset.
     */
    public int getLimitTimes(boolean isShow, String from){
        int res;
        String type, key;
        if(isShow){
            type = "show";
        }else {
            type = "click";
        }
        key = "a_limit_times_" + type + "_" + from;
        res = RemoteConfig.getInstance().getInt(key, 999);
        return res;
    }

    /**
     * Tries the per-source key, then the "default" key, then 2500. A stored value of -1 counts as
     * unset.
     */
    public long getShowInterval(String from){
        long res = RemoteConfig.getInstance().getLong("pc_interval_of_ad_back_" + from, -1);
        if(-1 == res){
            res = RemoteConfig.getInstance().getLong("pc_interval_of_ad_back_" + "default", -1);
        }
        if(-1 == res){
            res = 2500;
        }
        return res;
    }

    /**
     * Same fallback chain as getShowInterval, but it ends at 1500.
     */
    public long getCoverTime(String from){
        long res = RemoteConfig.getInstance().getLong("ad_cover_time_" + from, -1);
        if(-1 == res){
            res = RemoteConfig.getInstance().getLong("ad_cover_time_" + "default", -1);
        }
        if(-1 == res){
            res = 1500;
        }
        return res;
    }
}
