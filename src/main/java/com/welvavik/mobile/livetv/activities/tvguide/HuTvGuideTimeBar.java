/*
 * Time bar view for the TV guide: every constructor calls init, which inflates the time bar layout
 * into this LinearLayout, so the layout's views become its children.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvavik.mobile.livetvphone.R;

public class HuTvGuideTimeBar extends LinearLayout implements View.OnClickListener{
	private LayoutInflater mInflater;
	
	public HuTvGuideTimeBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HuTvGuideTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HuTvGuideTimeBar(Context context) {
		super(context);
		init(context);
	}

	void init(Context context)
	{
		mInflater = (LayoutInflater)context.getSystemService
							(Context.LAYOUT_INFLATER_SERVICE);
		
		// Passing this as the root attaches the inflated views directly to the bar, so no separate
		// addView call is needed.
		mInflater.inflate(R.layout.m_layout_tvguide_timebar, this);
		
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
