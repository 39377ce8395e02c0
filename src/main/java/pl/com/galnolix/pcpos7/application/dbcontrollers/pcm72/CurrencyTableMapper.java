/*
 * Turns rows from the WALUTA queries into ten-field currency records. mapColumns declares each
 * field's name, index and type, and transform fills an array in the same index order, finding raw
 * columns by name. transform rebuilds IsDeleted from AKTYWNY and splits Znaczenie's bits 0 and 1
 * back into the two flags packed by CurrencySql.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class CurrencyTableMapper implements RowTransformer {

    /**
     * Wraps the integer WALID into the identifier value stored as CurrencyId.
     */
    UdrIdFactory valueConverter = UdrIdFactoryProvider.create();

    @Override
    public Row mapColumns(Row rawRowDef) {
        Row result = DataUtils.newBuilder();

        // These indexes must match the slots transform writes, since each record field is read by
        // position.
        result.putColumn("CurrencyId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        result.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));

        result.putColumn("Name", new ColumnDescriptor4(3, DataType4.STRING));
        result.putColumn("Rate", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));

        result.putColumn("Code", new ColumnDescriptor4(5, DataType4.STRING));
        result.putColumn("Abbreviation", new ColumnDescriptor4(6, DataType4.STRING));

        result.putColumn("IsDefaultCurrency", new ColumnDescriptor4(7, DataType4.BOOLEAN));
        result.putColumn("IsPayoutAllowed", new ColumnDescriptor4(8, DataType4.BOOLEAN));
        
        result.putColumn("ExternalId", new ColumnDescriptor4(9, DataType4.STRING));

        return result;
    }

    @Override
    public Object[] transform(Row rawRowDef, Object[] rawData) {

        // The size 10 matches the ten columns declared in mapColumns.
        Object[] result = new Object[10];

        // A row without WALID yields null instead of a record.
        if (rawData[rawRowDef.getColumn("walid").getIndex()] == null) {
            return null;
        }

        result[0] = valueConverter.intId( DataUtils.toInt(rawData[rawRowDef.getColumn("walid").getIndex()]));

        // a currency counts as deleted unless AKTYWNY is 1
        if ((Integer) rawData[rawRowDef.getColumn("AKTYWNY").getIndex()] == 1) {
            result[1] = false;
        } else {
            result[1] = true;
        }

        // IsReadOnly is set false for every row; no column feeds it.
        result[2] = false;
        result[3] = rawData[rawRowDef.getColumn("Nazwa").getIndex()];
        result[4] = rawData[rawRowDef.getColumn("kurs").getIndex()];

        result[5] = rawData[rawRowDef.getColumn("Kod").getIndex()];
        // Abbreviation is filled from Kod too, so it always equals Code.
        result[6] = rawData[rawRowDef.getColumn("Kod").getIndex()];

        // The unboxing in the bit tests below throws NullPointerException if Znaczenie is null.
        // For example, 3 sets both flags, and 2 gives not default with payout allowed.
        Integer valMeaning = (Integer) rawData[rawRowDef.getColumn("Znaczenie").getIndex()];

        // Bit 0 of Znaczenie marks a currency as default, matching the single bits written by
        // CurrencySql.
        if ((valMeaning & 1) != 0) {
            result[7] = true;
        } else {
            result[7] = false;
        }

        // Bit 1 of Znaczenie marks payout as allowed.
        if ((valMeaning & 2) != 0) {
            result[8] = true;
        } else {
            result[8] = false;
        }

        // ExternalId has no WALUTA column, so it is left null.
        result[9] = null;

        return result;
    }
}
