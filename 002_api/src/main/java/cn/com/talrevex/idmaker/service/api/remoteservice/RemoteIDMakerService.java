package cn.com.talrevex.idmaker.service.api.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * Batch count here is an int; the backend service's batch method takes a long.
 */
public interface RemoteIDMakerService {

    /**
     * 生成ID
     * @param typeCode 要生成的ID类型
     * @return 返回ID
     */
    DubboResult<Long> getNextID(int typeCode);

    /**
     * 批量生成ID
     * @param typeCode 要生成的ID类型
     * @param count 生成个数
     * @return 返回count个ID
     */
    DubboResult<List<Long>> getBatchNextID(int typeCode, int count);

}
