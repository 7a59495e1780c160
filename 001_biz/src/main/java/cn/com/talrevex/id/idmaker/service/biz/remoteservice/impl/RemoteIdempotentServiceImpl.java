/*
 * Dubbo entry points for idempotency marks. createIdempotent checks its input and sets a Redis key
 * only if it is absent. checkIdempotent reports whether that key is still absent. Both build the
 * key through IdempotentService.getIdempotentKey, so for the same bizType and bizId a mark made by
 * one is seen by the other. Redis errors come back as failResult with the exception message.
 */
package cn.com.talrevex.id.idmaker.service.biz.remoteservice.impl;

import cn.com.talrevex.id.idmaker.service.biz.service.IdempotentService;
import cn.com.talrevex.idmaker.service.api.enums.IdempotentTypeEnums;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIdempotentService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class RemoteIdempotentServiceImpl implements RemoteIdempotentService {

    @Resource
    private IdempotentService idempotentService;

    /**
     * Upper bound on ttl in seconds: 60*60*24*90 = 7,776,000, which is ninety days.
     */
    private int maxTtl=60*60*24*90;//秒  三个月


    @Override
    public DubboResult<Boolean> createIdempotent(IdempotentTypeEnums bizType, String bizId, int ttl) {
        if(bizType==null || StringUtils.isEmpty(bizId)){
            return DubboResult.failResult("参数不能为空");
        }
        // The 255 limit applies to bizId alone; the stored key also carries the idempotent- prefix
        // and the type.
        if(bizId.length()>255){
            return DubboResult.failResult("bizId长度超过255");
        }

        if(ttl>maxTtl){
            return DubboResult.failResult("最大幂等时间不能超过3个月");
        }

        String key=idempotentService.getIdempotentKey(bizType,bizId);

        // False means the key exists. A Redis error, such as a ttl below 1, is a failResult of its own.
        boolean check;
        try {
            check=idempotentService.createIdempotent(key,ttl);
        }catch (Exception e){
            return DubboResult.failResult(e.getMessage());
        }

        if(!check){
            return DubboResult.failResult("bizType:"+bizType.getDesc()+" bizId:"+bizId +" exist");
        }else{
            return DubboResult.successResult(check);
        }
    }

    @Override
    public DubboResult<Boolean> checkIdempotent(IdempotentTypeEnums bizType, String bizId) {
        // The key is built before the try, so only errors from the Redis lookup become a
        // failResult here.
        String key=idempotentService.getIdempotentKey(bizType,bizId);
        // True means the key is absent and not yet processed. A present key gives 已处理.
        boolean ret;
        try {
            ret= idempotentService.checkIdempotent(key);
        }catch (Exception e){
            return DubboResult.failResult(e.getMessage());
        }
        if(ret){
            return DubboResult.successResult(ret);
        }else{
            return DubboResult.failResult("已处理");
        }
    }
}
