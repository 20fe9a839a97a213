/*
 * Holds one named string value of a session namespace together with an event-registration flag,
 * and keeps an estimated cache size that the constructor and setValue recompute. Its cache key is
 * the name, clones copy every field including the parent namespace and the size, and ordering
 * compares names only.
 */
package oracle.security.xs;

/**
 * A named value held in a session namespace; its size counts the name and the value.
 */
public class SessionAttribute extends XSCacheObject implements Comparable {
    private static final long OVERHEAD_SIZE = 40;

    private SessionNamespace parentNamespace;
    private String name;
    private String value;
    private boolean eventRegistered;

    public SessionAttribute(SessionNamespace ns, String name, String value) throws InvalidXSAttributeException {
        this(ns, name, value, false);
    }

    public SessionAttribute(SessionNamespace ns, String name, String value,
                            boolean eventHandlerRegistered) throws InvalidXSAttributeException {
        this.parentNamespace = ns;
        this.name = name;
        this.value = value;
        this.eventRegistered = eventHandlerRegistered;
        setObjectSize();
    }

    public String getName() {
        return name;
    }

    /**
     * Same as getName.
     */
    public String getAttributeName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public SessionNamespace getParentNamespace() {
        return parentNamespace;
    }

    /**
     * Replaces the value and recomputes the size.
     */
    void setValue(String value) {
        this.value = value;
        setObjectSize();
    }

    /**
     * Leaves size alone, since the flag's share is a fixed BOOLEAN_SIZE whichever value it has.
     */
    void setEventRegistration(boolean eventHandlerRegistered) {
        this.eventRegistered = eventHandlerRegistered;
    }

    /**
     * Starts from the overhead on every call rather than adding to the old size, so repeated calls
     * after setValue do not accumulate.
     */
    protected void setObjectSize() {
        size = OVERHEAD_SIZE;
        size += XSCacheUtil.estimateSize(name);
        size += XSCacheUtil.estimateSize(value);
        size += XSCacheUtil.BOOLEAN_SIZE;
        size += XSCacheUtil.OBJECT_REFERENCE_SIZE;
    }

    String getKey() {
        return name;
    }

    /**
     * The object from super.clone is then overwritten field by field by deepcopy, so the clone
     * shares the parent namespace with the original.
     */
    XSCacheObject doClone() throws CloneNotSupportedException {
        SessionAttribute attr = (SessionAttribute)super.clone();
        attr.deepcopy(this);
        return attr;
    }

    /**
     * Strings are immutable, so copying the fields is a deep copy; the parent namespace is kept.
     */
    void deepcopy(XSCacheObject co) throws CloneNotSupportedException {
        SessionAttribute src = (SessionAttribute)co;
        this.parentNamespace = src.parentNamespace;
        this.name = src.name;
        this.value = src.value;
        this.eventRegistered = src.eventRegistered;
        this.size = src.size;
    }

    /**
     * Orders attributes by name.
     */
    public int compareTo(Object anotherAttribute) {
        // Casts without checking, so a non-SessionAttribute argument throws ClassCastException,
        // and a null name on either side throws NullPointerException.
        return name.compareTo(((SessionAttribute)anotherAttribute).getName());
    }

    public String toString() {
        return name + " = " + getValue();
    }
}
