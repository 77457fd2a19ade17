/*
 * Represents a junk item that is either one file or a set of files, chosen by the constructor
 * argument: typeId 1 starts with an empty path list and reports type 1, and any other value
 * reports type 3 and expects payload to be set to one path string. The switches on typeId in the
 * accessors read or write the same field in every branch; only delete depends on it, removing one
 * path for typeId 0 and each listed path otherwise.
 */
package app.selmevio;

import app.util.FileSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class JunkEntry implements JunkNode {
    public final int typeId;
    public boolean selected;
    public int type;
    public String name;
    public long size;
    /**
     * A String path when typeId is 0, a List of path strings when typeId is 1.
     */
    public Object payload;

    public JunkEntry(int type) {
        this.typeId = type;
        switch (type) {
            case 1:
                this.type = 1;
                this.payload = new ArrayList<>();
                break;

            default:
                this.type = 3;
        }
    }

    @Override
    public long getSize() {
        switch (typeId) {
            case 0:
                return size;

            case 1:
                return size;

            default:
                break;
        }
        return size;
    }

    @Override
    public int getType() {
        switch (typeId) {
            case 0:
                return type;

            case 1:
                return type;
            default:
                break;
        }
        return type;
    }

    @Override
    public String getName() {
        switch (typeId) {
            case 0:
                return name;

            case 1:
                return name;
            default:
                break;
        }
        return name;
    }

    @Override
    public void setSelected(boolean selected) {
        switch (typeId) {
            case 0:
                this.selected = selected;
                break;

            default:
                this.selected = selected;
                break;
        }
    }

    @Override
    public boolean isSelected() {
        switch (typeId) {
            case 0:
                return selected;

            case 1:
                return selected;
            default:
                break;
        }
        return selected;
    }

    public void setName(String name) {
        switch (typeId) {
            case 0:
                this.name = name;
                break;

            default:
                this.name = name;
                break;
        }
    }

    @Override
    public void delete() {
        // Each path goes through FileSizeUtil.deleteFile with false as its second argument, one
        // call per path, in list order.
        switch (typeId) {
            case 0:
                FileSizeUtil.deleteFile((String) payload, false);
                break;

            default:
                List<String> list = (List<String>) payload;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    FileSizeUtil.deleteFile(list.get(i), false);
                }
                break;
        }
    }
}
