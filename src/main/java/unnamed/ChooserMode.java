/*
 * Selects whether the chooser's approve button is labelled for choosing or for saving.
 */
package unnamed;

enum ChooserMode {
	CHOOSE, SAVE
}
