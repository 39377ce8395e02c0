/*
 * Tells whether a reported progress value is an item count or a percentage.
 */
package unnamed;

public enum ProgressUnit {

	COUNT, PERCENT
}
