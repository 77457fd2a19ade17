/*
 * Fills the notification database and NotificationControlService.allNotifications, opens
 * SmartChargeActivity, and drives the rows of its RecyclerView by clicks. Each click is checked by
 * the last broadcast sent and the next activity started. row forces a layout so that view holders
 * exist for the requested positions.
 */
package app.notify;

import static clean.boost.app.service.NotificationControlServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import app.screen.BatteryStatusMonitor;
import clean.boost.app.App;
import clean.boost.app.charge.activity.SmartChargeActivity;
import clean.boost.app.message.MessageListActivity;
import clean.boost.app.service.NotificationControlService;
import com.speedoptimize.tool.clean.R;
import model.AppNotification;

@RunWith(RobolectricTestRunner.class)
public class NotificationAdapterTest {

    /**
     * A RecyclerView only creates view holders after measure and layout. The fixed 480 by 4000
     * size is tall enough for the few rows used here, so findViewHolderForAdapterPosition returns
     * a holder.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chargeScreenRowsDismissOpenAndLeadToTheCleaner() {
        App app = (App) RuntimeEnvironment.getApplication();
        resetNotificationState(app, true);
        BatteryStatusMonitor.instance = null; // BatteryStatusMonitorTest's one has no battery level
        // The chat entry goes only into the database, while call and mail go into the live list.
        // The expected count of 3 is the header plus those two live entries.
        App.database.notificationDao.insert(stored("com.example.chat", 9, 9L));
        AppNotification call = stored("com.android.dialer", 1, 1L);
        AppNotification mail = stored("com.example.mail", 2, 2L);
        NotificationControlService.allNotifications.add(call);
        NotificationControlService.allNotifications.add(mail);
        SmartChargeActivity activity = Robolectric.buildActivity(SmartChargeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.chargeFragment.findView(R.id.sticky_content);
        // The junk-notification header, then the notifications in the tray.
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 2 is mail, the second live entry. Closing it must broadcast the delete action
        // with "key_from_from" true and mail as the parcel, and must drop the row, leaving 2.
        row(list, 2).findViewById(R.id.bt_close).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent dismiss = sent.get(sent.size() - 1);
        assertEquals("clean.boost.app.ACTION_DELETE_NOTIFICATION true", dismiss.getAction() + " " + dismiss.getBooleanExtra("key_from_from", false));
        assertEquals(mail, dismiss.getParcelableExtra("key_delete_notification"));
        assertEquals(2, list.getAdapter().getItemCount());

        // Cleared so the activity checked next is the one started by this tap rather than the
        // activity launch itself.
        shadowOf(app).clearNextStartedActivities();
        // After the removal, position 1 is call. Tapping it starts an activity whose action is
        // "open." followed by the package, and also sends a delete broadcast for call.
        row(list, 1).performClick();
        assertEquals("open.com.android.dialer", shadowOf(app).getNextStartedActivity().getAction());
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(call, sent.get(sent.size() - 1).getParcelableExtra("key_delete_notification"));

        // Position 0 is the header row, which leads to MessageListActivity.
        row(list, 0).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
