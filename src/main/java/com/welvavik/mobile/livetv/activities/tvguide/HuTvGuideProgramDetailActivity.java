package com.welvavik.mobile.livetv.activities.tvguide;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.datetime.HuDateTimeUtil;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.HuMeta;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ProgramdetailVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.layout.HuHorizontalPager;
import com.welvavik.mobile.livetvphone.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*-----------------------------------------------------------------------
Title       : Information about TV programmes
Description : Display information about TV programme.
-----------------------------------------------------------------------*/
public class HuTvGuideProgramDetailActivity extends HuActivity {
    /*---------------------------------------------------
      definitions
    ----------------------------------------------------*/
    private static final String TAG = "GuideDetailActivity";

    /*---------------------------------------------------
      variables
    ----------------------------------------------------*/
    private HuActivity mDetailActivityInstance = null;
    private HuEventItemData mMainEvtItem = null;
    private HuServiceItemData mSvcItem = null;
    private ProgramdetailVO mRpMainDetail = null;
    private ProgramdetailVO mRpSeriesDetail = null;
    private Context mContext = null;

    /**
     * Always the TV group. It is stored as the last channel group when live TV is started from
     * here.
     */
    private final HuChannelListGroup mGroupType = HuChannelListGroup.eChlistGroup_Tv;

    /**
     * -1 means no episode is focused yet. The fields are set by the first programme detail or by
     * an episode click.
     */
    private int mFocusUniqueId  = -1;
    private long mFocusEndTime   = -1;
    private long mFocusStartTime = -1;

    /*---------------------------------------------------
      ui objects
    ----------------------------------------------------*/
    private TextView    mTvTitle;
    private TextView    mTvMainGenre;
    private TextView    mTvTimeInfo;
    
    private TextView    mTvChannelNumber;
    private TextView    mTvChannelName;
    
    private TextView    mTvDescription;
    private TextView    mTvCast;
    private TextView    mTvCreators;
    
    private TextView   mTvEpisodeInfo;
    
    private ImageView   mIvThumbnail;
    private ImageView   mIvDefaultThumbnail;
    private View        mIvLoading;
    private ImageView   mIvOnAir;

    private Button      mBtnWatchLiveTv;
    private View    reserveIcon;

    private View        mSeriesLayout;
    private ListView    mLvEpisode;
    private View        mDividerLine2;
    private View        mRecordingProgressLayout;
    private View        mRecordingBtnLayout;
    private Button      mBtnRecordWhole;
    private Button      mBtnRecordThis;
    private Button      mBtnSetReminder;
    private HuHorizontalPager mHorizontalPager;
    private View mBtnMenu;
    private String hSvc;
    private int eventId;

    private long startTime;
    private long endTime;

    private int mBeforeState;
    /**
     * 1 selects the on-air event pool. Any other value, including a missing extra, selects the
     * general pool.
     */
    private int mIsUsingOnAirPool;

    private ArrayList<HuEventItemData>  mEvtItemList;

    private DecimalFormat   mDecimalFormat;
    private String          mEpisodeStr;
    private String          mSeasonStr;

    private ColorStateList  mEpisodeOnAirColorList;
    private ColorStateList  mEpisodeNextColorList;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_tvguide_program_detail);

        mContext = this;
        mDetailActivityInstance = this;

        // Get infos
        Intent intent = getIntent();
        hSvc            = intent.getStringExtra("SERVICE_HANDLE");
        eventId         = intent.getIntExtra("EVENT_ID", -1);
        startTime       = intent.getLongExtra("EXTRA_START", -1);
        endTime         = intent.getLongExtra("EXTRA_END", -1);
        mBeforeState    = intent.getIntExtra("STATE", -1);
        mIsUsingOnAirPool = intent.getIntExtra("IS_ONAIR_ITEM", -1);

        // The pattern "00" pads to at least two digits, for example 5 becomes "05". It is shared
        // by the time, episode and day-month strings.
        mDecimalFormat  = new DecimalFormat("00");
        mEpisodeStr     = getResources().getString(R.string.str_episode_id);
        mSeasonStr      = getResources().getString(R.string.str_season_id);

        // initialize controls
        getControlByXml();

        // getControlByXml must run first, because initData may write the channel number and name
        // into the action bar views. When initData fails, initUiData is left to the asynchronous
        // reply in mEvtHandler.
        HuError hErr = initData(hSvc, eventId, true);
        if(hErr!=HuError.ERR_FAIL) {
            initUiData();
        }
    }

    /**
     * Finishes on this code but still passes every message on to the base activity.
     */
    @Override
    protected HuError wmMessageProc(Message msg) {
        switch(msg.what){
            case 301990016:

                mDetailActivityInstance.finish();
                break;

            default:
                break;
        }
        return super.wmMessageProc(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the same code the watch-live button sends. When that request returns, the detail
        // screen closes.
        if(requestCode == 285212704) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks mMainEvtItem from the event pool of the channel. The search order is: the event whose
     * original id equals eventId, then an event starting exactly at startTime, then one that
     * contains startTime, then the first list item. firstTime is true only from onCreate. It
     * allows one asynchronous EPG request to the RP server. The reload from mEvtHandler passes
     * false, so a failed reload shows a toast instead of requesting again.
     */
    private HuError initData(String hSvc, int eventId, boolean firstTime) {
        // Get Service Item
        if(HuActivity.getChlistMgr() == null) {
            Log.i(TAG, "mSvcItem is null");
            return HuError.ERR_FAIL;
        } else {
            mSvcItem  = HuActivity.getChlistMgr().getServiceItemByHandle(hSvc);
            if (mSvcItem == null) {
                Log.i(TAG, "mSvcItem is null");
                return HuError.ERR_FAIL;
            }
        }

        HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(mSvcItem.getDeliveryType(), mSvcItem.getTripleId());

        // 'onAir' 여부를 검사하여 이벤트 풀(pool) 구분
        HuEventPoolData evtPool = null;
        if (mIsUsingOnAirPool == 1)
            evtPool = HuActivity.getEventOnAirPool();
        else
            evtPool = HuActivity.getEventPoolData();

        if(evtPool == null) {
            Log.i(TAG, "evtPool is null");
            return HuError.ERR_FAIL;
        }

        mEvtItemList = evtPool.getList(svcUniqInfo);
        if (mEvtItemList == null) {
            // On the first call with a known start time, the single EPG item is requested from RP.
            // The method still returns ERR_FAIL, so onCreate skips initUiData. The screen is
            // filled when message 855638024 arrives and initData runs again with firstTime false.
            if(firstTime && startTime != -1) {
                HuChlistMgr chMgr = HuActivity.getChlistMgr();
                if(chMgr == null) {
                    HuActivity.init(this, new Handler());
                }

                if(chMgr != null ) {
                    HuServiceItemData svcItem = chMgr.getServiceItemByHandle(hSvc);
                    if(svcItem != null) {
                        mTvChannelNumber.setText(svcItem.getLcn_String());
                        mTvChannelName.setText(svcItem.getChannelName());
                    }

                    showWaitingMsg();
                    HuRp.getInstance().searchEpgOneItem(hSvc, startTime, endTime, mEvtHandler);
                } else {
                    return HuError.ERR_FAIL;
                }
            }
            Log.i(TAG, "evtItemList is null");
            return HuError.ERR_FAIL;
        }

        // eventId로 현재 이벤트 설정
        if ( (eventId > 0) && (mEvtItemList.size() > 0))
        {
            for (HuEventItemData evtItem : mEvtItemList) {
                if (evtItem == null)
                    continue;

                if(evtItem.getOrgEvtId() == eventId) {
                    mMainEvtItem = evtItem;
                    return HuError.ERR_OK;
                }
            }
        }

        // eventId로 이벤트를 찾을 수 없는 경우, 넘겨받은 시작 시간으로 현재 이벤트 설정
        if ( (mEvtItemList.size() > 0) && (mMainEvtItem == null))
        {
            long minDistance = Long.MAX_VALUE;
            for (HuEventItemData evtItem : mEvtItemList) {
                if (evtItem == null)
                    continue;

                // 현재 인자인 시작시간과 동일한 시간
                if(evtItem.getStartTime() == startTime) {
                    mMainEvtItem = evtItem;
                    return HuError.ERR_OK;
                }

                // 현재 인자인 시작시간을 포함하는 이벤트
                if(evtItem.getStartTime() < startTime && evtItem.getEndTime() > startTime) {
                    mMainEvtItem = evtItem;
                    break;
                }


                if(evtItem.getStartTime() < startTime && minDistance > (startTime - evtItem.getStartTime())) {
                    minDistance = (startTime - evtItem.getStartTime());
                    mMainEvtItem = evtItem;
                }
            }

            // Only the list being non-empty guarantees an item here. With an empty list
            // mMainEvtItem stays null and the else branch below runs.
            if (mMainEvtItem == null)
                mMainEvtItem = mEvtItemList.get(0); // 위의 조건을 찾을 수 없는 경우 0번째 아이템으로 설정한다
        }

        if(mMainEvtItem != null) {
            return HuError.ERR_OK;
        } else {
            // Same one-shot RP request as above, for a pool list that exists but holds no usable
            // event. ERR_FAIL is still returned so that the UI waits for the reply.
            if(firstTime && startTime != -1) {
                HuChlistMgr chMgr = HuActivity.getChlistMgr();
                HuServiceItemData svcItem = chMgr.getServiceItemByHandle(hSvc);
                if(svcItem != null) {
                    mTvChannelNumber.setText(svcItem.getLcn_String());
                    mTvChannelName.setText(svcItem.getChannelName());
                }

                HuRp.getInstance().searchEpgOneItem(hSvc, startTime, endTime, mEvtHandler);

                showWaitingMsg();
            } else if(firstTime == false) {
                Toast.makeText(this, getString(R.string.str_no_programme_information_01_id), Toast.LENGTH_SHORT).show();
            }

            Log.i(TAG, "evtItemList is null");
            return HuError.ERR_FAIL;
        }
    }

    /**
     * A failure while parsing the colour selectors is swallowed so that the screen still opens.
     * The two colour lists then stay null.
     */
    private void getControlByXml() {
        XmlResourceParser parser1 = null;
        XmlResourceParser parser2 = null;
        try {
            parser1 = getResources().getXml(R.xml.m_selector_color_episode_onair_text);
            parser2 = getResources().getXml(R.xml.m_selector_color_episode_text);
            if(parser1 != null && parser2 != null) {
                mEpisodeOnAirColorList = ColorStateList.createFromXml(getResources(), parser1);
                mEpisodeNextColorList = ColorStateList.createFromXml(getResources(),  parser2);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser1 != null) parser1.close();
            if (parser2 != null) parser2.close();
        }

        mHorizontalPager = (HuHorizontalPager)findViewById(R.id.pager);
        mHorizontalPager.setCurrentPage(0);

        mSeriesLayout               = findViewById(R.id.tvguide_program_detail_series_view);
        mTvTitle                    = (TextView)findViewById(R.id.tvguide_program_detail_tv_title);
        mTvMainGenre            = (TextView)findViewById(R.id.tvguide_program_detail_tv_genre);
        mTvTimeInfo                 = (TextView)findViewById(R.id.tvguide_program_detail_tv_time);
        mTvChannelNumber            = (TextView)findViewById(R.id.actionbar_channel_number_text);
        mTvChannelName              = (TextView)findViewById(R.id.actionbar_channel_title_text);
        mIvThumbnail                = (ImageView)findViewById(R.id.tvguide_program_detail_iv_thumbnail);
        mIvDefaultThumbnail         = (ImageView)findViewById(R.id.tvguide_program_detail_iv_movie);
        mIvLoading                  = (View)findViewById(R.id.tvguide_program_detail_iv_loading);
        mIvOnAir                    = (ImageView)findViewById(R.id.tvguide_program_detail_iv_onair);
        mBtnWatchLiveTv             = (Button)findViewById(R.id.tvguide_program_detail_btn_play);
        reserveIcon                 = findViewById(R.id.tvguide_program_detail_reserve_icon);

        mDividerLine2               = findViewById(R.id.tvguide_program_detail_divider_2);
        mRecordingProgressLayout    = findViewById(R.id.tvguide_program_detail_recording_pb);
        mLvEpisode                  = (ListView) findViewById(R.id.tvguide_program_detail_lv_episodeList);
        mTvDescription              = (TextView) findViewById(R.id.tvguide_program_detail_tv_description);
        mTvCast                        = (TextView) findViewById(R.id.tvguide_program_detail_tv_casts);
        mTvCreators                    = (TextView) findViewById(R.id.tvguide_program_detail_tv_creators);
        mTvEpisodeInfo              = (TextView)findViewById(R.id.tvguide_program_detail_tv_episode);
        mRecordingBtnLayout         = (View)findViewById(R.id.tvguide_program_detail_btn_layout);

        mBtnRecordWhole    = (Button)findViewById(R.id.tvguide_program_detail_btn_record_whole);
        mBtnRecordThis     = (Button)findViewById(R.id.tvguide_program_detail_btn_record_this);
        mBtnSetReminder     = (Button)findViewById(R.id.tvguide_program_detail_btn_reminder);

        View  btnBack       = (View)findViewById(R.id.actionbar_back_btn);
        mBtnMenu       = (View)findViewById(R.id.actionbar_menu_btn);

        mBtnRecordWhole.setOnClickListener(mBtnOnClickListener);
        mBtnRecordThis.setOnClickListener(mBtnOnClickListener);
        mBtnSetReminder.setOnClickListener(mBtnOnClickListener);
        btnBack.setOnClickListener(mBtnOnClickListener);
        mBtnMenu.setOnClickListener(mBtnOnClickListener);
    }

    /**
     * Silently does nothing unless RP is present and logged in. The reply arrives on mEvtHandler
     * as 855638032.
     */
    private void requestRpProgramDetail(int hsvc, int bid, long startTime) {
        HuRp rp = HuRp.getInstance();
        if(rp!=null) {
            if(rp.isLogin()) {
                rp.getProgramDetail(hsvc, startTime, bid, mEvtHandler);
            }
        }
    }

    private void selectAnotherEpisode(ProgramdetailVO._SeriesList seriesItem) {
        showWaitingMsg();
        // The service handle string must parse as a decimal int. Otherwise Integer.valueOf throws
        // NumberFormatException.
        requestRpProgramDetail(Integer.valueOf(mMainEvtItem.getSvcHandle()), seriesItem.UniqueID, seriesItem.Start);
    }

    private void initUiData() {
        // Request setup program detail data to RP server
        requestRpProgramDetail(Integer.valueOf(mMainEvtItem.getSvcHandle()), mMainEvtItem.getOrgEvtId(),  mMainEvtItem.getStartTime());

        // set title
        mTvTitle.setText(mMainEvtItem.getEventName());
        setSpannableString(mTvMainGenre, getString(R.string.str_genre_id), mMainEvtItem.getMainGenreType().getTypeValue());

        // The long description is used only on the same network. Elsewhere the shorter event text
        // is shown.
        if (HuMeta.getHuMeta().isSameNetwork()) {
            mTvDescription.setText(mMainEvtItem.getLongDescription());
        } else {
            mTvDescription.setText(mMainEvtItem.getEventText());
        }

        String time = HuDateTimeUtil.getEventTimeString(mDecimalFormat, mMainEvtItem);
        mTvTimeInfo.setText(time);

        // Channel Icon  and channel name
        Bitmap normalBm = HuActivity.getLogoData().getNormalLogo(mSvcItem.getTripleId());
        Bitmap pressedBm = HuActivity.getLogoData().getSelectedLogo(mSvcItem.getTripleId());

        mTvChannelNumber.setText(mSvcItem.getLcn_String());
        if(normalBm ==null) {
            mTvChannelName.setVisibility(View.VISIBLE);
            mTvChannelName.setText(mSvcItem.getChannelName());
        } else {
            Drawable normalBg = new BitmapDrawable(normalBm);
            Drawable pressedBg = new BitmapDrawable(pressedBm);
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { android.R.attr.state_pressed }, pressedBg);
            selector.addState(new int[] { android.R.attr.state_focused }, pressedBg);
            selector.addState(new int[] {}, normalBg);
            mTvChannelName.setBackgroundDrawable(selector);
        }
        
        mBtnWatchLiveTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HuServiceItemData hmsLiveSvcItem = null;
                String hHmsLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");

                if(hHmsLiveSvc != null) {
                    hmsLiveSvcItem = HuActivity.getChlistMgr().getServiceItemByHandle(hHmsLiveSvc);
                }

                // checkPlayable returns 0 when the service can be played. Any other value is
                // turned into an error toast.
                int playable = mSvcItem.checkPlayable(hmsLiveSvcItem);
                if(playable != 0) {
                    String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), playable, mSvcItem);
                    HuActivity.showToast(null, errMsg);
                } else {
                    Log.d(TAG, "item:" + mSvcItem.getChannelName() + " " + mSvcItem.getLcn() + " getSvcHandle():" + mSvcItem.getSvcHandle() + " group:" + mGroupType.getTypeValue());
                    // Asks the main activity handler to tune to this service, then stores the TV
                    // group as the last used channel group.
                    HuMessage.sendMessage(HuActivity.mHuActivityHandler, 285212704, 0, 0, mSvcItem.getSvcHandle());
                    HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_GROUP",  mGroupType.getTypeValue());
                }
            }
            
        });
        
        if(mSvcItem != null && mSvcItem.getSvcType() != null) {
            switch(mSvcItem.getSvcType()) {
                case eSvcType_Tv:
                    mIvDefaultThumbnail.setBackgroundResource(R.drawable.ltapp_thumbnail_tv_large);
                    break;

                case eSvcType_Radio:
                    mIvDefaultThumbnail.setBackgroundResource(R.drawable.ltapp_thumbnail_radio_large);
                    break;

                default:
                    Log.d(TAG, "getSvcType() default");
                    break;
            }
        }
    }

    /**
     * Checks whether the RP server holds a reservation for the given programme
     * true : reservation with a valid RP index exists
     * false : otherwise
     */
    private boolean isCancelableReservation(ProgramdetailVO detail){
        boolean result = false;

        if(detail != null) {
            if (detail.Status != null) {
                if (detail.Status.equals("true")) {
                     ReservationlistVO._Reservation rpRsvItem = HuRp.getInstance().getRpReservationItem(Integer.valueOf(mMainEvtItem.getSvcHandle()), detail.Program.UniqueID);
                     if (rpRsvItem != null) {
                          if (rpRsvItem.RPIndex > 0) {
                               result = true;
                          }
                     }
                }
            }
        }

        return result;
    }

    private void setRsvButtons() {
        if (mMainEvtItem == null) {
            hideAllButtonsIfNeed();
            return;
        }

        // Default button labels
        mBtnRecordThis.setText(R.string.str_record_this_programme_id);
        mBtnRecordWhole.setText(R.string.str_record_whole_series_id);
        mBtnSetReminder.setText(R.string.str_set_reminder_01_id);

        // Check onAir or not
        // and setup components
        if(isOnAirEvent()) {
            mIvOnAir.setVisibility(View.VISIBLE);

            if(HuLiveTvSettings.getInstance().getExternalPlayBack()) {
                Log.d(TAG, "Show mBtnWatchLiveTv");
                mBtnWatchLiveTv.setVisibility(View.VISIBLE);
            } else {
                Log.d(TAG, "Hide mBtnWatchLiveTv getExternalPlayBack() = " + HuLiveTvSettings.getInstance().getExternalPlayBack());
                mBtnWatchLiveTv.setVisibility(View.INVISIBLE);
            }

            mBtnSetReminder.setVisibility(View.GONE);
            mBtnRecordThis.setVisibility(View.GONE);
        } else {
            mIvOnAir.setVisibility(View.GONE);

            Log.d(TAG, "Hide mBtnWatchLiveTv isOnAirEvent() = " + isOnAirEvent());
            mBtnWatchLiveTv.setVisibility(View.GONE);

            mBtnSetReminder.setVisibility(View.VISIBLE);
           	mBtnRecordThis.setVisibility(isRecordable() ? View.VISIBLE : View.GONE);
        }

        // Check mRpMainDetail is not null
        // series id must be over 0
        // series count must be over 0
       if(mRpMainDetail != null && mRpMainDetail.Program != null
               && mRpMainDetail.Program.SeriesID > 0 && mRpMainDetail.Program.SeriesCount > 0) {
              	mBtnRecordWhole.setVisibility(isRecordable() ? View.VISIBLE : View.GONE);
                mBtnMenu.setVisibility(View.VISIBLE);
                mTvEpisodeInfo.setVisibility(View.VISIBLE); 

                // The width is read at call time, so it reflects the last layout pass of the
                // series view.
                int seriesWidth = mSeriesLayout.getWidth();
                mHorizontalPager.setSecondViewEnable(true, seriesWidth);
       } else {
          		// 시리즈가 아닌 경우 시리즈 리스트 설정이 불가능하므로 버튼도 안보이게 설정
              	mBtnRecordWhole.setVisibility(View.GONE);
              	mTvEpisodeInfo.setVisibility(View.GONE);
       }

        // Get rsvType, rpRepeat, rpResult from mMainEvent
        short rsvType = mMainEvtItem.getRsvType();
        short rpRepeat = mMainEvtItem.getRpRepeat();
        short rpResult = mMainEvtItem.getRpResult();

        ReservationlistVO._Reservation rpRsvItem = null;

        // mRpSeriesDetail, mRpMainDetail, mMainEvtItem 순으로 예약 정보 조회
        if (mRpSeriesDetail != null)
             rpRsvItem = HuRp.getInstance().getRpReservationItem(Integer.valueOf(mMainEvtItem.getSvcHandle()), mRpSeriesDetail.Program.UniqueID);
        else if (mRpMainDetail != null)
             rpRsvItem = HuRp.getInstance().getRpReservationItem(Integer.valueOf(mMainEvtItem.getSvcHandle()), mRpMainDetail.Program.UniqueID);
        else
             rpRsvItem = HuRp.getInstance().getRpReservationItem(Integer.valueOf(mMainEvtItem.getSvcHandle()), mMainEvtItem.getOrgEvtId());
             
        // Reservation Data가 있을 경우 해당 값으로 overwrite
        if (rpRsvItem != null) {
             rsvType = rpRsvItem.RsvType;
             rpRepeat = rpRsvItem.RPRepeat;
             rpResult = (short)rpRsvItem.RPResult;
        }
      
        // The whole-series cancel case requires a reservation with a positive RPIndex on the main
        // programme, type 2 (record) and repeat 4 (whole series). In that case only the
        // whole-series button stays, relabelled to cancel.
        if( isCancelableReservation(mRpMainDetail) == true && rsvType == 2 && rpRepeat == 4 ) {
               mBtnRecordWhole.setText(R.string.str_cancel_whole_series_id);
               mBtnSetReminder.setVisibility(View.GONE);
               mBtnRecordThis.setVisibility(View.GONE);
               mBtnRecordWhole.setVisibility((isRecordable())?(View.VISIBLE):(View.GONE));

               hideAllButtonsIfNeed();
               setIconStatus(rpRepeat, rpResult, rsvType, reserveIcon);
        } else if(mRpSeriesDetail == null) {
            hideAllButtonsIfNeed();
            setIconStatus(rpRepeat, rpResult, rsvType, reserveIcon);
        } else if(!mRpSeriesDetail.Status.equals("true")) {
            hideAllButtonsIfNeed();
            setIconStatus(rpRepeat, rpResult, rsvType, reserveIcon);
        } else if(rpRsvItem == null) {
            hideAllButtonsIfNeed();
            setIconStatus(rpRepeat, rpResult, rsvType, reserveIcon);
        } else if(rpRsvItem.RPIndex <= 0) {
            mBtnSetReminder.setVisibility(View.GONE);
            mBtnRecordThis.setVisibility(View.GONE);
            mBtnRecordWhole.setVisibility(View.GONE);

            hideAllButtonsIfNeed();
            setIconStatus(rpRepeat, rpResult, rsvType, reserveIcon);
        } else {

            rsvType = rpRsvItem.RsvType;
            rpRepeat = rpRsvItem.RPRepeat;

            switch (rsvType) {
                case 0:

                    break;

                case 1: // REMINDER
                    mBtnSetReminder.setText(R.string.str_cancel_reminder_id);
                    mBtnSetReminder.setVisibility(View.VISIBLE);
                    mBtnRecordThis.setVisibility(View.GONE);
                    mBtnRecordWhole.setVisibility(View.GONE);

                    break;

                case 2: // RECORD
                    switch (rpRepeat) {
                        case 0:

                            break;

                        case 1: // Record This only
                            mBtnRecordThis.setText(R.string.str_cancel_this_programme_id);
                            mBtnSetReminder.setVisibility(View.GONE);
                            mBtnRecordThis.setVisibility((isRecordable())?View.VISIBLE:View.GONE);
                            mBtnRecordWhole.setVisibility(View.GONE);

                            break;

                        case 4: // Whole series
                            mBtnRecordWhole.setText(R.string.str_cancel_whole_series_id);
                            mBtnSetReminder.setVisibility(View.GONE);
                            mBtnRecordThis.setVisibility(View.GONE);
                            mBtnRecordWhole.setVisibility((isRecordable())?View.VISIBLE:View.GONE);
                            break;
                    }

                    break;
            }

            // The icon is set before the container check so that it reflects the reservation
            // whatever the buttons end up as.
            setIconStatus(rpRsvItem, reserveIcon);
            hideAllButtonsIfNeed();
        }
    }

    /**
     * Chooses the reservation icon from RsvType (1 reminder, 2 record), RPRepeat (1 single, 4
     * whole series) and RPResult (0 queued, 1 active). The checks run in order. An RPResult of 2
     * to 7 then overrides any icon with the fail icon, and RsvType 0 finally hides the view
     * whatever came before.
     */
    private void setIconStatus(ReservationlistVO._Reservation data, View view) {
        if(data.RPRepeat == 1 && data.RsvType == 2) {
            switch (data.RPResult) {
                case 0: // Recording Queue
                    view.setBackgroundResource(R.drawable.tgapp_ic_rec_queue);
                    break;

                case 1: // Recording Single Recording
                    view.setBackgroundResource(R.drawable.ltapp_ic_rec_single);
                    break;

                default:
                    break;
            }
            view.setVisibility(View.VISIBLE);
        } else if(data.RPRepeat == 4 && data.RsvType == 2) {
            if (data.RPResult == 0) { 
                view.setBackgroundResource(R.drawable.tgapp_ic_rec_queue);
            } else if (data.RPResult == 1) { 
                view.setBackgroundResource(R.drawable.ltapp_ic_rec_series);
            }
            view.setVisibility(View.VISIBLE);
        } else if(data.RPRepeat == 1 && data.RsvType == 1) {
            if (data.RPResult == 0) {
                view.setBackgroundResource(R.drawable.tgapp_ic_reminder_queue);
            } else if (data.RPResult == 1) {
                view.setBackgroundResource(R.drawable.ltapp_ic_rec_reminder);
            }
            view.setVisibility(View.VISIBLE);
        }

        if(data.RPResult == 2 || data.RPResult == 4 || data.RPResult == 5 || data.RPResult == 6 || data.RPResult == 3 || data.RPResult == 7) {
            view.setBackgroundResource(R.drawable.tgapp_ic_fail);
            view.setVisibility(View.VISIBLE);
        }

        if(data.RsvType == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the reservation-object overload field by field. A change to one must be made to
     * both, or icons will differ between RP-backed and locally cached reservations.
     */
    private void setIconStatus(int RPRepeat, int RPResult, int RsvType, View view) {
        if(RPRepeat == 1 && RsvType == 2) {
            switch (RPResult) {
                case 0: // Recording Queue
                    view.setBackgroundResource(R.drawable.tgapp_ic_rec_queue);
                    break;

                case 1: // Recording Single Recording
                    view.setBackgroundResource(R.drawable.ltapp_ic_rec_single);
                    break;

                default:
                    break;
            }

            view.setVisibility(View.VISIBLE);
        } else if(RPRepeat == 4 && RsvType == 2) {
            if (RPResult == 0) { 
                view.setBackgroundResource(R.drawable.tgapp_ic_rec_queue);
            } else if (RPResult == 1) { 
                view.setBackgroundResource(R.drawable.ltapp_ic_rec_series);
            }
            view.setVisibility(View.VISIBLE);
        } else if(RPRepeat == 1 && RsvType == 1) {
            if (RPResult == 0) {
                view.setBackgroundResource(R.drawable.tgapp_ic_reminder_queue);
            } else if (RPResult == 1) {
                view.setBackgroundResource(R.drawable.ltapp_ic_rec_reminder);
            }

            view.setVisibility(View.VISIBLE);
        }

        if(RPResult == 2 || RPResult == 4 || RPResult == 5 || RPResult == 6 || RPResult == 3 || RPResult == 7) {
            view.setBackgroundResource(R.drawable.tgapp_ic_fail);
            view.setVisibility(View.VISIBLE);
        }

        if(RsvType == 0) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The container is hidden only when all four buttons are GONE. An INVISIBLE watch button keeps
     * it. Nothing here shows the container again.
     */
    private void hideAllButtonsIfNeed() {
        if(mBtnRecordThis.getVisibility() == View.GONE && mBtnRecordWhole.getVisibility() == View.GONE && mBtnSetReminder.getVisibility() == View.GONE && mBtnWatchLiveTv.getVisibility() == View.GONE){
            mRecordingBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both methods tolerate a missing progress view. Hiding uses INVISIBLE, so the layout keeps
     * its space.
     */
    private void showWaitingMsg() {
        if(mRecordingProgressLayout != null) {
            mRecordingProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideWaitingMsg() {
        if(mRecordingProgressLayout != null) {
            mRecordingProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void resetMainRsvInfo() {
        mMainEvtItem.setRsvType((short)0);
        mMainEvtItem.setRpRepeat((short)0);
        mMainEvtItem.setRpResult((short)0);
    }

    /**
     * Requires mRpSeriesDetail. Only pool events whose original id equals the clicked episode's
     * UniqueID are reset.
     */
    private void resetSelectedRsvInfo() {
        for(int i=0; i<mEvtItemList.size(); i++) {
            HuEventItemData evtItem = mEvtItemList.get(i);
            if (evtItem != null) {
                if(mRpSeriesDetail.Program.UniqueID == evtItem.getOrgEvtId()) {
                    evtItem.setRsvType((short)0);
                    evtItem.setRpRepeat((short)0);
                    evtItem.setRpResult((short)0);
                }
            }
        }
    }

    private void doRecordThisAction() {
        // A type 2, repeat 1 reservation on the clicked episode is deleted. Any other existing
        // reservation is left alone. With none, a single recording (type 2, repeat 1) is
        // requested.
        ReservationlistVO._Reservation rpRsvItem =
                HuRp.getInstance().getRpReservationItem(Integer.valueOf(mMainEvtItem.getSvcHandle()),
                		mRpSeriesDetail.Program.UniqueID);

        if(rpRsvItem != null) {
            if(rpRsvItem.RsvType == 2) {
                if(rpRsvItem.RPRepeat == 1) { // Cancel programme
                    int rsvIndex = HuRp.getInstance().getRpReservationIndex(mRpSeriesDetail.Program.UniqueID, Integer.valueOf(mMainEvtItem.getSvcHandle()));
                    if(rsvIndex != -1) {
                        showWaitingMsg();
                        HuRp.getInstance().deleteReservation(rsvIndex, mEvtHandler);
                        resetSelectedRsvInfo();
                    }
                }
            }
        } else {
            showWaitingMsg();
            HuRp.getInstance().setReservation(mRpSeriesDetail.Program.SID, mRpSeriesDetail.Program.UniqueID,
                    Integer.valueOf(mMainEvtItem.getSvcHandle()), (short)2, (short)1, mMainEvtItem.getStartTime(), mEvtHandler);

            // Mark the selected episode as reserved locally
            for(int i=0; i<mEvtItemList.size(); i++) {
                HuEventItemData evtItem = mEvtItemList.get(i);
                if(evtItem != null) {
                    if(mRpSeriesDetail.Program.UniqueID == evtItem.getOrgEvtId()) {
                        evtItem.setRsvType((short)2);
                        evtItem.setRpRepeat((short)1);
                        evtItem.setRpResult((short)0);
                    }
                }
            }
        }
    }

    private void doRecordWholeAction() {
        // Whether to cancel is decided from the cached fields of the main event, not from an RP
        // lookup.
        if(mMainEvtItem.getRsvType() == 2 && mMainEvtItem.getRpRepeat() == 4) {
            int rsvIndex = HuRp.getInstance().getRpReservationIndex(mMainEvtItem.getOrgEvtId(), Integer.valueOf(mMainEvtItem.getSvcHandle()));
            if(rsvIndex != -1) {
                showWaitingMsg();
                HuRp.getInstance().deleteReservation(rsvIndex, mEvtHandler);
                resetMainRsvInfo();
            }

            // Clear reservation info of the series episodes locally
            for(int i=0; i<mEvtItemList.size(); i++) {
                HuEventItemData evtItem = mEvtItemList.get(i);
                if(evtItem != null) {
                    for(int j=0; j<mRpMainDetail.Program.SeriesList.size(); j++) {
                        if(mRpMainDetail.Program.SeriesList.get(j).UniqueID == evtItem.getOrgEvtId()) {
                            evtItem.setRpRepeat((short)0);
                            evtItem.setRsvType((short)0);            
                            evtItem.setRpResult((short)0);
                            break;
                        }
                    }
                }
            }
        } else {
            showWaitingMsg();
            // The whole-series request takes the SID from the clicked episode's detail but the
            // event id from the main event.
            HuRp.getInstance().setReservation(mRpSeriesDetail.Program.SID, mMainEvtItem.getOrgEvtId(),
                    Integer.valueOf(mMainEvtItem.getSvcHandle()), (short)2, (short)4, mMainEvtItem.getStartTime(), mEvtHandler);
            // Mark the series episodes as reserved locally
            for(int i=0; i<mEvtItemList.size(); i++) {
                HuEventItemData evtItem = mEvtItemList.get(i);
                if(evtItem != null) {
                    for(int j=0; j<mRpMainDetail.Program.SeriesList.size(); j++) {
                        if(mRpMainDetail.Program.SeriesList.get(j).UniqueID == evtItem.getOrgEvtId()) {
                            evtItem.setRpRepeat((short)4);
                            evtItem.setRsvType((short)2);
                            evtItem.setRpResult((short)0);
                            break;
                        }
                    }
                }
            }

            // The main event is marked as a whole-series recording so that the next click takes
            // the cancel path.
            mMainEvtItem.setRsvType((short)2);
            mMainEvtItem.setRpRepeat((short)4);
        }
    }

    private void doReminderAction() {
        ReservationlistVO._Reservation rpRsvItem =
                HuRp.getInstance().getRpReservationItem(Integer.valueOf(mMainEvtItem.getSvcHandle()),
                		mRpSeriesDetail.Program.UniqueID);

        if(rpRsvItem!=null) {
            // Only a reminder (type 1) is cancelled here. An existing recording on the same
            // episode makes this button do nothing.
            if (rpRsvItem.RsvType == 1) {
                int rsvIndex = HuRp.getInstance().getRpReservationIndex(mRpSeriesDetail.Program.UniqueID, Integer.valueOf(mMainEvtItem.getSvcHandle()));
                if (rsvIndex != -1) {
                    showWaitingMsg();
                    HuRp.getInstance().deleteReservation(rsvIndex, mEvtHandler);
                    resetSelectedRsvInfo();
                }
            }
        } else {
            // Set reminder
            showWaitingMsg();
            // A reminder is sent as type 1 with repeat 1, a single occurrence.
            HuRp.getInstance().setReservation(mRpSeriesDetail.Program.SID,
                    mRpSeriesDetail.Program.UniqueID,
                    Integer.valueOf(mMainEvtItem.getSvcHandle()), (short)1, (short)1, mMainEvtItem.getStartTime(), mEvtHandler);
            // Mark the selected episode as reminded locally
            for(int i=0; i<mEvtItemList.size(); i++) {
                HuEventItemData evtItem = mEvtItemList.get(i);
                if(evtItem != null) {
                    if(mRpSeriesDetail.Program.UniqueID == evtItem.getOrgEvtId()) {
                        evtItem.setRsvType((short)1);
                        evtItem.setRpRepeat((short)1);
                        evtItem.setRpResult((short)0);
                    }
                }
            }
        }
    }

    /**
     * Return episode string form SeriesNumber, Relay info
     * @param seriesNumber
     * @param relay
     * @return
     */
    private String makeEpisodeFullText(int seriesNumber, int relay) {
        String input_str = mEpisodeStr + " ";
        if (seriesNumber <= 0) {
            input_str = "";
        } else {
            input_str += seriesNumber;
            input_str += ", " + mSeasonStr +  " " + mDecimalFormat.format(relay);
        }

        return input_str;
    }

    /**
     * Just make format(dd.mm) for detail program screen
     * @param Start
     * @return
     */
    private String makeDayMonthString(long Start) {
        HuDateTime startTime = new HuDateTime(Start * 1000);
        String formatText = mDecimalFormat.format(startTime.getDate()) + "." + mDecimalFormat.format(startTime.getMonth());
        return formatText;
    }

    /**
     * Once an episode is focused (times no longer -1), on-air is decided from its start and end
     * times. Before that it falls back to the STATE extra, where 0 means on air.
     */
    private boolean isOnAirEvent() {
        if(mFocusStartTime != -1 && mFocusEndTime != -1) {
            return HuEventPoolData.isOnAirItem(mFocusStartTime, mFocusEndTime);
        } else {
            return (mBeforeState==0);
        }
    }

    private boolean isRecordable() {
        return mMainEvtItem.isRec();
    }


    /**
     * Requires the episode adapter, which only the first successful programme detail installs.
     */
    private void redrawEpisodeListAndButtons() {
        SeriesListViewAdapter cAdapter = (SeriesListViewAdapter)mLvEpisode.getAdapter();
        cAdapter.notifyDataSetChanged();
        setRsvButtons();
    }

    /**
     * An empty or null value hides the view. Otherwise the label is shown bold, followed by two
     * spaces and the value in grey.
     */
    private void setSpannableString(TextView txtView, String txt1, String txt2) {
        if(txt2 == null || txt2.length() <= 0) {
            txtView.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder txt1Builder = new SpannableStringBuilder();

            SpannableString txtSpan1= new SpannableString(txt1);
            txtSpan1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, txt1.length(),   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt1Builder.append(txtSpan1);

            SpannableString txtSpan2= new SpannableString(txt2);
            txtSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_value_616161)),  0,  txt2.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txt1Builder.append("  ");
            txt1Builder.append(txtSpan2);

            txtView.setText(txt1Builder);
        }
    }

    /*---------------------------------------------------
      Public Activity Inner Classes
    ----------------------------------------------------*/
    private final View.OnClickListener mBtnOnClickListener = new View.OnClickListener()           {
        @Override
        public void onClick(View v) {            
            switch(v.getId()) {
            case R.id.tvguide_program_detail_btn_record_this:
                doRecordThisAction();
                break;

            case R.id.tvguide_program_detail_btn_record_whole:
                doRecordWholeAction();
                break;

            case R.id.tvguide_program_detail_btn_reminder:
                doReminderAction();
                break;

            case R.id.actionbar_back_btn:
                onBackPressed();
                break;

            case R.id.actionbar_menu_btn:
                // Toggles between page 0 (details) and page 1 (episode list).
                mHorizontalPager.setCurrentPage(mHorizontalPager.getCurrentPage() == 0 ? 1 : 0);
                break;
            }
        }
    };

    /**
     * A click focuses the episode first, so that the list highlight and isOnAirEvent use its
     * times. It then returns to the first page, requests that episode's detail and redraws.
     */
    private final AdapterView.OnItemClickListener mEpisodeListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {

                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    ProgramdetailVO._SeriesList episodeInfo = holder.episodeInfo;
                    if (episodeInfo != null) {
                        try {
                            // A SeriesNumber that does not parse as an integer hides the episode
                            // line instead of showing partial text.
                            int seriesNumber = Integer.valueOf(episodeInfo.SeriesNumber);

                            String epi_str = makeEpisodeFullText(seriesNumber, mRpMainDetail.Program.Relay);
                            mTvEpisodeInfo.setText(epi_str);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTvEpisodeInfo.setVisibility(View.GONE);
                        }

                        String time = HuDateTimeUtil.getEventTimeString(mDecimalFormat, episodeInfo.Start, episodeInfo.End);
                        mTvTimeInfo.setText(time);
                        
                        mFocusUniqueId  = episodeInfo.UniqueID;
                        mFocusEndTime  = episodeInfo.End;
                        mFocusStartTime  = episodeInfo.Start;

                        // change ui data
                        mHorizontalPager.setCurrentPage(0);

                        selectAnotherEpisode(episodeInfo);
                        
                        redrawEpisodeListAndButtons();
                    }

                }
            }
        }
    };


    class SeriesListViewAdapter extends BaseAdapter {
        Context context;
        List<ProgramdetailVO._SeriesList> items;
        LayoutInflater inflater;
        SeriesListViewAdapter(Context context, List<ProgramdetailVO._SeriesList> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
        }
        @Override
        public int getCount() {
            return  items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view= layoutInflater.inflate(R.layout.m_itemview_tvguide_program_detail_episodelist, parent, false);
                holder = new ViewHolder();

                holder.onAirLayout = view.findViewById(R.id.tvguide_programmedetail_layout);
                holder.selectedLayout = view.findViewById(R.id.tvguide_programmedetail_layout_background);

                holder.tv_episode_num = (TextView)view.findViewById(R.id.tvguide_programmedetail_episodeList_tv_episodeNum);
                holder.iconOnAir = (ImageView)view.findViewById(R.id.tvguide_programmedetail_onair_view);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            if(holder == null) {
                Log.e(TAG, "holder == null");
            } else {
                ProgramdetailVO._SeriesList seriesItem = items.get(position);
                if(seriesItem != null) {
                    if(HuEventPoolData.isOnAirItem(seriesItem.Start, seriesItem.End)) {
                    	holder.tv_episode_num.setTextColor(mEpisodeOnAirColorList);
                        holder.iconOnAir.setVisibility(View.VISIBLE);                        
                    } else {
                    	holder.tv_episode_num.setTextColor(mEpisodeNextColorList);
                        holder.iconOnAir.setVisibility(View.INVISIBLE);
                    }
				
                	String text = makeDayMonthString(seriesItem.Start);
                    holder.tv_episode_num.setText(text);                    
                    holder.episodeInfo = seriesItem;

                    // Highlighting starts only after a focus id is set. A row matches on both
                    // UniqueID and End time.
                    if(mFocusUniqueId != -1) {
                        if(mFocusUniqueId == seriesItem.UniqueID && mFocusEndTime == seriesItem.End) {
                            holder.selectedLayout.setVisibility(View.VISIBLE);
                            holder.selectedLayout.setSelected(true);
                        } else {
                            holder.tv_episode_num.setSelected(false);
                            holder.selectedLayout.setVisibility(View.GONE);
                        }
                    }
                    view.setTag(holder);
                }
            }


            return view;
        }
    }

    class ViewHolder {
        View onAirLayout;
        View selectedLayout;
        TextView tv_episode_num;
        ImageView iconOnAir;
        ProgramdetailVO._SeriesList episodeInfo;
    }

    private final Handler mEvtHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HuError hErr = HuError.ERR_OK;
            // Only message codes carrying the high bits of one of these masks reach processMsg;
            // for example 855638024 is 0x33000008 and passes. Anything else, and any code
            // processMsg returns ERR_FAIL for, goes to the base Handler.
            if( ((msg.what & 0x33000000) == 0x33000000) ||
                ((msg.what & 0x31000000) == 0x31000000) ) {
                hErr    = processMsg(msg);
            }

            if(hErr != HuError.ERR_OK)
                super.handleMessage(msg);
        }

        private HuError processMsg(Message msg) {
            HuError result = HuError.ERR_OK;
            switch(msg.what) {
                // The reload runs only when arg1 is 1 or more. If initData fails, the waiting
                // indicator is hidden, ERR_FAIL is returned and the message falls through to the
                // base Handler.
                case 855638024:
                    // reload the event data and refresh the screen when arg1 >= 1
                    int onAirUpdateType = msg.arg1;
                    if (onAirUpdateType >=1) {
	                   	HuError hErr = initData(hSvc, eventId, false);
	                    if(hErr==HuError.ERR_FAIL) {
	                    	hideWaitingMsg();
	                    	return HuError.ERR_FAIL;
	                    } else {
	                    	initUiData();
	                    }
                    }
                    hideWaitingMsg();
                    break;

                case 855638032: // programme detail
                    hideWaitingMsg();
                    ProgramdetailVO detail = (ProgramdetailVO) msg.obj;
                    if(detail == null) {
                        mTvEpisodeInfo.setVisibility(View.GONE);
                        mRecordingBtnLayout.setVisibility(View.GONE);
                        mTvCast.setVisibility(View.GONE);
                        mTvCreators.setVisibility(View.GONE);

                        mDividerLine2.setVisibility(View.GONE);
                        mTvDescription.setText(getString(R.string.str_mobile_0077_id));
                        return result;
                    }
                    else if(detail.Status == null) {
                        mTvEpisodeInfo.setVisibility(View.GONE);
                        mRecordingBtnLayout.setVisibility(View.GONE);
                        mTvCast.setVisibility(View.GONE);
                        mTvCreators.setVisibility(View.GONE);

                        mDividerLine2.setVisibility(View.GONE);
                        mTvDescription.setText(getString(R.string.str_mobile_0077_id));
                        return result;
                    }
                    else if(detail.Status.equals("true")) {
                        // The series list is sorted by start time before it becomes the adapter's
                        // backing list, so the episode column reads oldest first.
                        Collections.sort(detail.Program.SeriesList, new TimeComparisonAsc());

                        try {
                            int seriesNumber = Integer.valueOf(detail.Program.SeriesNumber);
                            String episodeInfoText = makeEpisodeFullText(seriesNumber, detail.Program.Relay);
                            mTvEpisodeInfo.setText(episodeInfoText);
                        } catch (Exception e) {
                            mTvEpisodeInfo.setVisibility(View.GONE);
                        }


                        if(detail.Program.LongText == null || detail.Program.LongText.length() == 0) {
                            mDividerLine2.setVisibility(View.INVISIBLE);
                        } else {
                            mDividerLine2.setVisibility(View.VISIBLE);
                        }

                        mTvTitle.setText(detail.Program.Title);
                        HuMainGenreType genreMain;
                        // Genre1 is used as an ordinal index into HuMainGenreType. Values at or
                        // past the enum's length map to UNKNOWN.
                        if(detail.Program.Genre1 < HuMainGenreType.values().length) {
                            genreMain = HuMainGenreType.values()[detail.Program.Genre1];
                        } else {
                            genreMain = HuMainGenreType.eMainGenreType_UNKNOWN;
                        }

                        setSpannableString(mTvMainGenre, getString(R.string.str_genre_id), genreMain.getTypeValue());
                        mTvDescription.setText(detail.Program.LongText);

                        setSpannableString(mTvCast, getString(R.string.str_cast_id), detail.Program.Actor);
                        setSpannableString(mTvCreators, getString(R.string.str_mobile_0093_id), detail.Program.Director);

                        // The first successful detail becomes both the main and the series detail,
                        // and it installs the episode adapter. Later replies come from episode
                        // clicks and replace only mRpSeriesDetail. The scheduling actions then use
                        // it for the clicked episode's SID and UniqueID.
                        if(mRpMainDetail == null) {
                            mRpMainDetail = detail;
                            mRpSeriesDetail = detail;
                            mFocusUniqueId = detail.Program.UniqueID;
                            mFocusEndTime = detail.Program.End;
                            mFocusStartTime = detail.Program.Start;

                            SeriesListViewAdapter seriesAdapter = new SeriesListViewAdapter(mContext, mRpMainDetail.Program.SeriesList);
                            mLvEpisode.setAdapter(seriesAdapter);
                            mLvEpisode.setOnItemClickListener(mEpisodeListOnItemClickListener);
                        } else {
                            mRpSeriesDetail = detail; // last update clicked episode number, it will be used for scheduling
                        }

                        // The icon is hidden first so that setRsvButtons decides its visibility
                        // from scratch for the newly shown programme.
                        reserveIcon.setVisibility(View.GONE);
                        redrawEpisodeListAndButtons();

                        if (detail.Program.Thumbnail == null || detail.Program.Thumbnail.equals("") ) {
                            mIvLoading.setVisibility(View.GONE);
                        } else {
                            // if context not exist, maybe exception thrown for Glide
                            if (isFinishing() == true)
                                break;

                            mIvDefaultThumbnail.setBackgroundColor(ContextCompat.getColor(HuTvGuideProgramDetailActivity.this, R.color.color_value_323334));
                            mIvDefaultThumbnail.setVisibility(View.VISIBLE);
                            mIvLoading.setVisibility(View.VISIBLE);

                            // Both listener callbacks return false, so Glide still places the
                            // loaded image or handles the failure itself. The listener only
                            // switches off the loading indicator and, on success, the default
                            // thumbnail.
                            Glide.with(HuTvGuideProgramDetailActivity.this)
                                    .load(detail.Program.Thumbnail)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            mIvLoading.setVisibility(View.GONE);
                                            if (e != null) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            mIvLoading.setVisibility(View.GONE);
                                            mIvDefaultThumbnail.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(mIvThumbnail);
                        }
                        
                    } else {
                        // A Status other than "true" leaves the screen as it is and keeps the
                        // waiting indicator visible.
                        break;
                    }

                    hideWaitingMsg();
                    break;

                // Consumed with no action. Returning ERR_OK keeps it away from the base Handler.
                case 855638048:
                    break;

                case 855638080:
                    hideWaitingMsg();

                    // Just refresh UI
                    if(msg.arg1 == 0) {
                        redrawEpisodeListAndButtons();
                    }
                    break;

                case 855638144:
                    hideWaitingMsg();

                    if(msg.arg1 == 0) {
                        redrawEpisodeListAndButtons();
                    }
                    break;

                default:
                    result = HuError.ERR_FAIL;
                    break;
            }
            return result;
        }
    };

    static class TimeComparisonAsc implements Comparator<ProgramdetailVO._SeriesList> {

        /**
         * Orders by Start, oldest first. A null element on either side compares as equal, so nulls
         * stay put relative to their neighbours.
         */
        @Override
        public int compare(ProgramdetailVO._SeriesList object1, ProgramdetailVO._SeriesList object2) {
            int result = 0;
            if(object1 != null && object2 != null) {
                if(object1.Start < object2.Start) {
                    result = -1;
                } else if(object1.Start > object2.Start) {
                    result = 1;
                } else {
                    result = 0;
                }

            }
            return result;
        }

    }

}
