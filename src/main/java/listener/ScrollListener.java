package listener;

/**
 * Marker for the host of a MainScrollView; the view casts it back to MainActivity.
 */
public interface ScrollListener {
}
