package com.mivanix.wp.CustomeViews.view.TextDrawer.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks colours at random from a fixed palette.
 */
public class ColorGenerator {

    /**
     * Darker material design shades, so white text stays readable on each.
     */
    public static ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xffd32f2f, 0xffc2185b, 0xff7b1fa2, 0xff512da8, 0xff303f9f, 0xff1976d2, 0xff0277bd,
            0xff00838f, 0xff00796b, 0xff388e3c, 0xff558b2f, 0xffef6c00, 0xffe64a19, 0xff795548,
            0xff546e7a));

    private final List<Integer> colors;
    private final Random random = new Random(System.currentTimeMillis());

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }
}
