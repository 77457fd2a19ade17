/*
 * Two stateless formulas.
 */
package util;

/**
 * Small arithmetic helpers for the battery overlay animations.
 */
public class MathUtil {

    /**
     * Moves from c by (a - b) scaled by t: lerp(start, small, t, small) grows a particle radius
     * from small at t = 0 to start at t = 1.
     */
    public static float lerp(float a, float b, float t, float c) {
        return c + (a - b) * t;
    }

    /**
     * a * b / c + d in integer arithmetic, e.g. the left edge of slot a of c equal slots across a
     * width b, plus an offset d.
     */
    public static int scaleAdd(int a, int b, int c, int d) {
        // Multiplying before dividing keeps precision: 3 * 10 / 4 gives 7, while 3 * (10 / 4)
        // would give 6.
        return a * b / c + d;
    }
}
