package app.junk.scan;

import java.util.ArrayList;

/**
 * By default a scan is enabled and recursive and does not follow links. includedExtensions starts
 * null.
 */
public class ScanConfig {
	public String path;
	public boolean enabled = true;
	public ArrayList<String> includedExtensions;
	public boolean recursive = true;
	public boolean followLinks = false;
}
