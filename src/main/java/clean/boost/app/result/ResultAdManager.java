/*
 * Keeps two process-wide ad slots for the result screen: RE, which ResultActivity shows before
 * building the result, and REC, placed first in the recommendation list. Each load method creates
 * its slot only when the field is null, and a failure destroys and clears the field so that a
 * later call can retry. ResultActivity reads the fields directly and sets callback to learn when
 * an ad closes.
 */
package clean.boost.app.result;

import android.content.Context;
import android.widget.FrameLayout;

import adcallback.AdCallback;
import adconfig.AdConfig;
import adtype.AdTypeNames;
import app.ads.manager.AdSlot;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;

public class ResultAdManager {

    public static ResultAdManager instance;

    public AdSlot resultAd;
    public AdSlot recordAd;

    public FrameLayout container;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static ResultAdManager getInstance(){
        if(instance == null){
            synchronized (ResultAdManager.class){
                if(instance == null){
                    instance = new ResultAdManager();
                }
            }
        }
        return instance;
    }

    public interface ResultAdCallback{
        public void onADClosed();
    }

    public ResultAdCallback callback;

    public void loadResultAd(Context context){
        // Only the application context is handed to the slot, never an activity.
        context = context.getApplicationContext();
        // Returns early while a slot exists, whether or not it has loaded.
        if (resultAd != null) return;
        resultAd = new AdSlot("RE", new AdCallback() {
            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> list = new ArrayList<String>();
                list.add("f_i_1");
                list.add(AdTypeNames.getAdmobInterstitialId(1));
                return list;
            }

            @Override
            public boolean onAdLoaded(String adId, Object ad, String source) {
                return true;
            }

            @Override
            public void onAdFailed() {
                if(resultAd != null){
                    resultAd.destroy();
                    resultAd = null;
                }
            }

            @Override
            public void onAdClosed() {
                // ResultActivity's callback runs before the slot is destroyed, so the result gets
                // built and the field is cleared for the next loadResultAd call.
                if(callback != null){
                    callback.onADClosed();
                }
                if(resultAd != null){
                    resultAd.destroy();
                    resultAd = null;
                }
            }
        });

        resultAd.restart(context);
    }

    public void loadRecordAd(Context context){
        context = context.getApplicationContext();
        if (recordAd != null) return;
        recordAd = new AdSlot("REC", new AdCallback() {
            @Override
            public ArrayList<String> getAdIds() {
                ArrayList<String> list = new ArrayList<String>();
                list.add("f_n_1");
                list.add(AdTypeNames.getAdmobNativeId(1));
                return list;
            }

            @Override
            public boolean onAdLoaded(String adId, Object ad, String source) {
                return true;
            }

            @Override
            public void onAdFailed() {
                if(recordAd != null){
                    recordAd.destroy();
                    recordAd = null;
                }
            }

            @Override
            public void onAdClosed() {
                if(callback != null){
                    callback.onADClosed();
                }
            }

            @Override
            public AdConfig getAdConfig() {
                return AdConfig.RESULT_NATIVE;
            }

            @Override
            public int getLayoutRes(String id) {
                // Picks the ad layout by id prefix; any other id yields 0.
                if(id.startsWith("f_n_")){
                    return R.layout.fb_ad_result;
                }else if(id.startsWith("a_n_")){
                    return R.layout.admob_ad_result;
                }
                return 0;
            }

            @Override
            public FrameLayout getContainer() {
                // The field is read on each call, so the slot gets whatever container is assigned
                // when it asks.
                return container;
            }
        });

        recordAd.restart(context);
    }
}
