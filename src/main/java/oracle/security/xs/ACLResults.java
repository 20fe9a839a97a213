package oracle.security.xs;

/**
 * Result of an ACL evaluation, cached per session.
 */
class ACLResults {
}
