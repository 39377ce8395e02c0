/*
 * Converts rows of the card query (KartaLoj columns plus KontrId) into eleven output columns.
 * mapColumns declares the output names, positions and types, and transform fills an Object[] at
 * the same positions from source columns looked up by name, so both lists must change together.
 */
package unnamed;

import java.sql.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CardRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row row) {
        Row kolumny = DataUtils.newBuilder();
        kolumny.addColumn("ExternalId", 0, DataType4.STRING);
        kolumny.addColumn("CardCode", 1, DataType4.STRING);
        kolumny.addColumn("CardType", 2, DataType4.INTEGER);
        kolumny.addColumn("ValidFrom", 3, DataType4.DATE);
        kolumny.addColumn("ValidUntil", 4, DataType4.DATE);
        kolumny.addColumn("Invalidated", 5, DataType4.DATE);
	kolumny.addColumn("Owner", 6, DataType4.STRING);
        kolumny.addColumn("Desc1", 7, DataType4.STRING);
        kolumny.addColumn("Desc2", 8, DataType4.STRING);        
	kolumny.addColumn("KontoId", 9, DataType4.INTEGER);
        kolumny.addColumn("KontrId", 10, DataType4.INTEGER);
        return kolumny;
    }

    @Override
    public Object[] transform(Row row, Object[] data) {
        // Size and positions must match the eleven columns declared in mapColumns.
        Object[] values=new Object[11];
        
        // The id is parsed through TNumbersFactory to an integer and then turned to text, e.g. a
        // kartaid of 12 becomes "12"; a null kartaid throws NullPointerException on toString.
        values[0]=TNumbersFactory.createNumber(data[row.getColumn("kartaid").getIndex()].toString()).asInteger().toString();
        values[1]=data[row.getColumn("kodkarty").getIndex()].toString();
        // Plain casts pass null through but throw ClassCastException if the driver returns another
        // type.
        values[2]=(java.lang.Integer) data[row.getColumn("typkarty").getIndex()];
        values[3]=(Date) data[row.getColumn("waznaod").getIndex()];
        values[4]=(Date) data[row.getColumn("waznado").getIndex()];
        values[5]=(Date) data[row.getColumn("uniewazniono").getIndex()];
        values[6]=(String) data[row.getColumn("Posiadacz").getIndex()];
        values[7]=(String) data[row.getColumn("Opis1").getIndex()];
        values[8]=(String) data[row.getColumn("Opis2").getIndex()];
        // Both ids go through toString and TNumbersFactory, so any numeric type the driver returns
        // ends as an integer.
        values[9]=TNumbersFactory.createNumber(data[row.getColumn("KontoId").getIndex()].toString()).asInteger();
	values[10]=TNumbersFactory.createNumber(data[row.getColumn("KontrId").getIndex()].toString()).asInteger();
        return values;        
    }   
}
