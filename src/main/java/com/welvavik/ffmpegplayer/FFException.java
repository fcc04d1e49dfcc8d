package com.welvavik.ffmpegplayer;

/**
 * A player or native library failure, with its error code in the message.
 */
public class FFException extends Exception {
	private static final long serialVersionUID = 1L;

	public FFException(int errorCode, String message) {
		super(message + " (" + errorCode + ")");
	}
}
