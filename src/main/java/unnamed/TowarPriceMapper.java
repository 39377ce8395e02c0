/*
 * Builds a 10-slot price record for one Towid and SklepId. For CenaZak, CenaDet, CenaHurt,
 * CenaNoc, CenaDod and CenaOtwarta, the value comes from the Narz-prefixed source column when that
 * column exists and is not null. When it is null, the value comes from the base column, and
 * CenaZak falls back to CenaEw. When the Narz column is absent, the slot stays null.
 */
package unnamed;

class TowarPriceMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        map.putColumn("Towid", new ColumnDescriptor4(0, DataType4.INTEGER));
        map.putColumn("SklepId", new ColumnDescriptor4(1, DataType4.INTEGER));
        map.putColumn("CenaZak", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        map.putColumn("CenaDet", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        map.putColumn("CenaHurt", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        map.putColumn("CenaNoc", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
        map.putColumn("CenaDod", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));
        map.putColumn("CenaOtwarta", new ColumnDescriptor4(7, DataType4.INTEGER));
        map.putColumn("TypTowaru", new ColumnDescriptor4(8, DataType4.INTEGER));
        map.putColumn("CenaEw", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] args) {

        // The slots match mapColumns: 0 Towid, 1 SklepId, 2 to 6 prices, 7 CenaOtwarta, 8
        // TypTowaru, 9 CenaEw.
        Object[] ret = new Object[10];

        // Both ids are read without a hasColumn check and converted to int.
        ret[0] = DataUtils.toInt(args[source.getColumn("Towid").getIndex()]);
        ret[1] = DataUtils.toInt(args[source.getColumn("SklepId").getIndex()]);


        // Each Narz block runs only if the source has that column; otherwise its slot stays null.
        if (source.hasColumn("NarzCenaZak")) {
            if (args[source.getColumn("NarzCenaZak").getIndex()] != null) {
                ret[2] = args[source.getColumn("NarzCenaZak").getIndex()];
            } else {
                // CenaZak falls back to CenaEw, since no CenaZak source column is read.
                ret[2] = args[source.getColumn("CenaEw").getIndex()];
            }
        }
        // For example, NarzCenaDet 12.50 with CenaDet 10.00 gives 12.50, while NarzCenaDet null
        // gives 10.00.
        if (source.hasColumn("NarzCenaDet")) {
            if (args[source.getColumn("NarzCenaDet").getIndex()] != null) {
                ret[3] = args[source.getColumn("NarzCenaDet").getIndex()];
            } else {
                ret[3] = args[source.getColumn("CenaDet").getIndex()];
            }
        }
        if (source.hasColumn("NarzCenaHurt")) {
            if (args[source.getColumn("NarzCenaHurt").getIndex()] != null) {
                ret[4] = args[source.getColumn("NarzCenaHurt").getIndex()];
            } else {
                ret[4] = args[source.getColumn("CenaHurt").getIndex()];
            }
        }
        if (source.hasColumn("NarzCenaNoc")) {
            if (args[source.getColumn("NarzCenaNoc").getIndex()] != null) {
                ret[5] = args[source.getColumn("NarzCenaNoc").getIndex()];
            } else {
                ret[5] = args[source.getColumn("CenaNoc").getIndex()];
            }
        }
        if (source.hasColumn("NarzCenaDod")) {
            if (args[source.getColumn("NarzCenaDod").getIndex()] != null) {
                ret[6] = args[source.getColumn("NarzCenaDod").getIndex()];
            } else {
                ret[6] = args[source.getColumn("CenaDod").getIndex()];
            }
        }
        if (source.hasColumn("NarzCenaOtwarta")) {
            if (args[source.getColumn("NarzCenaOtwarta").getIndex()] != null) {
                // Both casts need Integer values; a different type throws ClassCastException.
                ret[7] = (Integer) (args[source.getColumn("NarzCenaOtwarta").getIndex()]);
            } else {
                ret[7] = (Integer) (args[source.getColumn("CenaOtwarta").getIndex()]);
            }
        }
        // TypTowaru is read without a hasColumn check and converted to int.
        ret[8] = DataUtils.toInt(args[source.getColumn("TypTowaru").getIndex()]);
        // Slot 9 holds CenaEw, null included, when that column exists and stays null otherwise.
        if (source.hasColumn("CenaEw")) {
            if (args[source.getColumn("CenaEw").getIndex()] != null) {
                ret[9] = args[source.getColumn("CenaEw").getIndex()];
            } else {
                ret[9] = args[source.getColumn("CenaEw").getIndex()];
            }

        }
        return ret;
    }
}
