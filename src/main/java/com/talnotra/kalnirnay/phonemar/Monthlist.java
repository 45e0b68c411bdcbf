/*
 * Lets the user pick a month and tells the caller whether to close itself. Request codes 101 to
 * 112 stand for January to December, and any view outside the twelve month images opens January.
 */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 
 * This class shows the month list. The calling activity passes its request code
 * to this activity. When another month is selected, that month's activity is started
 * with the activity stack cleared up to it and RESULT_OK is returned so the caller finishes itself.
 * 
 */

public class  Monthlist extends Activity {
	
	/* Request Code with which this activity was called from previous activity. */
	int requestCode = 0;
	
	final String tag = "MonthList";
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthlist);
                
        // The intent must carry extras, because a launch without any makes getExtras() return null
        // and this line throws; a missing RequestCode key reads as 0, which matches no month.
        requestCode = getIntent().getExtras().getInt("RequestCode");
		
	}

 	public void janOnClick(View v){
 		
 		Intent i = null;
 		
 		Animation clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
 		v.startAnimation(clickAnimation);
 		
 		// Each case builds an intent only when the tapped month differs from the caller's.
 		// Example: from September (109), sepMonthImage leaves i null, while octMonthImage builds
 		// the October intent.
 		switch (v.getId()) {

			case R.id.janMonthImage:
				if (requestCode != 101)
					i = new Intent(getApplicationContext(), MonthActivity_January.class);
				break;

			case R.id.febMonthImage:
				if (requestCode != 102)
					i = new Intent(getApplicationContext(), MonthActivity_February.class);
				break;
			
			case R.id.marMonthImage:
				if (requestCode != 103)
					i = new Intent(getApplicationContext(), MonthActivity_March.class);
				break;			
			
			case R.id.aprMonthImage:
				if (requestCode != 104)
					i = new Intent(getApplicationContext(), MonthActivity_April.class);
				break;	
								
			case R.id.mayMonthImage:
				if (requestCode != 105)
					i = new Intent(getApplicationContext(), MonthActivity_May.class);
				break;
				
			case R.id.junMonthImage:
				if (requestCode != 106)
					i = new Intent(getApplicationContext(), MonthActivity_June.class);
				break;
				
			case R.id.julMonthImage:
				if (requestCode != 107)
					i = new Intent(getApplicationContext(), MonthActivity_July.class);
				break;
				
			case R.id.augMonthImage:
				if (requestCode != 108)
					i = new Intent(getApplicationContext(), MonthActivity_August.class);
				break;
				
			case R.id.sepMonthImage:
				if (requestCode != 109)
					i = new Intent(getApplicationContext(), MonthActivity_September.class);
				break;
				
			case R.id.octMonthImage:
				if (requestCode != 110)
					i = new Intent(getApplicationContext(), MonthActivity_October.class);
				break;
				
			case R.id.novtMonthImage:
				if (requestCode != 111)
					i = new Intent(getApplicationContext(), MonthActivity_November.class);
				break;
								
			case R.id.dectMonthImage:
				if (requestCode != 112)
					i = new Intent(getApplicationContext(), MonthActivity_December.class);
				break;
								
			// The fallback checks no request code, so it opens January even when the caller is
			// January.
			default:
				i = new Intent(getApplicationContext(), MonthActivity_January.class);				
 		}
 		
 		if(i != null){
 			// CLEAR_TOP reuses an existing instance of the target month in the task and finishes
 			// the activities above it instead of stacking a duplicate.
 			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			startActivity(i);
 			// Set before finish so the caller's onActivityResult sees RESULT_OK and closes too.
 			setResult(RESULT_OK);
 			finish(); 			
 		}
 		else {
 			// Tells the caller to stay open, since it already shows the chosen month.
 			setResult(RESULT_CANCELED); 
 			finish();
 		}
 	}	
}
