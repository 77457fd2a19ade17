/*
 * Side-drawer panel that inflates its own layout, sends taps on its rows to one click handler, and
 * turns each tap into an action on the main screen. Every action goes through the listener given
 * to setListener: onClick casts it to MainNavigationListener, uses its activity to open screens or
 * view intents, and uses its holder to close the drawer. With no listener set, taps do nothing.
 * setRedDotVisible toggles a marker icon apart from the click path.
 */
package clean.boost.app.main.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.controller.MainNavigationListener;
import app.main.controller.MainViewHolder;
import app.imageutil.FeedbackUtils;

import clean.boost.app.main.AboutActivity;
import clean.boost.app.main.MainActivity;
import clean.boost.app.main.SettingActivity;

import com.speedoptimize.tool.clean.R;

public class MyNavigationView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Typed as the empty NavigationListener, yet every branch of onClick casts it to
     * MainNavigationListener, so it must be that class; null turns every tap into a no-op.
     */
    public NavigationListener listener;

    public MyNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_my_navigation, this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.view).setOnClickListener(this);
        findViewById(R.id.ll_privacy).setOnClickListener(this);
        // ll_nva has no case in onClick, so a tap on it is taken by this listener and does
        // nothing.
        findViewById(R.id.ll_nva).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_app)).setText(Html.fromHtml(context.getString(R.string.app_name_bold_caps)));
    }

    @Override
    public void onClick(View v) {
        // Each case except the plain view one does its action first and then closes the drawer,
        // using the activity and holder fields of the same listener.
        switch (v.getId()) {
            case R.id.ll_about: {
                if (listener != null) {
                    MainNavigationListener navigationListener = (MainNavigationListener) listener;
                    navigationListener.activity.startActivity(new Intent(navigationListener.activity, AboutActivity.class));
                    MainViewHolder viewHolder = navigationListener.holder;
                    viewHolder.drawerLayout.closeDrawer(viewHolder.navigationView);
                }
                break;
            }

            case R.id.ll_feedback: {
                if (listener != null) {
                    MainNavigationListener navigationListener = (MainNavigationListener) listener;
                    FeedbackUtils.sendFeedbackEmail(navigationListener.activity, "");
                    MainViewHolder viewHolder = navigationListener.holder;
                    viewHolder.drawerLayout.closeDrawer(viewHolder.navigationView);
                }
                break;
            }

            case R.id.ll_privacy: {
                if (listener != null) {
                    MainNavigationListener navigationListener = (MainNavigationListener) listener;
                    MainActivity activity = navigationListener.activity;
                    String url = activity.getString(R.string.privacy_url);
                    // If no installed app handles the view intent, ActivityNotFoundException is
                    // caught and ignored, so the drawer below still closes.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    MainViewHolder viewHolder = navigationListener.holder;
                    viewHolder.drawerLayout.closeDrawer(viewHolder.navigationView);
                }
                break;
            }

            case R.id.ll_setting: {
                if (listener != null) {
                    MainNavigationListener navigationListener = (MainNavigationListener) listener;
                    // Started for a result, so the outcome returns to the main activity's
                    // onActivityResult with request code 101.
                    navigationListener.activity.startActivityForResult(new Intent(navigationListener.activity, SettingActivity.class), 101);
                    MainViewHolder viewHolder = navigationListener.holder;
                    viewHolder.drawerLayout.closeDrawer(viewHolder.navigationView);
                }
                break;
            }

            case R.id.ll_update: {
                if (listener != null) {
                    MainNavigationListener navigationListener = (MainNavigationListener) listener;
                    Context context = navigationListener.activity;
                    // Same pattern as the privacy case, but with a fixed store-page address in
                    // place of a string resource.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.speedoptimize.tool.clean"));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                    MainViewHolder viewHolder = navigationListener.holder;
                    viewHolder.drawerLayout.closeDrawer(viewHolder.navigationView);
                }
                break;
            }

            // This view only closes the drawer and opens nothing.
            case R.id.view: {
                if (listener != null) {
                    MainViewHolder viewHolder = ((MainNavigationListener) listener).holder;
                    viewHolder.drawerLayout.closeDrawer(viewHolder.navigationView);
                }
                break;
            }
        }
    }

    public void setRedDotVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden marker also gives up its layout space.
        findViewById(R.id.iv_red).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods; it only types the field, and onClick reaches the activity and drawer
     * through MainNavigationListener's public fields.
     */
    public interface NavigationListener {
    }
}
