package app.cache;

/**
 * One leftover-file rule row: the package it belongs to, the app's display name and the folder
 * path, relative to external storage.
 */
public class LeftoverFile {
    public String packageName;
    public String appName;
    public String path;
}
