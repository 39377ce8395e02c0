package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.StringUtils;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;

/**
 * 
 * <pre>
 * Narzuca nazwy kolumn wynikajace z encji Receipt.
 * Kolumna tekst jest wykorzystywana w funkcji transform i wynikiem transformacji są następujące
 * wartości: DocNumber, DateTime, DocId
 * W przypadku nie udania się utworzenia daty z kolumny tekst jako wartość podstawiana jest bieżąca data i czas.
 * </pre>
 */
class DocTextRowMapper implements RowTransformer {

    private UdrIdFactory idCodec;

    DocTextRowMapper(UdrIdFactory idCodec) {
        this.idCodec = idCodec;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("DocNumber", new ColumnDescriptor4(0, DataType4.STRING));
        result.putColumn("DateTime", new ColumnDescriptor4(1, DataType4.DATE));
        result.putColumn("DocId", new ColumnDescriptor4(2, DataType4.IDENTIFIER));

        return result;
    }

    @Override
    public Object[] transform(Row row, Object[] values) {
        // Zbuduj rekord wynikowy
        Object[] out = new Object[3];

        // Analizuj zawoartość danych z kolumny "tekst"
        String[] parts = StringUtils.split((String) values[row.getColumn("tekst").getIndex()], ";");

        // The text column is split on ";" as id;yyyyMMdd date;document number, so index 2 is the
        // number, index 1 the date and index 0 the id.
        if (parts.length > 2) {
            out[0] = parts[2];
        } else {
            out[0] = "";
        }

        if (parts.length > 1) {

            try {
                // A date that does not match yyyyMMdd falls back to the current date and time
                // rather than failing the row.
                out[1] = DateFactory.parse("yyyyMMdd", parts[1]).toJavaDate();
            } catch (DateException e) {
                out[1] = DateFactory.now().toJavaDate();
            }

            // This check is always true here, since parts has at least two elements in this
            // branch; a non-numeric id in parts[0] throws NumberFormatException.
            if (parts.length > 0) {
                out[2] = idCodec.intId(new Integer(parts[0]).intValue());
            } else {
                out[2] = idCodec.nullId();
            }

        } else {
            // With fewer than two fields there is no date or id, so the current time and a null id
            // are used.
            out[1] = DateFactory.now().toJavaDate();
            out[2] = idCodec.nullId();
        }

        return out;

    }

}
