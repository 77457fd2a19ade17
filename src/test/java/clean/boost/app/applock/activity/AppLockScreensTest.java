/*
 * Walks the app lock screens through setup, pattern entry, the security question, the lock list
 * and the lock shown over a protected app. setUp installs two apps and rebuilds the managers. Most
 * tests then start a screen with Robolectric, feed it patterns through draw and follow the intents
 * and results it passes on. Shared preferences read through prefs() carry state from screen to
 * screen: the saved pattern, the lockOpen flag, the question, the answer and the lockApps set.
 * Tests that need the lock already on write those keys before they start a screen.
 */
package clean.boost.app.applock.activity;

import static applock.LockTestSupport.clickRow;
import static applock.LockTestSupport.draw;
import static applock.LockTestSupport.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import app.listener.JunkScanListener;
import app.settingmodel.AppInfo;
import app.ui.ItemPopup;
import applock.AppLockManager;
import applock.AppLockUtils;
import applock.ForegroundAppMonitor;
import applock.LockTestSupport;
import clean.boost.app.App;
import clean.boost.app.applock.MyAppLockService;
import clean.boost.app.applock.view.QuestionSpiner;
import clean.boost.app.applock.view.cell.PatternView;
import com.speedoptimize.tool.clean.R;
import crashlytics.CountedEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockScreensTest {

    /**
     * Cells drawn as 0, 1, 2, 5 are saved as this text; the pairs in this file match row cell/3
     * and column cell%3 on a three-by-three grid, so cell 5 becomes 001-002.
     */
    static final String PATTERN = "000-000&000-001&000-002&001-002";

    App app;
    AppLockManager manager;

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        LockTestSupport.install("com.whatsapp", "WhatsApp", 1000L, 10, false);
        LockTestSupport.install("com.example.notes", "Notes", 2000L, 20, false);
        manager = LockTestSupport.freshManagers();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the whole start-up from create to visible, so views and listeners are ready
        // when the test taps them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    /**
     * Opens the lock screen from a plain activity through AppLockUtils and returns the intent it
     * started, so tests get the same intent the home tile sends.
     */
    Intent openFromHome() {
        Activity home = start(Activity.class, null);
        AppLockUtils.openLockScreen(home);
        return shadowOf(home).getNextStartedActivity();
    }

    static PatternView pattern(Activity activity) {
        return activity.findViewById(R.id.patternView);
    }

    @Test
    public void homeTileOpensSetupWithRecommendedAppsTickedAndProtectLeadsToPattern() {
        ActivityController<FirstAppLockActivity> controller = Robolectric.buildActivity(FirstAppLockActivity.class, openFromHome()).setup();
        FirstAppLockActivity first = controller.get();
        // Item 1 starts ticked and the button shows the protect text for one app; item 0 is a
        // CountedEvent header.
        assertTrue(((AppInfo) first.items.get(1)).getSelected());
        assertEquals(first.getString(R.string.protect, 1), first.protectButton.getText().toString());

        // Unticking the only ticked app disables protect; the header count is checked after each
        // tap, 3 after unticking and 1 after ticking again.
        clickRow(first.appList, 1, 0);
        assertFalse(first.protectButton.isEnabled());
        assertEquals(3, ((CountedEvent) first.items.get(0)).count);
        clickRow(first.appList, 1, 0);
        assertEquals(1, ((CountedEvent) first.items.get(0)).count);

        first.protectButton.performClick();
        IntentForResult next = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(KeyboardActivity.class.getName(), next.intent.getComponent().getClassName());
        // A 101 result from the pattern screen makes the setup screen finish.
        shadowOf(first).receiveResult(next.intent, 101, null);
        assertTrue(first.isFinishing());
        // The home screen takes the callback slot back on resume; destroying this must keep it.
        AppLockManager.LockCallback home = manager.callback = new JunkScanListener(null);
        controller.destroy();
        assertSame(home, manager.callback);
    }

    @Test
    public void patternIsDrawnTwiceThenSavedAndQuestionSetupFollows() {
        KeyboardActivity keyboard = start(KeyboardActivity.class, intent(KeyboardActivity.class));
        // A three-cell pattern leaves firstPattern null; only the four-cell draw is kept as the
        // first pattern.
        draw(pattern(keyboard), 0, 1, 2);
        assertNull(keyboard.firstPattern);
        draw(pattern(keyboard), 0, 1, 2, 5);
        assertEquals(PATTERN, keyboard.firstPattern);
        // A second draw that differs from the first saves nothing; only a matching repeat stores
        // the password.
        draw(pattern(keyboard), 0, 3, 6, 7);
        assertNull(AppLockUtils.getPassword());
        draw(pattern(keyboard), 0, 1, 2, 5);
        assertEquals(PATTERN, AppLockUtils.getPassword());

        // After saving, the question setup is started for result, and its 101 result becomes this
        // screen's result.
        IntentForResult next = shadowOf(keyboard).getNextStartedActivityForResult();
        assertEquals(SettingQuestionActivity.class.getName(), next.intent.getComponent().getClassName());
        shadowOf(keyboard).receiveResult(next.intent, 101, null);
        assertEquals(101, shadowOf(keyboard).getResultCode());
    }

    @Test
    public void patternModesVerifyResetAndSetOnceTheLockIsOn() {
        // With lockOpen on and a pattern saved, the screen opened from home checks the pattern
        // instead of setting one.
        prefs().editor.putBoolean("lockOpen", true).putString("lockPassword", PATTERN).apply();
        KeyboardActivity verify = start(KeyboardActivity.class, openFromHome());
        // A wrong pattern shows the Wrong mode and keeps the screen; the right one starts the next
        // screen with FROM set to FROM_PATTERN and finishes.
        draw(pattern(verify), 0, 3, 6, 7);
        assertEquals(PatternView.DisplayMode.Wrong, pattern(verify).getDisplayMode());
        draw(pattern(verify), 0, 1, 2, 5);
        assertEquals("FROM_PATTERN", shadowOf(verify).getNextStartedActivity().getStringExtra("FROM"));
        assertTrue(verify.isFinishing());

        // In mode 2, opened from the lock screen, the right pattern returns result 1024, which the
        // lock screen test below feeds back.
        KeyboardActivity dontLock = start(KeyboardActivity.class, intent(KeyboardActivity.class)
                .putExtra("do", 2).putExtra("from", "form_AppLockActivity"));
        draw(pattern(dontLock), 0, 1, 2, 5);
        assertEquals(1024, shadowOf(dontLock).getResultCode());

        // Mode 1 sets a new pattern: two matching draws replace the stored one, and the list
        // screen follows only after a delay, so the looper runs 600 ms first.
        KeyboardActivity set = start(KeyboardActivity.class, intent(KeyboardActivity.class).putExtra("do", 1));
        draw(pattern(set), 6, 7, 8, 5);
        draw(pattern(set), 6, 7, 8, 5);
        assertEquals("002-000&002-001&002-002&001-002", AppLockUtils.getPassword());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(LockAppListActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionIsSavedAndTheRightAnswerLeadsToANewPattern() {
        SettingQuestionActivity question = start(SettingQuestionActivity.class, intent(SettingQuestionActivity.class));
        ((QuestionSpiner) question.findViewById(R.id.bt_choose)).listView.performItemClick(null, 2, 2);
        // Spaces around the answer are trimmed before saving, so "  Blue " is stored as "Blue".
        question.answerEdit.setText("  Blue ");
        question.bottomButton.performClick();
        assertEquals(2, prefs().prefs.getInt("lockQuestion", -1));
        assertEquals("Blue", prefs().prefs.getString("lockAnswer", null));
        assertEquals("FROM_SECURITY_QUESTION", shadowOf(question).getNextStartedActivity().getStringExtra("FROM"));
        assertEquals(101, shadowOf(question).getResultCode());

        AnswerActivity answer = start(AnswerActivity.class, intent(AnswerActivity.class).putExtra("from", "form_AppLockActivity"));
        assertEquals(AppLockUtils.getSecurityQuestions(answer)[2], answer.question);
        // "red" does not match, so the tips view shows; "Blue " matches once trimmed and starts a
        // pattern screen in mode SET with APP_FROM 1.
        answer.answerInput.setText("red");
        answer.saveButton.performClick();
        assertEquals(View.VISIBLE, answer.tipsView.getVisibility());
        answer.answerInput.setText("Blue ");
        answer.saveButton.performClick();
        Intent keyboard = shadowOf(answer).getNextStartedActivity();
        assertEquals(KeyboardActivity.SET, keyboard.getIntExtra("do", 0));
        assertEquals(1, keyboard.getIntExtra("APP_FROM", 0));
    }

    @Test
    public void lockListSavesTogglesAndStartsTheServiceOncePermissionsAreGranted() {
        shadowOf(app).clearStartedServices();
        // Arriving from the question screen turns the lock on as the list opens.
        LockAppListActivity list = start(LockAppListActivity.class, intent(LockAppListActivity.class).putExtra("FROM", "FROM_SECURITY_QUESTION"));
        assertTrue(AppLockUtils.isLockOpen());
        // Row 0 is a header, row 2 WhatsApp and row 4 Notes; tapping a row toggles its app in the
        // saved lockApps set.
        assertEquals("com.example.notes", ((AppInfo) list.listItems.get(4)).packageName);
        clickRow(list.recyclerView, 4, 0);
        assertEquals(Collections.singleton("com.example.notes"), prefs().prefs.getStringSet("lockApps", null));
        // Locking the private WhatsApp: the header counts the protected private apps.
        clickRow(list.recyclerView, 2, 0);
        assertEquals("1 apps are protected", ((TextView) list.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_title)).getText().toString());

        // Tapping the usage row asks for permission type 4; no service starts while permissions
        // are still missing.
        list.permissionDialog.findViewById(R.id.cl_permission_usage).performClick();
        IntentForResult usage = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(4, usage.intent.getIntExtra("permissionType", 0));
        assertNull(shadowOf(app).getNextStartedService());

        // Granting overlay drawing and usage-stats access and then returning RESULT_OK lets the
        // list start the lock service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(list).receiveResult(usage.intent, Activity.RESULT_OK, null);
        assertEquals(MyAppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockScreenUnlocksOnTheRightPatternClosesOnHomeAndDontLockDropsTheApp() {
        prefs().editor.putString("lockPassword", PATTERN).apply();
        // The first locked-list entry is saved as locked; the last check expects com.whatsapp to
        // leave the set, so this entry is WhatsApp.
        manager.lockedList.get(0).setSelected(true);
        manager.saveLockedApps();
        ForegroundAppMonitor.lockPending = true;
        Intent locked = intent(AppLockActivity.class).putExtra("packageName", "com.whatsapp");

        AppLockActivity lock = start(AppLockActivity.class, locked);
        assertEquals("WhatsApp", lock.pageNameView.getText().toString());
        // A wrong pattern keeps the lock up; the right one clears lockPending and finishes.
        draw(pattern(lock), 0, 3, 6, 7);
        assertFalse(lock.isFinishing());
        draw(pattern(lock), 0, 1, 2, 5);
        assertFalse(ForegroundAppMonitor.lockPending);
        assertTrue(lock.isFinishing());

        AppLockActivity home = start(AppLockActivity.class, locked);
        // A close-system-dialogs broadcast with reason homekey closes the lock screen.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());

        AppLockActivity dontLock = start(AppLockActivity.class, locked);
        ((ItemPopup) dontLock.menuPopup).container.getChildAt(1).performClick();
        IntentForResult asked = shadowOf(dontLock).getNextStartedActivityForResult();
        assertEquals(2, asked.intent.getIntExtra("do", 0));
        shadowOf(dontLock).receiveResult(asked.intent, 1024, null);
        assertTrue(dontLock.isFinishing());
        LockTestSupport.waitFor(() -> !prefs().prefs.getStringSet("lockApps", null).contains("com.whatsapp"));
    }
}
