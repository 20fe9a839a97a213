package oracle.security.xs;

import java.util.Collection;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Size-bounded cache keyed by string; a background Cleaner evicts entries until the tracked size
 * drops to the low water mark.
 */
class XSCache {

    Logger logger = Logger.getLogger(this.getClass().getName());
    private static ResourceBundle m_msgBundle =
                                  ResourceBundle.getBundle("oracle.security.xs.XSMsg",
                                                           Locale.getDefault());
    /**
     * Fractions of cacheMaxSize; the byte thresholds derived from them are the ones actually
     * compared against the tracked size.
     */
    private float highWaterMark = 0.99f;
    private float lowWaterMark = 0.9f;
    private long highWaterMarkSize = 0;
    private long lowWaterMarkSize = 0;

    private static int MEGABYTE = 1048576;


    /**
     * Read by getCacheMaxSize; setCacheMaxSize also copies it to cacheMaxSize, from which the
     * eviction thresholds come.
     */
    private long m_upperCacheMax = 10 * MEGABYTE; // 10MB default
    private AtomicLong m_currentCacheSize = new AtomicLong(0);

    private ConcurrentHashMap m_map = null;

    private long cacheMaxSize; //the max size of map
    /**
     * The values() view is live over the map, so one reference can be iterated again on every
     * clean up pass.
     */
    private Collection<XSCacheObject> valuesView = null;
    /**
     * Position reached in the current pass; entries before it are skipped when iteration resumes.
     */
    private long previous = 0;
    /**
     * Guards against starting a second Cleaner while one is active.
     */
    private AtomicBoolean cleanerRunning = new AtomicBoolean(false);

    XSCache() {
        // With 10 MB and marks 0.9 and 0.99, clean up starts at 10380902 bytes and stops at or
        // below 9437184.
        this(MEGABYTE * 10, 0.9f, 0.99f); //default value
    }

    XSCache(long maxSize, float lowWaterMark, float highWaterMark) throws IllegalArgumentException{
        this.cacheMaxSize = maxSize;
        // Must follow the cacheMaxSize assignment, since the byte thresholds are computed from it.
        setWaterMarkValue(lowWaterMark, highWaterMark);
        m_map = new ConcurrentHashMap();
        valuesView = m_map.values(); //keep a reference to the previous collection
        previous = 0;                     //so it could re-use
    }

    /**
     * Initializes the water mark value for cache
     * @param lowWaterMark
     * @param highWaterMark
     * @throws IllegalArgumentException
     */
    void setWaterMarkValue(float lowWaterMark, float highWaterMark) throws IllegalArgumentException{
        // Both marks must lie in [0, 1] with low strictly below high; equal marks are rejected.
        if(lowWaterMark > 1 || lowWaterMark < 0 ||
           highWaterMark > 1 || highWaterMark < 0 || 
           lowWaterMark >= highWaterMark){
                throw new IllegalArgumentException(m_msgBundle.getString("CACHE_WATERMARK_ERROR"));
            }
        this.highWaterMark = highWaterMark;
        this.lowWaterMark = lowWaterMark;
        // The cast truncates, e.g. 10485760 * 0.99f gives 10380902.
        this.highWaterMarkSize = (long)(this.cacheMaxSize * this.highWaterMark);
        this.lowWaterMarkSize = (long)(this.cacheMaxSize * this.lowWaterMark);
    }
    
    float getLowWaterMark() {
        return lowWaterMark;
    }
    
    float getHighWaterMark() {
        return highWaterMark;
    }
    

    Collection<XSCacheObject> values() {
        return m_map.values();
    }

    XSCacheObject get(String key) {
        XSCacheObject co = (XSCacheObject)m_map.get(key);
        if (co != null) {
            // An entry still being built reads as a miss, though it stays in the map.
            if(!co.isInitialized())
               return null;
            // Clearing the age bit marks the entry as used, so the next clean up pass spares it.
            co.setAgeBit(false);
        }
        
        return co;
    }

    /**
     * Returns the entry even if uninitialized, unlike get, and leaves its age bit alone.
     */
    XSCacheObject getLock(String key) {
        return (XSCacheObject)m_map.get(key);
    }

    /**
     * Replaces without adjusting the tracked size.
     */
    void putLock(XSCacheObject co) {
        m_map.put(co.getKey(), co);
    }

    private void cleanUp() {

        if(this.m_currentCacheSize.longValue() > lowWaterMarkSize) {
           this.removeAgedItems();
        }

    }

    private void doCleanUp() {

        // getAndSet lets exactly one caller win the false-to-true switch and start the thread.
        if(!this.cleanerRunning.getAndSet(true))
        {
            Thread cl = new Cleaner(Thread.currentThread().getId() + "");
            cl.setPriority(Thread.MAX_PRIORITY - 1);
            cl.start();
        }
    }

    private class Cleaner extends Thread
    {
       private String parent;

       public Cleaner(String parent)
       {
          this.parent = parent;
       }

       public void run()
       {
          cleanUp();
          // Reset only after cleanUp returns, so triggers during the run start no new thread.
          cleanerRunning.set(false);
          logger.log(Level.FINER, "Cleaner Thread-" + Thread.currentThread().getId() +  " done" + ", parent thread:" + this.parent);
          return;
       }
    }


    /**
     * Second-chance sweep: a used entry gets its age bit set and survives one pass; an entry still
     * aged on the next visit is removed. Passes repeat until the size is at or below the low mark
     * or the map is empty.
     */
    private void removeAgedItems() {
        logger.log(Level.FINER, " Thread-" + Thread.currentThread().getId() + " removeAgedItems enter");

        long start = System.currentTimeMillis();

        boolean done = false;   //track if clean up is done
        long removedCount = 0;
        int loop = 0;
        while(!done) {
           long count = 0;
           //Using switched iterator, it provides "reset" functionality
           for(XSCacheObject co:valuesView) {
               // Skips entries the counter has not yet reached; count only advances on the else
               // branch.
               if(count < previous) continue;
               else {
                  previous = count ++;
               }

               //No synchronization needed here as concurrent hash map will provide a collection that is weakly consistent.
               if(!co.isAgeBit()) {
                  //item is used since last clean up
                  if(co.isInitialized())
                     co.setAgeBit(true);
                   continue;
               }

               if(m_currentCacheSize.longValue() > lowWaterMarkSize) {
                  logger.log(Level.FINEST, " Thread-" + Thread.currentThread().getId() + " removeAgedItems co=" + co.getKey() + " at loop=" + loop);
                  remove(co.getKey());
                  removedCount ++;
               }

               if(m_currentCacheSize.longValue() <= lowWaterMarkSize) {
                  done = true;
                  break;
               }
           }

           loop ++;
           previous = 0;
           // Without this exit an empty map would loop forever when the counter still exceeds the
           // low mark.
           if(m_map.size() == 0) {
                done = true;
                //if the cache is empty, reset the counter
                m_currentCacheSize.set(0);
                break;
            }
        }

       logger.log(Level.FINER, " Thread-" + Thread.currentThread().getId() + " " + removedCount + " items removed, removeAgedItems done, " + " time=" + (System.currentTimeMillis() - start) + " cache size=" + m_currentCacheSize.longValue());
       return;
    }

    boolean isCleanerRunning() {
        return cleanerRunning.get();
    }
    /**
     * Adds the object to the cache. A new entry grows the cache size and,
     * once the high water mark is reached, starts a background clean up.
     * @param co
     */
    void put(XSCacheObject co) {
        String k = co.getKey();
        co.setAgeBit(false);
        XSCacheObject obj = (XSCacheObject)m_map.put(k, co);
        // Only a new key grows the size; replacing an existing key leaves the count unchanged,
        // including the old object's size.
        if(obj == null) {
            logger.log(Level.FINER, " Thread-" + Thread.currentThread().getId() + " put new item key=" + k + ", size of map=" + m_map.size() + " mem=" + m_currentCacheSize.longValue());
            if(m_currentCacheSize.addAndGet(co.getObjectSize()) >= highWaterMarkSize) {
                doCleanUp();
            }
        }
    }

    void clear() {
       m_currentCacheSize.set(0);
       m_map.clear();
    }

    void remove(String key) {
        XSCacheObject obj = (XSCacheObject)m_map.remove(key);
        // Subtracts the size the object reports now, which may differ from what was added if it
        // changed in between.
        if(obj != null)
            m_currentCacheSize.addAndGet(-obj.getObjectSize());
    }

    /**
     * Starts a background clean up once the high water mark is reached
     * @param increment : specify how many bytes is increased or decreased.
     */
    long updateSize(long increment) {
        long ret = m_currentCacheSize.addAndGet(increment);
        if(ret >= highWaterMarkSize) {
            doCleanUp();
        }
        return ret;
    }

    /**
     * This method does NOT trigger clean up
     */
    long getSize() {
        return m_currentCacheSize.longValue();
    }

    int numCachedEntries() {
        return m_map.size();
    }

    synchronized void setCacheMaxSize(long cacheMaxSize) throws XSSecurityManagerException {
        // Any value below the current limit empties the cache, even one that is then rejected as
        // too small.
        if (cacheMaxSize < m_upperCacheMax)
            this.clear();
        // Minimum is 524288 bytes, half of MEGABYTE.
        if (cacheMaxSize < (MEGABYTE/2))
            throw new XSSecurityManagerException(m_msgBundle.getString("CACHE_SIZE_TOO_SMALL"));

        this.m_upperCacheMax = cacheMaxSize;
        this.cacheMaxSize = cacheMaxSize;
        setWaterMarkValue(lowWaterMark, highWaterMark);
    }

    long getCacheMaxSize() {
        return m_upperCacheMax;
    }

}
