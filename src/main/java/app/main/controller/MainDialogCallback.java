package app.main.controller;

import dialog.CommonDialog;

import app.suggestion.Suggestion;

import clean.boost.app.main.MainActivity;

/**
 * Holds the suggestion, activity and dialog for the callback; defines no callback methods itself.
 */
public class MainDialogCallback implements CommonDialog.Callback {
    public final Suggestion helper;
    public final MainActivity activity;
    public final CommonDialog dialog;


    public MainDialogCallback(MainDialogHelper owner, Suggestion helper, MainActivity activity, CommonDialog dialog) {
        this.helper = helper;
        this.activity = activity;
        this.dialog = dialog;
    }

}
