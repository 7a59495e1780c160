/*
 * Integration tests that start the full Spring context once for the class and call the service
 * beans in-process. One test also calls over a Dubbo reference to the exported port. All tests
 * share the one context and its stores. They keep apart by using distinct bizIds rather than by
 * cleaning up, and they depend on the context loading successfully.
 */
package cn.com.talrevex.id.idmaker.service.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.talrevex.id.idmaker.service.biz.service.IDMakerService;
import cn.com.talrevex.idmaker.service.api.enums.IdempotentTypeEnums;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIDMakerBackendService;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIDMakerService;
import cn.com.talrevex.idmaker.service.api.remoteservice.RemoteIdempotentService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.dubbo.config.ProtocolConfig;
import org.apache.dubbo.config.ReferenceConfig;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs each job against this machine's Redis and MariaDB, through the context IDMakerMain loads.
 */
public class IDMakerJobsTest {

    /**
     * Differs on each run, so bizIds built from it start with fresh counters and keys. The tests
     * that expect a first range to start at 0 rely on this.
     */
    private static final String RUN = "test-" + System.nanoTime();

    private static ClassPathXmlApplicationContext context;

    private static RemoteIDMakerService idMaker;

    private static RemoteIDMakerBackendService backend;

    private static RemoteIdempotentService idempotent;

    /**
     * Runs once before all tests. Each bean is looked up by interface type, so the context must
     * hold exactly one bean for each interface.
     */
    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        idMaker = context.getBean(RemoteIDMakerService.class);
        backend = context.getBean(RemoteIDMakerBackendService.class);
        idempotent = context.getBean(RemoteIdempotentService.class);
    }

    /**
     * Closes the context once after all tests, which destroys its beans.
     */
    @AfterClass
    public static void stop() {
        context.close();
    }

    @Test
    public void getNextIDThroughTheExportedDubboPort() {
        // Builds a consumer that connects straight to the port in the context's ProtocolConfig, so
        // the call is serialized through Dubbo instead of being a local method call.
        ReferenceConfig<RemoteIDMakerService> reference = new ReferenceConfig<>();
        reference.setInterface(RemoteIDMakerService.class);
        reference.setUrl("dubbo://127.0.0.1:" + context.getBean(ProtocolConfig.class).getPort());
        DubboResult<Long> result = reference.get().getNextID(3);
        // Passing the result message as the assertion message shows why a failed call failed.
        assertTrue(result.getMsg(), result.isSuccess());
        assertTrue(result.getResult() > 0);
    }

    @Test
    public void getBatchNextIDGivesCountIncreasingIds() {
        // Both count overloads should return five strictly increasing IDs.
        assertIncreasing(idMaker.getBatchNextID(4, 5).getResult(), 5);
        assertIncreasing(backend.getBatchNextID(4, 5L).getResult(), 5);
    }

    @Test
    public void batchSizeOrCountNotAboveZeroIsRefused() {
        // Covers 0 and -1 on both count overloads, and 0 on getBatchNextID and getBatchNextIDMysql
        // with a String bizId.
        assertFalse(idMaker.getBatchNextID(4, 0).isSuccess());
        assertFalse(backend.getBatchNextID(4, -1L).isSuccess());
        assertFalse(backend.getBatchNextID(RUN, 0).isSuccess());
        assertFalse(backend.getBatchNextIDMysql(RUN, 0).isSuccess());
    }

    @Test
    public void redisBatchReservesConsecutiveRanges() {
        // The call returns the start of the reserved block: a new bizId's first block of 10 starts
        // at 0, and the next starts at 10.
        assertEquals(Long.valueOf(0), backend.getBatchNextID(RUN + "-redis", 10).getResult());
        assertEquals(Long.valueOf(10), backend.getBatchNextID(RUN + "-redis", 10).getResult());
    }

    @Test
    public void blankBizIDDrawsFromDefaultBizNo() {
        // A blank bizId should share the default_bizNo counter. If the blank call's block starts
        // at first, the next block of 5 for default_bizNo starts at first + 5.
        long first = backend.getBatchNextID(" ", 5).getResult();
        assertEquals(Long.valueOf(first + 5), backend.getBatchNextID("default_bizNo", 5).getResult());
    }

    @Test
    public void concurrentRedisBatchRangesDoNotOverlap() throws Exception {
        // Each of two threads reserves five blocks of 10 on one bizId, giving ten starts in all.
        Callable<List<Long>> caller = () -> {
            List<Long> starts = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                starts.add(backend.getBatchNextID(RUN + "-concurrent", 10).getResult());
            }
            return starts;
        };
        ExecutorService pool = Executors.newFixedThreadPool(2);
        Set<Long> starts = new HashSet<>();
        // invokeAll waits for both callers, and future.get rethrows any exception a caller hit.
        for (Future<List<Long>> future : pool.invokeAll(List.of(caller, caller))) {
            starts.addAll(future.get());
        }
        pool.shutdown();
        // 每段10个，起点各不相同即不重叠
        assertEquals(10, starts.size());
        // A failed call yields a null start, which the set would count as one distinct value, so
        // null is ruled out separately.
        assertFalse(starts.contains(null));
    }

    @Test
    public void mysqlBatchReservesConsecutiveRanges() {
        // Same contract as the Redis range test, but through getBatchNextIDMysql and with its own
        // bizId so the counters stay apart.
        assertEquals(Long.valueOf(0), backend.getBatchNextIDMysql(RUN + "-mysql", 10).getResult());
        assertEquals(Long.valueOf(10), backend.getBatchNextIDMysql(RUN + "-mysql", 10).getResult());
    }

    @Test
    public void idempotentKeyIsCreatedOnceAndThenChecked() {
        // The order matters. The key is absent at first, the first create succeeds, a second
        // create fails, and check then fails because the key exists.
        assertTrue(idempotent.checkIdempotent(IdempotentTypeEnums.DEFAULT, RUN).isSuccess());
        assertTrue(idempotent.createIdempotent(IdempotentTypeEnums.DEFAULT, RUN, 60).isSuccess());
        assertFalse(idempotent.createIdempotent(IdempotentTypeEnums.DEFAULT, RUN, 60).isSuccess());
        assertFalse(idempotent.checkIdempotent(IdempotentTypeEnums.DEFAULT, RUN).isSuccess());
    }

    @Test
    public void createIdempotentRefusesBadBizIdOrTtl() {
        // An empty bizId, a bizId over 255 characters and a ttl of 7776001 seconds (one past 90
        // days) are each expected to fail.
        assertFalse(idempotent.createIdempotent(IdempotentTypeEnums.DEFAULT, "", 60).isSuccess());
        assertFalse(idempotent.createIdempotent(IdempotentTypeEnums.DEFAULT, RUN + "x".repeat(256), 60).isSuccess());
        assertFalse(idempotent.createIdempotent(IdempotentTypeEnums.DEFAULT, RUN + "-ttl", 60 * 60 * 24 * 90 + 1).isSuccess());
    }

    @Test
    public void cleanCacheDropsTheWorkers() throws Exception {
        // getNextId(5) makes sure the cache holds at least one entry. cleanCache is then expected
        // to return how many entries it removed.
        IDMakerService idMakerService = context.getBean(IDMakerService.class);
        idMakerService.getNextId(5);
        long size = idMakerService.getCacheSize();
        assertTrue(size > 0);
        assertEquals(size, idMakerService.cleanCache());
        assertEquals(0, idMakerService.getCacheSize());
    }

    /**
     * Checks the size first, then that each ID exceeds the one before it.
     */
    private static void assertIncreasing(List<Long> ids, int count) {
        assertEquals(count, ids.size());
        for (int i = 1; i < count; i++) {
            assertTrue(ids.get(i) > ids.get(i - 1));
        }
    }
}
