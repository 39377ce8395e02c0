/*
 * Lists three lot selection modes: NO, AUTO and SELECT_FROM_TABLE.
 */
package unnamed;

public enum LotSelectMode {
	NO,
	AUTO,
	SELECT_FROM_TABLE
}
