package de.selvodor.tools;

/**
 * Bit operations on a 32 bit word; bit 0 is the lowest.
 */
public class Bitfield32 {

    private Bitfield32() {
    }

    public static boolean isBit(int word, int bit) {
        return 0 != (word & (1 << bit));
    }

    /**
     * @return word with the given bit set to val
     */
    public static int setBit(int word, int bit, boolean val) {
        return (val ? word | (1 << bit) : word & ~(1 << bit));
    }

    /**
     * @return a mask of count bits starting at firstBit. Example: bitmask(1, 5) gives 0b111110.
     */
    public static int bitmask(int firstBit, int count) {
        return (int) ((1L << count) - 1) << firstBit;
    }
}
