/*
 * Receives a broadcast and arms a one-shot wall-clock alarm that wakes the device to send the
 * receiver_noti_plyservic action after a random whole number of hours.
 */
package com.mivanix.wp.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

public class m_datechanged extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final int notificationId2 = 1004;

        Intent alarmIntent = new Intent("com.mivanix.wp.api.receiver_noti_plyservic");

        AlarmManager alarmManager;
        PendingIntent pendingIntent;

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 1004 with the same action resolves to the same PendingIntent each time, so
        // set replaces an alarm armed by an earlier broadcast rather than adding another.
        pendingIntent = PendingIntent.getBroadcast(context, notificationId2, alarmIntent, 0);
        // schedule the next notification check 7 to 22 hours from now
        int Rnd = new Random().nextInt(16)+7;
        Log.i("Place2", "Rnd:" +   String.valueOf(Rnd));
        // Example: a Rnd of 10 gives 36,000,000 ms. The largest delay, 22 hours, is 79,200,000 ms,
        // which fits in the int product.
        long triggerAtMillis = System.currentTimeMillis() +Rnd*60*60*1000;
        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(triggerAtMillis);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }
}
