package de.selvodor.tools;

/**
 * Range and step of a slider.
 */
public class SliderDef {

    public final int min;
    public final int max;
    public final int step;

    public SliderDef(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }
}
