/*
 * Fragment that only supplies the blank layout's resource id.
 */
package app.velritia;

import base.BaseFragment;

public class ChargeBlankFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return com.speedoptimize.tool.clean.R.layout.layout_blank;
    }
}
