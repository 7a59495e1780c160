/*
 * Returns the local host's address as text. It falls back to the loopback address when the local
 * host cannot be resolved, so callers get no exception.
 */
package cn.com.talrevex.id.idmaker.service.biz.support;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetHelper {

    /**
     * 本机地址，作为Redis锁的值
     */
    public static String getLocalHostIP() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
