/*
 * Holds one recording entry built from metadata the set-top box sends; with item set to false, the
 * same class serves as a separator row in display lists. parseForAdditionalInfo splits a
 * comma-separated list of key=value pairs and sets duration, episode, season, channel, video type,
 * start time with its weekday, and record id. addValueInMediaItem sets the duration from an
 * hours:minutes:seconds string instead. Instances are Java-serialized as part of the saved
 * recordings list.
 */
package com.welvavik.mobile.livetv.data.media;

import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.mobile.livetv.data.HuContentItemBase;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HuMediaItem extends HuContentItemBase implements Serializable {
	/**
	 * A fixed UID lets a saved recordings file load again; changing it makes existing files fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 42L;

    private String programTitle;
    /**
     * -1 marks an episode or season number that was not provided.
     */
    private int episodeNo = -1;
    private int seasonNo = -1;
    private double duration = 0.0;
    private double watchedDuration;
    private boolean watchedToEnd;
    private HuDayOfWeek dayOfWeek = HuDayOfWeek.UNKWON;
    private Date recordingDate;
    private String metaData;
    /**
     * False only for separator rows inserted into display lists.
     */
    private boolean item;

    /**
     * Sets the inherited fields too, and defaults every entry to the recordings service type and
     * SD video.
     */
    public HuMediaItem() {
        contentURI = "";
        contentURIM3U8 = "";
        mServiceContentThumbnail = "";
        programTitle = "";
        episodeNo = -1;
        seasonNo = -1;
        channelNo = -1;
        channelName = "";
        duration = 0.0;
        watchedDuration = 0.0;
        dayOfWeek = HuDayOfWeek.UNKWON;
        watchedToEnd = false;
        item = true;

        mSvcType = HuServiceType.eSvcType_Recordings;
        mVideoType = HuVideoType.eVideoType_SD;
    }

    public boolean isWatchedToEnd() {
		return watchedToEnd;
	}

	public void setWatchedToEnd(boolean isWatchedToEnd) {
		this.watchedToEnd = isWatchedToEnd;
	}

	public String getProgramTitle() {
		return programTitle;
	}
	
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	public int getEpisodeNo() {
		return episodeNo;
	}
	
	public void setEpisodeNo(int episodeNo) {
		this.episodeNo = episodeNo;
	}
	
	public int getSeasonNo() {
		return seasonNo;
	}
	
	public void setSeasonNo(int seasonNo) {
		this.seasonNo = seasonNo;
	}
	
	public int getChannelNo() {
        return channelNo;
	}
	
	public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
	}

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public double getDuration() {
		return duration;
	}
	
	public void setDuration(double duration) {
		this.duration = duration;
	}
	
	public double getWatchedDuration() {
		return watchedDuration;
	}
	
	public void setWatchedDuration(double watchedDuration) {
		// Negative values are clamped, e.g. -3.5 is stored as 0.
		this.watchedDuration = watchedDuration > 0 ? watchedDuration : 0; 
	}
	
	public Date getRecordingDate() {
		return recordingDate;
	}
	
	public void setRecordingDate(Date recordingDate) {
		this.recordingDate = recordingDate;
	}
	
	public HuDayOfWeek getDayOfWeek() {
		return dayOfWeek;
	}
	
	/**
	 * Matches three-letter English abbreviations case-insensitively; any other input, null
	 * included, becomes SUNDAY rather than UNKWON.
	 */
	public void setDayOfWeek(String sDayOfWeek) {
		
		HuDayOfWeek dow = HuDayOfWeek.SUNDAY;
		
		if("Sun".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.SUNDAY;
		}else if("Mon".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.MONDAY;
		}else if("Tue".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.TUESDAY;
		}else if("Wed".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.WEDNESDAY;
		}else if("Thu".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.THURSDAY;
		}else if("Fri".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.FRIDAY;
		}else if("Sat".equalsIgnoreCase(sDayOfWeek)){
			dow = HuDayOfWeek.SATURDAY;
		}

		this.dayOfWeek = dow;
	}
	
	public boolean isItem() {
		return item;
	}
	
	public void setItem(boolean isItem) {
		this.item = isItem;
	}

	public String getMetaData() {
		return metaData;
	}
	
	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	/**
	 * E.g. "rec_duration=3600,channel_number=7" sets two fields; the split ignores quotes, so a
	 * value containing a comma breaks into two pieces.
	 */
	public void parseForAdditionalInfo(String elementValue) throws ParseException{

        String[] separateElementValues = elementValue.split(",");
        for(String s : separateElementValues){
            insertValueInMediaItem(s);
        }
    }

    private void insertValueInMediaItem(String s) throws ParseException{

        // A piece with no '=' throws ArrayIndexOutOfBoundsException, and text after a second '='
        // is dropped; unknown keys are ignored, and bad numbers throw NumberFormatException.
        String res = s.split("=")[0].toLowerCase();
        String value = s.split("=")[1];

        if ("rec_duration".equalsIgnoreCase(res)) {
            this.setDuration(Double.valueOf(value));
        }else if("episode_number".equalsIgnoreCase(res)){
            this.setEpisodeNo(Integer.valueOf(value));
        }else if("season_number".equalsIgnoreCase(res)){
            this.setSeasonNo(Integer.valueOf(value));
        }else if("channel_number".equalsIgnoreCase(res)){
            this.setChannelNo(Integer.valueOf(value));
        }else if("channel_name".equalsIgnoreCase(res)){
            this.setChannelName(value.replace("\"",""));
        }else if("video_type".equalsIgnoreCase(res)){
            if("HD".equalsIgnoreCase(value.replace("\"",""))){
                this.mVideoType = HuVideoType.eVideoType_HD;
            }else{
                this.mVideoType = HuVideoType.eVideoType_SD;
            }
        }else if("rec_starttime".equalsIgnoreCase(res)){

            // The T separator and quotes are removed to fit the pattern, and the time is read as
            // UTC.
            value = value.replace("T", " ");
            value = value.replace("\"", "");
            SimpleDateFormat transFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            transFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            this.setRecordingDate(transFormat.parse(value));
            // The weekday is formatted in the device's default time zone, so it can differ from
            // the UTC calendar day.
            SimpleDateFormat transFormat1 = new SimpleDateFormat("E", new Locale("en", "US"));
            this.setDayOfWeek(transFormat1.format(this.getRecordingDate()));
        }else if("record_id".equalsIgnoreCase(res)){
            // The record id becomes the item id used by lookups and by the watch-data merge.
            this.setItemId(value.replace("\"",""));
        }
    }

    /**
     * E.g. "1:02:03" gives 3600 + 120 + 3 = 3723 seconds. Null input or fewer than three parts
     * leaves the duration unchanged, extra parts are ignored, and non-numeric parts throw
     * NumberFormatException.
     */
    public void addValueInMediaItem(String s){
        if(s != null) {
            String[] tokens = s.split(":");
            if (tokens.length >= 3) {
                int hours = Integer.parseInt(tokens[0]);
                int minutes = Integer.parseInt(tokens[1]);
                int seconds = Integer.parseInt(tokens[2]);
                double duration = hours * 3600 + minutes * 60 + seconds;
                this.setDuration(duration);
            }
        }
    }
}
