/*
 * Connects Java code to a native media renderer through JNI. The static block loads the native
 * libraries, and the first DMR constructed starts the native service and is kept in a static
 * field. Protected callback methods wrap their arguments in parameter objects and send them
 * through per-event dispatchers to registered handlers. Pull-style callbacks return a value from
 * one registered provider, or -1 when none is set. The setState overloads forward to the typed
 * native setters, and handler registration always goes through the shared first instance.
 */
package com.pelvezo.mxlib.dlna;

import com.pelvezo.mxlib.common.ServiceBase;
import com.pelvezo.mxlib.dlna.data.dmr.event.PauseParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.PlayParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.SeekAbsolutePositionParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.SeekRelativePositionParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.SetMuteParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.SetUriParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.SetVolumeParam;
import com.pelvezo.mxlib.dlna.data.dmr.event.StopParam;

public abstract class DMR implements ServiceBase
{
	// Native renderer library and its JNI bridge
	static {
		// Runs once during class initialization, before any constructor. A library that cannot be
		// found throws UnsatisfiedLinkError here, and the class then fails to load.
		System.loadLibrary("mxdlna_dmr");
		System.loadLibrary("dmrJNI");
	}

    /**
     * Only the first DMR created while the static instance is null starts the native service and
     * becomes the instance. Later objects skip startService and leave the instance unchanged. The
     * int returned by startService is discarded.
     */
    public DMR()
    {
        if (instance == null) {
            startService();
            instance = this;
        }
    }

    /**
     * Stops the service through the shared instance, whichever object this is called on, then
     * clears it. The next DMR constructed will start the service again and become the new
     * instance.
     */
    protected void finalized() throws Throwable
    {
        if(instance != null)
        {
            instance.stopService();
            instance = null;
        }
    }

    // JNI Interface ....................................
    public native String getMimeTypeFromUrl(String url) throws UnsatisfiedLinkError;
    /**
     * The native methods declare UnsatisfiedLinkError, which the JVM throws when no matching
     * native symbol is bound. Their int results are passed back to callers unchanged.
     */
    public native int setProtocolInfo(int instanceID, String protocolInfo) throws UnsatisfiedLinkError;

    public native String getProtocolInfo(int instanceID) throws UnsatisfiedLinkError;
    public native int renameFriendlyName(String friendly_name) throws UnsatisfiedLinkError;

    public native String getArtist(int instanceID) throws UnsatisfiedLinkError;
    public native String getThumbnail (int instanceID)throws UnsatisfiedLinkError;

    public native int startService() throws UnsatisfiedLinkError;
    public native int stopService() throws UnsatisfiedLinkError;
    public native int createDMR(int _device_type, String _device_friendly_name,String _device_master_uuid_architecture, String _device_name,String[] _sink_protocol_info) throws UnsatisfiedLinkError;
    public native int setNames(String device_friendly_name, String manufacturer, String manufacturer_url, String model_description, String model_name, String model_number) throws UnsatisfiedLinkError;
    public native int destroyDMR() throws UnsatisfiedLinkError;

	/**
	 * The setState overloads below choose one of these three setters by the Java type of the value
	 * argument.
	 */
	public native int setState_INT32(int instanceID, int stateType, int value) throws UnsatisfiedLinkError;	
	public native int setState_INT64(int instanceID, int stateType, long value) throws UnsatisfiedLinkError;	
	public native int setState_STRING(int instanceID, int stateType, String value) throws UnsatisfiedLinkError;	
    // ...................................................

   

	public static final int RET_OK = 0;
	public static final int RET_RETRY = 1;
	public static final int RET_OK_NOTRANSITIONING = 2;
	/**
	 * The error codes 700 through 718 are contiguous with no gaps. A test of 700 <= code <= 718
	 * therefore matches every error constant here and none of the values 0 to 2.
	 */
	public static final int RET_ERR = 700;

	public static final int RET_ERR_INAVLID_ARGS = 701;
	public static final int RET_ERR_ILLEGAL_MIME = 702;
	public static final int RET_ERR_CONTENT_BUSY = 703;
	public static final int RET_ERR_RESOURCE_NOT_FOUND = 704;
	public static final int RET_ERR_INVALID_INSTANCEID = 705;
	public static final int RET_ERR_DRM_ERROR = 706;
	public static final int RET_ERR_DRM_ERROR_EXPIRED = 707;
	public static final int RET_ERR_DRM_ERROR_NONALLOWED = 708;
	
	
	public static final int RET_ERR_DRM_ERROR_CANNOTDETERMINE = 709;
	public static final int RET_ERR_DRM_ERROR_EXHAUSTED = 710;
	public static final int RET_ERR_DRM_ERROR_AUTHENTICATION_FAIL = 711;
	public static final int RET_ERR_DRM_ERROR_REVOCATION = 712;
	public static final int RET_ERR_TRANSITION_NOT_AVAILABLE = 713;
	public static final int RET_ERR_TRANSPORT_IS_LOCKED = 714;
	public static final int RET_ERR_NO_CONTENTS = 715;
	public static final int RET_ERR_READ_ERROR = 716;
	public static final int RET_ERR_NOTSUPPORTED_FORMAT = 717;
	public static final int RET_ERR_NOTSUPPORTED_PLAY_SPEED = 718;
	

	// State..........................
	public static final int STATE_PLAYING = 1;
	public static final int STATE_STOPPED = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_TRANSITIONING = 4;
	/**
	 * The state type codes are not one ordered range: 1 to 4, 20 and 21, 300 and 301, 600 and 3003
	 * are all used. Test them by equality.
	 */
	public static final int STATE_VOLUME = 300;
	public static final int STATE_MUTE = 301;
	public static final int STATE_CURRENTDURATION = 20;
    public static final int STATE_CURRENTDURATION_NOTINVOKE = 3003;
	public static final int STATE_CURRENTTRACKDURATION = 21;

	public static final int STATE_X_EVENT = 600;
	

	// ==== Callback Event From JNI ====
	protected String _X_DoCommand_Callback( int dmr, int instanceid, String command )
	{
		// Returns null when no handler has been set with set_X_DoCommandHandler. Otherwise it
		// returns the handler's string as is, which may itself be null.
		String ret = null;

		if( x_do_command != null )
		{
			ret = x_do_command.process( dmr, instanceid, command );
		}
	
		return ret;
	} 


	/**
	 * Ignores its argument and always returns 0.
	 */
	protected int _X_InitWFD_Callback( String RTSP_IP_PORT )
	{
		int ret = 0;


		return ret;
	}


	/**
	 * Default body ignores every argument and returns 0. Subclasses can override it because it is
	 * protected.
	 */
	protected int deviceDescriptionEvent(int remoteIP,String userAgent, String friendlyName){
		return 0;
	}

	/**
	 * Same default as deviceDescriptionEvent: no arguments are used and the result is always 0.
	 */
	protected int prepareForConnectionEvent(int dmr, String remoteProtocolInfo, String peerConnectionManager, int peerConnectionId, String direction){
		return 0;
	}
	
	//EventSetUri
	protected int setAVTransportUriEvent(int dmr, int instanceid,String uri,int dlna_dmsURLStyle, Object userData){
		// Sends through this object's evtSetUri. The add methods register handlers on the static
		// instance's dispatchers instead, so those handlers see events only when this object is
		// that instance. The method returns 0 whatever the handlers do.
		SetUriParam mEvtParam=new SetUriParam(dmr, instanceid,uri, dlna_dmsURLStyle, userData);
		evtSetUri.send(mEvtParam);
		return 0;
	}
	/**
	 * Overload without user data. It forwards with userData set to null, so SetUriParam always
	 * receives a value for that slot.
	 */
	protected int setAVTransportUriEvent(int dmr, int instanceid,String uri,int dlna_dmsURLStyle){
		return setAVTransportUriEvent(dmr, instanceid,uri, dlna_dmsURLStyle, null);
	}

	//EventPlay
	protected int playEvent( int dmr, int instanceid,  String playspeed ){
		// The play speed is passed to handlers as the raw string, without parsing.
		PlayParam mEvtParam=new PlayParam(dmr, instanceid,playspeed);
		evtPlay.send(mEvtParam);
		return 0;
	}
	//EventStop
	protected int stopEvent( int dmr, int instanceid  ){
		// Like the other push events, this always returns 0 after sending.
		StopParam mEvtParam=new StopParam(dmr, instanceid);
		evtStop.send(mEvtParam);
		return 0;
	}
	//EventPause
	protected int pauseEvent( int dmr, int instanceid ){
		PauseParam mEvtParam=new PauseParam(dmr, instanceid);
		evtPause.send(mEvtParam);
		return 0;
	}

	//Event_SetVolume
	protected int setVolumeEvent(int dmr, int instanceid, String channel, int volume){
		// Channel and volume go to the handlers unchanged, with no range check here.
		SetVolumeParam mEvtParam=new SetVolumeParam(dmr, instanceid, channel, volume);
		evtSetVolume.send(mEvtParam);
		return 0;
	}

	//Event_SetMute
	protected int setMuteEvent(int dmr, int instanceid,String channel, int mute){
		// The mute flag stays an int, exactly as received.
		SetMuteParam mEvtParam=new SetMuteParam(dmr, instanceid, channel,mute);
		evtSetMute.send(mEvtParam);
		return 0;
	}

	//Event_SeekRelativePosition
	protected int seekRelativePositionEvent(int dmr , int instanceid, long seekTarget){
		// The seek target is a long and is passed through without any unit conversion.
		SeekRelativePositionParam mEvtParam=new SeekRelativePositionParam(dmr, instanceid, seekTarget);
		evtSeekRelativePosition.send(mEvtParam);
		return 0;
	}

	//Event_SeekAbsolutePosition
	protected int seekAbsolutePositionEvent(int dmr,int instanceid, long seekTarget){
		// Builds a separate parameter type from the relative seek, so the two seeks reach
		// different handler sets.
		SeekAbsolutePositionParam mEvtParam=new SeekAbsolutePositionParam(dmr, instanceid, seekTarget);
		evtSeekAbsolutePosition.send(mEvtParam);
		return 0;
	}

	/**
	 * Overload resolution uses the static type of value. For example, setState(0, STATE_VOLUME,
	 * 50) calls setState_INT32, 50L calls setState_INT64, and "50" calls setState_STRING.
	 */
	public int setState( int instanceID, int state_type, int value )
	{
		return this.setState_INT32(instanceID, state_type, value);
	}

	public int setState( int instanceID, int state_type,long value )
	{
		return this.setState_INT64(instanceID, state_type, value);
	}

	public int setState( int instanceID, int state_type, String value )
	{
		return this.setState_STRING(instanceID, state_type, value);
	}

	/**
	 * Set by the first constructor and cleared by finalized. Every add and remove method for the
	 * push events reads it, and does nothing while it is null.
	 */
	private static DMR instance = null;


	// =====  EventHandler ==========================================================
	public static interface EventSetUri {
		void onSetUri(SetUriParam mEvtParam);
	}

	/**
	 * Supplies the call that EventBase makes for one handler and one event, here onSetUri. The
	 * classes below follow the same shape for their own interface and parameter type.
	 */
	@SuppressWarnings("hiding")
	public static class EvtSetUri  extends ServiceBase.EventBase<EventSetUri, SetUriParam>{
		@Override
		public void invokeEvent(EventSetUri r, SetUriParam ev) {
			r.onSetUri(ev);
		}
	}
	public static interface EventPlay {
		void onPlay(PlayParam mEvtParam);
	}

	/**
	 * Maps a PlayParam event to onPlay on an EventPlay handler.
	 */
	@SuppressWarnings("hiding")
	public static class EvtPlay  extends ServiceBase.EventBase<EventPlay, PlayParam>{
		@Override
		public void invokeEvent(EventPlay r, PlayParam ev) {
			r.onPlay(ev);
		}
	}

	public static  interface EventStop {
		void onStop(StopParam mEvtParam);
	}

	@SuppressWarnings("hiding")
	public static class EvtStop  extends ServiceBase.EventBase<EventStop, StopParam>{
		@Override
		public void invokeEvent(EventStop r, StopParam ev) {
			r.onStop(ev);
		}
	}

	public static interface EventPause {
		void onPause(PauseParam mEvtParam);
	}

	@SuppressWarnings("hiding")
	public static class EvtPause  extends ServiceBase.EventBase<EventPause, PauseParam>{
		@Override
		public void invokeEvent(EventPause r, PauseParam ev) {
			r.onPause(ev);
		}
	}

	public static interface EventSetVolume {
		void onSetVolume(SetVolumeParam mEvtParam);
	}

	@SuppressWarnings("hiding")
	public static class EvtSetVolume  extends ServiceBase.EventBase<EventSetVolume, SetVolumeParam>{
		@Override
		public void invokeEvent(EventSetVolume r, SetVolumeParam ev) {
			r.onSetVolume(ev);
		}
	}

	public static interface EventSetMute {
		void onSetMute(SetMuteParam mEvtParam);
	}

	@SuppressWarnings("hiding")
	public static class EvtSetMute  extends ServiceBase.EventBase<EventSetMute, SetMuteParam>{
		@Override
		public void invokeEvent(EventSetMute r, SetMuteParam ev) {
			r.onSetMute (ev);
		}
	}


	public static interface EventSeekAbsolutePosition {
		void onSeekAbsolutePosition(SeekAbsolutePositionParam mEvtParam);
	}

	@SuppressWarnings("hiding")
	public static class EvtSeekAbsolutePosition  extends ServiceBase.EventBase<EventSeekAbsolutePosition, SeekAbsolutePositionParam>{
		@Override
		public void invokeEvent(EventSeekAbsolutePosition r, SeekAbsolutePositionParam ev) {
			r.onSeekAbsolutePosition(ev);
		}
	}

	public static interface EventSeekRelativePosition {
		void onSeekRelativePosition(SeekRelativePositionParam mEvtParam);
	}

	/**
	 * Relative seeks get their own dispatcher, so an absolute-seek handler never receives them.
	 */
	@SuppressWarnings("hiding")
	public static class EvtSeekRelativePosition  extends ServiceBase.EventBase<EventSeekRelativePosition, SeekRelativePositionParam>{
		@Override
		public void invokeEvent(EventSeekRelativePosition r, SeekRelativePositionParam ev) {
			r.onSeekRelativePosition(ev);
		}
	}

	/**
	 * Each DMR object creates its own dispatchers. Only the instance's set receives handlers
	 * through the add methods below.
	 */
	private EvtSetUri			evtSetUri		= new EvtSetUri();
	private EvtPlay				evtPlay			= new EvtPlay();
	private EvtStop				evtStop			= new EvtStop();
	private EvtPause			evtPause		= new EvtPause();
	private EvtSetVolume		evtSetVolume	= new EvtSetVolume();
	private EvtSetMute			evtSetMute		= new EvtSetMute();
	private EvtSeekAbsolutePosition			evtSeekAbsolutePosition	= new EvtSeekAbsolutePosition();
	private EvtSeekRelativePosition			evtSeekRelativePosition	= new EvtSeekRelativePosition();

	/**
	 * Adds the handler to the shared instance's dispatcher rather than this object's. If no
	 * instance exists, for example after finalized, the handler is silently dropped.
	 */
	public <T> void addEventSetUri(EventSetUri h){
		if(instance != null) instance.evtSetUri.addHandler(h);
	}
	public <T> void addEventPlay(EventPlay h){
		if(instance != null) instance.evtPlay.addHandler(h);
	}
	public <T> void addEventStop(EventStop h){
		if(instance != null) instance.evtStop.addHandler(h);
	}
	public <T> void addEventPause(EventPause h){
		if(instance != null) instance.evtPause.addHandler(h);
	}
	public <T> void addEventSetVolume(EventSetVolume h){
		if(instance != null) instance.evtSetVolume.addHandler(h);
	}
	public <T> void addEventSetMute(EventSetMute h){
		if(instance != null) instance.evtSetMute.addHandler(h);
	}
	public <T> void addEventSeekAbsolutePosition(EventSeekAbsolutePosition h){
		if(instance != null) instance.evtSeekAbsolutePosition.addHandler(h);
	}
	public <T> void addEventSeekRelativePosition(EventSeekRelativePosition h){
		if(instance != null) instance.evtSeekRelativePosition.addHandler(h);
	}
	
	/**
	 * Removes the handler from the shared instance's dispatcher. It is a no-op when no instance
	 * exists.
	 */
	public <T> void removeEventSetUri(EventSetUri h){
		if(instance != null) instance.evtSetUri.removeHandler(h);
	}
	
	public <T> void removeEventPlay(EventPlay h){
		if(instance != null) instance.evtPlay.removeHandler(h);
	}
	
	public <T> void removeEventStop(EventStop h){
		if(instance != null) instance.evtStop.removeHandler(h);
	}
	
	public <T> void removeEventPause(EventPause h){
		if(instance != null) instance.evtPause.removeHandler(h);
	}
	
	public <T> void removeEventSetVolume(EventSetVolume h){
		if(instance != null) instance.evtSetVolume.removeHandler(h);
	}
	public <T> void removeEventSetMute(EventSetMute h){
		if(instance != null) instance.evtSetMute.removeHandler(h);
	}
	
	public <T> void removeEventSeekAbsolutePosition(EventSeekAbsolutePosition h){
		if(instance != null) instance.evtSeekAbsolutePosition.removeHandler(h);
	}
	
	public <T> void removeEventSeekRelativePosition(EventSeekRelativePosition h){
		if(instance != null) instance.evtSeekRelativePosition.removeHandler(h);
	}

	/**
	 * A single command handler that returns a string reply. Unlike the push events, it is stored
	 * on this object and not on the static instance.
	 */
	public static interface _X_DoCommand {
		String process( int dmr, int instanceid, String command );
	}

	private _X_DoCommand x_do_command = null;

	/**
	 * Replaces any earlier handler. Passing null makes _X_DoCommand_Callback return null again.
	 */
	public void set_X_DoCommandHandler( _X_DoCommand hndl )
	{
		x_do_command = hndl;
	} 

	/**
	 * Pull-style providers: the renderer asks for a value instead of receiving an event.
	 */
	public static interface EventGetRelativeTime{
		int getRelativeTime();
	}
	
	public static interface  EventGetAbsoluteTime {
		int getAbsoluteTime();
	}
	
	public static interface EventGetVolume {
		int getVolume();
	}

	/**
	 * Each field holds at most one provider on this object. Null means the matching get callback
	 * returns -1.
	 */
	EventGetRelativeTime evtGetRelativeTime =null;
	EventGetAbsoluteTime evtGetAbsoluteTime =null;
	EventGetVolume evtGetVolume = null;

	/**
	 * Despite the name, this replaces the previous provider rather than adding another.
	 */
	public void addEventGetRelativeTime(EventGetRelativeTime R){
		evtGetRelativeTime=R;
	}
	public void addEventGetAbsoluteTime(EventGetAbsoluteTime R){
		evtGetAbsoluteTime=R;
	}
	public void addEventGetVolume(EventGetVolume R){
		evtGetVolume=R;
	}
	/**
	 * Clears the provider, so getRelativeTimeEvent falls back to -1.
	 */
	public void removeEventGetRelativeTime(){
		evtGetRelativeTime=null;
	}
	public void removeEventGetAbsoluteTime(){
		evtGetAbsoluteTime=null;
	}
	public void removeEventGetVolume(){
		evtGetVolume=null;
	}

	protected int getRelativeTimeEvent( int dmr, int instanceid, int ret_time_long_ref )
	{	
		// The dmr, instanceid and ret_time_long_ref arguments are not used. The result is the
		// provider's value, or -1 with no provider, so a provider that returns -1 looks the same
		// as no provider.
		return evtGetRelativeTime!=null? evtGetRelativeTime.getRelativeTime():-1;
	}

	protected int getAbsoluteTimeEvent( int dmr, int instanceid, int ret_time_long_ref )
	{
		// Same rule as the relative time: the provider's value, or -1 when none is registered.
		return evtGetAbsoluteTime!=null? evtGetAbsoluteTime.getAbsoluteTime():-1;
	}

	protected int getVolumeEvent( int dmr, int instanceid, String channel, int ret_volume_int_ref )
	{
		// The channel is ignored, so every channel reports the same provider value, or -1 when no
		// provider is set.
		return evtGetVolume!=null? evtGetVolume.getVolume():-1;	
	}
}
