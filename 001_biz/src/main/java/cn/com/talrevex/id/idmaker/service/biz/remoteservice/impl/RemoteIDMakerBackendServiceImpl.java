/*
 * Dubbo-facing batch id service that checks the batch size, maps a blank bizID to one shared
 * default, and delegates to IDMakerService. Results and exceptions are wrapped in DubboResult. The
 * two string-keyed variants differ only in where the counter lives: one keeps it in Redis, the
 * other in the id_sequence table. Both return the start of a reserved range. The int/count
 * overload is forwarded unchanged to RemoteIDMakerServiceImpl.
 */
package cn.com.talrevex.id.idmaker.service.biz.remoteservice.impl;

import cn.com.talrevex.id.idmaker.service.biz.service.IDMakerService;
import cn.com.talrevex.id.idmaker.service.biz.support.ErrorCode;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIDMakerBackendService;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.talrevex.wolf.log.DBLogger;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RemoteIDMakerBackendServiceImpl implements RemoteIDMakerBackendService {

    private final static Logger LOGGER = LoggerFactory.getLogger(RemoteIDMakerBackendServiceImpl.class);

    private final static DBLogger DB_LOGGER = DBLogger.builder().aClass(RemoteIDMakerBackendServiceImpl.class).build();

    /**
     * Key used when callers send a null, empty or whitespace bizID, so all such callers draw from
     * one counter.
     */
    private static final String DEFAULT_BIZNO="default_bizNo";


    @Resource
    private IDMakerService idMakerService;

    @Resource
    private RemoteIDMakerServiceImpl remoteIDMakerServiceImpl;

    @Override
    public DubboResult<List<Long>> getBatchNextID(int typeCode, long count) {
        return remoteIDMakerServiceImpl.getBatchNextID(typeCode, count);
    }

    @Override
    public DubboResult<Long> getBatchNextID(String bizID, long bacthSize) {

        // 参数验证
        if (bacthSize <= 0 ) {
            DB_LOGGER.error(ErrorCode.IS_0201001.getCode(), ErrorCode.IS_0201001.getDesc());
            return  DubboResult.failResult("bizId or batchSize is less than 0 , bizId :"+bizID+ " batchSize:"+bacthSize);
        }


        bizID= StringUtils.isBlank(bizID)?DEFAULT_BIZNO:bizID;

        long startIndex = 0;
        // Any failure, including a lock that stays busy for all retries, becomes a failResult
        // carrying the exception message rather than an exception crossing Dubbo.
        try {
            startIndex = idMakerService.getBatchNextId(bizID, bacthSize);
        } catch (Exception e) {
            LOGGER.error("getBatchNextID error ", e);
            DB_LOGGER.error(ErrorCode.IS_0202001.getCode(), e.getMessage());
            return  DubboResult.failResult(e.getMessage());
        }

        // startIndex is the first id of the batch, and the caller owns startIndex to startIndex +
        // bacthSize - 1. For example, a counter at 100 with size 10 returns 100 and leaves the
        // counter at 110.
        return  DubboResult.successResult(startIndex);

    }

    @Override
    public DubboResult<Long> getBatchNextIDMysql(String bizID, long bacthSize) {

        // 参数验证
        if (bacthSize <= 0 ) {
            DB_LOGGER.error(ErrorCode.IS_0201001.getCode(), ErrorCode.IS_0201001.getDesc());
            return  DubboResult.failResult("bizId or batchSize is less than 0 , bizId :"+bizID+ " batchSize:"+bacthSize);
        }
        bizID= StringUtils.isBlank(bizID)?DEFAULT_BIZNO:bizID;


        long startIndex = 0;
        // Same contract as getBatchNextID, but backed by the id_sequence row. A bizID seen for the
        // first time returns 0.
        try {
            startIndex = idMakerService.getBatchNextIdMysql(bizID, bacthSize);
        } catch (Exception e) {
            LOGGER.error("getBatchNextIDMysql error ", e);
            DB_LOGGER.error(ErrorCode.IS_0202001.getCode(), e.getMessage());
            return  DubboResult.failResult(e.getMessage());
        }

        return  DubboResult.successResult(startIndex);
    }


}
