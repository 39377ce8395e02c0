/*
 * Kinds of key a customer is looked up by: NIP or license plate.
 */
package unnamed;

public enum CustomerIdType {
    NIP,
    LICENSE_PLATE
}
