/*
 * Holds one junk entry found by a scan: its path, display name, size, type and check state, plus
 * either a single hash string or a set of path strings. JunkGroupMerger compares these two fields
 * to drop duplicates and merge entries that share a name. Every constructor ensures the name is
 * non-empty.
 */
package app.junk.scan;

import android.text.TextUtils;

import clean.boost.app.App;

import com.speedoptimize.tool.clean.R;

import java.util.Set;

public class JunkFileInfo {
    public String path;
    public String name;
    public long size;
    public int type;
    public boolean isChecked;
    /**
     * Single identifier of the entry. JunkGroupMerger compares it for duplicates and sets it to
     * null when it folds the entry into a path set.
     */
    public String hash;
    /**
     * Set of identifiers. When hash is null and this is set, JunkGroupMerger treats the entry as
     * an already merged group.
     */
    public Set<String> paths;
    public int titleRes = 0;
    public int index = 0;

    /**
     * Stores idents as paths and leaves hash null.
     */
    public JunkFileInfo(int type, long size, String path, String name, boolean used, boolean enabled, Set<String> idents) {
        this.type = type;
        this.size = size;
        this.path = path;
        this.isChecked = enabled;
        this.name = name;
        this.paths = idents;
        // An empty or null name falls back to the path, and if the path is also empty, to the
        // bad_file string. For example, name "" with path "/sdcard/a.log" gives the name
        // "/sdcard/a.log".
        if(TextUtils.isEmpty(this.name)) {
            this.name = TextUtils.isEmpty(this.path) ? App.instance.getString(R.string.bad_file) : this.path;
        }
    }

    public JunkFileInfo(int type, String path, String name, long size, boolean used, boolean enabled, Set<PendingResultCallback> items) {
        this.type = type;
        this.size = size;
        this.path = path;
        this.isChecked = enabled;
        this.name = name;
        if(TextUtils.isEmpty(this.name)) {
            this.name = TextUtils.isEmpty(this.path) ? App.instance.getString(R.string.bad_file) : this.path;
        }
    }

    /**
     * Stores hash and leaves paths null.
     */
    public JunkFileInfo(int type, String path, String name, long size, boolean used, boolean enabled, String hash) {
        this.type = type;
        this.size = size;
        this.path = path;
        this.isChecked = enabled;
        this.name = name;
        this.hash = hash;
        if(TextUtils.isEmpty(this.name)) {
            this.name = TextUtils.isEmpty(this.path) ? App.instance.getString(R.string.bad_file) : this.path;
        }
    }
}
