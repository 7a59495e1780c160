/*
 * Checks that one worker's IDs strictly increase over 10001 calls, more than the 4096 sequence
 * numbers a millisecond allows. It also checks that bizId 32, one past 5 bits, is rejected.
 */
package cn.com.talrevex.id.idmaker.service.biz;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDWorkerTest {

    @Test
    public void idsOfOneWorkerAreUniqueAndIncreasingWithinOneMillisecond() {
        IDWorker idWorker = new IDWorker(1, 2);
        long last = idWorker.nextId();
        // 超过一毫秒内的序列号个数，逼它等到下一毫秒
        for (int i = 0; i < 10000; i++) {
            long id = idWorker.nextId();
            assertTrue(id > last);
            last = id;
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void bizIdOutsideItsBitsIsRejected() {
        new IDWorker(1, 32);
    }
}
