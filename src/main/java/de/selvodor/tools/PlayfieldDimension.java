package de.selvodor.tools;

/**
 * Width and height of a playfield, counted in cells.
 */
public class PlayfieldDimension {

    private final int width;
    private final int height;

    public PlayfieldDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
