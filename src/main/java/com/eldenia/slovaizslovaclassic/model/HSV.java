package com.eldenia.slovaizslovaclassic.model;

/**
 * A tint for the tile palette: hue shift in degrees, saturation in percent (100 keeps it) and
 * brightness shift in percent (0 keeps it).
 */
public class HSV {
    private final float hue;
    private final int saturation;
    private final int brightness;

    /**
     * Values are kept as given with no range check; createRandomHsv passes a hue of 0 to 359.
     */
    public HSV(float hue, int saturation, int brightness) {
        this.hue = hue;
        this.saturation = saturation;
        this.brightness = brightness;
    }

    public float getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getBrightness() {
        return brightness;
    }
}
