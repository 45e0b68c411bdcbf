/* Shows the help text of My Kalnirnay. */
package com.talnotra.kalnirnay.phonemar;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
