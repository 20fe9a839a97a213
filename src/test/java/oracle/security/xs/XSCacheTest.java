package oracle.security.xs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The session cache as XSSecurityManager runs it: sized with setCacheMaxSize, filled with
 * sessions, and cleaned by its background thread once the high water mark is reached.
 */
class XSCacheTest {

    private static final long MAX = 1048576;
    /**
     * With MAX = 1048576, LOW is 943718 and HIGH is 1038090, after the float product is truncated.
     */
    private static final long LOW = (long)(MAX * 0.9f);
    private static final long HIGH = (long)(MAX * 0.99f);
    private static final AtomicInteger seq = new AtomicInteger();

    private XSCache cache;
    private long entrySize;

    @BeforeEach
    void sizeCache() throws Exception {
        cache = new XSCache();
        cache.setCacheMaxSize(MAX);
        // Every session is taken to be this size. The exact size assertions below rely on it.
        entrySize = new SessionInfo().getObjectSize();
    }

    /**
     * Puts sessions until the put that reaches the high water mark, counting the size here so the
     * cleaner that put starts cannot prolong the fill; returns their keys.
     */
    private List<String> fillToHighWaterMark() {
        List<String> keys = new ArrayList<String>();
        // Size is counted here rather than read back, so evictions by the cleaner started mid-fill
        // cannot make the loop run on.
        for (long size = cache.getSize(); size < HIGH; size += entrySize) {
            SessionInfo s = new SessionInfo();
            s.sessionID = ("C" + seq.incrementAndGet()).toCharArray();
            cache.put(s);
            // Cache keys are Arrays.toString of the ID, e.g. "C1" gives "[C, 1]".
            keys.add(Arrays.toString(s.sessionID));
        }
        return keys;
    }

    private void awaitCleaner() throws InterruptedException {
        // Waits up to 10 seconds and fails if the cleaner has not finished by then.
        long deadline = System.currentTimeMillis() + 10000;
        while (cache.isCleanerRunning() && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        assertFalse(cache.isCleanerRunning(), "cleaner still running");
    }

    private boolean cached(String key) {
        return cache.getLock(key) != null; // unlike get, leaves the age bit alone
    }

    @Test
    void cleanUpPastHighWaterMarkEvictsDownToLowMark() throws Exception {
        List<String> keys = fillToHighWaterMark();
        awaitCleaner();
        long size = cache.getSize();
        // Eviction stops at the first size at or below LOW, so the size ends within one entry
        // under it.
        assertTrue(size <= LOW && size > LOW - entrySize, "size " + size);
        // Each survivor counts entrySize, and every survivor is one of the keys put.
        assertEquals(size, cache.numCachedEntries() * entrySize);
        assertEquals(cache.numCachedEntries(), keys.stream().filter(this::cached).count());
    }

    @Test
    void sweepSparesEntriesUsedSinceTheLastOneAndLocks() throws Exception {
        // The lock is put before the fill so it faces both sweeps.
        ACL lock = new ACL("LOCK" + seq.incrementAndGet());
        cache.putLock(lock);
        List<String> old = fillToHighWaterMark();
        awaitCleaner();
        // the first sweep aged every survivor; using one clears its age bit
        List<String> used = new ArrayList<String>();
        List<String> unused = new ArrayList<String>();
        for (String k : old)
            if (cached(k) && used.size() < 20) {
                assertNotNull(cache.get(k));
                used.add(k);
            } else if (cached(k))
                unused.add(k);
        List<String> added = fillToHighWaterMark();
        awaitCleaner();

        assertTrue(cache.getSize() <= LOW, "size " + cache.getSize());
        for (String k : used)
            assertTrue(cached(k), "used entry evicted: " + k);
        for (String k : added)
            assertTrue(cached(k), "new entry evicted: " + k);
        // At least one aged, unused entry must have gone in the second sweep.
        assertTrue(unused.stream().anyMatch(k -> !cached(k)), "no aged entry evicted");
        // a lock is never evicted, and get does not return it while it is uninitialized
        assertSame(lock, cache.getLock(lock.getKey()));
        assertNull(cache.get(lock.getKey()));
    }
}
