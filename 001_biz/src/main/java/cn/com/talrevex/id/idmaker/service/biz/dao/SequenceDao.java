package cn.com.talrevex.id.idmaker.service.biz.dao;

import org.apache.ibatis.annotations.Param;

public  interface SequenceDao {

	public void  insert(@Param("bizId") String bizId, @Param("init")long init);

	public void incrBy(@Param("bizId") String bizId, @Param("num")long num);

	/**
	 * Null means no row exists yet for bizId, and the caller then inserts one.
	 */
	public Long select(@Param("bizId") String bizId);



}
