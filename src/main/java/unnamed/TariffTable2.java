/*
 * Table data source that holds either the tariff list or the phone list of one tariff for a
 * Picker. Each row has two display columns and a value that the owner uses to find the picked
 * item. Each load method replaces all rows and sets the headers and widths; until one runs, every
 * array is empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Table data source listing either tariffs or phones.
 */
class TariffTable2 implements TableDataSource2{
    
    /**
     * Column keys, 2 and 4 after either load.
     */
    private int[] columnKeys;
    private String[] headers;
    private int[] columnWidths;
    private ArrayList rows;
    final TariffSelection owner;
    
    TariffTable2(TariffSelection aOwner){
        super();
        owner = aOwner;
        columnKeys = new int[0];
        headers = new String[0];
        columnWidths = new int[0];
        rows = new ArrayList();
    }
    
    @Override
    public int[] getColumnIds(){
        return columnKeys;
    }

    @Override
    public String[] getColumnNames(){
        return headers;
    }

    /**
     * getRowIds returns the column widths array, which holds 300 and 150 after a load.
     */
    @Override
    public int[] getRowIds(){
        return columnWidths;
    }

    @Override
    public int getRowCount(){
        return rows.size();
    }

    /**
     * Column 0 is the name and column 1 the price, formatted with two decimals.
     */
    @Override
    public String getValueAt(int aColumn, int aRow){
        String[] s = ((TableRow)rows.get(aRow)).cells;
        return s[aColumn];
    }
    
    /**
     * The row value is a copy of the tariff schedule, which TariffSelection compares against each
     * tariff to find the one picked.
     */
    void loadTariffs(Iterator aTariffs){
        Tariff2 t;
        String[] s;
        rows.clear();
        while( aTariffs.hasNext() ){
            t = (Tariff2)aTariffs.next();
            s = new String[2];
            s[0] = new String(t.getName());
            s[1] = t.getPrice().toStringFormatted("0.00");
            rows.add(new TableRow(this, s, t.getSchedule().copy()));
        }
        columnKeys = new int[2];
        columnKeys[0] = 2;
        columnKeys[1] = 4;
        headers = new String[2];
        headers[0] = "Taryfa";
        headers[1] = "Abonament";
        columnWidths = new int[2];
        columnWidths[0] = 300;
        columnWidths[1] = 150;
    }
    
    /**
     * The row value is the phone number, which TariffSelection matches without regard to case.
     */
    void loadPhones(Iterator aPhones){
        Phone t;
        String[] s;
        rows.clear();
        while( aPhones.hasNext() ){
            t = (Phone)aPhones.next();
            s = new String[2];
            s[0] = new String(t.getName());
            s[1] = t.getPrice().toStringFormatted("0.00");
            rows.add(new TableRow(this, s, new String(t.getNumber())));
        }
        columnKeys = new int[2];
        columnKeys[0] = 2;
        columnKeys[1] = 4;
        headers = new String[2];
        headers[0] = "Telefon";
        headers[1] = "Cena brutto";
        columnWidths = new int[2];
        columnWidths[0] = 300;
        columnWidths[1] = 150;
    }
    
    /**
     * Returns the value stored for the row at the picked index.
     */
    Object rowValue(int aRow){
        return ((TableRow)rows.get(aRow)).value;
    }

}
