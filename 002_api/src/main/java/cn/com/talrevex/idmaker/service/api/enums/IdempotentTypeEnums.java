/*
 * Each constant pairs a type string, used in idempotent keys, with a description. DEFAULT is the
 * only constant.
 */
package cn.com.talrevex.idmaker.service.api.enums;

/**
 * 幂等业务类型，type是幂等key的一部分
 */
public enum IdempotentTypeEnums {

    DEFAULT("default", "默认");

    private final String type;

    private final String desc;

    IdempotentTypeEnums(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
