/*
 * Holds a single setting for other beans: the long injected from the idmaker.machineId property,
 * read back through getMachineId.
 */
package cn.com.talrevex.id.idmaker.service.biz.support;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class InitOperation {

    /**
     * 本进程的机器ID，来自设置idmaker.machineId
     */
    @Value("${idmaker.machineId}")
    private long machineId;

    public long getMachineId() {
        return machineId;
    }
}
