// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package adconfig;

/** Ad style per screen. */
public enum AdConfig {
    DEFAULT, CHARGE, RESULT_NATIVE, APP_LOCK
}
