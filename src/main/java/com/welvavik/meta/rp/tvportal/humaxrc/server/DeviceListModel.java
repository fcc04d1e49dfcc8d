/*
 * Holds a device-list reply: a status string and SigninVO._Device entries.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class DeviceListModel {
    public String Status;
    public List<SigninVO._Device> Devices;
}
