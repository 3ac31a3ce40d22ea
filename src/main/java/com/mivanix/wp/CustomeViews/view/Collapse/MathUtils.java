package com.mivanix.wp.CustomeViews.view.Collapse;

/**
 * Provides some math utility functions.
 */
class MathUtils {
    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
