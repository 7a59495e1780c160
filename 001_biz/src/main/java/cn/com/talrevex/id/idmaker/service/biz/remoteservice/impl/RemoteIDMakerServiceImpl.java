/*
 * Serves ID requests by delegating to IDMakerService.getNextId. Any exception becomes a failed
 * DubboResult carrying its message, logged to SLF4J and to DBLogger under code IS_0202001. A batch
 * is built by calling getNextId once per ID in a loop. A failure partway therefore returns no IDs,
 * though the ones already drawn have been consumed.
 */
package cn.com.talrevex.id.idmaker.service.biz.remoteservice.impl;

import cn.com.talrevex.id.idmaker.service.biz.service.IDMakerService;
import cn.com.talrevex.id.idmaker.service.biz.support.ErrorCode;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIDMakerService;
import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.talrevex.wolf.log.DBLogger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RemoteIDMakerServiceImpl implements RemoteIDMakerService {

    private final static Logger LOGGER = LoggerFactory.getLogger(RemoteIDMakerServiceImpl.class);

    private final static DBLogger DB_LOGGER = DBLogger.builder().aClass(RemoteIDMakerServiceImpl.class).build();

    @Resource
    private IDMakerService idMakerService;

    @Override
    public DubboResult<Long> getNextID(int typeCode) {
        try {
            return DubboResult.successResult(idMakerService.getNextId(typeCode));
        } catch (Exception e) {
            return error("getNextID", e);
        }
    }

    @Override
    public DubboResult<List<Long>> getBatchNextID(int typeCode, int count) {
        // The cast selects the long overload below, so both batch entry points share one
        // validation and loop.
        return getBatchNextID(typeCode, (long) count);
    }

    /**
     * RemoteIDMakerBackendService.getBatchNextID(int, long)也用这里
     */
    public DubboResult<List<Long>> getBatchNextID(int typeCode, long count) {
        // 参数验证
        if (count <= 0) {
            // A zero or negative count is refused before any ID is drawn and logged with the
            // parameter-error code.
            DB_LOGGER.error(ErrorCode.IS_0201001.getCode(), ErrorCode.IS_0201001.getDesc());
            return DubboResult.failResult("count is less than 0 , typeCode :" + typeCode + " count:" + count);
        }
        List<Long> ids = new ArrayList<>();
        try {
            for (long i = 0; i < count; i++) {
                ids.add(idMakerService.getNextId(typeCode));
            }
        } catch (Exception e) {
            return error("getBatchNextID", e);
        }
        return DubboResult.successResult(ids);
    }

    /**
     * Generic in T so that both the Long and the List<Long> methods can return it. failResult
     * leaves success false and result null.
     */
    private <T> DubboResult<T> error(String method, Exception e) {
        LOGGER.error(method + " error ", e);
        DB_LOGGER.error(ErrorCode.IS_0202001.getCode(), e.getMessage());
        return DubboResult.failResult(e.getMessage());
    }
}
