/*
 * Cooling-image callback holding the TallaRix activity it is bound to.
 */
package app.tallarix.listener;

import clean.boost.app.base.view.CpuCoolImageView;
import clean.boost.app.tallarix.TallaRixActivity;

public class CpuCoolImageClickListener implements CpuCoolImageView.CoolCallback {

    public final TallaRixActivity activity;

    public CpuCoolImageClickListener(TallaRixActivity activity) {
        this.activity = activity;
    }
}
