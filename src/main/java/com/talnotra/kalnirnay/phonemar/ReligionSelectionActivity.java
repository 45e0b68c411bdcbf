/*
 * Lets the user pick one of seven religions from a radio group and stores the choice in the
 * usersettings table, so that events can be shown for that religion. onCreate first attaches the
 * change listener, then creates and opens the database and checks the button that matches the
 * stored value. Checking a button in code fires the same listener, so restoring the choice writes
 * it straight back to the table. The remaining click handlers leave this screen: they open the
 * current month's calendar, reminders or almanac, or simulate a back press.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;

public class ReligionSelectionActivity extends Activity
{
	 RadioGroup religionrg;
	 RadioButton radioAll,radioHindu,radioParsi,radioChrist,radioMuslim,radioSikh,radioJew;
	 WebView mWebView;
	 /**
	  * The helper is built with the activity as its context and shared by the listener and
	  * onCreate; the listener stores what it opens in sqldb.
	  */
	 DataBaseHelper dbc=new DataBaseHelper(this);
	 SQLiteDatabase sqldb=null;
	
	
	public void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.religion);
		 religionrg=(RadioGroup)findViewById(R.id.religionradio);
		 radioAll=(RadioButton)findViewById(R.id.radioAll);
		 radioHindu=(RadioButton)findViewById(R.id.radioHindu);
		 radioMuslim=(RadioButton)findViewById(R.id.radioMuslim);
		 radioSikh=(RadioButton)findViewById(R.id.radioSikh);
		 radioChrist=(RadioButton)findViewById(R.id.radioChristian);
		 radioJew=(RadioButton)findViewById(R.id.radioJew);
		 radioParsi=(RadioButton)findViewById(R.id.radioParsi);
		  TextView tv=(TextView)findViewById(R.id.text);
		 
		 
		 tv.setText("Events will be shown for selected religion");
		 tv.setBackgroundColor(Color.DKGRAY);
		 tv.setTextSize(15);
		 tv.setTextColor(Color.WHITE);
		 tv.setTypeface(null, Typeface.ITALIC);
		
		 
		 // Every change of selection is saved at once; the screen has no separate save step.
		 religionrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
		{
		
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				String  religionSelected="";
				 
				    // The group is read for its checked id instead of using checkedId, and each of
				    // the seven ids maps to the exact word that onCreate later compares against.
				    switch(religionrg.getCheckedRadioButtonId())
				    {
				         case R.id.radioAll:
				              religionSelected="All";
				              break;
				         case R.id.radioHindu:
				              religionSelected="Hindu";
				              break;
				         case R.id.radioSikh:
				              religionSelected="Sikh";
				              break;
				         case R.id.radioMuslim:
				              religionSelected="Muslim";
				              break;
				         case R.id.radioParsi:
				              religionSelected="Parsi";
				        	  break;
				         case R.id.radioChristian:
				        	  religionSelected="Christian";
				         	  break;
				         case R.id.radioJew:
				        	  religionSelected="Jew";
				         	  break;
				    }
				    try
				    {
				    	sqldb=dbc.openDataBase();
				    	 if(sqldb.isOpen())
						 {
				    		 ContentValues cv=new ContentValues();
							 cv.put("preferred_religion",religionSelected );
							 // A null where-clause updates every row of usersettings, so the table
							 // is treated as holding a single row of settings.
							 sqldb.update("usersettings",cv,null,null);
						 }
				    }
				    catch(Exception ex)
				    {
				    	ex.printStackTrace();
				    }
				    finally
				    {
				    	 // Both the connection and the helper are closed after each save, so the
				    	 // next change opens them again.
				    	 sqldb.close();
						 dbc.close();
				    }
			}
		});
		 
		//setting settings values from the user table while creating 
		
		 try 
		   {
			   // The database has to exist before openDataBase runs; an IOException here is only
			   // printed, and opening is still attempted.
			   dbc.createDataBase();
		   } catch (IOException e1) {
			
			e1.printStackTrace();
		   }
		SQLiteDatabase sqldb=dbc.openDataBase();// restoring a choice runs the listener, which reopens the field
		 
		try
		{
			Cursor c=sqldb.rawQuery("select preferred_religion from usersettings",null);
			// Placing the cursor before the first row lets the while loop below begin with
			// moveToNext.
			c.moveToPosition(-1);
			while(c.moveToNext())
			{
				String str=c.getString(0);
				// The comparison ignores case, and the loop stops at the first row holding a
				// recognised religion. If no row matches, no button is checked and the listener
				// never fires.
				if(str.equalsIgnoreCase("All"))
				{ radioAll.setChecked(true); break;}
				else if(str.equalsIgnoreCase("Hindu"))
				{radioHindu.setChecked(true); break;}
				else if(str.equalsIgnoreCase("Muslim"))
				{radioMuslim.setChecked(true); break;}
				else if(str.equalsIgnoreCase("Sikh"))
				{radioSikh.setChecked(true); break;}
				else if(str.equalsIgnoreCase("Christian"))
				{radioChrist.setChecked(true); break;}
				else if(str.equalsIgnoreCase("Jew"))
				{ radioJew.setChecked(true); break;}
				else if(str.equalsIgnoreCase("Parsi"))
				{radioParsi.setChecked(true); break;}
			}
			c.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			sqldb.close();
		}
    }



	/**
	 * Opens the month screen for today's month, finishing this screen before the new one starts.
	 */
	public void homeonClick(View v)
	{  
		 
		Calendar calender=Calendar.getInstance();
		// Date.getMonth counts from zero, which matches the case labels: January is 0 and December
		// is 11.
		int month=calender.getTime().getMonth();
		// In any year other than 2012 the home button always opens January.
		if(calender.get(Calendar.YEAR)!=2012) month=0;
		switch(month)
		{
		   case 0:
		 			    finish();
		 			    Intent i=new Intent(this,MonthActivity_January.class);
		 			    startActivity(i);
		 			    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
		 			    break;
		 			     
		   case 1:	
		 			    finish();
		 			    Intent im=new Intent(this,MonthActivity_February.class);
		 			    startActivity(im);
		 			    overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
		 			    break;
		 			     
		   case 2:
		 			     finish();
		 			     Intent im1=new Intent(this,MonthActivity_March.class);
		 			     startActivity(im1);
		 			     overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
		 			     break;
		   case 3:
		 			     finish();
		 			     Intent im2=new Intent(this,MonthActivity_April.class);
		 			     startActivity(im2);
		 			     overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
		 			     break;
		   case 4:
		 			     finish();
		 			     Intent im3=new Intent(this,MonthActivity_May.class);
		 			     startActivity(im3);
						 overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
						 break;
		 case 5:
					     finish();
		 			         Intent im4=new Intent(this,MonthActivity_June.class);
		 			         startActivity(im4);
		 			         overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
		 			         break;
		 case 6:
		 			        finish();
		 			        Intent im5=new Intent(this,MonthActivity_July.class);
		 			        startActivity(im5);
		 			        overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
		 			        break;
		 case 7:
		 			        finish();
		 			        Intent im6=new Intent(this,MonthActivity_August.class);
		 			        startActivity(im6);
		 			        overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
					        break;
		  
		 case 8:
					        finish();
					        Intent im7=new Intent(this,MonthActivity_September.class);
                            startActivity(im7);
					        overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
					        break;
		  
		 
		  
		 case 9:
					         finish();
					         Intent im8=new Intent(this,MonthActivity_October.class);
	                         startActivity(im8);
	                         overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
	                         break;
		  
		  
		 case 10:
			 
					   		 finish();
					   		 Intent im9=new Intent(this,MonthActivity_November.class);
			 				 startActivity(im9);
			 			     overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
			 			     break;
		  
		 case 11:
			 	    		 finish();
			 	    		 Intent im10=new Intent(this,MonthActivity_December.class);
			 				 startActivity(im10);
			 			     overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_enter);
							 break;
		}   
   }
 	                          
	
	public void reminderonClick(View v)
    {
		Intent i=new Intent(this,Reminders_View.class);
		// The reminder screen is opened with reminder_id set to 1, and this screen is finished so
		// it does not stay beneath it.
		i.putExtra("reminder_id", 1);
		startActivity(i);
		finish();
	}


	public void calmanaconClick(View v)
	{
		Intent i=new Intent(this,Calmanac.class);
		startActivity(i);
		finish();
	}


   /**
    * Only finishes this activity, which returns to whatever screen lies below it.
    */
   public void mykalnirnayonClick(View v)
   {
	   finish();
   }

   public void  cancel(View v)
   {
  		// A down event followed by an up event for the back key makes the activity handle a full
  		// back press.
  		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
  		this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
   }

}
