/*
 * A checked exception type with no members of its own.
 */
package unnamed;

public class GatewayException extends Exception {

}
