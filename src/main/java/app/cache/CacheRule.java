/*
 * Holds one cache rule as filled in by CacheRuleManager.parseRule.
 */
package app.cache;

public class CacheRule {
    public int level;
    public String name;
    public String pkg;
    public String key;
    public String path;
    public int kind;
}
