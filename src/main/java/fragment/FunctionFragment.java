/*
 * Shows a feature card chosen by the "type" argument. When the button is tapped, it forwards a
 * click on the matching home tile to MainActivity.onClick, so the feature opens the same way as a
 * tile tap. Texts and icon come from FeatureGuideMaps; a type missing from a map leaves that view
 * with its layout default. type is read when the view is created and reused by onClick.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.guide.FeatureGuideMaps;

import base.BaseFragment;

import clean.boost.app.main.MainActivity;

import com.speedoptimize.tool.clean.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Second page of the home pager: a card suggesting one feature (argument "type"), with a button
 * that opens it the same way as the feature's home tile.
 */
public class FunctionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Feature type to the home tile that opens it.
     */
    public static Map<String, Integer> tileIds = new HashMap<String, Integer>() {
        {
            // A type with no key in this map leaves the card's button without any effect.
            put("junk", R.id.view_junk);
            put("boost", R.id.view_boost);
            put("battery", R.id.view_battery);
            put("antivirus", R.id.view_antivirus);
            put("cpu", R.id.view_cpu);
            put("appLock", R.id.view_lock);
            put("notification", R.id.view_notification);
            put("deep", R.id.view_deep);
            put("manager", R.id.view_app_manager);
        }
    };

    public MainActivity mainActivity;

    public String type;

    public FunctionFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A page the pager restores after recreation was not given its activity.
        if (mainActivity == null) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read when the view is created and kept in the field for onClick. Without arguments type
        // stays null and every lookup misses.
        type = getArguments() == null ? null : getArguments().getString("type");
        Integer titleRes = FeatureGuideMaps.titleResIds.get(type);
        if (titleRes != null) {
            ((TextView) findView(R.id.tv_function_title)).setText(titleRes);
        }
        Integer textRes = FeatureGuideMaps.guideTextResIds.get(type);
        if (textRes != null) {
            ((TextView) findView(R.id.tv_function_text)).setText(textRes);
        }
        Integer iconRes = FeatureGuideMaps.guideIconResIds.get(type);
        if (iconRes != null) {
            ((ImageView) findView(R.id.iv_function_icon)).setImageResource(iconRes);
        }
        findView(R.id.btn_function).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The lookup uses the type stored in onViewCreated, so taps before the view exists are not
        // expected.
        Integer tileId = tileIds.get(type);
        if (tileId != null) {
            // Passes the activity's own tile view, so MainActivity.onClick sees the same view, and
            // the same id, as a real tile tap.
            mainActivity.onClick(mainActivity.findViewById(tileId));
        }
    }
}
