/*
 * Turns the single result row of the session-event count query into a one-column row named Count
 * at index 0, which countEvents then reads.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CountRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row fields) {
        
        Row map = DataUtils.<ColumnDescriptor4>newBuilder();

        map.putColumn("Count", new ColumnDescriptor4(0, DataType4.INTEGER));

        return map;
    }

    @Override
    public Object[] transform(Row fields, Object[] oldRow) {
        
        final Object[] row = new Object[1];
        
        // Reads ile, the COUNT(*) alias, as text and parses it, so its driver type need not be
        // Integer; a null value would fail at toString.
        row[0] = TNumbersFactory.createNumber(oldRow[fields.getColumn("ile").getIndex()].toString()).asInteger();

        
        return row;
    }

}
