/*
 * Generates ids in two ways. Single ids come from one IDWorker per integer bizId, built on first
 * use with this host's machine id and kept in a Guava cache that drops workers idle for 12 hours.
 * Batches reserve a range per string bizId while holding a short Redis lock. The Redis variant
 * reads and then raises a Redis counter, and the MySQL variant reads and then raises the
 * id_sequence row. Both return the value from before the increase. Each batch call tries for the
 * lock up to ten times, 100 ms apart, before throwing.
 */
package cn.com.talrevex.id.idmaker.service.biz.service.impl;

import cn.com.talrevex.id.idmaker.service.biz.IDWorker;
import cn.com.talrevex.id.idmaker.service.biz.dao.SequenceDao;
import cn.com.talrevex.id.idmaker.service.biz.service.IDMakerService;
import cn.com.talrevex.id.idmaker.service.biz.support.InitOperation;
import cn.com.talrevex.id.idmaker.service.biz.support.NetHelper;
import cn.com.talrevex.id.idmaker.service.biz.support.RedisKeyFactory;
import cn.com.talrevex.wolf.redis.RedisClient;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IDMakerServiceImpl implements IDMakerService {

    @Resource
    private InitOperation initOperation;

    @Autowired
    private SequenceDao sequenceDao;

    @Resource
    private RedisClient redisClient;

    /**
     * Lock expiry in seconds, so a holder that dies still frees the lock after this time.
     */
    private static final int MAX_TIME_LOCK = 3; //秒


    private Cache<Integer, IDWorker> bizIDCache = CacheBuilder.newBuilder()
            .expireAfterAccess(12L, TimeUnit.HOURS)
            .concurrencyLevel(Runtime.getRuntime().availableProcessors() + 1)
            .build();


    @Override
    public long getNextId(int bizId) throws ExecutionException {
        IDWorker idWorker = getIdWorker(bizId);
        return idWorker.nextId();
    }

    private IDWorker getIdWorker(final Integer bizID) throws ExecutionException {

        // get with a loader builds at most one worker per bizID even when callers race. A loader
        // failure surfaces as ExecutionException.
        return bizIDCache.get(bizID, new Callable<IDWorker>() {
            @Override
            public IDWorker call() throws Exception {
                return new IDWorker(initOperation.getMachineId(), bizID);
            }
        });
    }

    @Override
    public long getCacheSize() {
        return bizIDCache.size();
    }


    @Override
    public long getBatchNextId(String bizId, long bacthSize) {
        for (int i = 0; i < 10; i++) {
            String lockKey = RedisKeyFactory.bizIdKeyLock(bizId);
            // SET with nx and ex succeeds only if the lock key is absent, and the key expires
            // after MAX_TIME_LOCK seconds. The stored value is this host's IP.
            String lock = redisClient.set(lockKey, NetHelper.getLocalHostIP(), "nx", "ex", MAX_TIME_LOCK);
            long startIndex = 0;
            // A non-blank reply means this caller holds the lock. The read and the increment must
            // both happen under it, or two callers could read the same start.
            if (StringUtils.isNotBlank(lock)) {
                try {
                    String key = RedisKeyFactory.bizIdKey(bizId);
                    String s = redisClient.get(key);
                    // A missing value counts as 0. For example, the first call for a bizId returns
                    // 0 and leaves the counter at bacthSize.
                    startIndex = NumberUtils.isNumber(s) ? Long.valueOf(s) : 0;
                    redisClient.incrBy(key, bacthSize);
                    return startIndex;
                } finally {
                    // Deleting in finally frees the lock even when a Redis call throws.
                    redisClient.del(lockKey);
                }
            } else {
                try {
                    // The lock is held elsewhere, so wait 100 ms and retry. Ten attempts give
                    // about one second before the exception below.
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops retrying, falling through to the
                    // exception.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        throw new IllegalStateException("get index error ");
    }




    @Override
    public long cleanCache() {
        long cacheSize = bizIDCache.size();
        bizIDCache.invalidateAll();
        return cacheSize;
    }

    @Override
    public long getBatchNextIdMysql(String bizID, long bacthSize) throws Exception {

        for (int i = 0; i < 10; i++) {

            // The Mysql suffix gives this variant its own lock, so it does not contend with the
            // Redis batch lock for the same bizID.
            String lockkey = RedisKeyFactory.bizIdKeyLock(bizID + "Mysql");
            String islock = redisClient.set(lockkey, NetHelper.getLocalHostIP(), "nx", "ex", MAX_TIME_LOCK);

            if (StringUtils.isNotBlank(islock)) {
                try {

                    // The biz_id column stores the Redis key built from bizID, not the raw bizID.
                    String key = RedisKeyFactory.bizIdKey(bizID);
                    Long mysqlId = sequenceDao.select(key);
                    if (mysqlId == null) {
                        // The first call creates the row at bacthSize and returns 0.
                        sequenceDao.insert(key, bacthSize);
                        mysqlId = 0L;
                    } else {
                        // Returns the value read before the update. For example, a row at 50 with
                        // size 10 returns 50 and leaves 60.
                        sequenceDao.incrBy(key, bacthSize);
                    }
                    return mysqlId;
                } finally {
                    redisClient.del(lockkey);
                }
            } else {
                // Unlike getBatchNextId, an interrupt here propagates as InterruptedException.
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("getBatchNextIdMysql error ");
    }
}
