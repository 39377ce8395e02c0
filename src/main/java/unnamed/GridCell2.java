/*
 * Record holding a pair of ints, built on BaseRecord and tied to a grid column and row.
 */
package unnamed;

public class GridCell2 extends BaseRecord {
    private int column;
    private int row;

    public GridCell2(int column, int row, IntPair data) {
        super(data);
        this.column = column;
        this.row = row;
    }

    public GridCell2(int column, int first, int second) {
        // When no row is given, the row is stored as -1; setRow can assign it later.
        this(column, -1, first, second);
    }

    public GridCell2(int column, int row, int first, int second) {
        super(first, second);
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return this.column;
    }

    public int getRow() {
        return this.row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    @Override
    public Object clone() {
        // Passes a clone of the data, not the same IntPair object, to the new cell.
        return new GridCell2(this.column, this.row, (IntPair) this.getData().clone());
    }
}
