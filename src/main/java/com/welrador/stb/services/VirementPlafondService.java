package com.welrador.stb.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welrador.stb.utils.PreferenceManger;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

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
        final Timer timer = new Timer();
        TimerTask minuteTask = new TimerTask () {
            // the day of the last tick
            int jour = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            @Override
            public void run () {
                Log.e("PlafondActuel",String.valueOf(PreferenceManger.getInstance(VirementPlafondService.this).getPlafond()));
                Calendar rightNow = Calendar.getInstance();
                int hour = rightNow.get(Calendar.HOUR_OF_DAY); // return the hour in 24 hrs format (ranging from 0-23)
                int min = rightNow.get(Calendar.MINUTE);
                // reset the limit at midnight, or at the first tick of a new day when the phone
                // slept through minute zero or the tick came late
                if((hour==0 && min==0) || rightNow.get(Calendar.DAY_OF_YEAR) != jour){
                    PreferenceManger.getInstance(VirementPlafondService.this).setPlafond();
                }
                jour = rightNow.get(Calendar.DAY_OF_YEAR);



            }
        };

// schedule the task to run starting now and then every minute...
        timer.scheduleAtFixedRate(minuteTask, 0l, 1000*60);


    }

}
