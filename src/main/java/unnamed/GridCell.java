package unnamed;

/**
 * Position of one key in a KeyLayout, in half-key units: a is the column, b the row and c the
 * width. Every cell is two units tall; a cell given without a width is one key (two units) wide.
 */
record GridCell(int a, int b, int c) {

	GridCell(int a, int b) {
		this(a, b, 2);
	}
}
