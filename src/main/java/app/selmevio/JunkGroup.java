/*
 * Mutable record of one junk category, drawn by JunkGroupAdapter and summed by
 * JunkScanner.getTotalSize.
 */
package app.selmevio;

import java.util.ArrayList;

public class JunkGroup {
    public long size;
    public int titleRes;
    public boolean finished = false;
    public ArrayList<JunkNode> nodes = new ArrayList<>();
    public int state = 2;

    public JunkGroup() {
    }
}
