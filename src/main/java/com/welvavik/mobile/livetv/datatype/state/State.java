/*
 * Keeps one app-wide integer state in a lazily created singleton. It starts at STATE_INIT (-1);
 * setState logs each change through Log.i before storing it, and clearState puts it back to -1.
 */
package com.welvavik.mobile.livetv.datatype.state;

import com.welvavik.hlib.log.Log;

public class State {
    public static final int STATE_INIT = -1;

    public static final int STATE_STARTING = 0;
    public static final int STATE_NO_PAIRING_DEVICE = 1;
    public static final int STATE_PAIRING_DEVICE_FOUND = 2;
    public static final int STATE_PAIRING_DEVICE_NOT_FOUND = 3;
    public static final int STATE_PAIRING_DEVICE_NOT_AVAILABLE = 4;
    public static final int STATE_NO_NETWORK_CONNECTION = 5;

    /**
     * Intro states start at 11, leaving a gap after the 0 to 5 connection states, so the two sets
     * never share a value.
     */
    public static final int STATE_INTRO_INIT = 11;
    public static final int STATE_INTRO_SEARCHING = 12;
    public static final int STATE_INTRO_NO_DEVICE = 13;
    public static final int STATE_INTRO_DEVICE_FOUND = 14;

    private static State stateInstance = null;

    private int state;

    private State() {
        state = STATE_INIT;
    }

    public static State getInstance(){
        if(stateInstance == null){
            stateInstance = new State();
        }
        return stateInstance;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is stored; the value is not checked against these constants.
     */
    public void setState(int state) {
        Log.i("State","state change: " + state);
        this.state = state;
    }

    public void clearState() {
        this.state = STATE_INIT;
    }

}
