// Stand-in for the ads SDK: no ad ever fills, but every callback the screens wait on still fires.
package drawable;

/** Marks a loaded ad drawn on a patterned card. */
public class PatternDrawable {
}
