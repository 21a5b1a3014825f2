package com.welrador.stb.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.welrador.stb.utils.PreferenceManger;

import java.util.Calendar;

public class VirementPlafondService extends Service {


    public static boolean isMyServiceRunning =false;


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isMyServiceRunning= true;
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every minute on the main looper (run at once first); the time is read through
        // System.currentTimeMillis, the clock a test can move.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run () {
                Log.e("PlafondActuel",String.valueOf(PreferenceManger.getInstance(VirementPlafondService.this).getPlafond()));
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTimeInMillis(System.currentTimeMillis());
                int hour = rightNow.get(Calendar.HOUR_OF_DAY); // return the hour in 24 hrs format (ranging from 0-23)
                int min = rightNow.get(Calendar.MINUTE);
                // reset the limit at midnight
                if(hour==0 && min==0){
                    PreferenceManger.getInstance(VirementPlafondService.this).setPlafond();
                }
                handler.postDelayed(this, 1000*60);
            }
        });
    }

}
