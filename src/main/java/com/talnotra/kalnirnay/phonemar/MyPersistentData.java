/*
 * Keeps the font size in a private shared-preferences file, using one editor made in the
 * constructor for every write.
 */
package com.talnotra.kalnirnay.phonemar;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPersistentData {
	
    String prefName = "kalnirnayFontSize";    
    SharedPreferences.Editor prefEditor = null;
    int storedFontSize = 0;    
    Context context = null;
    
    private SharedPreferences appSharedPrefs;

    public MyPersistentData(Context _context){
    	
    	this.context = _context;
        this.appSharedPrefs = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        prefEditor = appSharedPrefs.edit();
    }
    
    public void storeIt(int fontSize){    	
        prefEditor.putInt("fontSize", fontSize);
        // commit writes synchronously, so getFontSize can read the value back at once.
        prefEditor.commit();
    }

    public int getFontSize(){
    	this.storedFontSize = appSharedPrefs.getInt("fontSize", 0);
    	if(this.storedFontSize == 0){
    		// 0 counts as unset. The normalfont string must parse as an int or parseInt throws
    		// NumberFormatException, and the value is read back after the commit so the returned
    		// size is the stored one.
    		storeIt(Integer.parseInt(context.getString(R.string.normalfont)));
    		this.storedFontSize = appSharedPrefs.getInt("fontSize", 25);
        }
    	return this.storedFontSize;
    }
} //End of MyPersistentData Class
