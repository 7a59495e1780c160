package cn.com.talrevex.idmaker.service.api.enums;

/**
 * ID类型，IDDTO用它标明ID属于哪一个表
 */
public enum IDMakerTypeEnums {
}
