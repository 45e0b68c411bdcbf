/*
 * Turns a fired reminder broadcast into a status-bar notification whose text comes from the
 * broadcast's extras, and whose tap opens TithiDisplay with the date and month ids. The shared
 * static counter serves as both request code and notification id, then advances, so successive
 * reminders stay separate.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {  
 
	// Seeded from the clock so that a restarted process does not reuse the codes of earlier notifications.
	private static int requestCode = (int) System.currentTimeMillis(); 
                       AlarmManager alarmManager;
                       PendingIntent pendingIntent;  
 @Override
 public void onReceive(Context context, Intent intent) {
	 
	 NotificationManager notificationManager = (NotificationManager) context 
				.getSystemService(Context.NOTIFICATION_SERVICE);
	  
		// Creating Notification Instance
		Notification notification = new Notification(R.drawable.icon, "Kalnirnay", System
				.currentTimeMillis());
		
		// Adds the system default sound to whatever defaults are already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		Intent my_intent = new Intent(context, TithiDisplay.class);
		
		// Get extras bundle from the received intent.
		
		Bundle extras = intent.getExtras();
		
	
		String ReminderText = extras.getString("ReminderText");

		// Bundle.getInt yields 0 when the key is absent.
		int ID= extras.getInt("dateId");		
	
		int Month_id= extras.getInt("monthId");
		
		my_intent.putExtra("ID", ID);
		

		my_intent.putExtra("Month_id", Month_id);
		

		// A fresh request code keeps this PendingIntent distinct, since intents differing only in
		// extras would otherwise match an earlier one and reuse its ids.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, my_intent, 0);	
	
		notification.setLatestEventInfo(context, "Kalnirnay", ReminderText, pendingIntent);
	 		
 		// Posting the notification
 		
 		notificationManager.notify(requestCode++, notification);
 }
}
