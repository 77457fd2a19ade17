/*
 * Maps a saved language name to a Locale through an exact-match table. It writes that locale into
 * the given context's resource configuration, so strings loaded from those resources afterwards
 * use it. The lookup is case- and spelling-sensitive; any miss, including null, gives English.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the language names listed by LanguageSettingActivity (and saved under
 * "sp_language_save") into a Locale and applies it to a context's resources.
 */
public class LocaleHelper {

    /**
     * Keyed on the names exactly as the language list stores them; the Russian entry there starts
     * with a Latin "P", so that spelling is the key.
     */
    public static Map<String, Locale> locales = new HashMap<String, Locale>() {
        {
            put("English", Locale.ENGLISH);
            put("Deutsch", Locale.GERMAN);
            // Spanish, Portuguese, Russian, Thai and Turkish have no Locale constant, so they are
            // built from their language codes.
            put("Español", new Locale("es"));
            put("Français", Locale.FRENCH);
            put("Italiano", Locale.ITALIAN);
            put("日本語", Locale.JAPANESE);
            put("한국어", Locale.KOREAN);
            put("Português", new Locale("pt"));
            put("P\u0443\u0441\u0441\u043a\u0438\u0439", new Locale("ru"));
            put("ไทย", new Locale("th"));
            put("Türkçe", new Locale("tr"));
            // The Chinese constants carry the regions CN and TW, so region-specific resources are
            // chosen.
            put("简体中文", Locale.SIMPLIFIED_CHINESE);
            put("繁體中文", Locale.TRADITIONAL_CHINESE);
        }
    };

    /**
     * Unknown names fall back to English.
     */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(String language, Context context) {
        // No null key is stored, so get with a null name returns null and also falls back to
        // English.
        Locale locale = locales.get(language);
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        Resources resources = context.getResources();
        // The Configuration object from these Resources is changed in place and then passed back.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Applies the change to this Resources instance only, and the call is deprecated, hence
        // the annotation. Views already showing text keep their old strings.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
