/*
 * Four code kinds, set and read through setKind and getKind.
 */
package unnamed;

public enum CodeKind {

	ONE_OBLIG,
	MANY_OBLIG,
        ONE,
        MANY
}
