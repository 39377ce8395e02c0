package unnamed;

/**
 * One row of a FilterableTableModel's view: the index of the record in the source (its state) and
 * whether the row is checked.
 */
class RowToggle implements Toggleable2 {

    private final int row;
    private boolean active;

    RowToggle(int row, boolean active) {
        this.row = row;
        this.active = active;
    }

    @Override
    public int getState() {
        return row;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean b) {
        active = b;
    }
}
