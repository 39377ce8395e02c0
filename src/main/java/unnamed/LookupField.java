/*
 * Selects which text field of a currency entry lookupField returns.
 */
package unnamed;

public enum LookupField {

	COUNTRY, NAME, CODE
}
