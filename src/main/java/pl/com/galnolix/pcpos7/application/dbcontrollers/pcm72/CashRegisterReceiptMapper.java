/*
 * Turns source receipt rows into records with the columns ReceiptId, ReceiptDate, SystemNumber,
 * ReceiptTotal and PosNumber. mapColumns declares these at positions 0 to 4, and transform fills a
 * five-element array in the same order, so the two must be changed together. When a filter prefix
 * is given, transform returns null for rejected rows instead of a record.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

/**
 * 
 * <pre>
 * Narzuca nazwy kolumn wynikajace z encji Receipt.
 * </pre>
 */
class CashRegisterReceiptMapper implements RowTransformer {

    private UdrIdFactory idCodec = null;
    /**
     * When null, every row is kept; otherwise only rows whose first tekst field equals it are
     * kept.
     */
    private String filterPrefix = null;
    private HashMap cashRegisters;

    public CashRegisterReceiptMapper(UdrIdFactory idCodec, HashMap cashRegisters) {
        this.idCodec = idCodec;
        this.cashRegisters = cashRegisters;
    }

    public CashRegisterReceiptMapper(UdrIdFactory idCodec, HashMap cashRegisters, String filterPrefix) {
        this.idCodec = idCodec;
        this.cashRegisters = cashRegisters;
        this.filterPrefix = filterPrefix;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("ReceiptId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("ReceiptDate", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("SystemNumber", new ColumnDescriptor4(2, DataType4.INTEGER));
        result.putColumn("ReceiptTotal", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        result.putColumn("PosNumber", new ColumnDescriptor4(4, DataType4.INTEGER));

        return result;
    }

    @Override
    public Object[] transform(Row row, Object[] values) {
        // Zbuduj rekord wynikowy
        Object[] out = new Object[5];

        out[0] = idCodec.intId(DataUtils.toInt(values[row.getColumn("DokId").getIndex()]));

        // Adds param3 as whole seconds to the datadod date: for param3 = 90 the timestamp is 90
        // 000 ms after the date's time value.
        out[1] = new Timestamp(((Date) values[row.getColumn("datadod").getIndex()]).getTime() + 1000
                * ((Integer) values[row.getColumn("param3").getIndex()]).intValue());

        // The same DokId feeds both ReceiptId, through the codec, and the plain SystemNumber.
        out[2] = DataUtils.toInt(values[row.getColumn("DokId").getIndex()]);
        out[3] = values[row.getColumn("razem").getIndex()];
        // HashMap.get returns null for a kasaid that is not in the map, so PosNumber is then null.
        out[4] = cashRegisters.get(DataUtils.toInt(values[row.getColumn("kasaid").getIndex()]));

        if (filterPrefix != null) {
            if (values[row.getColumn("tekst").getIndex()] != null) {
                String text = (String) values[row.getColumn("tekst").getIndex()];
                // Only the text before the first semicolon is compared: with prefix K1, tekst
                // K1;abc is kept, while K2;abc or a null tekst gives null.
                if (filterPrefix.equals(text.split(";")[0])) {
                    return out;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return out;
        }

    }

}
