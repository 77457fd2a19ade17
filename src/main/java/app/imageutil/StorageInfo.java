package app.imageutil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StorageInfo {

	/**
	 * Returns available memory as percentage of total RAM (0-100).
	 *
	 * @param ctx application context
	 * @return available memory percentage (0-100)
	 */
	public static float getAvailableMemoryPercent(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long availableMem = mi.availMem;
		long totalMem = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			// The first line of /proc/meminfo is "MemTotal: n kB". Token 1 is n in KiB, e.g.
			// 3906000 gives 3,999,744,000 bytes.
			String firstLine = br.readLine();
			String[] tokens = firstLine.split("\\s+");
			totalMem = Integer.valueOf(tokens[1]).intValue() * 1024L;
			br.close();
		} catch (IOException e) {
		}
		// For example, availMem 1,999,872,000 of 3,999,744,000 returns 50.0, the free share rather
		// than the used share.
		return availableMem / (totalMem * 1.0f) * 100.0f;
	}

	/**
	 * Returns available storage as percentage of total internal storage (0-100).
	 *
	 * @return available storage percentage (0-100)
	 */
	public static float getStorageUsagePercent() {
		long aval = getAvailableStorageBytes();
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The long variants keep large volumes from overflowing. For example, 15,000,000 blocks of
		// 4096 bytes is 61,440,000,000 bytes.
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		long total = totalBlocks * blockSize;
		return aval / (total * 1.0f) * 100.0f;
	}

	/**
	 * Returns the number of available bytes in internal storage.
	 *
	 * @return available bytes
	 */
	public static long getAvailableStorageBytes() {
		long result = 0;
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSizeLong();
		// Available blocks are those usable by an app, excluding space the filesystem reserves.
		long availableBlocks = stat.getAvailableBlocksLong();
		result = availableBlocks * blockSize;
		return result;
	}
}
