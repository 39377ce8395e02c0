/*
 * Declares an empty base class, extended by PclCommandNames, that adds no members.
 */
package unnamed;

public class PclDataExchangeBase {

}
