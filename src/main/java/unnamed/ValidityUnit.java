/*
 * Units a Validity can hold; NONE marks an inactive validity and is the result for any unknown
 * unit code.
 */
package unnamed;

public enum ValidityUnit {
   NONE, DAYS, MONTHS
}
