// Stand-in for the maker's framework class (cn.com.talrevex.wolf), which no registry serves: the
// Redis commands this service calls, handed on to Jedis from a pool.
package cn.com.talrevex.wolf.redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisClient {

    private final JedisPool jedisPool;

    public RedisClient(String host, int port) {
        this.jedisPool = new JedisPool(host, port);
    }

    /**
     * Returns "OK" when the key was set, and null when nxxx kept it from being set.
     */
    public String set(String key, String value, String nxxx, String expx, long time) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.set(key, value, nxxx, expx, time);
        }
    }

    public String get(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.get(key);
        }
    }

    public Long incrBy(String key, long increment) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.incrBy(key, increment);
        }
    }

    public Long del(String key) {
        try (Jedis jedis = jedisPool.getResource()) {
            return jedis.del(key);
        }
    }
}
