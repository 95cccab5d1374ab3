/*
 * Stores cells in a boolean array indexed [x][y], so the width is the outer length and the height
 * the inner one. Reads and writes index the array directly. copyTo and uniteWith walk both worlds
 * with this world's bounds and cast the other world to this class.
 */
package de.selvodor.deinbac.logic;

import java.util.Arrays;

class LifeWorldBooleanArray extends LifeWorld implements Cloneable {
    boolean[][] pixel;

    /**
     * A 3x2 world is pixel[3][2]: three columns of two cells each.
     */
    public LifeWorldBooleanArray(int xsize, int ysize) {
        this.pixel = new boolean[xsize][ysize];
    }

    @Override
    public int getXSize() {
        return this.pixel.length;
    }

    @Override
    public int getYSize() {
        return this.pixel[0].length;
    }

    @Override
    public boolean getAt(int x, int y) {
        return pixel[x][y];
    }


    @Override
    public void setAt(int x, int y, boolean val) {
        getAndSetAt(x, y, val);
    }

    @Override
    public boolean getAndSetAt(int x, int y, boolean val) {
        // Returns the value held before the write.
        boolean oldValue = pixel[x][y];
        pixel[x][y] = val;
        return oldValue;
    }

    @Override
    public void copyTo(LifeWorld dest) {
        LifeWorldBooleanArray destBooleanArray = (LifeWorldBooleanArray)dest; // throws ClassCastException if dest isnt a LifeWorldBooleanArray, which is how we want it
        for (int x = pixel.length-1; 0 <= x; x--) {
            for (int y = 0; y < pixel[x].length; y++) {
                destBooleanArray.pixel[x][y] = pixel[x][y];
            }
        }
    }

    @Override
    public void uniteWith(LifeWorld pulse) {
        // set all pixels that were set during this round
        LifeWorldBooleanArray pulseBooleanArray = (LifeWorldBooleanArray) pulse; // throws ClassCastException if pulse isnt a LifeWorldBooleanArray, which is how we want it
        for (int x = pixel.length-1; 0 <= x; x--) {
            for (int y = pixel[x].length-1; 0 <= y; y--) {
                // A cell set in either world stays set, so the hull only grows until copyTo
                // overwrites it.
                pixel[x][y] |= pulseBooleanArray.pixel[x][y];
            }
        }
    }

    /* one line per row, cells as b/o, rows separated by $ */
    @Override
    public String toString() {
        StringBuffer worldBoard = new StringBuffer();
        // The height comes from the first column, with 0 for a zero-width world so that pixel[0]
        // is not read.
        int ysize = pixel.length == 0 ? 0 : pixel[0].length;
        for(int y = 0; y < ysize; y++) {
            for (int x = 0; x < pixel.length; x++) {
                worldBoard.append(getAt(x, y) ? LifeProperties.ALIVE_CELL : LifeProperties.DEAD_CELL);
            }
            if (y < ysize-1) {
                worldBoard.append(LifeProperties.LINE_DELIM);
            } else {
                worldBoard.append(LifeProperties.PATTERN_DELIM);
            }
        }
        return worldBoard.toString();
    }

    public static boolean[][] deepCopy(boolean[][] original)
    {
        // Null gives null. Otherwise every inner array is copied at its own length, so a jagged
        // input keeps its shape and the result shares no inner array with the original.
        if (original == null) {
            return null;
        }
        final boolean[][] result = new boolean[original.length][];
        for (int idx = 0; idx < original.length; idx++)
        {
            result[idx] = Arrays.copyOf(original[idx], original[idx].length);
        }
        return result;
    }

}
