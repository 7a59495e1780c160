/*
 * MyBatis mapper over the id_sequence table, where each biz_id row holds a counter: insert seeds a
 * row, incrBy raises it inside the database, and select reads it, giving null when no row exists.
 */
package cn.com.talrevex.id.idmaker.service.biz.dao;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public  interface SequenceDao {

	@Insert("INSERT INTO id_sequence (biz_id, next_id) VALUES (#{bizId}, #{init})")
	public void  insert(@Param("bizId") String bizId, @Param("init")long init);

	@Update("UPDATE id_sequence SET next_id = next_id + #{num} WHERE biz_id = #{bizId}")
	public void incrBy(@Param("bizId") String bizId, @Param("num")long num);

	@Select("SELECT next_id FROM id_sequence WHERE biz_id = #{bizId}")
	public Long select(@Param("bizId") String bizId);



}
