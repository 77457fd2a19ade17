/*
 * Reacts to the end of the scan animation. It does nothing once back was pressed. It asks the
 * handler to open the result screen when no process scan is running, and otherwise marks the scan
 * complete so updateUi can go on.
 */
package clean.boost.app.tallarix;

import clean.boost.app.battery.view.ScanCommonView;

public class CoolerScanListener implements ScanCommonView.ScanFinishListener {

    public final TallaRixActivity activity;

    public CoolerScanListener(TallaRixActivity tallaRixActivity) {
        this.activity = tallaRixActivity;
    }

    @Override
    public void onScanFinished() {
        if (activity.backPressed) return;
        TallaRixActivity tallaRixActivity = activity;
        if (!tallaRixActivity.needScan) {
            tallaRixActivity.handler.sendEmptyMessage(2);
            return;
        }
        tallaRixActivity.scanComplete = true;
        tallaRixActivity.updateUi();
    }
}
