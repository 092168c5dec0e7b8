/*
 * Turns each incoming broadcast into a status-bar notification. onReceive logs every extra, reads
 * the "title" and "message" extras, and passes them to createNotification. createNotification
 * builds a vibrating notification that opens MainActivity when tapped.
 */
package com.torneren.drsaloonapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.torneren.gtech.R;

import java.util.Set;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	
	public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    
	@Override

    public void onReceive(Context context, Intent intent) {

        Log.i("Received", "GCM");
        Set<String> intentSet = intent.getExtras().keySet();
        
        for (String key : intentSet){
        	Log.i("VALUE",key + ":" + intent.getExtras().getString(key));
        }
        String head = intent.getExtras().getString("title");
        String message = intent.getExtras().getString("message");
        
        if (head == null || head.isEmpty()){
        	head = "";
        }
        
        if (message == null || message.isEmpty()){
        	message = "";
        }
        
    	// The first argument is "" at this call, so the registration_id extra that
    	// createNotification puts on the MainActivity intent is empty.
    	createNotification(context,"", head, message);

    }
    
    public void createNotification(Context context,String msg,String title,String message) {		
		// The pattern gives five 200 ms buzzes separated by 200 ms gaps, starting with no delay.
		long pattern[] = { 0, 200, 200, 200, 200, 200, 200, 200, 200, 200, 1000 };
				//first number is start delay, next is on, next is delay and on alternatively, finally off the last number.

		
		NotificationManager mNotificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(context)
		    .setSmallIcon(R.drawable.ic_launcher)
		    .setContentTitle(title)
		    .setContentText(message)
		    .setVibrate(pattern)
		    .setTicker("G-Tech Notification Received");
		
		Intent notificationIntent = new Intent(context, MainActivity.class); 
		notificationIntent.putExtra("registration_id", msg);

		// With request code 0 and flags 0, an equal PendingIntent that already exists is returned
		// as it is, and its extras are not replaced.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		mBuilder.setContentIntent(contentIntent);
		
		Notification notification = mBuilder.build();
		
		// Each notification is posted under id 0, so a new message replaces the previous one
		// instead of stacking.
		mNotificationManager.notify(0, notification);
	}

}
