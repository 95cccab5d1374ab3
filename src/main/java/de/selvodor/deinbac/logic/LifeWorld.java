/*
 * Abstract grid of boolean cells, with factory choosing between bit-packed rows and a boolean
 * array. copyTo and uniteWith expect the other world to have the same storage form, since both
 * implementations cast it.
 */
package de.selvodor.deinbac.logic;

abstract class LifeWorld {


    public static LifeWorld factory(final int xsize, final int ysize, final boolean bitFieldImpl) {
        if (bitFieldImpl) {
            return new LifeWorldBitArray(xsize, ysize);
        } else {
            return new LifeWorldBooleanArray(xsize, ysize);
        }
    }

    abstract public int getXSize();

    abstract public int getYSize();

    abstract public boolean getAt(int x, int y);

    abstract public void setAt(int x, int y, boolean val);

    abstract public boolean getAndSetAt(int x, int y, boolean val);

    /**
     * Writes rows top to bottom as ALIVE_CELL and DEAD_CELL characters, with '$' between rows and
     * '!' after the last, which is the format LifeGame parses as a pattern.
     */
    @Override
    public String toString() {
        StringBuffer worldBoard = new StringBuffer();
        for(int y = 0; y < getYSize(); y++) {
            for (int x = 0; x < getXSize(); x++) {
                worldBoard.append(getAt(x, y) ? LifeProperties.ALIVE_CELL : LifeProperties.DEAD_CELL);
            }
            if (y < getYSize()-1) {
                worldBoard.append(LifeProperties.LINE_DELIM);
            } else {
                worldBoard.append(LifeProperties.PATTERN_DELIM);
            }
        }
        return worldBoard.toString();
    }

    abstract public void copyTo(LifeWorld dest);

    abstract public void uniteWith(LifeWorld pulse);
}
