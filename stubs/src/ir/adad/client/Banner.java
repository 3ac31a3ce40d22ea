package ir.adad.client;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Adad ad banner, which can't be had here: no ad ever comes. It is a View that
 * takes no room and shows nothing, and tells its listener, once it is attached to a window, that
 * no ad loaded, so the screen shows its own failure text.
 */
public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }

    public void setAdListener(final AdListener adListener) {
        // A posted action runs on the UI thread after the view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
