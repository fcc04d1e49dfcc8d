/*
 * Adapts a list of HuMediaItem rows, where each row is either a recording or a separator bar
 * (isItem false) that shows only its title. Rows are recycled through a RecordingsItemView holder
 * stored in each row's tag. For recordings, getView formats the season and episode, the duration
 * and the date. It then starts an AsyncTask that downloads the thumbnail, and the ImageView's tag
 * marks the newest task so that results landing in recycled rows are dropped. setRecordingsList
 * must be called before the list view asks for the count.
 */
package com.welvavik.mobile.livetv.activities.recordings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.mobile.livetv.data.media.HuMediaItem;
import com.welvavik.mobile.livetvphone.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class RecordingsListAdapter extends BaseAdapter {
	
	private static final String TAG = "RecordingsListAdapter";

	private LayoutInflater minflater = null;
	/**
	 * Held by reference; setRecordingsList and drawRecordingsList replace it.
	 */
	private List<HuMediaItem> mRecordingsList = null;
	
	public RecordingsListAdapter(Context context) {
		super();
		
		minflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Needs setRecordingsList first, which HuRecordingsDrawMgr calls before setAdapter.
		return mRecordingsList.size();
	}

	@Override
	public HuMediaItem getItem(int position) {
		return mRecordingsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HuMediaItem item = mRecordingsList.get(position);
		
		RecordingsItemView recordingsView = null;
		View wrapper = convertView;
		// A row is inflated only when there is no recycled view; its holder is kept in the tag, so
		// a reused row skips the findViewById calls.
		if(wrapper == null){
			recordingsView = new RecordingsItemView();
			
			wrapper = minflater.inflate(R.layout.m_itemview_recordings_list, null);
			recordingsView.recordingsItemLayout = (LinearLayout)wrapper.findViewById(R.id.mobileapp_tvguide_recordings_itemlist);
			recordingsView.titleText = (TextView)wrapper.findViewById(R.id.mobileapp_recordings_tv_title);
			recordingsView.seasonText = (TextView)wrapper.findViewById(R.id.mobileapp_recordings_tv_season);
			recordingsView.recDurationText = (TextView)wrapper.findViewById(R.id.mobileapp_recordings_tv_rec_duration);
			recordingsView.recDateText = (TextView)wrapper.findViewById(R.id.mobileapp_recordings_tv_rec_date);
			recordingsView.thumbnailImage = (ImageView)wrapper.findViewById(R.id.mobileapp_recordings_iv_thumbnail);
			recordingsView.watchedImage = (ImageView)wrapper.findViewById(R.id.mobileapp_recordings_iv_watched);
			recordingsView.separateLayout = (RelativeLayout)wrapper.findViewById(R.id.mobileapp_recordings_rl_separate_bar);
			recordingsView.separateBarText = (TextView)wrapper.findViewById(R.id.mobileapp_recordings_tv_separate_bar);
			
			recordingsView.hdImage = (ImageView)wrapper.findViewById(R.id.mobileapp_recordings_iv_hd);
			recordingsView.dtcpImage = (ImageView)wrapper.findViewById(R.id.mobileapp_recordings_iv_dtcp);
			
			wrapper.setTag(recordingsView);
		}else{
			recordingsView =(RecordingsItemView) wrapper.getTag();
		}
		if(item.isItem()){
			// Draw Items
			recordingsView.recordingsItemLayout.setVisibility(View.VISIBLE);
			recordingsView.titleText.setText(item.getProgramTitle());
			
			String seasonInfo = seasonAndEpisodeParser(item.getEpisodeNo(), item.getSeasonNo());

            // The title gets one line when a season line is shown and two lines otherwise.
            if(StringUtils.isNotEmpty(seasonInfo)) {
                recordingsView.titleText.setMaxLines(1);
                recordingsView.seasonText.setText(seasonInfo);
                recordingsView.seasonText.setVisibility(View.VISIBLE);
            } else {
                recordingsView.titleText.setMaxLines(2);
                recordingsView.seasonText.setVisibility(View.GONE);
            }
			
			// A zero duration keeps the row's spacing but hides the text, and durationParser then
			// returns "".
			recordingsView.recDurationText.setVisibility(item.getDuration() > 0 ? View.VISIBLE : View.INVISIBLE);
			recordingsView.recDurationText.setText(durationParser(item.getDuration()));
			recordingsView.recDateText.setText(dateParser(item.getRecordingDate()));
			// Resets to the placeholder before the download, so a recycled row does not show the
			// previous item's thumbnail.
			recordingsView.thumbnailImage.setImageResource(R.drawable.tgapp_thumbnail_large);
			
			// The icon depends on whether any duration has been watched, and it is hidden entirely
			// once the item is watched to the end.
			recordingsView.watchedImage.setImageResource(item.getWatchedDuration()==0 ? R.drawable.ltapp_ic_unwatch : R.drawable.ltapp_ic_watch);
			recordingsView.watchedImage.setVisibility(item.isWatchedToEnd() ? View.GONE : View.VISIBLE);
			
			recordingsView.separateLayout.setVisibility(View.GONE);

            recordingsView.hdImage.setVisibility(HuVideoType.eVideoType_HD == item.getVideoType() ? View.VISIBLE : View.GONE);
            recordingsView.dtcpImage.setVisibility(item.isDTCP() ? View.VISIBLE : View.GONE);

			// load thumbnail
			new ImageDownloader(recordingsView.thumbnailImage).execute(item.getmServiceContentThumbnail());
			
		}else{
			// Separator rows reuse the same layout, hiding the item part and showing the bar.
			recordingsView.recordingsItemLayout.setVisibility(View.GONE);
			recordingsView.separateLayout.setVisibility(View.VISIBLE);
			recordingsView.separateBarText.setText(item.getProgramTitle());
		}
		return wrapper;
	}
	
	class RecordingsItemView {
		
		public ImageView thumbnailImage;
		public LinearLayout recordingsItemLayout;
		public TextView titleText;
		public TextView seasonText;
		public TextView recDurationText;
		public TextView recDateText;
		public ImageView watchedImage;
		public RelativeLayout separateLayout;
		public TextView separateBarText;
		public ImageView hdImage;
		public ImageView dtcpImage;
 		
	}
	
	/**
	 * Formats the recording date for display.
	 */
	private String dateParser(Date recDate) {
		String s = "";
		
		if(recDate == null) {
			s = "";
		}else {
			// Pattern: abbreviated weekday, day.month.year, four spaces, KK hours in 12-hour form
			// from 0 to 11, minutes and an AM/PM marker, always in English regardless of the
			// device locale.
			DateFormat sdFormat = new SimpleDateFormat("E dd.MM.yyyy    KK:mm a", new Locale("en", "US"));
			s = sdFormat.format(recDate);
		}
		
		return s;
		
	}
	
	private String durationParser(double duration) {
		String sDuration = "";
		
		if(duration > 0) {
			// Fractions are truncated: 3725.5 seconds gives hour 1, minute 125.5/60 = 2 and second
			// 5, so the result is "01:02:05".
			int hour = (int) (duration / 3600.0);
			int minute = (int) ((duration % 3600.0) / 60.0);
			int second = (int) ((duration % 3600.0) % 60.0);
			
			sDuration = String.format("%02d:%02d:%02d", hour,minute, second);
		}
		return sDuration;
	}
	
	private String seasonAndEpisodeParser(int episode, int season) {
		// A part is omitted when it is not positive, and the comma appears only when both parts
		// are shown: episode 3 with season 2 gives "Episode 03, Season 2", and episode 0 with
		// season 4 gives "Season 4".
		return (episode > 0? String.format("Episode %02d",episode) : "")
				+ (episode > 0 && season > 0 ? ", " : "") + (season > 0 ? String.format("Season %d",season) : "");
	}
	
	/**
	 * Set recordings list for list view
	 */
	public void setRecordingsList(List<HuMediaItem> mRecordingsList) {
		this.mRecordingsList = mRecordingsList;
	}
	
	/**
	 * Draw recordings list
	 */
	public void drawRecordingsList(List<HuMediaItem> List) {
		// Called by HuRecordingsDrawMgr.drawRecordingsUI whenever a non-empty list is drawn.
		setRecordingsList(List);
		notifyDataSetChanged();
	}
	
	class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public ImageDownloader(ImageView bmImage) {
	        this.bmImage = bmImage;
	        // The thumbnail view's own tag, separate from the row's holder tag, records the newest
	        // task for that view.
	        this.bmImage.setTag(this);
	    }

	    @Override
	    protected Bitmap doInBackground(String... urls) {
	        String url = urls[0];
	        Bitmap mIcon = null;
	        InputStream in = null;
	        try {
	            in = new URL(url).openStream();
	            mIcon = BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	            Log.e("Error", String.valueOf(e.getMessage()));
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException ignored) {
	                }
	            }
	        }
	        return mIcon;
	    }

	    @Override
	    protected void onPostExecute(Bitmap result) {
	    	// A null bitmap leaves the placeholder in place, and the tag check discards results
	    	// from tasks that a later bind has replaced.
	    	if(result != null && bmImage.getTag() == this)
	    		bmImage.setImageBitmap(result);
	    }
	}
	
}
