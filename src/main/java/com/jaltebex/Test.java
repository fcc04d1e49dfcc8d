package com.jaltebex;

import android.app.Activity;
import android.os.Bundle;
import com.welvavik.mobile.livetvphone.R;

public class Test extends Activity {
	
	public TestCore core = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.bool.abc_action_bar_embed_tabs);
		
		// TestCore issues all its pin manager calls inside its own constructor, on this thread.
		core = new TestCore();		
	}
}
