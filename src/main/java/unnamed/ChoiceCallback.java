/*
 * Picks a row from a table source; TariffSelector reads -1 as none.
 */
package unnamed;

public interface ChoiceCallback {
    int choose(TableDataSource2 table);
}
