/*
 * Routes audio from native code to an Android AudioTrack. setup hands native code a weak reference
 * to this instance; native code then passes that reference back into the static open, start,
 * write, stop, close and latency callbacks. open creates the track and stores it on the instance,
 * so it must run before start, write, stop or close, which all read that track. The latency figure
 * is kept in one static field, so every instance shares it.
 */
package com.welvavik.ffmpegplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.lang.ref.WeakReference;

public class AudioDriver {

	public static final String TAG = "AudioDriver";

	@SuppressWarnings("unused")
	private AudioTrack mAudioTrack;
	/**
	 * Static, so it is shared by all instances: each open overwrites it, and latency returns
	 * whichever value the most recent open left.
	 */
	private static int mLatency = 0;
	
    // AudioTrack result codes
    private static final int ANDROID_AUDIOTRACK_RESULT_SUCCESS            = 0;
    private static final int ANDROID_AUDIOTRACK_RESULT_BAD_PARAMETER      = -1;
    private static final int ANDROID_AUDIOTRACK_RESULT_JNI_EXCEPTION      = -2;
    private static final int ANDROID_AUDIOTRACK_RESULT_ALLOCATION_FAILED  = -3;
    private static final int ANDROID_AUDIOTRACK_RESULT_ERRNO              = -4;
	
	// ----------------------------------------------------------------------
    // Getters and Setters

	public AudioDriver() {

	}
	
	public void setup() {
		// Native code gets only a weak reference, so this object can still be garbage-collected.
		// Once it is, every callback below finds a null referent and returns without touching any
		// track.
		native_setup(new WeakReference<AudioDriver>(this));
	}
			
	public AudioTrack getAudioTrack() {
		return mAudioTrack;
	}
	
	public void setAudioTrack(AudioTrack audio_track) {
		mAudioTrack = audio_track;
	}
	
    // ----------------------------------------------------------------------
    // Called from native code

    private static int open(Object audiodriver_ref,
    		int sample_rate, int channel_config) {
    	
    	// reset latency
    	mLatency = 0;

    	AudioDriver audiodriver = 
    			(AudioDriver)((WeakReference<?>)audiodriver_ref).get();

    	// A collected instance still reports success, so native code sees no error, and no track
    	// is created.
    	if( audiodriver == null )
    		return ANDROID_AUDIOTRACK_RESULT_SUCCESS;

		// setup buffer size
		int buffer_size_multiplier = 4;
		// create buffer
		int min_buffer_size = AudioTrack.getMinBufferSize(sample_rate,
			channel_config, AudioFormat.ENCODING_PCM_16BIT);
		
		// The track buffer is four times the platform minimum for this rate, channel layout and
		// 16-bit PCM.
		int buffer_size = buffer_size_multiplier * min_buffer_size;
		
		// create audiotrack
		AudioTrack audio_track = new AudioTrack(
			AudioManager.STREAM_MUSIC,
			sample_rate,
			channel_config,
			AudioFormat.ENCODING_PCM_16BIT,
			buffer_size,
			AudioTrack.MODE_STREAM);

		audiodriver.setAudioTrack(audio_track);
		
		// Any layout other than mono is counted as two channels, so byte_rate is only right for
		// mono or stereo.
		int samples_per_channel = (channel_config == AudioFormat.CHANNEL_CONFIGURATION_MONO) ? 1 : 2;
		int bytes_per_sample = 2;
		int byte_rate = sample_rate * samples_per_channel * bytes_per_sample;
		
		// latency in ms of the whole buffer
		mLatency = (int) ( (buffer_size  * 1000 / byte_rate) );
    	
    	return ANDROID_AUDIOTRACK_RESULT_SUCCESS;
    }

    private static int close(Object audiodriver_ref) {

    	AudioDriver audiodriver = 
    			(AudioDriver)((WeakReference<?>)audiodriver_ref).get();

    	if( audiodriver == null )
    		return 0;

        AudioTrack audio_track = audiodriver.getAudioTrack();

        audio_track.release();

        return 0;
    }
    
    private static int latency(Object audiodriver_ref) {
    	
    	// Ignores its argument and returns the static value from the last open, or 0 if no open
    	// has completed.
    	return mLatency;
    }
    
    private static int start(Object audiodriver_ref) {

    	AudioDriver audiodriver = 
    			(AudioDriver)((WeakReference<?>)audiodriver_ref).get();

    	if( audiodriver == null )
    		return 0;

        AudioTrack audio_track = audiodriver.getAudioTrack();

        audio_track.play();

        return 0;
    }
    
    private static int write(Object audiodriver_ref,
    		byte[] buffer, int buffer_size ) {
    	
    	int write_size = 0;
    	
    	AudioDriver audiodriver = 
    			(AudioDriver)((WeakReference<?>)audiodriver_ref).get();

    	if( audiodriver == null )
    		return write_size;

    	// Returns what AudioTrack.write reports: the number of bytes written, or a negative error
    	// code.
    	write_size = audiodriver.getAudioTrack().write(
    		buffer, 0, buffer_size);
    	
    	return write_size;
    }
    
    private static int stop(Object audiodriver_ref) {

    	AudioDriver audiodriver = 
    			(AudioDriver)((WeakReference<?>)audiodriver_ref).get();

    	if( audiodriver == null )
    		return 0;

        AudioTrack audio_track = audiodriver.getAudioTrack();

        audio_track.stop();

    	return 0;
    }

    private native void native_setup(Object audiodriver_ref);
}
