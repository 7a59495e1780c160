/*
 * Each constant's code is its own enum name, for example IS_0201001, paired with a description for
 * DBLogger.
 */
package cn.com.talrevex.id.idmaker.service.biz.support;

/**
 * DBLogger记录的错误码
 */
public enum ErrorCode {

    IS_0201001("参数错误"),

    IS_0202001("生成ID失败");

    private final String desc;

    ErrorCode(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return name();
    }

    public String getDesc() {
        return desc;
    }
}
