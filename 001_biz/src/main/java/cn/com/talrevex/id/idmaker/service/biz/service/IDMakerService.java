/*
 * Contract for id generation: single ids per integer bizId, and ranged batches per string bizID
 * from Redis or the database.
 */
package cn.com.talrevex.id.idmaker.service.biz.service;

import java.util.concurrent.ExecutionException;

public interface IDMakerService {

    long getNextId(final int bizId) throws ExecutionException;

    long cleanCache();

    long getCacheSize();

    long getBatchNextId(String bizID, long bacthSize);


    long getBatchNextIdMysql(String bizID, long bacthSize) throws Exception;
}
