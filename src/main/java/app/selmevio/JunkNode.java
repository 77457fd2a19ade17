package app.selmevio;

/**
 * A selectable junk row that reports a size, deletes its own files, and picks its icon through
 * getType.
 */
public interface JunkNode {
    void delete();

    String getName();

    long getSize();

    int getType();

    boolean isSelected();

    void setSelected(boolean selected);
}
