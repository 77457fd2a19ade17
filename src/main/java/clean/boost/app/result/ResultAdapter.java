/*
 * Shows the result screen's list, mixing feature-guide cards and ad slots in one RecyclerView.
 * getItemViewType returns 1 for Suggestion entries and 0 for anything else, and onCreateViewHolder
 * inflates the guide or ad layout from that type. onBindViewHolder fills a guide card according to
 * its suggestion's type string and logs a shown event. The card's button opens the matching
 * screen, logs a click and, when a listener is set, finishes that listener's activity. Ad entries
 * hand their holder's container to ResultAdManager and are then shown through their AdSlot.
 */
package clean.boost.app.result;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.manager.AdSlot;
import app.analytics.AnalyticsHelper;
import app.bean.AppGroup;
import app.guide.FeatureGuideMaps;
import app.imageutil.BatteryAppClassifier;
import app.suggestion.Suggestion;
import applock.AppLockManager;
import applock.AppLockUtils;

import clean.boost.app.battery.activity.BatteryUseActivity;
import clean.boost.app.boost.activity.DeviceBoostActivity;
import clean.boost.app.tallarix.TallaRixActivity;
import clean.boost.app.selmeVio.SelmeVioActivity;
import clean.boost.app.junk.MireRiaActivity;
import clean.boost.app.message.MessagePermissionActivity;
import clean.boost.app.viruse.VirusesActivity;

import com.speedoptimize.tool.clean.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list shared with the caller. Suggestion entries get guide cards, and every other
     * entry gets an ad card, where only AdSlot entries show anything.
     */
    public List<Object> items;
    public Context context;
    /**
     * Stays null unless assigned from outside. When it is set, it must be a ResultItemListener,
     * because the guide button casts it to reach its activity.
     */
    public ResultListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GuideViewHolder) {
            GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
            final Suggestion suggestion = (Suggestion) items.get(position);
            // The icon is looked up by the same type string that chooses the title and content
            // below.
            guideViewHolder.icon.setImageResource(FeatureGuideMaps.guideIconResIds.get(suggestion.type));
            // Analytics label for this card. It stays null for an unrecognised type, so no shown
            // event is logged and the title and content keep whatever the recycled holder last
            // displayed.
            String extra = null;
            if (suggestion.type.equals("junk")) {
                guideViewHolder.title.setText(R.string.junk_clean);
                guideViewHolder.content.setText(R.string.result_guide_junk);
                extra = "清理";
            } else if (suggestion.type.equals("boost")) {
                guideViewHolder.title.setText(R.string.boost_phone);
                guideViewHolder.content.setText(R.string.result_guide_boost);
                extra = "加速";
            } else if (suggestion.type.equals("battery")) {
                guideViewHolder.title.setText(R.string.battery_saver);
                // Runs the app classification on every bind of the battery card.
                Map<AppGroup.GroupState, AppGroup> groups = BatteryAppClassifier.classifyApps(context);

                AppGroup draining = groups.get(AppGroup.GroupState.DRAINING);
                // A missing DRAINING group throws NullPointerException here, before apps.size() is
                // reached.
                Objects.requireNonNull(draining);
               
                int count = draining.apps.size();
                // With, say, 3 draining apps, the card shows saver_content_num filled with 3 and
                // rendered through Html.fromHtml. With 0 apps it falls back to the generic battery
                // text.
                if (count > 0) {
                    guideViewHolder.content.setText(Html.fromHtml(context.getString(R.string.saver_content_num, count)));
                } else {
                    guideViewHolder.content.setText(R.string.result_guide_battery);
                }
                extra = "省电";
            } else if (suggestion.type.equals("antivirus")) {
                guideViewHolder.title.setText(R.string.antivirus);
                guideViewHolder.content.setText(R.string.result_guide_antivirus);
                extra = "杀毒";
            } else if (suggestion.type.equals("cpu")) {
                guideViewHolder.title.setText(R.string.cpu_cooler);
                guideViewHolder.content.setText(R.string.result_guide_cpu);
                extra = "降温";
            } else if (suggestion.type.equals("appLock")) {
                guideViewHolder.title.setText(R.string.app_lock);
                int count = AppLockManager.getInstance(context).getLockedApps().size();
                // The generic lock text is shown when the lock is already open or no apps are
                // locked. Only a closed lock with at least one locked app shows the count, e.g. 2
                // locked apps fill lock_content_num with 2.
                if (AppLockUtils.isLockOpen() || count <= 0) {
                    guideViewHolder.content.setText(R.string.result_guide_lock);
                } else {
                    guideViewHolder.content.setText(Html.fromHtml(context.getString(R.string.lock_content_num, count)));
                }
                extra = "App Lock";
            } else if (suggestion.type.equals("notification")) {
                guideViewHolder.title.setText(R.string.notification_cleaner);
                guideViewHolder.content.setText(R.string.result_guide_notification);
                extra = "通知清理";
            } else if (suggestion.type.equals("deep")) {
                guideViewHolder.title.setText(R.string.deep_clean);
                guideViewHolder.content.setText(R.string.deep_content);
                extra = "深度清理";
            }
            if (extra != null) {
                AnalyticsHelper.trackResultGuideShown(extra);
            }
            // The click listener captures this bind's final suggestion. Rebinding the holder
            // replaces the listener, so a recycled card never opens the previous card's type.
            guideViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the type chain for the click. Each known type starts its activity,
                    // except appLock, which goes through AppLockUtils.openLockScreen; an unknown
                    // type starts nothing and logs nothing.
                    String extra = null;
                    if (suggestion.type.equals("junk")) {
                        Intent intent = new Intent(context, MireRiaActivity.class);
                        context.startActivity(intent);
                        extra = "清理";
                    } else if (suggestion.type.equals("boost")) {
                        Intent intent = new Intent(context, DeviceBoostActivity.class);
                        context.startActivity(intent);
                        extra = "加速";
                    } else if (suggestion.type.equals("battery")) {
                        Intent intent = new Intent(context, BatteryUseActivity.class);
                        context.startActivity(intent);
                        extra = "省电";
                    } else if (suggestion.type.equals("antivirus")) {
                        Intent intent = new Intent(context, VirusesActivity.class);
                        context.startActivity(intent);
                        extra = "杀毒";
                    } else if (suggestion.type.equals("cpu")) {
                        Intent intent = new Intent(context, TallaRixActivity.class);
                        context.startActivity(intent);
                        extra = "降温";
                    } else if (suggestion.type.equals("appLock")) {
                        AppLockUtils.openLockScreen(context);
                        extra = "App Lock";
                    } else if (suggestion.type.equals("notification")) {
                        Intent intent = new Intent(context, MessagePermissionActivity.class);
                        context.startActivity(intent);
                        extra = "通知清理";
                    } else if (suggestion.type.equals("deep")) {
                        Intent intent = new Intent(context, SelmeVioActivity.class);
                        context.startActivity(intent);
                        extra = "深度清理";
                    }
                    if (extra != null) {
                        AnalyticsHelper.trackResultGuideClick(extra);
                    }

                    // Close the result screen once a guide has been opened
                    if (listener != null) {
                        ((ResultItemListener) listener).activity.finish();
                    }
                }
            });
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            Object ad = items.get(position);
            // The row's container is stored in the ResultAdManager singleton before show is
            // called. context must be a ResultActivity, or the cast throws ClassCastException.
            if (ad != null && ad instanceof AdSlot) {
                ResultAdManager.getInstance().container = adViewHolder.adContainer;
                ((AdSlot) ad).show((ResultActivity) context);
            }
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since the count is read straight from it.
        return items.size();
    }

    public ResultAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries also fall to type 0 and get an ad holder; the bind step then skips them.
        if (items.get(position) instanceof Suggestion) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the guide layout.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.result_item_ad, parent, false);
            return new AdViewHolder(contentView);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.result_item_guide, parent, false);
        return new GuideViewHolder(contentView);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            // ad_content is the frame that gets passed to ResultAdManager when an ad is bound.
            adContainer = itemView.findViewById(R.id.ad_content);
        }
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public TextView title;

        public TextView content;

        public AppCompatButton button;

        /**
         * Finds the four views once, so binding does not search the view tree again.
         */
        public GuideViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.title = itemView.findViewById(R.id.tv_title);
            this.content = itemView.findViewById(R.id.tv_content);
            this.button = itemView.findViewById(R.id.go_now);
        }
    }

    /**
     * Declares no methods. The click handler casts it to ResultItemListener, so any listener set
     * here must be of that type.
     */
    public interface ResultListener {
    }
}
