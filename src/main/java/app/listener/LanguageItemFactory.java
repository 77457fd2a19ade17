package app.listener;

import java.util.List;

/**
 * Appends a new unselected language item to the caller's list.
 */
public final class LanguageItemFactory {

    public static void addItem(String languageCode, List<LanguageItem> languages) {
        languages.add( new LanguageItem(languageCode));
    }
}
