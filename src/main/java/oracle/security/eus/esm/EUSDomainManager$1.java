/*
 * Declares an empty package-private class that has no members or behavior.
 */
package oracle.security.eus.esm;

class EUSDomainManager$1
{
}
