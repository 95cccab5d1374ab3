package de.selvodor.tools;

import java.util.Random;

public class MathUtil {

    private static final Random RANDOM = new Random();

    private MathUtil() {
    }

    /**
     * @return a random number with 0 <= r < n; 0 if n is 0 or less
     */
    public static int random(int n) {
        return (0 < n ? RANDOM.nextInt(n) : 0);
    }

    /**
     * @return a mod n in 0..n-1, also for a negative a. Example: modulo(-2, 320) gives 318.
     */
    public static int modulo(int a, int n) {
        return Math.floorMod(a, n);
    }

    /**
     * @return value clamped to min..max
     */
    public static int bound(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
