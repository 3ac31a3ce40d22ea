package com.mivanix.wp.CustomeViews.view.TouchView.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    public Bitmap getBitmap();
}
