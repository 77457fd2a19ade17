package app.junk.scan;

import java.util.ArrayList;

/**
 * By default a scan is enabled and recursive and does not follow links. excludes starts null.
 */
public class ScanConfig {
	public String label;
	public boolean enabled = true;
	public ArrayList<String> excludes;
	public boolean recursive = true;
	public boolean followLinks = false;
}
