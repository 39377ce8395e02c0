package unnamed;

/**
 * Place of a button on the panel grid, in cells: the column and row of its top left cell and how
 * many cells it spans across and down. CellGridLayout takes it as the component's constraint.
 */
class ButtonBounds {

    private final int column;
    private final int row;
    private final int width;
    private final int height;

    ButtonBounds(int column, int row, int width, int height) {
        this.column = column;
        this.row = row;
        this.width = width;
        this.height = height;
    }

    int getColumn() {
        return column;
    }

    int getRow() {
        return row;
    }

    /** Number of cells across; the same as getWidth. */
    int getColumnSpan() {
        return width;
    }

    /** Number of cells down; the same as getHeight. */
    int getRowSpan() {
        return height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
