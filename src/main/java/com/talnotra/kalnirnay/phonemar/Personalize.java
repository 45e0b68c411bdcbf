/*
 * Hub whose click handlers open the reminder, religion, event, notes and help screens. It also
 * shows a font-size dialog that saves the choice through MyPersistentData, and an about dialog
 * with a web link and a mail link. onCreate only sets the layout and the advertisement web view.
 * The home, reminder and calmanac handlers start their target with FLAG_ACTIVITY_CLEAR_TOP and
 * finish this screen; the other handlers leave it on the back stack.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Personalize extends Activity {

	ListView lv;
	ArrayList<Integer> event_id;
	ArrayList<String> event_in_english;
	ArrayList<Integer> event_enable;
	ArrayList<Integer> date_id;
	ArrayList<Integer> month_id;

	SparseBooleanArray selectedItems;
	
	protected static final String TAG = "Persolanlize";
	DataBaseHelper dbc = new DataBaseHelper(this);
	SQLiteDatabase sqldb = null;

	/**
	 * Compared with the system year in homeonClick. In any other year the home button opens
	 * January instead of the current month.
	 */
	int CURRENT_YEAR = 2012;
	WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mykalninay);

		mWebView = (WebView) findViewById(R.id.advertise);
		
		// A result of 1 from the network check loads the remote ad URL; any other result loads the
		// bundled asset page.
		if(NetworkState.checkNetwork(this)==1){
			mWebView.loadUrl(getString(R.string.advertiseurl1));
		} else {
			mWebView.loadUrl("file:///android_asset/defaultadv.htm");
		}
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
	            view.setBackgroundColor(Color.TRANSPARENT);
	            // On a load error the view turns transparent and loads the bundled page instead.
	            view.loadUrl("file:///android_asset/defaultadv.htm");
	        }
		});
		
	}

	public void reminderSettingonClick(View v) {
		Intent s = new Intent(this, ResetReminder.class);
		// Passes the extra oneNoteOnClick with value 2 to ResetReminder.
		s.putExtra("oneNoteOnClick", 2);
		startActivity(s);
	}
	public void religiousprefonClick(View v) {
		Intent i = new Intent(this, ReligionSelectionActivity.class);
		startActivity(i);
	}

	public void eventToRemindonClick(View v) {
		Intent i = new Intent(this, Event_to_remind.class);
		startActivity(i);
	}

	public void remindersonClick(View v) {
		Intent i = new Intent(this, Reminders_View.class);
		startActivity(i);
	}

	public void notesonClick(View v) {
		Intent i = new Intent(this, Notes_View.class);
		startActivity(i);
	}

	/* ***********************Method Related to fontSize **************** */
	public void fontSizeOnClick(View v) {
		// custom dialog
		final Dialog fontDialog = new Dialog(this);
		fontDialog.setContentView(R.layout.font_size_dialog);
		fontDialog.getWindow().setGravity(Gravity.CENTER);
		fontDialog.show();

		fontDialog.setTitle("Please choose the font size");

		final Button okBtn = (Button) fontDialog.findViewById(R.id.fontSizeOkBtn);
		final MyPersistentData mpd = new MyPersistentData(getApplicationContext());
		// The stored size is compared with the three sizes held as numeric string resources, and
		// Integer.parseInt throws if any of them is not a number. If none matches, no radio button
		// starts checked.
		int fontSize = mpd.getFontSize();
		final RadioButton rbsmall = (RadioButton) fontDialog.findViewById(R.id.smallRadio);
		final RadioButton rbnormal = (RadioButton) fontDialog.findViewById(R.id.normalRadio);
		final RadioButton rblarge = (RadioButton) fontDialog.findViewById(R.id.largeRadio);
		if (fontSize == Integer.parseInt(getString(R.string.smallfont)))
			rbsmall.setChecked(true);
		if (fontSize == Integer.parseInt(getString(R.string.normalfont)))
			rbnormal.setChecked(true);
		if (fontSize == Integer.parseInt(getString(R.string.largefont)))
			rblarge.setChecked(true);

		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontDialog.dismiss();
				// If no radio button is checked, the value stored is 0.
				int fontSize = 0;
				if (rbsmall.isChecked()) {
					fontSize = Integer.parseInt(getString(R.string.smallfont));
				} else if (rbnormal.isChecked()) {
					fontSize = Integer.parseInt(getString(R.string.normalfont));
				} else if (rblarge.isChecked()) {
					fontSize = Integer.parseInt(getString(R.string.largefont));
				}
				// The size is saved only when OK is pressed; closing the dialog any other way
				// keeps the old size.
				mpd.storeIt(fontSize);

			}
		});
	}

	public void homeonClick(View v) {
		/* Getting the current month */
		Calendar calender = Calendar.getInstance();
		Date date = calender.getTime(); // date object
		// Date.getMonth() is zero-based, so January is 0 and December is 11, matching the case
		// labels below.
		int month = date.getMonth(); // concerned month

		int year = calender.get(Calendar.YEAR);
		// The year comes from Calendar.YEAR. For example, a system year one past CURRENT_YEAR
		// forces month 0 and opens January.
		if (year != CURRENT_YEAR)
			month = 0;
		Intent i;
		switch (month) {
			case 0:
				i = new Intent(getApplicationContext(),MonthActivity_January.class);
				break;
			case 1:
				i = new Intent(getApplicationContext(), MonthActivity_February.class);
				break;
			case 2:
				i = new Intent(getApplicationContext(), MonthActivity_March.class);
				break;
			case 3:
				i = new Intent(getApplicationContext(), MonthActivity_April.class);
				break;
			case 4:
				i = new Intent(getApplicationContext(), MonthActivity_May.class);
				break;
			case 5:
				i = new Intent(getApplicationContext(), MonthActivity_June.class);
				break;
			case 6:
				i = new Intent(getApplicationContext(), MonthActivity_July.class);
				break;
			case 7:
				i = new Intent(getApplicationContext(),MonthActivity_August.class);
				break;
			case 8:
				i = new Intent(getApplicationContext(),MonthActivity_September.class);
				break;
			case 9:
				i = new Intent(getApplicationContext(),MonthActivity_October.class);
				break;
			case 10:
				i = new Intent(getApplicationContext(),MonthActivity_November.class);
				break;
			case 11:
				i = new Intent(getApplicationContext(), MonthActivity_December.class);
				break;
			default:
				i = new Intent(getApplicationContext(), MonthActivity_January.class);
		}
		// If the month activity is already in the task, the activities above it are cleared.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(i);
		// Called right after startActivity so the zoom enter and exit animations replace the
		// default transition.
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	public void reminderonClick(View v) {
		Intent i = new Intent(this, Reminders_View.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	public void calmanaconClick(View v) {
		Intent i = new Intent(this, Calmanac.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	public void mykalnirnayonClick(View v) {
	}

	public void helponClick(View v) {
		Intent i = new Intent(this, HelpActivity.class);
		startActivity(i);
	}

	public void aboutUsOnClick(View v) {

		final Dialog myDialog = new Dialog(this);
		// The no-title feature must be requested before setContentView, which is why it comes
		// first.
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.about_us);
		myDialog.getWindow().setGravity(Gravity.CENTER);
		TextView gotoExpersis = (TextView) myDialog.findViewById(R.id.gotoexpersis);
		gotoExpersis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the app's url string resource with whichever app handles ACTION_VIEW.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.url))); 
				startActivity(browserIntent);
			}
		});
		
		TextView mail1 = (TextView) myDialog.findViewById(R.id.mail1);
		mail1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts a send intent pre-filled with the mail_id_1 address as recipient and the
				// app name as subject.
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("plain/text");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_id_1)});
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				startActivity(intent);
			}
		});
		myDialog.show();
	}
}
