/*
 * Builds and fills one row of a reservation schedule list. The constructor inflates the row layout
 * and tags its root with this holder, so getViewInfo can later find the holder from any child view
 * by walking up the parents. setLayout takes one reservation item and fills the row: a spinning
 * loader and a Glide thumbnail load, station and title text, a date and time range, and a status
 * icon picked from the item's repeat, type and result codes. The getters look up child views by id
 * on every call rather than caching them.
 */
package com.welvavik.mobile.tvguide.activities.schedule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.mobile.livetv.data.epg.HuReservationItemData;
import com.welvavik.mobile.livetvphone.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleListItemView {

    private Context mContext = null;
    private View mView = null;
    private DecimalFormat mDecimalFormat = null;

    /**
     * Handed to Glide as the model in place of a URL, both when there is no URL and when a load
     * fails.
     */
    private int NOT_SUPPORT_RESOURCE =  -1;

    public ScheduleListItemView(Context context, ViewGroup parent) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pads hours and minutes to two digits in getTimeString, so 7 becomes "07".
        mDecimalFormat = new DecimalFormat("00");

        // The parent supplies layout params only, because attachToRoot is false; the caller must
        // add the returned view to a container itself.
        mView = mInflater.inflate(R.layout.m_itemview_tvguide_schedule_list, parent, false);
        // This tag is what getViewInfo looks for when it walks up from a child view.
        mView.setTag(this);
    }

    /**
     * Starts at the given view and climbs through getParent, returning the first holder found in a
     * tag. It returns null if it reaches a null parent without finding one.
     */
    public static ScheduleListItemView getViewInfo(View view){
        ScheduleListItemView viewinfo = null;
        View tmpView = view;
        while(tmpView != null) {
            Object object = tmpView.getTag();
            if(object != null && object instanceof ScheduleListItemView) {
                viewinfo = (ScheduleListItemView) object;
                break;
            }
            tmpView = (View) tmpView.getParent();
        }

        return viewinfo;
    }

    public View getView(){
        return mView;
    }

    /**
     * Each getter runs findViewById on the row root at every call and returns null if the layout
     * has no such id. setLayout checks those results before using them.
     */
    public TextView getTitleView(){
        return (TextView) mView.findViewById(R.id.m_itemview_tvguide_schedule_title_txt);
    }

    public TextView getSubtitleView(){
        return (TextView) mView.findViewById(R.id.m_itemview_tvguide_schedule_subtitle_txt);
    }

    public TextView getTimetxtView(){
        return (TextView) mView.findViewById(R.id.m_itemview_tvguide_schedule_time_txt);
    }

    public RelativeLayout getThumbnailLayout(){
        return (RelativeLayout) mView.findViewById(R.id.m_itemview_tvguide_schedule_thumbnail_layout);
    }

    public View getThumbnailLoadingLayout(){
        return (View) mView.findViewById(R.id.m_itemview_tvguide_schedule_pb_loading);
    }

    public ImageView getThumbnailImageView(){
        return (ImageView) mView.findViewById(R.id.m_itemview_tvguide_schedule_thumbnail_view);
    }


    public View getIconView(){
        return mView.findViewById(R.id.m_itemview_tvguide_schedule_icon_view);
    }

    /**
     * The listener stops and hides the loading spinner whether the load succeeds or fails. On
     * failure, it also swaps in NOT_SUPPORT_RESOURCE. Returning false from both callbacks leaves
     * Glide to apply the result to the target as usual. The resourceid argument is not read here.
     */
    private void getBitmapThumbnailWithDefault(String imageURl, final ImageView layout, final int resourceid){
        if (imageURl != null) {
            Glide.with(layout).load(imageURl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Glide.with(layout).load(NOT_SUPPORT_RESOURCE).into(layout);
                    getThumbnailLoadingLayout().clearAnimation();
                    getThumbnailLoadingLayout().setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    getThumbnailLoadingLayout().clearAnimation();
                    getThumbnailLoadingLayout().setVisibility(View.INVISIBLE);

                    return false;
                }
            }).into(layout);

        } else {
            Glide.with(layout).load(NOT_SUPPORT_RESOURCE).into(layout);
        }
    }

    /**
     * The view argument gets the item as its tag. If that view is the row root returned by
     * getView, this replaces the holder tag that getViewInfo relies on.
     */
    public void setLayout(int position, final HuReservationItemData resData, View view){
        if(resData != null) {
            view.setTag(resData);

            ImageView layout = getThumbnailImageView();
            if (layout != null) {
                // With a usable URL, the spinner rotates without end until the Glide listener
                // clears it. Without one, the spinner is hidden at once and no image is loaded.
                if (checkStringInfo(resData.getThumbnailUrl())) {

                    Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.clockwise_rotation);
                    if(rotation != null) {
                        rotation.setRepeatCount(Animation.INFINITE);
                        getThumbnailLoadingLayout().startAnimation(rotation);
                    }
                    getBitmapThumbnailWithDefault(resData.getThumbnailUrl(), layout, NOT_SUPPORT_RESOURCE);

                } else {
                    getThumbnailLoadingLayout().setVisibility(View.INVISIBLE);
                }
            }


            String stationName = null;
            TextView subTitleView = getSubtitleView();
            // The channel number goes in front when present. For example, lcn "12" with station
            // "News" gives "12 News", while a missing lcn gives just "News".
            if(checkStringInfo(resData.getLcn())){
                stationName = resData.getLcn() + " " + resData.getStationName();
            }else{
                stationName = resData.getStationName();
            }
            if(subTitleView != null){
                subTitleView.setText(stationName);
            }


            TextView titleView = getTitleView();
            if(titleView != null){
                // The title is blanked when it is absent or matches the subtitle text exactly, so
                // the row does not show the station name twice.
                if (checkStringInfo(resData.getTitle()) && !resData.getTitle().equals(stationName)) {
                    titleView.setText(resData.getTitle());
                }else{
                    titleView.setText("");
                }
            }

            TextView timeView = getTimetxtView();
            if(timeView != null){
                // The last update value is passed through, but only the start and end seconds
                // shape the text.
                timeView.setText(getTimeString(resData.getLastUpdateDate(), resData.getStartDate(),resData.getEndDate()));
            }

            View iconView = getIconView();
            if(iconView != null){
                setIconStatus(resData, iconView);
            }

        }

    }

    /**
     * Picks the icon from the repeat code first, then the type, then the result. For example,
     * repeat 1, type 1 and result 1 give the reminder icon. With repeat 4 or 1, type 2 and result
     * 0, it shows the queue icon. Any combination that matches no branch leaves the background as
     * it already was.
     */
    private void setIconStatus(Object obj, View view) {
        if (obj instanceof HuReservationItemData) {
            switch (((HuReservationItemData) obj).getRpRepeat()) {
                case 4:
                    if(((HuReservationItemData) obj).getRsvType() == 2){
                        if(((HuReservationItemData) obj).getRpResult() == 0){
                            view.setBackgroundResource(R.drawable.tgapp_ic_rec_queue);
                        }else if(((HuReservationItemData) obj).getRpResult() == 1){
                            view.setBackgroundResource(R.drawable.ltapp_ic_rec_series);
                        }
                    }
                    break;
                case 1:
                    if(((HuReservationItemData) obj).getRsvType() == 2){
                        switch (((HuReservationItemData) obj).getRpResult()){
                            case 0:
                                view.setBackgroundResource(R.drawable.tgapp_ic_rec_queue);
                                break;
                            case 1:
                                view.setBackgroundResource(R.drawable.ltapp_ic_rec_single);
                                break;
                            default:
                                break;
                        }

                    }else if(((HuReservationItemData) obj).getRsvType() == 1){
                        if(((HuReservationItemData) obj).getRpResult() == 0){
                            view.setBackgroundResource(R.drawable.tgapp_ic_reminder_queue);
                        }else if(((HuReservationItemData) obj).getRpResult() == 1){
                            view.setBackgroundResource(R.drawable.ltapp_ic_rec_reminder);
                        }
                    }
                    break;
                default:
                    break;
            }

            // Results 2 through 7 override any icon chosen above with the fail icon, whatever the
            // repeat or type.
            if ((((HuReservationItemData) obj).getRpResult() == 2) ||
                (((HuReservationItemData) obj).getRpResult() == 4) ||
                (((HuReservationItemData) obj).getRpResult() == 5) ||
                (((HuReservationItemData) obj).getRpResult() == 6) ||
                (((HuReservationItemData) obj).getRpResult() == 3) ||
                (((HuReservationItemData) obj).getRpResult() == 7)) {
                view.setBackgroundResource(R.drawable.tgapp_ic_fail);
            }

        }
    }


    private boolean checkStringInfo(String str) {
        // A string that is exactly the text "null" counts as absent, as do null and empty
        // strings. A string of only spaces passes.
        if (str == null || str.equals("null") || str.length() == 0)
            return false;
        return true;
    }

    // startTime and endTime are in seconds; truncated to whole minutes
    private String getTimeString(String lastUpdateTime, long startTime, long endTime) {
        // Integer division drops the leftover seconds, so 3725 becomes 3720. The value is then
        // scaled by 1000 to milliseconds.
        long startDateLong = startTime / 60L * 60L;
        long endDateLong = endTime / 60L * 60L;
        HuDateTime startDateTime = new HuDateTime(startDateLong * 1000L);
        HuDateTime endDateTime = new HuDateTime(endDateLong * 1000L);
        // Only the start time's date is printed, so a program ending after midnight shows just the
        // end's hour and minute. The output has the form "dd.MM.yyyy / 07:05-08:30".
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String dateString = sdf.format(new Date(startDateLong * 1000L));
        String timeString = dateString + " / " + mDecimalFormat.format(startDateTime.getHourOfDay()) +
                ":" + mDecimalFormat.format(startDateTime.getMinute())
                + "-" + mDecimalFormat.format(endDateTime.getHourOfDay())
                + ":" + mDecimalFormat.format(endDateTime.getMinute());
        return timeString;
    }

}
