/*
 * Builds in-memory lookup tables of cleanup rules from pre-split text records. parseRule turns a
 * record into a CacheRule with an expanded path and files it by package, under primaryRules when
 * kind is 1 and under secondaryRules otherwise. parseAppRule files leftover-file entries both by
 * package and by path. One shared instance is handed out by getInstance, and the getters return
 * the live maps and list under the lock.
 */
package app.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheRuleManager {
    public static CacheRuleManager instance = null;

    public boolean loaded;
    public Map<String, List<LeftoverFile>> pkgRules;
    public Map<String, List<LeftoverFile>> typeRules;
    public Map<String, List<CacheRule>> primaryRules;
    public Map<String, List<CacheRule>> secondaryRules;
    public Map<String, PathRule> paths;
    public List<String> names;
    public final Object lock = new Object();

    public CacheRuleManager() {
        // The constructor also publishes itself as the shared instance, so a direct new replaces
        // what getInstance returns.
        instance = this;
        this.primaryRules = new ConcurrentHashMap<>();
        this.pkgRules = new ConcurrentHashMap<>();
        this.typeRules = new ConcurrentHashMap<>();
        this.secondaryRules = new ConcurrentHashMap<>();
        this.paths = new ConcurrentHashMap<>();
        this.names = new ArrayList<>();
    }

    public static CacheRuleManager getInstance() {
        if (instance == null) {
            synchronized (CacheRuleManager.class) {
                if (instance == null) {
                    instance = new CacheRuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The lock only guards reading the field; callers get the list itself, not a copy.
     */
    public List<String> getNames() {
        synchronized (lock) {
            return this.names;
        }
    }

    public Map<String, List<CacheRule>> getRules() {
        synchronized (lock) {
            return this.primaryRules;
        }
    }

    public Map<String, List<LeftoverFile>> getPkgRules() {
        synchronized (lock) {
            return this.pkgRules;
        }
    }

    /**
     * Expects at least seven fields: [1] package, [2] key, [3] name, [4] path, [5] kind, [6]
     * level; field 0 is not read.
     */
    public final void parseRule(String[] elements) {
        final CacheRule rule = new CacheRule();
        rule.pkg = elements[1];
        rule.key = elements[2];
        rule.name = elements[3];

        String tmp = elements[4];
        // The path field needs at least two characters, or charAt(1) throws.
        char placeholder = tmp.charAt(0);
        char tag = tmp.charAt(1);

        String cachePath = "/Android/data/" + rule.pkg + "/cache";
        String filesPath = "/Android/data/" + rule.pkg + "/files";
        String dataPath = "/Android/data/" + rule.pkg + "/";

        // An @ prefix with tag 1, 2 or 3 is replaced by the package's cache, files or data folder;
        // e.g. package com.a and "@2/logs" give "/Android/data/com.a/files/logs". Any other value
        // is kept as written.
        if (placeholder == '@') {
            if (tag == '1') {
                StringBuilder pathBuilder = new StringBuilder(cachePath.length() + (tmp.length() - 2));
                pathBuilder.append(cachePath);
                pathBuilder.append(tmp.substring(2));
                tmp = pathBuilder.toString();
            } else if (tag == '2') {
                StringBuilder pathBuilder = new StringBuilder(filesPath.length() + (tmp.length() - 2));
                pathBuilder.append(filesPath);
                pathBuilder.append(tmp.substring(2));
                tmp = pathBuilder.toString();
            } else if (tag == '3') {
                StringBuilder pathBuilder = new StringBuilder(dataPath.length() + (tmp.length() - 2));
                pathBuilder.append(dataPath);
                pathBuilder.append(tmp.substring(2));
                tmp = pathBuilder.toString();
            }
        }
        rule.path = tmp;

        if (TextUtils.isEmpty(rule.name)) {
            rule.name = "Cache";
        }

        // A kind or level that isn't an integer drops the whole rule, leaving both maps untouched.
        try {
            rule.kind = Integer.parseInt(elements[5]);
            rule.level = Integer.parseInt(elements[6]);
        } catch (Exception e) {
            return;
        }

        List<CacheRule> rules;
        // Rules for the same package collect in one list, in the order their records arrive.
        if (rule.kind == 1) {
            rules = this.primaryRules.get(rule.pkg);
            if (rules != null) {
                rules.add(rule);
            } else {
                this.primaryRules.put(rule.pkg, new ArrayList<CacheRule>() {
                    {
                        add(rule);
                    }
                });
            }
        } else {
            rules = this.secondaryRules.get(rule.pkg);
            if (rules != null) {
                rules.add(rule);
            } else {
                this.secondaryRules.put(rule.pkg, new ArrayList<CacheRule>() {
                    {
                        add(rule);
                    }
                });
            }
        }
    }

    /**
     * Expects fields [1] app name, [2] path, [3] package name.
     */
    public final void parseAppRule(String[] elements) {
        final LeftoverFile leftoverFile = new LeftoverFile();
        leftoverFile.appName = elements[1];
        leftoverFile.path = elements[2];
        leftoverFile.packageName = elements[3];

        // Indexed by package here and by path below, so the same entry lives in two lists.
        List<LeftoverFile> rules = pkgRules.get(leftoverFile.packageName);
        if (rules != null) {
            rules.add(leftoverFile);
        } else {
            pkgRules.put(leftoverFile.packageName, new ArrayList<LeftoverFile>() {
                {
                    add(leftoverFile);
                }
            });
        }

        List<LeftoverFile> types = typeRules.get(leftoverFile.path);
        if (types != null) {
            types.add(leftoverFile);
        } else {
            typeRules.put(leftoverFile.path, new ArrayList<LeftoverFile>() {
                {
                    add(leftoverFile);
                }
            });
        }
    }
}
