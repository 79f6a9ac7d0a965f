package com.synoro.libary.media;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own address on its network.
 */
public class IpAddress {

	/**
	 * The address is read from the network interfaces, so the context is not needed.
	 */
	public IpAddress(Context context) {
	}

	/**
	 * The first IPv4 address that is not a loopback one, or null.
	 */
	public String getIpAddress() {
		try {
			// Interfaces are taken in the order the system lists them, so with several networks
			// that order decides which address is returned.
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any error is logged, and null is returned.
			Logger.logError(e);
		}
		return null;
	}
}
