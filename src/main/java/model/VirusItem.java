/*
 * VirusScanTask fills in the package and label; type stays 0 unless the threat list names the
 * package.
 */
package model;

/**
 * An app found by the virus scan. type 7 puts it in the risk group; checked marks it for removal.
 */
public class VirusItem {
    public String packageName;
    public String label;
    public int type;
    public boolean checked;

    public VirusItem() {
    }
}
