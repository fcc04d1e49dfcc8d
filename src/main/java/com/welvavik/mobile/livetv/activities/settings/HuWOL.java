/*
 * Builds a Wake-on-LAN magic packet from the stored MAC address, or failing that from the pairing
 * ID, and sends it as a UDP datagram to a broadcast address. The constructor resolves the
 * destination and builds the packet once, and each send() reuses them on a new background thread.
 * Two other helpers derive a broadcast address either from the Wi-Fi DHCP lease or from the media
 * server host.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.welvavik.hlib.log.Log;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.caltelix.data.woon.WoonServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class HuWOL {

	InetAddress mServerAddr;
	Context mContext;
	// the address and port may be set with the system properties WOL_ADDRESS and WOL_PORT
	int port = Integer.getInteger("WOL_PORT", 40000);
	byte[] mData;
	String macAddr ="";
	
	/**
	 * getMagicPacket throws here if the MAC text is not hex or is shorter than 12 characters; no
	 * exception is caught at this point.
	 */
	public HuWOL(Context context) {
		mContext = context;
		mServerAddr = getLocalBroadcastAddress();
		mData = getMagicPacket();
	}
	
	public void send() {
			// The datagram is sent on a separate thread because Android forbids network I/O on the
			// main thread; a null address or packet is only logged.
			new Thread(new Runnable() {
				public void run() {
					DatagramSocket socket = null;
					InetAddress serverAddr;
					 byte[] buf;
					 DatagramPacket packet;
					 	
					try {
						serverAddr = mServerAddr;
						if(serverAddr == null){
							Log.e(null, "serverAddr == null");
						}else{
						buf = mData;
						if(buf == null){
							Log.e(null, "buf == null)");
						}else{
						socket = new DatagramSocket();
						packet = new DatagramPacket(buf, buf.length, serverAddr, port);
						Log.d(null, "ip:"+serverAddr+" port:"+port+" magicpacket:"+buf);
						socket.send(packet);
						socket.close();
						}}
					} catch (Exception exception) {
						exception.printStackTrace();
						if (socket != null)
							socket.close();
					}

				};
			}).start();
		
	}


	InetAddress getHMSPublicIP(){
		InetAddress ipaddress = null;
		
		WoonServer mServer = HuWoon.getInstance().getHuWoonActionMgr().getHuWoonData().woonServer;
		if(mServer == null){
			Log.e(null, "WoonServer == null");
		}else{
			try {
				ipaddress = InetAddress.getByName(mServer.host);
				byte[] ipaddress_bytes = ipaddress.getAddress();
				// Overwrites the fourth byte to form the .255 broadcast of the server's /24
				// network, e.g. a.b.c.d becomes a.b.c.255.
				ipaddress_bytes[3] = (byte)0xff;
				ipaddress = InetAddress.getByAddress(ipaddress_bytes);
				Log.d(null, "ServerAddr"+ipaddress);
			} catch (UnknownHostException exception) {
				exception.printStackTrace();
			}
		}
			
		return ipaddress;
	}

	InetAddress getBroadcastAddress() {
		InetAddress address = null;
		try {
			WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			mWifi.getConnectionInfo();
			
			DhcpInfo dhcp = mWifi.getDhcpInfo();
			
			if (dhcp != null) {
				int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
				byte[] quads = new byte[4];
				// DhcpInfo stores the first octet in the low-order byte, so bytes are taken from
				// the low end first.
				for (int k = 0; k < 4; k++)
					quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);

	Log.d(null, "main ipadd1 = : "+dhcp.ipAddress);
	Log.d(null, "main ipadd2 = : "+dhcp.netmask);
	Log.d(null, "main ipadd3 = : "+ InetAddress.getByAddress(quads));

				address = InetAddress.getByAddress(quads);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return address;
	}

	InetAddress getLocalBroadcastAddress(){
		InetAddress ipaddress = null;
		try {
			ipaddress = InetAddress.getByName(System.getProperty("WOL_ADDRESS", "255.255.255.255"));
		} catch (UnknownHostException exception) {
			exception.printStackTrace();
		}
		
		return ipaddress;
	}

	
	byte[] getMagicPacket(){
		byte[] packet = null;
		byte[] mac;
		
		String pairingID = HuLiveTvSettings.getInstance().getValue("PAIRING_ID");
		
		// Without a pairing ID no packet is built and null is returned, so send() logs and sends
		// nothing.
		if(pairingID == null || pairingID.length() <=0){
			Log.e(null, "pairingID:"+pairingID);
		}else{
		
		String mac_str = HuLiveTvSettings.getInstance().getValue("MAC");
		
		// fall back to the MAC suffix of the pairing id
		if(mac_str == null || mac_str.length() <= 0){
			 // Takes the text after the last underscore, e.g. "X_001122AABBCC" gives
			 // "001122AABBCC"; with no underscore the whole ID is used.
			 mac_str = pairingID.substring(pairingID.lastIndexOf("_")+1, pairingID.length());
		}
		
		mac= new byte[6];
		
		for (int i = 0; i < mac.length; i++) {      
			// Expects 12 contiguous hex digits; each pair becomes one byte, e.g. "AA" becomes
			// 0xAA.
			short tmp = Short.parseShort(mac_str.substring(i*2,(i*2)+2), 16);
			mac[i] = (byte)tmp;
		}        

		// Standard magic packet layout: 6 bytes of 0xFF followed by 16 copies of the 6-byte MAC,
		// for 102 bytes in total.
		packet = new byte[6 + 16 * mac.length];
		for (int i = 0; i < 6; i++) {        
			packet[i] = (byte) 0xff;
		}

		for (int i = 1; i <= 16; i++) { 
			for (int j = 0; j < mac.length; j++) {        
				// Row i starts at byte i*6, so copies fill bytes 6 through 101, right after the
				// 0xFF header.
				packet[i * mac.length + j] = mac[j];        
			}
    	} 
		}
		
		return packet;
	}

}
