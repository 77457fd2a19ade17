/*
 * Shares one junk scan among several listeners. It registers itself as the JunkCleaner listener
 * and forwards each scan event to every added listener. addCallbackAndScan takes one of three
 * paths: it replays recent finished results, replays what a running scan has delivered so far, or
 * starts a new scan after seeding empty groups. The flags hasJunkData, scanCompleted and fromCache
 * record what has been delivered, so late listeners can be caught up. removeCallback drops
 * listeners and nulls the list when it is empty.
 */
package mireria;

import android.content.Context;
import android.util.SparseArray;

import com.speedoptimize.tool.clean.R;

import app.junk.scan.JunkGroupMerger;
import app.junk.scan.JunkGroupSummary;
import app.junk.scan2.JunkCleaner;
import app.junk.scan2.JunkScanListener;
import app.junk.scan2.CacheLoadTask;
import app.imageutil.PrefsHelper;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class JunkScanner extends JunkScanListener {

	public static JunkScanner instance;
	public final Context context;
	/**
	 * Null until the first addCallbackAndScan and again after the last removeCallback, which is
	 * why every forwarder checks for null.
	 */
	public List<JunkScanListener> listeners;

	/**
	 * Set once any result arrives. A listener joining a running scan is then given the current
	 * results.
	 */
	public boolean hasJunkData;
	/**
	 * Set when the scan finishes, so listeners that join later still receive onFinished.
	 */
	public boolean scanCompleted;
	/**
	 * Set once a total size is reported. Together with a scan started less than 5 minutes ago, it
	 * lets results be reused instead of rescanning.
	 */
	public boolean fromCache;

	public JunkScanner(Context context) {
		this.context = context;
	}

	public static JunkScanner getInstance(Context context) {
		if (instance == null) {
			synchronized (JunkScanner.class) {
				if (instance == null) {
					// Keeps the application context, so the singleton never holds an activity.
					instance = new JunkScanner(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onProgress(int percent, long totalSize) {
		if(listeners != null) {
			for (JunkScanListener listener : listeners) {
				listener.onProgress(percent, totalSize);
			}
		}
	}

	@Override
	public void onTotalSize(long totalSize) {
		if(listeners != null) {
			for (JunkScanListener listener : listeners) {
				listener.onTotalSize(totalSize);
			}
		}
		// Results count as reusable only after a total size has been reported.
		fromCache = true;
	}

	@Override
	public void onResult(SparseArray<JunkGroupMerger> result) {
		// Set before forwarding, so a listener added during this call sees the flag already set.
		hasJunkData = true;
		if(listeners != null) {
			for (JunkScanListener listener : listeners) {
				listener.onResult(result);
			}
		}
	}

	@Override
	public void onStateChanged(int previousState) {
		if(listeners != null) {
			for (JunkScanListener listener : listeners) {
				listener.onStateChanged(previousState);
			}
		}
	}

	@Override
	public void onFinished() {
		scanCompleted = true;
		if(listeners != null) {
			for (JunkScanListener listener : listeners) {
				listener.onFinished();
			}
		}
	}

	@Override
	public void onPath(String path) {
		if(listeners != null) {
			for (JunkScanListener listener : listeners) {
				listener.onPath(path);
			}
		}
	}

	/**
	 * A null listener is allowed: nothing is added, and the scan logic still runs.
	 */
	public void addCallbackAndScan(JunkScanListener listener) {
		if(listeners == null) {
			listeners = new ArrayList<>();
		}
		if(listener != null) {
			listeners.add(listener);
		}

		JunkCleaner junkCleaner = JunkCleaner.getInstance(context);
		SparseArray<JunkGroupMerger> junkResults = junkCleaner.results;
		long currentTime = System.currentTimeMillis();
		long lastTime = PrefsHelper.getInstance().prefs.getLong("last_junk_scan_time", 0L);
		// reuse the finished results if the last scan started less than 5 min ago
		boolean needScanCache = currentTime - lastTime < 5 * 60 * 1000;

		if(needScanCache && fromCache && junkResults != null) {
			// collapse all groups again
			for(int i = 0; i < junkResults.size(); i++) {
				JunkGroupMerger merger = junkResults.valueAt(i);
				// Collapses every group so each reuse starts with all groups folded.
				merger.summary.expanded = false;
			}
			// notify
			if(listener != null) {
				// Only the new listener is notified, since the others already received these
				// results.
				listener.onResult(junkResults);
				listener.onFinished();
				listener.onTotalSize(junkCleaner.totalSize());
			}
		} else {
			boolean running = junkCleaner.running.get();
			// Cleared so later calls will not reuse results until a total size is reported again.
			fromCache = false;
			if(running) {
				// replay what the running scan has delivered so far
				if (hasJunkData && listener != null) {
					listener.onResult(junkResults);
				}
				if (scanCompleted && listener != null) {
					listener.onFinished();
				}
			} else {
				// Cleared so listeners joining the new scan are not given replays of the previous
				// scan.
				hasJunkData = false;
				scanCompleted = false;
				PrefsHelper prefsHelper = PrefsHelper.getInstance();
				// Stores the scan start time that the 5-minute reuse window is measured from.
				prefsHelper.editor.putLong("last_junk_scan_time", System.currentTimeMillis());
				prefsHelper.editor.apply();

				// Cleaner events go to the singleton's forwarders, which pass them on to every
				// listener.
				junkCleaner.listener = instance;
				// Set before seeding, so calls made from here on take the replay path instead of
				// starting another scan.
				junkCleaner.running.set(true);
				// start with empty cache, residual and common junk groups
				synchronized (junkCleaner.resultLock) {
					JunkGroupMerger cacheGroup = new JunkGroupMerger();
					JunkGroupSummary cacheSummary = new JunkGroupSummary();
					cacheSummary.titleRes = R.string.junk_cache_junk;
					cacheSummary.totalSize = 0L;
					cacheGroup.summary = cacheSummary;
					junkCleaner.results.put(1, cacheGroup);
					JunkGroupMerger residualGroup = new JunkGroupMerger();
					JunkGroupSummary residualSummary = new JunkGroupSummary();
					residualSummary.titleRes = R.string.junk_redisual_junk_files;
					residualSummary.totalSize = 0L;
					residualGroup.summary = residualSummary;
					junkCleaner.results.put(3, residualGroup);
					JunkGroupMerger commonGroup = new JunkGroupMerger();
					JunkGroupSummary commonSummary = new JunkGroupSummary();
					commonSummary.titleRes = R.string.common_junk;
					commonSummary.totalSize = 0L;
					commonGroup.summary = commonSummary;
					junkCleaner.results.put(2, commonGroup);
				}
				// Resets every existing type flag to false. The keys are kept and only the values
				// change.
				synchronized (junkCleaner.typeFlags) {
					for (int i = 0; i < junkCleaner.typeFlags.size(); i++) {
						int key = junkCleaner.typeFlags.keyAt(i);
						junkCleaner.typeFlags.put(key, false);
					}
				}
				JunkScanListener scanListener = junkCleaner.listener;
				if (scanListener != null) {
					// Pushes the empty groups through the forwarders at once, which also sets
					// hasJunkData.
					scanListener.onResult(junkCleaner.results);
				}
				// The actual loading runs as a background task through TaskExecutor.
				TaskExecutor.execute(new CacheLoadTask(junkCleaner));
			}
		}
	}

	/**
	 * Removing a listener that is not in the list is harmless. Once the list is empty it becomes
	 * null, and the next addCallbackAndScan creates a new one.
	 */
	public void removeCallback(JunkScanListener listener) {
		if(listeners == null) return;
		listeners.remove(listener);
		if(listeners.size() == 0){
			listeners = null;
		}
	}
}
