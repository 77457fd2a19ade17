package app.listener;

/**
 * A language choice: its code and a selected flag, false at first.
 */
public class LanguageItem {

    public boolean selected = false;
    public String languageCode;

    public LanguageItem(String languageCode) {
        this.languageCode = languageCode;
    }
}
