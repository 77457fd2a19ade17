package app.selmevio;

import app.util.FileSizeUtil;

/**
 * One file on disk. Type 2 makes the junk list load its icon from path.
 */
public class JunkFile implements JunkNode {
    public long size;
    public String name;
    public String path;
    public boolean selected;

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void delete() {
        // Removes the file at path.
        FileSizeUtil.deleteFile(path, false);
    }
}
