package de.selvodor.deinbac.logic;

import de.selvodor.tools.Bitfield32;

/**
 * Stores 32 cells per int: cell x of row y is bit x&31 of pixels[y][x>>>5].
 */
class LifeWorldBitArray extends LifeWorld implements Cloneable {

    int[][] pixels;
    int xsize;

    public LifeWorldBitArray(int xsize, int ysize) {
        this.xsize = xsize;
        // The word count rounds up, so 320 cells need 10 words and 7 cells need 1. Bits past xsize
        // in the last word can be read without an exception.
        this.pixels = new int[ysize][(xsize+31)>>5];
    }

    @Override
    public int getXSize() {
        return this.xsize;
    }

    @Override
    public int getYSize() {
        return this.pixels.length;
    }

    @Override
    public boolean getAt(int x, int y) {
        return Bitfield32.isBit(pixels[y][x>>>5], x&0x1f);
    }


    @Override
    public void setAt(int x, int y, boolean val) {
        getAndSetAt(x, y, val);
    }

    @Override
    public boolean getAndSetAt(int x, int y, boolean val) {
        int idx = x >>> 5;
        int bit = x & 0x1f;
        int old = pixels[y][idx];
        boolean oldValue = Bitfield32.isBit(old, bit);
        pixels[y][idx] = Bitfield32.setBit(old, bit, val);
        return oldValue;
    }

    @Override
    public void copyTo(LifeWorld dest) {
        LifeWorldBitArray destBitArrays = (LifeWorldBitArray)dest; // throws ClassCastException if dest isnt a LifeWorldBitArray, which is how we want it
        for (int y = pixels.length-1; 0 <= y; y--) {
            for (int idx = 0; idx < pixels[y].length; idx++) {
                destBitArrays.pixels[y][idx] = pixels[y][idx];
            }
        }
    }

    @Override
    public void uniteWith(LifeWorld pulse) {
        // set all pixels that were set during this round
        LifeWorldBitArray pulseBitArray = (LifeWorldBitArray) pulse; // throws ClassCastException if pulse isnt a LifeWorldBitArray, which is how we want it
        for (int y = pixels.length-1; 0 <= y; y--) {
            for (int idx = pixels[y].length-1; 0 <= idx; idx--) {
                pixels[y][idx] |= pulseBitArray.pixels[y][idx];
            }
        }
    }

}
