package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Maps a Konfig row of group "RabatyKasowe" (ParNazwa "PoziomN", ParWartosc the rate as a fraction)
 * to a discount level; the id and number come from the name, the value is the fraction times 100.
 */
class BaseMainAppFrame implements RowTransformer {

    private final UdrIdFactory udrIdFactory;

    BaseMainAppFrame(UdrIdFactory udrIdFactory) {
        this.udrIdFactory = udrIdFactory;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row rows = DataUtils.newBuilder();
        rows.putColumn("DiscountLevelId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        rows.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        rows.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        rows.putColumn("LevelNumber", new ColumnDescriptor4(3, DataType4.INTEGER));
        rows.putColumn("DiscountValue", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        return rows;
    }

    @Override
    public Object[] transform(Row columns, Object[] values) throws DataException {
        Object[] level = new Object[5];
        String name = (String) values[columns.getColumn("ParNazwa").getIndex()];
        level[0] = DiscountLevelDb.parseLevelId(name, udrIdFactory);
        level[1] = Boolean.FALSE;
        level[2] = Boolean.FALSE;
        level[3] = Integer.valueOf(DiscountLevelDb.parseLevelNumber(name));
        // Reverse of DiscountLevelDb.formatDiscountValue: "0.15" is read back as 15.
        BigDecimal value = TNumbersFactory.createNumber(((String) values[columns.getColumn("ParWartosc").getIndex()]).trim()).moveDecimalPoint(2).asBigDecimal();
        level[4] = value;
        return level;
    }
}
