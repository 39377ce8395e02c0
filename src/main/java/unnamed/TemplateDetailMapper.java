/*
 * Groups the rows of a template query into one struct per template. Header fields come from the
 * first row, the produced product goes into TowarPrzych, and the remaining positions go into
 * Pozycje. For each position, the product and its stock row for the warehouse given in the
 * constructor are read on the stored connection. They are merged with the position's quantity,
 * product id and ordinal. startsNewGroup starts a group whenever wzid changes, and collectGroup
 * builds each group.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TemplateDetailMapper implements GroupingTransformer {

    /**
     * Used only for the per-position lookups in collectGroup; this class never closes it.
     */
    private DbConnection connection;
    private int magazynId;

    TemplateDetailMapper(DbConnection connection, int magazynId) {
        this.connection = connection;
        this.magazynId = magazynId;
    }

    @Override
    public Row mapColumns(Row metadata) {
        Row model = DataUtils.newBuilder();
        // Column indices must match the positions collectGroup writes into its six-element result.
        model.putColumn("Wzid", new ColumnDescriptor4(0, DataType4.INTEGER));
        model.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
        model.putColumn("TowarPrzych", new ColumnDescriptor4(2, DataType4.STRUCT));
        model.putColumn("Pozycje", new ColumnDescriptor4(3, DataType4.TABLE));
        model.putColumn("Automatyczny", new ColumnDescriptor4(4, DataType4.INTEGER));
        model.putColumn("TypWzorca", new ColumnDescriptor4(5, DataType4.INTEGER));
        return model;
    }

    @Override
    public Object[] collectGroup(Row metadata, ArrayList rows) throws DataException {
        Object[] result = new Object[6];
        // All rows of a group share wzid, so header values are taken from the first row.
        result[0] = DataUtils.toInt(((Object[]) rows.get(0))[metadata.getColumn("wzid").getIndex()]);
        result[1] = ((Object[]) rows.get(0))[metadata.getColumn("nazwa").getIndex()];
        // Automatyczny defaults to 0 when its column is absent or null. TypWzorca stays null in
        // those cases.
        result[4] = 0;
        if (metadata.hasColumn("Automatyczny")) {
            if (((Object[]) rows.get(0))[metadata.getColumn("Automatyczny").getIndex()] != null) {
                result[4] = (Integer) ((Object[]) rows.get(0))[metadata.getColumn("Automatyczny").getIndex()];
            }
        }
        if (metadata.hasColumn("TypWzorca")) {
            if (((Object[]) rows.get(0))[metadata.getColumn("TypWzorca").getIndex()] != null) {
                result[5] = (Integer) ((Object[]) rows.get(0))[metadata.getColumn("TypWzorca").getIndex()];
            }
        }

        StructValue pozycjeDokumentu;
        pozycjeDokumentu = new StructValue(DataType4.STRUCT);
        // pozycje
        for (int i = 0; i < rows.size(); i++) {
            // Values are parsed from their toString form, so any numeric column type is accepted.
            int kolejnosc = TNumbersFactory.createNumber(((Object[]) rows.get(i))[metadata.getColumn("kolejnosc").getIndex()].toString()).asInt();
            INumber iloscPlus = TNumbersFactory.createNumber(((Object[]) rows.get(i))[metadata.getColumn("iloscPlus").getIndex()].toString());
            // Net quantity is incoming minus outgoing, so plus 0 and minus 2 give -2.
            INumber ilosc = iloscPlus.subtract(TNumbersFactory.createNumber(((Object[]) rows.get(i))[metadata.getColumn("iloscMinus").getIndex()].toString()));
            int towid = DataUtils.toInt(((Object[]) rows.get(i))[metadata.getColumn("towid").getIndex()]);

            FieldStruct w = new FieldStruct();
            w.setBigDecimal("quantity", ilosc.asBigDecimal());
            w.setInteger("towid", towid);
            w.setInteger("ordinal", kolejnosc);
            FieldAccessor product = null;
            try {
                product = StockService.findTowarById(towid, connection, false);
                FieldAccessor stock = StockService.getStockRow(towid, magazynId, connection, false);
                if (stock != null) {
                    product = DataUtils.merge(stock, product);
                } else {
                    // Without a stock row, stanmag and cenamag of 0 are merged in so the product
                    // still carries both fields.
                    FieldStruct px = new FieldStruct();
                    px.setBigDecimal("stanmag", new BigDecimal(0));
                    px.setBigDecimal("cenamag", new BigDecimal(0));
                    product = DataUtils.merge(px, product);
                }
                product = DataUtils.merge(w, product);
            } catch (SqlParseException ex) {
                // collectGroup declares only DataException, so SQL errors are wrapped in it.
                throw new DataException(ex);
            }

            // pozycja z ilością przychodu to towar wynikowy wzorca
            if (iloscPlus.isPositive()) {
                // If several positions have a positive incoming quantity, the last one becomes
                // TowarPrzych. None of them goes into Pozycje, while positions with zero incoming
                // quantity do.
                result[2] = product;
            } else {
                pozycjeDokumentu.add(product);
            }
        }
        result[3] = pozycjeDokumentu;
        return result;
    }

    @Override
    public boolean startsNewGroup(Row metadata, Object[] rowData, Object[] prevRowData) {
        ColumnInfo3 wzid = metadata.getColumn("wzid");
        // A new group starts whenever wzid differs from the previous row's, so rows of one
        // template must be adjacent to end up in one group.
        if (DataUtils.toInt(rowData[wzid.getIndex()]) != DataUtils.toInt(prevRowData[wzid.getIndex()])) {
            return true;
        }

        return false;
    }

}
