/*
 * Packs each ID as the millisecond offset from EPOCH shifted left 22 bits, machineId shifted 17,
 * bizId shifted 12, and a 12-bit sequence in the low bits. nextId is synchronized because sequence
 * and lastTimestamp carry over between calls. It throws instead of issuing IDs when the clock runs
 * backwards.
 */
package cn.com.talrevex.id.idmaker.service.biz;

/**
 * 按时间递增的64位ID：自EPOCH起的毫秒数(41位)、machineId(5位)、bizId(5位)、同一毫秒内的序列号(12位)
 */
public class IDWorker {

    private static final long EPOCH = 1577836800000L; // 2020-01-01 00:00:00 UTC

    private static final int MACHINE_ID_BITS = 5;

    private static final int BIZ_ID_BITS = 5;

    private static final int SEQUENCE_BITS = 12;

    private static final long MAX_SEQUENCE = (1L << SEQUENCE_BITS) - 1;

    private final long machineId;

    private final long bizId;

    private long sequence = 0L;

    private long lastTimestamp = -1L;

    public IDWorker(long machineId, long bizId) {
        if (machineId < 0 || machineId >= (1L << MACHINE_ID_BITS)) {
            throw new IllegalArgumentException("machineId out of range: " + machineId);
        }
        if (bizId < 0 || bizId >= (1L << BIZ_ID_BITS)) {
            throw new IllegalArgumentException("bizId out of range: " + bizId);
        }
        this.machineId = machineId;
        this.bizId = bizId;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            throw new IllegalStateException("clock moved backwards by " + (lastTimestamp - timestamp) + " ms");
        }
        if (timestamp == lastTimestamp) {
            // The mask wraps 4095 + 1 to 0, and a 0 here means this millisecond's sequence numbers
            // are used up.
            sequence = (sequence + 1) & MAX_SEQUENCE;
            // 序列号用完，等到下一毫秒
            while (sequence == 0 && timestamp <= lastTimestamp) {
                // Spins, re-reading the clock until a later millisecond arrives.
                timestamp = System.currentTimeMillis();
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Example: 1 ms past EPOCH, machineId 1, bizId 2 and sequence 0 give 4194304 + 131072 +
        // 8192 = 4333568.
        return ((timestamp - EPOCH) << (MACHINE_ID_BITS + BIZ_ID_BITS + SEQUENCE_BITS))
                | (machineId << (BIZ_ID_BITS + SEQUENCE_BITS))
                | (bizId << SEQUENCE_BITS)
                | sequence;
    }
}
