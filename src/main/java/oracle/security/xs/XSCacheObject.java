/*
 * Base for entries held in XSCache, each giving a key, a byte-size estimate and two flags the
 * cache reads. A put or a get clears the age bit and a clean-up sweep sets it, so an entry still
 * marked when a later sweep reaches it can be evicted.
 */
package oracle.security.xs;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class XSCacheObject implements Cloneable {


    /**
     * Estimated bytes, which XSCache adds to its total when a new key is put and subtracts on
     * remove.
     */
    long size = 0l;

    /** Creates a new instance of CacheObject */
    public XSCacheObject() {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    long getObjectSize() {
        return size;
    }

    protected abstract void setObjectSize();

    protected void incrementObjectSize(long increment) {
        size = size + increment;
    }

    protected void decrementObjectSize(long decrement) {
        size = size - decrement;
    }

    XSCacheObject doClone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Clone not supported");
    }

    void deepcopy(XSCacheObject co) throws CloneNotSupportedException {
        throw new CloneNotSupportedException("Cannot deepcopy, method not implemented");
    }

    abstract String getKey();

    private AtomicBoolean ageBit = new AtomicBoolean(false);

    void setAgeBit(boolean bit) {
        ageBit.set(bit);
    }

    boolean isAgeBit() {
        return ageBit.get();
    }

    /**
     * While this is false, XSCache.get returns null for the entry and clean-up sweeps leave its
     * age bit unset.
     */
    private boolean initialized = true;

    void setInitialized(boolean b) {
        initialized = b;
    }

    boolean isInitialized() {
        return initialized;
    }
}
