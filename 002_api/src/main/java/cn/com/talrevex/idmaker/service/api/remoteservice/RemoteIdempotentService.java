package cn.com.talrevex.idmaker.service.api.remoteservice;

import cn.com.talrevex.idmaker.service.api.enums.IdempotentTypeEnums;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 幂等DubboService
 */
public interface RemoteIdempotentService {

    /**
     * 创建幂等key
     * @param bizType 业务类型
     * @param bizId 业务ID，不超过255
     * @param ttl 幂等时间，秒，不超过3个月
     * @return 创建成功为true，已存在时失败
     */
    DubboResult<Boolean> createIdempotent(IdempotentTypeEnums bizType, String bizId, int ttl);

    /**
     * 检查幂等key
     * @return 未处理为true，已处理时失败
     */
    DubboResult<Boolean> checkIdempotent(IdempotentTypeEnums bizType, String bizId);
}
