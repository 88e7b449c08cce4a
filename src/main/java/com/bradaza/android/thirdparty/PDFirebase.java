package com.bradaza.android.thirdparty;

import com.bradaza.android.core.PDMainActivity;

/**
 * Remote-config and property entry points; both currently do nothing.
 */
public class PDFirebase {


	public PDFirebase(PDMainActivity activity)
	{
        // Empty for now
	}

	
	/* Get the value of [key] */
	public String GetValueForKey(String key){
		
		// Every key currently yields null, so callers must handle a missing value.
		return null;
	}

	/* Add or modify a property associated with [key]=[value] */
	public void AddPropertyString(String key, String value){

	
	}
}
