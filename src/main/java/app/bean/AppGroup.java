/*
 * Groups AppBean entries under a numeric type with a check state and expanded flag; GroupState
 * names the states an AppBean can carry.
 */
package app.bean;

import java.util.ArrayList;

public class AppGroup {
    public int type;
    public int checkState;
    public boolean expanded;
    public final ArrayList<AppBean> apps;

    public AppGroup(int type, int checkState, boolean expanded) {
        this.type = type;
        this.checkState = checkState;
        this.expanded = expanded;
        this.apps = new ArrayList<>();
    }

    public enum GroupState { DRAINING, WHITE;
    }
}
