/*
 * Activity whose onCreate builds a TestCore; the TestCore constructor runs the whole test
 * sequence.
 */
package com.jaltebex;

import android.app.Activity;
import android.os.Bundle;

public class Test extends Activity {
	
	public TestCore core = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		core = new TestCore();		
	}
}
