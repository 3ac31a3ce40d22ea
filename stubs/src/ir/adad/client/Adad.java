package ir.adad.client;

import android.content.Context;

/**
 * Stand-in for the Adad ad service's client (ir.adad.client), which can't be had here: there is no
 * ad service to start, so initialize does nothing.
 */
public class Adad {

    public static void initialize(Context context) {
    }
}
