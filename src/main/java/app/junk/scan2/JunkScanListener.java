/*
 * Callback base with empty defaults, so receivers override only the scan events they need.
 */
package app.junk.scan2;

import android.util.SparseArray;

import app.junk.scan.JunkGroupMerger;

public abstract class JunkScanListener {
    public void onProgress(int index, long totalSize){}
    
    public void onResult(SparseArray<JunkGroupMerger> results){}

    public void onStateChanged(int index){}
   
    public void onFinished(){}

    
    public void onTotalSize( long totalSize){}

    public void onPath( String path){}
}
