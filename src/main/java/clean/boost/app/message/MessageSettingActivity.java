/*
 * Shows the notification cleaner settings: a master switch stored under key_ntc_switch and a list
 * built from the primary and secondary app lists of NotificationSettings. Turning the switch off
 * clears the stored notifications and broadcasts a delete-all action, and turning it on broadcasts
 * a list action. The list is filled at creation if the settings are already loaded, and a
 * MessageSettingHolder is registered as the settings listener, which onDestroy clears. Leaving by
 * back opens MessageListActivity when the switch is on, unless the page was opened from the list.
 */
package clean.boost.app.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageSettingHolder;
import app.imageutil.PrefsHelper;
import app.notify2.NotificationSettingAdapter;
import app.ui.base.BaseActivity;

import settings.NotificationSettings;

import com.speedoptimize.tool.clean.R;

import model.ListItem;

import tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知设置
 */
public class MessageSettingActivity extends BaseActivity {
    /**
     * Created in the constructor and handed to the adapter by reference, so populateItems
     * refreshes the rows by editing this list in place and notifying the adapter.
     */
    public List<Object> items;
    public NotificationSettings notificationSettings;
    public ImageView switchIcon;
    public NotificationSettingAdapter adapter;
    public View shadowView;

    public MessageSettingActivity() {
        super();
        items = new ArrayList<>();
    }

    /**
     * Rebuilds the rows as marker items of viewTypes 1, 2 and 3 around the primary apps, then 5, 2
     * and 3 around the secondary apps, but only when primary apps exist. For example, 2 primary
     * and 3 secondary apps give 11 items, while no primary apps give 3 items and no secondary
     * section.
     */
    public static void populateItems(MessageSettingActivity activity) {
        activity.items.clear();
        ListItem lightUpTop = new ListItem();
        lightUpTop.viewType = 1;
        ListItem spanTop = new ListItem();
        spanTop.viewType = 2;
        ListItem lightUpBottom = new ListItem();
        lightUpBottom.viewType = 3;
        activity.items.add(lightUpTop);
        activity.items.add(spanTop);
        activity.items.addAll(NotificationSettings.getInstance(activity).primaryApps);
        activity.items.add(lightUpBottom);
        // 第一组不为空时才显示第二组
        if (NotificationSettings.getInstance(activity).primaryApps.size() != 0) {
            ListItem spanSub = new ListItem();
            spanSub.viewType = 5;
            ListItem darkDown = new ListItem();
            darkDown.viewType = 2;
            ListItem darkBottom = new ListItem();
            darkBottom.viewType = 3;
            activity.items.add(spanSub);
            activity.items.add(darkDown);
            activity.items.addAll(NotificationSettings.getInstance(activity).secondaryApps);
            activity.items.add(darkBottom);
        }
        // 刷新列表
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // The stored value is the state before the click: the icon and the broadcast follow
            // the new state, and then the inverted value is saved.
            case R.id.iv_ntc_switch:
                boolean isOpen = PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false);
                if (isOpen) {
                    setSwitchState(false);
                    NotificationSettings settings = notificationSettings;
                    // Turning off empties the settings store and sends the delete-all broadcast
                    // through the settings' context.
                    settings.store.clear();
                    settings.context.sendBroadcast(new Intent("clean.boost.app.ACTION_DELETE_ALL_NOTIFICATION"));
                } else {
                    setSwitchState(true);
                    sendBroadcast(new Intent("clean.boost.app.ACTION_LIST_NOTIFICATION"));
                }
                PrefsHelper prefs = PrefsHelper.getInstance();
                prefs.editor.putBoolean("key_ntc_switch", !isOpen);
                prefs.editor.apply();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_setting);
        notificationSettings = NotificationSettings.getInstance(this);
        EventTracker.track("notification");
        // The first visit forces the switch on and clears this key, so later visits keep the
        // user's choice.
        if (PrefsHelper.getInstance().prefs.getBoolean("key_first_into_page", true)) {
            // 第一次默认会开启
            PrefsHelper prefs = PrefsHelper.getInstance();
            prefs.editor.putBoolean("key_ntc_switch", true);
            prefs.editor.putBoolean("key_first_into_page", false);
            prefs.editor.apply();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        switchIcon = findViewById(R.id.iv_ntc_switch);
        switchIcon.setOnClickListener(this);
        shadowView = findViewById(R.id.shadow_settings);

        // Vertical list over items; its rows stay empty until populateItems runs.
        RecyclerView recyclerSettings = findViewById(R.id.rv_ntc_settings);
        recyclerSettings.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new NotificationSettingAdapter(this, items);
        recyclerSettings.setAdapter(adapter);

        // switchIcon and shadowView must be looked up before this call. It runs after the
        // first-visit default, so a first visit always shows the switch on.
        setSwitchState(PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false));

        NotificationSettings settings = NotificationSettings.getInstance(this);
        MessageSettingHolder listener = new MessageSettingHolder(this);
        // If the settings are not loaded yet, the list is not filled here and only the listener is
        // registered.
        if (settings.loaded) {
            populateItems(MessageSettingActivity.this);
        }
        settings.listener = listener;
    }

    /**
     * On shows the on icon and hides the shade; off shows the off icon and the shade.
     */
    public final void setSwitchState(boolean isOpen) {
        if (isOpen) {
            switchIcon.setImageResource(R.drawable.ico_ntc_turnon);
            shadowView.setVisibility(View.GONE);
        } else {
            switchIcon.setImageResource(R.drawable.ico_ntc_turnoff);
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened with key_from_display (from the list), back just returns to the list.
        if (getIntent().getBooleanExtra("key_from_display", false)) {
            super.onBackPressed();
        } else {
            // Opened any other way: the list opens only when the switch is on, and the page
            // finishes in both cases.
            if (PrefsHelper.getInstance().prefs.getBoolean("key_ntc_switch", false)) {
                startActivity(new Intent(MessageSettingActivity.this, MessageListActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Broadcasts the list action on exit and clears the listener, so the shared settings
        // object no longer refers to this activity.
        sendBroadcast(new Intent("clean.boost.app.ACTION_LIST_NOTIFICATION"));
        NotificationSettings settings = NotificationSettings.getInstance(this);
        boolean loaded = settings.loaded;
        settings.listener = null;
        super.onDestroy();
    }
}
