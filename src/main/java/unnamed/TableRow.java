/*
 * Holds one table row's display cells and the value returned when it is picked.
 */
package unnamed;

class TableRow{

    String[] cells;
    Object value;
    final TariffTable2 owner;

    
    TableRow(TariffTable2 aOwner, String[] aCells, Object aValue){
        super();
        owner = aOwner;
        cells = aCells;
        value = aValue;
    }

}
