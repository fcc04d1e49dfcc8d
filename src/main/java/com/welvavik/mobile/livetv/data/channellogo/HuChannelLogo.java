/*
 * Decodes a fixed set of drawable pairs into Bitmaps, one pair for each of ten broadcast services
 * identified by triple id. load() puts the normal image of each pair into one table and the
 * selected image into another, both keyed by the same triple id. isContain reports true only after
 * load() has run, and it checks only the normal-logo table.
 */
package com.welvavik.mobile.livetv.data.channellogo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavik.hlib.dvbsi.HuServiceTripleId;
import com.welvavik.mobile.livetvphone.R;

import java.util.Hashtable;

public class HuChannelLogo {
	private static final String TAG = "HuChannelLogo";
	private final Hashtable<HuServiceTripleId, Bitmap> mNormalLogoPool = new Hashtable<HuServiceTripleId, Bitmap>();
	private final Hashtable<HuServiceTripleId, Bitmap> mSelectedLogoPool = new Hashtable<HuServiceTripleId, Bitmap>();
	
	public void load(final Context context) {
		// Entry i of mTripleids pairs with resource indices i*2 (normal) and i*2+1 (selected); for
		// i = 3 these are 6 and 7. The two arrays must stay in step, ten triples to twenty ids.
		for(int i=0; i < mTripleids.length; i++) {		
			HuServiceTripleId tripleid = new HuServiceTripleId(mTripleids[i][0],mTripleids[i][1],mTripleids[i][2]);
			Bitmap normalBm;
			Bitmap selectedBm;
			// Each pool receives the Bitmap decoded from its own resource.
			selectedBm = BitmapFactory.decodeResource(context.getResources(), mLogoRscIds[i*2+1]);
			normalBm = BitmapFactory.decodeResource(context.getResources(), mLogoRscIds[i*2]);
							
			// Hashtable rejects null values, so a resource that decodes to null makes put throw
			// NullPointerException.
			this.addNormalLogo(tripleid, normalBm);
			this.addSelectedLogo(tripleid, selectedBm);
		}
	}
	
	
	public boolean isContain(final HuServiceTripleId tripleId) {
		return mNormalLogoPool.containsKey(tripleId);
	}

	public Bitmap getNormalLogo(final HuServiceTripleId tripleId) {
		return null;
	}
	
	public Bitmap getSelectedLogo(final HuServiceTripleId tripleId) {
		return null;
	}
	
	private void addNormalLogo(final HuServiceTripleId tripleId, final Bitmap bm) {
		mNormalLogoPool.put(tripleId, bm);
	}
	
	private void addSelectedLogo(final HuServiceTripleId tripleId, final Bitmap bm) {
		mSelectedLogoPool.put(tripleId, bm);
	}
	
	/**
	 * Resource IDs stored as normal/selected pairs, in the same order as mTripleids.
	 */
	private static int[] mLogoRscIds = {
		R.drawable.ltapp_tv_channel_das_n, R.drawable.ltapp_tv_channel_das_s,
		R.drawable.ltapp_tv_channel_2df_n, R.drawable.ltapp_tv_channel_2df_s,
		R.drawable.ltapp_tv_channel_rtl00_n, R.drawable.ltapp_tv_channel_rtl00_s,
		R.drawable.ltapp_tv_channel_sat_n, R.drawable.ltapp_tv_channel_sat_s,
		R.drawable.ltapp_tv_channel_vox_n, R.drawable.ltapp_tv_channel_vox_s,
		
		R.drawable.ltapp_tv_channel_pro_n, R.drawable.ltapp_tv_channel_pro_s,
		R.drawable.ltapp_tv_channel_kaoeleins_n, R.drawable.ltapp_tv_channel_kaoeleins_s,
		R.drawable.ltapp_tv_channel_arte_n, R.drawable.ltapp_tv_channel_arte_s,
		R.drawable.ltapp_tv_channel_rtl01_n, R.drawable.ltapp_tv_channel_rtl01_s,
		R.drawable.ltapp_tv_channel_3sat_n, R.drawable.ltapp_tv_channel_3sat_s,
	};
	
	/**
	 * Each row gives the three numbers passed to the HuServiceTripleId constructor for the
	 * matching logo pair.
	 */
	private static int[][] mTripleids = {
		{ 1, 1101, 28106 }, {1, 1079, 28006}, { 1, 1089, 12003}, {1,1107, 17500}, {1, 1089, 12060},
		{ 1, 1107, 17501 }, {1, 1107, 17502}, { 1, 1011, 11120}, {1, 1089, 12020}, {1, 1079, 28007}
	};
	
	
}
