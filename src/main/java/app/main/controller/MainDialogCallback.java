package app.main.controller;

import android.content.Intent;

import dialog.CommonDialog;

import app.suggestion.Suggestion;

import clean.boost.app.main.ExitActivity;
import clean.boost.app.main.MainActivity;

import fragment.FunctionFragment;

/**
 * Holds the suggestion, activity and dialog for the exit dialog's buttons.
 */
public class MainDialogCallback implements CommonDialog.Callback {
    public final Suggestion suggestion;
    public final MainActivity activity;
    public final CommonDialog dialog;


    public MainDialogCallback(MainDialogHelper owner, Suggestion suggestion, MainActivity activity, CommonDialog dialog) {
        this.suggestion = suggestion;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Opens the suggested feature the same way as its home tile.
     */
    @Override
    public void onConfirm() {
        Integer tileId = FunctionFragment.tileIds.get(suggestion.type);
        if (tileId != null) {
            activity.onClick(activity.findViewById(tileId));
        }
    }

    /**
     * Leaves the home screen, as the double back press would have.
     */
    @Override
    public void onCancel() {
        activity.startActivity(new Intent(activity, ExitActivity.class));
        activity.backHandler.handleBack();
    }
}
