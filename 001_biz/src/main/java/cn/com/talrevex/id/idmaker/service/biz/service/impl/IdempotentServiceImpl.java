/*
 * Keeps idempotency marks in Redis. createIdempotent stores the current time under a key with SET
 * NX EX, checkIdempotent tests whether the key is absent, and getIdempotentKey builds the key from
 * type and id. Redis failures are logged and rethrown as IllegalStateException.
 */
package cn.com.talrevex.id.idmaker.service.biz.service.impl;

import cn.com.talrevex.id.idmaker.service.biz.service.IdempotentService;
import cn.com.talrevex.idmaker.service.api.enums.IdempotentTypeEnums;
import cn.com.talrevex.wolf.redis.RedisClient;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class IdempotentServiceImpl implements IdempotentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(IdempotentServiceImpl.class);

    @Resource
    private RedisClient redisClient;


    @Override
    public boolean createIdempotent(String key, int ttl) {
        try {
            String set = redisClient.set(key, String.valueOf(System.currentTimeMillis()), "nx", "ex", ttl);
            // A blank reply means NX refused the write because the key already exists. The stored
            // timestamp is never read in this code.
            if (!StringUtils.isNotBlank(set)) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            LOGGER.error("createIdempotent:",e);
            throw new IllegalStateException("createIdempotent error: " + e.getMessage());
        }
    }

    @Override
    public boolean checkIdempotent(String key) {
        try {
            String v = redisClient.get(key);
            // Any stored value, whatever its content, counts as already handled.
            if (v != null) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            LOGGER.error("checkIdempotent:",e);
            throw new IllegalStateException("checkIdempotent error: " + e.getMessage());
        }
    }

    @Override
    public String getIdempotentKey(IdempotentTypeEnums bizType, String bizId) {
        // Format is idempotent-<type>-<bizId>, so the same bizId under different types gives
        // separate marks.
        String key = "idempotent-"+ bizType.getType()+ "-"+ bizId;
        return key;
    }
}
