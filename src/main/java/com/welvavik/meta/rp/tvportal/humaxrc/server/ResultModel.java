/*
 * Holds the Status and Message strings that JsonParser.Result reads.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

public class ResultModel {
    public String Status;  // string
    public String Message; // string
}
