/*
 * Selects whether the account editor adds a new account or replaces the one it was given.
 */
package unnamed;

enum EditMode2 {
	EDIT,
	NEW
}
