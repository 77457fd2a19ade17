// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package adconfig;

/** Marks a loaded ad drawn on a transparent card. */
public class TransparentDrawable {
}
