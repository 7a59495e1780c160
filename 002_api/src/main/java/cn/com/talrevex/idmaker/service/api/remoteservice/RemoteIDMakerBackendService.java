package cn.com.talrevex.idmaker.service.api.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 后台用的ID生成器DubboService
 */
public interface RemoteIDMakerBackendService {

    /**
     * 批量生成ID
     * @param typeCode 要生成的ID类型
     * @param count 生成个数
     * @return 返回count个ID
     */
    DubboResult<List<Long>> getBatchNextID(int typeCode, long count);

    /**
     * 从Redis计数器预留一段ID
     * @param bizID 业务号，为空时用default_bizNo
     * @param bacthSize 预留个数
     * @return 预留段的第一个ID
     */
    DubboResult<Long> getBatchNextID(String bizID, long bacthSize);

    /**
     * 从MariaDB序列表预留一段ID
     * @param bizID 业务号，为空时用default_bizNo
     * @param bacthSize 预留个数
     * @return 预留段的第一个ID
     */
    DubboResult<Long> getBatchNextIDMysql(String bizID, long bacthSize);

}
