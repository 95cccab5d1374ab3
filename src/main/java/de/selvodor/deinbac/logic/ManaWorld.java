/*
 * Keeps a boolean grid indexed [x][y] together with a running count of set cells. Every write goes
 * through getAndSetAt, which adjusts the count from the old and new value. Both grow methods set
 * one cell at a position drawn from MathUtil.random.
 */
package de.selvodor.deinbac.logic;

import de.selvodor.tools.MathUtil;

class ManaWorld {
    private boolean[][] pixel;
    private int xsize, ysize;
    private long amountOfMana = 0;

    public ManaWorld(int xsize, int ysize) {
        this.xsize = xsize;
        this.ysize = ysize;
        this.pixel = new boolean[xsize][ysize];
    }

    public boolean getAt(int x, int y) {
        return pixel[x][y];
    }


    public void setAt(int x, int y, boolean val) {
        getAndSetAt(x, y, val);
    }

    public boolean getAndSetAt(int x, int y, boolean val) {
        boolean oldValue = pixel[x][y];
        pixel[x][y] = val;
        // Setting a cell that is already set subtracts one and adds one, so the count stays the
        // same.
        if (oldValue) {
            amountOfMana--;
        }
        if (val) {
            amountOfMana++;
        }
        return oldValue;
    }

    public long getAmountOfMana() {
        return this.amountOfMana;
    }

    public void growMana() {
        setAt (
                MathUtil.random(this.xsize), // x
                MathUtil.random(this.ysize), // y
                true
        );
    }

    /**
     * put mana into the central 1,5625% of the world (cockaigne)
     */
    public void growManaInCockaigne() {
        // For a 320-wide world cockX is 40 and x is 140 plus MathUtil.random(40); an eighth of
        // each side gives a sixty-fourth of the area.
        int cockX=this.xsize/8;
        int cockY=this.ysize/8;
        setAt (
                MathUtil.random(cockX) + ((this.xsize - cockX)/2), // x
                MathUtil.random(cockY) + ((this.ysize - cockY)/2), // y
                true
        );
    }

}
