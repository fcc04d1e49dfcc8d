/*
 * Holds the Status and Message strings that JsonParser.setReservation reads.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

public class SetReservationVO {
    public String Status;
    public String Message;
}
