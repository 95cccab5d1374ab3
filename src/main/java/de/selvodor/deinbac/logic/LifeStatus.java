/*
 * Holds the two alternating planes of a game plus a hull plane. bufIdx picks which of the two is
 * current, and getWorld(true) returns the other one. The step counter lives here for LifeGame to
 * advance.
 */
package de.selvodor.deinbac.logic;

class LifeStatus {
    public long time;
    public LifeWorld[] board;
    public LifeWorld hullBoard;
    private int bufIdx = 0;

    LifeStatus(int xsize, int ysize) {
        time = 0;
        boolean isBitArray = LifeGame.implMode.isBitFieldImpl;
        this.board = new LifeWorld[] {
                LifeWorld.factory(xsize,ysize, isBitArray),
                LifeWorld.factory(xsize, ysize, isBitArray),
        };
        this.hullBoard = LifeWorld.factory(xsize, ysize, isBitArray);
    }

    public LifeWorld getWorld() {
        return getWorld(false);
    }

    public LifeWorld getWorld(boolean nextStep) {
        return board[nextStep ? 1-this.bufIdx : this.bufIdx];
    }

    public LifeWorld getHull() {
        return this.hullBoard;
    }

    public boolean getAt(int x, int y, boolean nextStep) {
        return getWorld(nextStep).getAt(x, y);
    }

    public void setAt(int x, int y, boolean val, boolean nextStep) {
        getWorld(nextStep).setAt(x, y , val);
    }

    /**
     * Makes next equal to current and resets the hull to current; LifeGame calls this before the
     * first step.
     */
    public void initCopyPlane() {
        getWorld(false).copyTo((getWorld(true)));
        getWorld(false).copyTo(this.hullBoard);
    }

    /**
     * After the swap, the new current plane is copied into the next one so unwritten cells keep
     * their state, and is ORed into the hull.
     */
    public void switchPlane(){
        this.bufIdx = 1-this.bufIdx;
        getWorld(false).copyTo(getWorld(true));
        hullBoard.uniteWith(getWorld(false));
    }
}
