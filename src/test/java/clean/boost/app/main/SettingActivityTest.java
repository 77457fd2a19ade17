/*
 * Covers the settings screen and the screens reached from it. It toggles the temperature unit and
 * the install and uninstall reminders, opens the language picker, and pins the auto-optimize
 * shortcut. The language test follows a choice from the picker into preferences, a service start,
 * the locale of screens built afterwards and the recreation of home when settings return. The
 * About screen is checked for its version text and contact link. `setUp` clears the preference and
 * lock singletons and registers an external directory, so every test starts from default settings.
 */
package clean.boost.app.main;

import static org.junit.Assert.*;
import static clean.boost.app.StartAppTest.shownTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;

import app.imageutil.*;
import applock.LockPrefs;
import clean.boost.app.App;
import com.speedoptimize.tool.clean.R;
import shortcut.ShortcutGuideDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        PrefsHelper.instance = null;
        LockPrefs.instance = null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingRowsDoTheirWork() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The default unit is °F; one click switches it to °C, and the stored value then reads 3.
        assertEquals("°F", text(s, R.id.tv_temp_unit_value));
        s.findViewById(R.id.ll_temp_unit).performClick();
        assertEquals("°C", text(s, R.id.tv_temp_unit_value));
        assertEquals(3, AppUtils.getTempUnit());
        s.findViewById(R.id.ll_install_reminder).performClick();
        s.findViewById(R.id.ll_uninstall_reminder).performClick();
        // Both reminders start enabled, and a single click on each row turns it off.
        assertFalse(AppUtils.isInstallReminderEnabled() || AppUtils.isUninstallReminderEnabled());
        s.findViewById(R.id.ll_language).performClick();
        assertEquals(LanguageSettingActivity.class.getName(),
                shadowOf(s).getNextStartedActivityForResult().intent.getComponent().getClassName());
        s.findViewById(R.id.view_back).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void languageIsSavedAppliedAndHomeRecreates() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = home.get();
        first.findViewById(R.id.ll_setting).performClick();
        Intent settings = shadowOf(first).getNextStartedActivityForResult().intent;

        LanguageSettingActivity picker = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.lv_list);
        // Row 1 of the language list is "Deutsch", and row 0 (used later in this test) switches
        // back to English.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("Deutsch", PrefsHelper.getInstance().prefs.getString("sp_language_save", null));
        // Choosing a language also starts `MainService`.
        assertEquals("clean.boost.app.service.MainService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Screens built from now on apply it through BaseActivity.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The new language only takes effect in screens created after the choice, because
        // `BaseActivity` applies it when they are built.
        assertEquals("de", s.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Home rebuilds itself when settings return with another language.
        shadowOf(first).receiveResult(settings, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertNotSame(first, home.get());
        assertTrue(shownTexts(home.get().getWindow().getDecorView(), new ArrayList<String>()).contains("Junk-Bereinigung"));

        // English again: the next home reads English.
        list = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get().findViewById(R.id.lv_list);
        // After switching back to English, a newly built home shows the English label "Junk
        // Clean".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(shownTexts(Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView(),
                new ArrayList<String>()).contains("Junk Clean"));
    }

    @Test
    public void aboutShowsVersionAndContact() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.3.8", text(a, R.id.tv_version));
        a.findViewById(R.id.tv_call_me).performClick();
        assertEquals("mailto", shadowOf(a).getNextStartedActivity().getData().getScheme());
        a.back(null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shortcutDialogPinsTheAutoOptimizeShortcut() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.ll_shortcut).performClick();
        ShortcutGuideDialog dialog = (ShortcutGuideDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_shortcut).performClick();
        // The first pinned shortcut is the one the dialog's button created; it is labelled "Auto
        // Optimize" and targets `DraneRoActivity`.
        ShortcutInfo pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("Auto Optimize", pinned.getShortLabel().toString());
        assertEquals("clean.boost.app.optimize.activity.DraneRoActivity", pinned.getIntent().getComponent().getClassName());
    }
}
