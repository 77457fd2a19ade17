package app.screen;

import app.boost.RemoteConfig;

import clean.boost.app.App;

import common.AppInfo;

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

    /**
     * The installed version code, compared with the remote "key_new_version" for the menu's red
     * dot.
     */
    public int newVersion() {
        return (int) AppInfo.getVersionCode(App.instance);
    }

    /**
     * CPU temperature in degrees Celsius from which the warning dialog may show; 45 when unset.
     */
    public int getCpuThreshold() {
        return RemoteConfig.getInstance().getInt("a_cpu_threshold", 45);
    }

    /**
     * Daily limit of CPU warning dialogs; 3 when unset.
     */
    public int getCpuShowTimes() {
        return RemoteConfig.getInstance().getInt("a_cpu_show_times", 3);
    }

    /**
     * Daily limit of memory warning dialogs; 3 when unset.
     */
    public int getMemoryShowTimes() {
        return RemoteConfig.getInstance().getInt("a_memory_show_times", 3);
    }

    /**
     * Memory percentage from which the memory warning dialog may show; 70 when unset.
     */
    public int getMemThreshold() {
        return RemoteConfig.getInstance().getInt("a_mem_threshold", 70);
    }
}
