/*
 * Contract of a simulation: playfield size, a value per cell, one step reporting change, and the
 * step count.
 */
package de.selvodor.deinbac.logic;

import de.selvodor.tools.PlayfieldDimension;

public abstract class Simulatable {

    public abstract PlayfieldDimension getPlayfieldSize();

    public abstract boolean step();

    public abstract int getPlayfieldAt(int x, int y);

    public abstract long getTime();

}
