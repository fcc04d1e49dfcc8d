/*
 * Holds only the Status string that JsonParser.signout reads.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

public class SignoutVO {
    public String Status;
}
