/*
 * Two list modes, SEARCH_EMPTY and LATEST, with ordinals 0 and 1 in declaration order.
 */
package unnamed;

public enum ListMode {
	SEARCH_EMPTY, LATEST;
}
