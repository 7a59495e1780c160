/*
 * Builds Redis keys by prefixing a bizId. Counter keys and lock keys use different prefixes, so
 * they never collide for the same bizId.
 */
package cn.com.talrevex.id.idmaker.service.biz.support;

public class RedisKeyFactory {

    /**
     * bizId的计数器key，也是序列表的key
     */
    public static String bizIdKey(String bizId) {
        return "idmaker:bizId:" + bizId;
    }

    /**
     * bizId的锁key
     */
    public static String bizIdKeyLock(String bizId) {
        return "idmaker:bizIdLock:" + bizId;
    }
}
