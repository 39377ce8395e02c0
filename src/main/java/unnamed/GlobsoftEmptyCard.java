/*
 * Empty customer description returned by GlobsoftTerminal.getCustomer: both names are empty
 * strings, it is not nullable, and the default and both colours are null, which callers must
 * handle.
 */
package unnamed;

class GlobsoftEmptyCard implements ColumnInfo2 {

    final GlobsoftTerminal owner;

    GlobsoftEmptyCard(GlobsoftTerminal owner) {
        this.owner = owner;
    }

    @Override
    public String getTableName() {
        return "";
    }

    @Override
    public String getAlias() {
        return "";
    }

    @Override
    public CalendarDate getDefault() {
        return null;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public Value2 getForeground() {
        return null;
    }

    @Override
    public Value2 getBackground() {
        return null;
    }
}
