/*
 * Turns a raw DiscountLevel table row into the seven-column discount-level record that the other
 * code reads. mapColumns fixes the output layout, and transform fills the slots in the same order,
 * finding each source column by name through the row descriptor.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.sql.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

class DiscountLevelRecordMapper implements RowTransformer {

    private UdrIdFactory ids = null;
    public DiscountLevelRecordMapper(UdrIdFactory udrids) {
        this.ids = udrids;
    }

    @Override
    public Row mapColumns(Row sbase) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("DiscountLevelId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        columns.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        columns.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        columns.putColumn("LevelNumber", new ColumnDescriptor4(3, DataType4.INTEGER));
        columns.putColumn("DiscountValue", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        columns.putColumn("Creation", new ColumnDescriptor4(5, DataType4.DATE));
        columns.putColumn("LastUpdate", new ColumnDescriptor4(6, DataType4.DATE));
        return columns;
    }

    @Override
    public Object[] transform(Row tbase, Object[] record) {
        Object[] discountLevel = new Object[7];
        // The record id is built from the level number, so a level's id and its number carry the
        // same integer.
        discountLevel[0] = ids.intId(DataUtils.toInt(record[tbase.getColumn("LevelNumber").getIndex()]));
        // IsActive must hold an Integer or the cast fails. A value of 1 yields IsDeleted false,
        // and any other value, such as 0, yields IsDeleted true.
        discountLevel[1] = (((Integer) record[tbase.getColumn("IsActive").getIndex()]).intValue() == 1 ? new Boolean(false) : new Boolean(true));
        // Rows read through this mapper are never marked read-only.
        discountLevel[2] = new Boolean(false);
        INumber ln = TNumbersFactory.ZERO;
        // LevelNumber is parsed again from its string form, so any numeric column type gives an
        // Integer here.
        discountLevel[3] = TNumbersFactory.createNumber((record[tbase.getColumn("LevelNumber").getIndex()].toString())).asInteger();
        discountLevel[4] = TNumbersFactory.createNumber(record[tbase.getColumn("DiscountRate").getIndex()].toString()).asBigDecimal();
        // CREATION and LASTUPDATE must hold java.sql.Date values or the cast throws
        // ClassCastException.
        discountLevel[5] = ((Date) record[tbase.getColumn("CREATION").getIndex()]);
        discountLevel[6] = ((Date) record[tbase.getColumn("LASTUPDATE").getIndex()]);
        return discountLevel;
    }
}
