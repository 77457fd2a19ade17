/*
 * Applies a language picked from a list: it stores the code, updates the app's current language,
 * restarts the main service and recreates the activity so the new locale takes effect.
 */
package app.listener;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.imageutil.PrefsHelper;

import clean.boost.app.App;
import clean.boost.app.main.LanguageSettingActivity;
import clean.boost.app.service.MainService;

public class LanguageClickListener implements AdapterView.OnItemClickListener {

    public final LanguageSettingActivity activity;

    public LanguageClickListener(LanguageSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's language list directly, so that list must be in the
        // same order as the adapter's items.
        LanguageItem languageItem = activity.languages.get(position);
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        prefsHelper.editor.putString("sp_language_save", languageItem.languageCode);
        prefsHelper.editor.apply();
        App.instance.language = languageItem.languageCode;
        // From API 26 a service started while the app may be in the background must be a
        // foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, MainService.class));
        } else {
            activity.startService(new Intent(activity, MainService.class));
        }
        // Recreating last reloads the screen after the new code is already stored and set.
        activity.recreate();
    }
}
