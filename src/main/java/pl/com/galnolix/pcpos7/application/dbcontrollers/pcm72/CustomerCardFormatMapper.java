/*
 * Turns one Konfig row into a twelve-value customer card format record. mapColumns declares the
 * output column layout, and transform fills an array whose slots must match those descriptor
 * indices. The id comes from ParNazwa through CustomerCardFormatDb.keyToId and the injected
 * factory, both flags are fixed to false, and the tagged sections of ParWartosc overwrite the
 * empty-string and zero defaults field by field.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Reads a customer card format from its Konfig row: ParNazwa is the key of the format, ParWartosc
 * holds the tagged fields "A:name|B:mask|C:code|D:discount|E:prefix|F:date|G:code type|H:control"
 * as CustomerCardFormatDb writes them.
 */
class CustomerCardFormatMapper implements RowTransformer {

    /**
     * Used on every transform to turn the ParNazwa key into the identifier stored in slot 0.
     */
    private final UdrIdFactory idFactory;

    CustomerCardFormatMapper(UdrIdFactory idFactory) {
        this.idFactory = idFactory;
    }

    /**
     * The input columns are ignored and a fresh layout is built each time. ParNazwa is kept as
     * column 11 so the raw key travels with the record next to its derived id.
     */
    @Override
    public Row mapColumns(Row cols) {
        Row result = DataUtils.newBuilder();
        result.putColumn("CustomerCardFormatId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        result.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        result.putColumn("Name", new ColumnDescriptor4(3, DataType4.STRING));
        result.putColumn("Mask", new ColumnDescriptor4(4, DataType4.STRING));
        result.putColumn("Code", new ColumnDescriptor4(5, DataType4.STRING));
        result.putColumn("Discount", new ColumnDescriptor4(6, DataType4.STRING));
        result.putColumn("Prefix", new ColumnDescriptor4(7, DataType4.STRING));
        result.putColumn("Date", new ColumnDescriptor4(8, DataType4.STRING));
        result.putColumn("CodeType", new ColumnDescriptor4(9, DataType4.INTEGER));
        result.putColumn("Control", new ColumnDescriptor4(10, DataType4.STRING));
        result.putColumn("ParNazwa", new ColumnDescriptor4(11, DataType4.STRING));
        return result;
    }

    @Override
    public Object[] transform(Row cols, Object[] arr) {
        // Length 12 matches the descriptor indices 0 to 11 declared in mapColumns; changing one
        // requires changing the other.
        Object[] result = new Object[12];
        String key = (String) arr[cols.getColumn("ParNazwa").getIndex()];
        result[0] = CustomerCardFormatDb.keyToId(key, idFactory);
        result[1] = Boolean.FALSE;
        result[2] = Boolean.FALSE;
        // Every text field starts as an empty string, so an absent tag yields "" rather than null.
        // Slot 9 is then reset to integer 0 because CodeType is an INTEGER column.
        for (int i = 3; i <= 10; i++) {
            result[i] = "";
        }
        result[9] = Integer.valueOf(0);
        result[11] = key;

        String text = (String) arr[cols.getColumn("ParWartosc").getIndex()];
        // With no ParWartosc, only the defaults and the key are returned.
        if (text == null) {
            return result;
        }
        // "[|]" is a character class, so the pipe is matched literally: "A:Gold|G:3" splits into
        // "A:Gold" and "G:3".
        String[] sects = text.split("[|]");
        for (int j = 0; j < sects.length; j++) {
            int colon = sects[j].indexOf(':');
            // Only sections whose first colon sits at index 1 (a one-letter tag) are used. "AB:x",
            // an empty section or a section with no colon gives an index other than 1 and is
            // skipped.
            if (colon != 1) {
                continue;
            }
            // The value is everything after "X:", untrimmed, and may hold further colons. The tag
            // letter is matched case-insensitively, and a repeated tag overwrites the earlier one.
            String value = sects[j].substring(2);
            switch (Character.toUpperCase(sects[j].charAt(0))) {
            case 'A': result[3] = value; break;
            case 'B': result[4] = value; break;
            case 'C': result[5] = value; break;
            case 'D': result[6] = value; break;
            case 'E': result[7] = value; break;
            case 'F': result[8] = value; break;
            case 'G':
                try {
                    // "G: 3 " is read as 3; a non-numeric value such as "G:x" falls back to 0
                    // instead of failing the row.
                    result[9] = Integer.valueOf(value.trim());
                } catch (NumberFormatException e) {
                    result[9] = Integer.valueOf(0);
                }
                break;
            case 'H': result[10] = value; break;
            default: break;
            }
        }
        return result;
    }
}
