// Stand-in for the Flurry analytics SDK internals that AnalyticsHelper calls: records nothing.
package i7;

public class e_2 {
}
