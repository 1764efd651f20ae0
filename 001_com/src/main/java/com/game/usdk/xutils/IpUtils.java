/*
 * Walks the device's network interfaces in the order the system lists them and returns the first
 * IPv4 address that is not loopback, in dotted form. It returns "" when there is no such address
 * or the lookup throws.
 */
package com.game.usdk.xutils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IpUtils {

    /**
     * The first IPv4 address of the device that is not a loopback address, "" when there is none.
     */
    public static String getIpAddressString() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, hence the
            // check; IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
