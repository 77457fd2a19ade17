/*
 * Loads the junk-rule table into CacheRuleManager once per process, then starts the three junk
 * scanners that use it. Under the rule manager's lock it refreshes the rule file from an app asset
 * when the stored version is older or the file is missing, decodes the file through Assistant, and
 * parses four tables that follow one another by line position. It then works out the storage roots
 * to scan, once, in the shared MultiRoleWrapper path list. Finally it gives every scanner the same
 * roots and rule maps and its own copy of the installed-app map, registers each in JunkCleaner's
 * task map and starts it through TaskExecutor.
 */
package app.junk.scan2;

import android.content.Context;
import android.os.Environment;

import clean.boost.app.junk.util.Assistant;

import app.imageutil.ResidualScanUtil;

import app.boost.util.EnginePreferences;
import app.boost.util.MultiRoleWrapper;
import app.boost.util.VolumePaths;
import app.boost.util.VolumeReflector;

import app.cache.CacheRule;
import app.cache.CacheRuleManager;
import app.cache.LeftoverFile;
import app.cache.PathRule;

import app.screen.InstalledAppsManager;

import app.settingmodel.AppInfo;

import format.SizeFormatter;

import task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Repeated runs skip the copy and parse once loaded is set. They redo root detection only when the
 * path list is empty, and they always start a new set of scanners.
 */
public class CacheLoadTask implements Runnable {
    public final JunkCleaner manager;

    @Override
    public void run() {
        CacheRuleManager ruleManager = CacheRuleManager.getInstance();
        Context context = manager.context;
        // Loaders take this lock one at a time, so only one thread parses; the others wait and
        // then find loaded already set.
        synchronized (ruleManager.lock) {
            if(!ruleManager.loaded){
                File file = new File(ResidualScanUtil.getRuleDir(context));
                try {
                    EnginePreferences enginePrefs = EnginePreferences.getInstance(context);
                    long dbVersion = enginePrefs.preferences.getLong("dbversion", 0);
                    // The asset is copied when the stored version is below the constant written
                    // afterwards, which includes the default 0 on a first run, or when the file
                    // has been deleted. After a copy the constant is stored so later runs reuse
                    // the file.
                    if (dbVersion < 1559719642 || !file.exists()) {

                        InputStream input = context.getAssets().open("private");
                        FileOutputStream output = new FileOutputStream(file);
                        int len = 0;
                        byte[] buffer = new byte[1000];
                        while ((len = input.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                        }
                        EnginePreferences updatedPrefs = EnginePreferences.getInstance(context);
                        updatedPrefs.edit.putLong("dbversion", 1559719642);
                        updatedPrefs.edit.apply();
                    }
                    // Every collection is emptied first, so a retry after an earlier partial load
                    // does not keep that load's rows.
                    ruleManager.primaryRules.clear();
                    ruleManager.pkgRules.clear();
                    ruleManager.typeRules.clear();
                    ruleManager.secondaryRules.clear();
                    ruleManager.paths.clear();
                    ruleManager.names.clear();
                    
                    String rule = "";
                    try {
                        Assistant assistant = Assistant.getInstance();
                        try {
                            rule = assistant.getrule(file.getPath());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            rule = "";
                        }
                    } catch (Throwable ignored) {
                    }

                    String[] lines = rule.split("\n");
                    long cacheLen = 0;
                    long appLen = 0;
                    long customLen = 0;
                    long apkLen = 0;
                    // a malformed table leaves the rules marked as not loaded
                    load:
                    {
                        // Running out of lines ends the loop normally and still marks the rules
                        // loaded, even if later headers were never reached; only a failed header
                        // check or a zero count leaves early.
                        for (int i = 0; i < lines.length; i++) {
                            String[] s = lines[i].split("\\t");
                            // cache
                            if(i==0){
                                if(SizeFormatter.isTableHeader("tablename",s,"cache")){
                                    // A count that is not a number throws to the outer catch,
                                    // which leaves loaded false and keeps the rows read so far in
                                    // the collections.
                                    cacheLen = Long.parseLong(s[2]);
                                }else{
                                    break load;
                                }
                                continue;
                            }
                            if(cacheLen==0){
                                break load;
                            }
                            // In every table, a row with too few columns is skipped but still
                            // takes up its position, so the next header is still found at the
                            // computed index.
                            if(appLen==0&&i<=cacheLen){
                                // load cache
                                if(SizeFormatter.hasColumns(s, 7)){
                                    ruleManager.parseRule(s);
                                }
                                continue;
                            }
                            
                            if(i==cacheLen+1){
                                if(SizeFormatter.isTableHeader("tablename",s,"app")){
                                    appLen = Long.parseLong(s[2]);
                                }else{
                                    break load;
                                }
                                continue;
                            }
                            
                            if(appLen==0){
                                break load;
                            }
                            if(i>cacheLen+1&&i<cacheLen+appLen+2){
                                // load app
                                if(SizeFormatter.hasColumns(s, 4)){
                                    ruleManager.parseAppRule(s);
                                }
                                
                                continue;
                            }
                            
                            if(i==cacheLen+appLen+2){
                                if(SizeFormatter.isTableHeader("tablename",s,"custompath")){
                                    customLen = Long.parseLong(s[2]);
                                }else{
                                    break load;
                                }
                                continue;
                            }
                            
                            if(customLen!=0){
                                if(i>cacheLen+appLen+2&&i<cacheLen+appLen+customLen+3){
                                    // custompath
                                    if(SizeFormatter.hasColumns(s, 2)){
                                        PathRule pathRule = new PathRule(s[0], s[1]);
                                        // A later row with the same first column replaces the
                                        // earlier PathRule.
                                        ruleManager.paths.put(s[0], pathRule);
                                    }
                                    continue;
                                }
                            }else{
                                break load;
                            }

                            if(i==cacheLen+appLen+customLen+3){
                                if(SizeFormatter.isTableHeader("tablename",s,"apkpath")){
                                    apkLen = Long.parseLong(s[2]);
                                }else{
                                    break load;
                                }
                                continue;
                            }

                            if(apkLen!=0){
                                // After the apkpath header there is no upper bound: every
                                // remaining line with at least one column becomes a name, as long
                                // as apkLen is not zero.
                                if(i>cacheLen+appLen+customLen+3){
                                    // apkpath
                                    if(SizeFormatter.hasColumns(s, 1)){
                                        ruleManager.names.add(s[0]);
                                    }
                                    continue;
                                }
                            }else{
                                break load;
                            }
                        }
                        ruleManager.loaded=true;
                    }
                } catch (Throwable e) {
                }
            }
        }
        HashMap<String, AppInfo> infoMap = InstalledAppsManager.getInstance(manager.context).getAppInfos();
        manager.finished=true;
        // Creates the shared wrapper with double-checked locking. Its path list carries over
        // between runs, so roots are detected only while the list is empty.
        if (MultiRoleWrapper.instance == null) {
            synchronized (MultiRoleWrapper.class) {
                if (MultiRoleWrapper.instance == null) {
                    MultiRoleWrapper.instance = new MultiRoleWrapper(0);
                }
            }
        }
        MultiRoleWrapper wrapper = MultiRoleWrapper.instance;
        List<String> paths = (List<String>) wrapper.paths;
        if (paths.size() == 0) {
            synchronized (paths) {
                try {
                    try {
                        VolumeReflector reflector = new VolumeReflector(manager.context, 0);
                        Object[] volumes;
                        try {
                            // If the reflective call fails, volumes is null and the loop below
                            // throws; the surrounding catch takes it, so control reaches the
                            // external-storage fallback.
                            volumes = (Object[]) reflector.volumeListMethod.invoke(reflector.storageManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                            volumes = null;
                        }
                        for (Object volume : volumes) {
                            String path = VolumePaths.getPath(volume);
                            if (!path.equals("/data") && !path.equals("/system") && !path.equals("/dev")
                                    && !path.equals("/cache") && !path.equals("/sys")) {
                                File root = new File(path);
                                // A root that cannot be listed, or lists nothing, is skipped.
                                if (root.listFiles() != null && root.listFiles().length > 0) {
                                    // only volumes that accept a test file are scanned
                                    boolean writable;
                                    try {
                                        // The probe creates and then deletes a file with a fixed
                                        // name in the root, and a file that already has that name
                                        // is deleted too. A false return from createNewFile or
                                        // delete is not treated as failure; only an exception
                                        // marks the root unwritable.
                                        File probe = new File(new File(path), "StorageAccess.txt");
                                        if (!probe.exists()) {
                                            probe.createNewFile();
                                        }
                                        probe.delete();
                                        writable = true;
                                    } catch (Exception e) {
                                        writable = false;
                                    }
                                    if (writable) {
                                        paths.add(path);
                                    }
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    // When no usable volume is found, the primary external storage directory
                    // becomes the only root.
                    if (paths.size() == 0) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        paths.add(externalStorageDirectory.getPath());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> names = CacheRuleManager.getInstance().getNames();
        Map<String,PathRule> pathRules=CacheRuleManager.getInstance().paths;
        Map<String, List<CacheRule>> rules = CacheRuleManager.getInstance().getRules();
        Map<String, List<LeftoverFile>>  leftoverRules= CacheRuleManager.getInstance().typeRules;
        
        // All three scanners share this one list, which holds one fixed package-relative cache
        // path.
        ArrayList<String> ignoredPaths = new ArrayList<>();
        ignoredPaths.add("com.google.android.apps.maps/cache");
        ArrayList<BaseJunkScanner> tasks = new ArrayList<>();
        
        // Every scanner gets the same paths list object and the same rule maps by reference, while
        // clear and putAll give each its own copy of the app entries.
        JunkScanner junkScanner = new JunkScanner(manager.context);
        junkScanner.owner = JunkCleaner.instance;
        junkScanner.packageEntries.clear();
        junkScanner.packageEntries.putAll(infoMap);
        junkScanner.ignoredPaths = ignoredPaths;
        junkScanner.rootPaths = paths;
        junkScanner.extraPaths = names;
        junkScanner.rulesByPath = pathRules;
        tasks.add(junkScanner);
        
        SystemCacheTask systemCacheTask = new SystemCacheTask(manager.context);
        systemCacheTask.packageEntries.clear();
        systemCacheTask.packageEntries.putAll(infoMap);
        systemCacheTask.owner = JunkCleaner.instance;
        systemCacheTask.rootPaths = paths;
        systemCacheTask.ignoredPaths = ignoredPaths;
        systemCacheTask.rulesByPackage = rules;
        tasks.add(systemCacheTask);
        
        ResidualScanner residualScanner = new ResidualScanner(manager.context);
        residualScanner.packageEntries.clear();
        residualScanner.packageEntries.putAll(infoMap);
        residualScanner.owner = JunkCleaner.instance;
        residualScanner.rootPaths = paths;
        residualScanner.packageCacheRules = rules;
        residualScanner.appCacheRules = leftoverRules;
        residualScanner.ignoredPaths = ignoredPaths;
        tasks.add(residualScanner);
        
        // This block holds taskLock, which JunkCleaner.updateFlags also takes, so updateFlags
        // cannot run while the map is being refilled. Each task is put in the map before it is
        // started.
        synchronized (manager.taskLock) {
            manager.tasks.clear();

            for (BaseJunkScanner task : tasks) {
                manager.tasks.put(task.taskId, task);
                TaskExecutor.execute(task);
            }
            if(manager.listener!=null){
                // The finished callback is posted right after the scanners start, without waiting
                // for them. NotifyFinishedTask does not check for null, so the listener is checked
                // here.
                TaskExecutor.post(new NotifyFinishedTask(manager));
            }
        }
    }

    public CacheLoadTask(JunkCleaner junkCleaner) {
        manager = junkCleaner;
    }
}
