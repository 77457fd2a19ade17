/*
 * Two group titles for VirusesActivity, virus first then risk, read from the activity's string
 * resources when constructed.
 */
package app.virus.ui;

import clean.boost.app.viruse.VirusesActivity;

import com.speedoptimize.tool.clean.R;

import java.util.ArrayList;

public class VirusGroupList extends ArrayList<String> {
    public VirusGroupList(VirusesActivity virusesActivity) {
        add(virusesActivity.getResources().getString(R.string.group_virus));
        add(virusesActivity.getResources().getString(R.string.group_risk));
    }
}
