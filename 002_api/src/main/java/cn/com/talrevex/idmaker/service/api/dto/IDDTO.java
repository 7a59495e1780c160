/*
 * Mutable holder for the values describing one generated ID (its type, table index, sequence,
 * machine and business numbers and creation time), exposed through plain getters and setters.
 */
package cn.com.talrevex.idmaker.service.api.dto;

import cn.com.talrevex.idmaker.service.api.enums.IDMakerTypeEnums;

import java.util.Date;

/**
 * No constructor sets anything, so the numeric fields start at 0 and the type and date start as
 * null.
 */
public class IDDTO {

    /**
     * 属于哪一个表的ID
     */
    private IDMakerTypeEnums idMakerTypeEnums;

    /**
     * 具体表的ID序号
     */
    private long tableIndex;

    /**
     * 序列号
     */
    private long seq;

    /**
     * 机器ID
     */
    private long machineId;

    /**
     * 业务ID
     */
    private long bizId;

    /**
     * 生成ID的时间
     */
    private Date date;

    public IDMakerTypeEnums getIdMakerTypeEnums() {
        return idMakerTypeEnums;
    }

    public void setIdMakerTypeEnums(IDMakerTypeEnums idMakerTypeEnums) {
        this.idMakerTypeEnums = idMakerTypeEnums;
    }

    public long getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(long tableIndex) {
        this.tableIndex = tableIndex;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getMachineId() {
        return machineId;
    }

    public void setMachineId(long machineId) {
        this.machineId = machineId;
    }

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Keeps the caller's Date reference itself, so later changes to that Date object show through
     * getDate.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String toString() {
        // Joins every field into one string; a null type or date shows as the text null.
        return "IDDTO{" +
                "idMakerTypeEnums=" + idMakerTypeEnums +
                ", tableIndex=" + tableIndex +
                ", seq=" + seq +
                ", machineId=" + machineId +
                ", bizId=" + bizId +
                ", date=" + date +
                '}';
    }
}
