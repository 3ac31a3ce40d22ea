/*
 * Builds a bare activity with a ten-row list and attaches the listener under test. It then
 * dispatches a down and up touch pair at the centre of the third row and checks what the callback
 * reported. The callback writes into the two fields. The assertions run right after dispatch with
 * no looper idling, so the report must arrive during dispatch.
 */
package com.mivanix.wp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a row is reported with that row's view and adapter position. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerItemClickListenerTest {
    /**
     * -1 and null mean no report arrived, so a missing callback cannot pass as a tap on row 0.
     */
    int tapped = -1;
    View tappedView;

    @Test
    public void tapReportsRowPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView v = new TextView(parent.getContext());
                // A fixed 100-pixel height puts row 2 from y 200 to 300, so the tap at its centre
                // lands at y 250, inside that row only.
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            public int getItemCount() {
                return 10;
            }
        });
        list.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                tapped = position;
                tappedView = view;
            }
        }));
        activity.setContentView(list);
        // Idling the main looper lets the layout pass run, so the rows exist as children before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(2);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 50 ms after down at the same point reads as a single tap, not a scroll or a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(2, tapped);
        assertSame(row, tappedView);
    }
}
