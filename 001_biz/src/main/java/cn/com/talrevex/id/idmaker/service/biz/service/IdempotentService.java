package cn.com.talrevex.id.idmaker.service.biz.service;

import cn.com.talrevex.idmaker.service.api.enums.IdempotentTypeEnums;

public interface IdempotentService {

    /**
     * Sets key for ttl seconds unless it exists, and returns whether it was set.
     */
    boolean createIdempotent(String key, int ttl);

    /**
     * Returns true while key is absent.
     */
    boolean checkIdempotent(String key);

    String getIdempotentKey(IdempotentTypeEnums bizType, String bizId);
}
