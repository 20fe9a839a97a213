package oracle.security.xs;

/**
 * A role principal with its database id.
 */
class Role extends Principal {
    private long dbId;

    Role(String name, long dbId) {
        // Uses the unvalidated Principal constructor, so the name is taken as given.
        super(name);
        this.dbId = dbId;
    }

    long getDBID() {
        return dbId;
    }
}
