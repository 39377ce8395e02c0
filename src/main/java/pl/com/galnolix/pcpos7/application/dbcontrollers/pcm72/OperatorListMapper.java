/*
 * Maps an operator row to five output columns: UzId, Identyfikator, Nazwisko, Aktywny and
 * NrKasjera. They are read by the same names from the input and written at indices 0 to 4, as
 * mapColumns declares. Only UzId is converted; the other four values are copied unchanged.
 * findByIdentifier in OperatorSql selects exactly these five input columns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class OperatorListMapper implements RowTransformer {

    UdrIdFactory operatorIdConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row columns) {
        Row rows = DataUtils.newBuilder();
        rows.putColumn("UzId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        rows.putColumn("Identyfikator", new ColumnDescriptor4(1, DataType4.STRING));
        rows.putColumn("Nazwisko", new ColumnDescriptor4(2, DataType4.STRING));
        rows.putColumn("Aktywny", new ColumnDescriptor4(3, DataType4.INTEGER));
        rows.putColumn("NrKasjera", new ColumnDescriptor4(4, DataType4.INTEGER));
        return rows;
    }

    @Override
    public Object[] transform(Row columns, Object[] values) {
        Object[] tuple = new Object[5];
        // The raw UzId is first turned into an int by DataUtils.toInt, then into the identifier
        // value declared for column 0 by operatorIdConverter.intId.
        tuple[0] = operatorIdConverter.intId(DataUtils.toInt(values[columns.getColumn("UzId").getIndex()]));
        tuple[1] = values[columns.getColumn("Identyfikator").getIndex()];
        tuple[2] = values[columns.getColumn("Nazwisko").getIndex()];
        tuple[3] = values[columns.getColumn("Aktywny").getIndex()];
        tuple[4] = values[columns.getColumn("NrKasjera").getIndex()];
        return tuple;
    }
}
