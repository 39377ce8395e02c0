/*
 * Copies a Towar row into a fixed layout of 27 columns: ids, names, codes, prices, flags, the
 * Zmiana date and descriptions. mapColumns numbers the positions 0 to 26 through an incrementing
 * idx, and transform fills its array in the same order through i. The two sequences therefore have
 * to stay in step whenever a column is added, removed or moved. Values are looked up by name in
 * source; only Towid, Asid and JMid are converted, and a null nrDrukarki becomes 0.
 */
package unnamed;

/**
 * mapper towaru do wskazań pola w kolejności poniżej
 * 
 */
class TowarMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        // idx gives consecutive slots: Towid 0, Nazwa 3, CenaEw 9, Zmiana 20, nrDrukarki 21, CKU
        // 26.
        int idx = 0;
        map.putColumn("Towid", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Asid", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("JMid", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Nazwa", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("Skrot", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("Kod", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("TypTowaru", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Indeks1", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("Indeks2", new ColumnDescriptor4(idx++, DataType4.STRING));
        // The price columns are declared BIGDECIMAL, but transform copies their source values
        // unchanged.
        map.putColumn("CenaEw", new ColumnDescriptor4(idx++, DataType4.BIGDECIMAL));
        map.putColumn("CenaDet", new ColumnDescriptor4(idx++, DataType4.BIGDECIMAL));
        map.putColumn("CenaHurt", new ColumnDescriptor4(idx++, DataType4.BIGDECIMAL));
        map.putColumn("CenaNoc", new ColumnDescriptor4(idx++, DataType4.BIGDECIMAL));
        map.putColumn("CenaDod", new ColumnDescriptor4(idx++, DataType4.BIGDECIMAL));
        map.putColumn("CenaOtwarta", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("PoziomCen", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("PrefPlu", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Stawka", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Aktywny", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Akcyzowy", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Zmiana", new ColumnDescriptor4(idx++, DataType4.DATE));
        map.putColumn("nrDrukarki", new ColumnDescriptor4(idx++, DataType4.INTEGER));
        map.putColumn("Opis1", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("Opis2", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("Opis3", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("Opis4", new ColumnDescriptor4(idx++, DataType4.STRING));
        map.putColumn("CKU", new ColumnDescriptor4(idx++, DataType4.STRING));
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] row) {
        // 27 must equal the number of putColumn calls. An extra assignment would throw
        // ArrayIndexOutOfBoundsException, and a missing one would leave the last slot null.
        Object[] value = new Object[27];
        // i walks the same order as idx in mapColumns, so a column moved in one method must be
        // moved in the other.
        int i = 0;
        // Only the three ids go through DataUtils.toInt.
        value[i++] = DataUtils.toInt(row[source.getColumn("Towid").getIndex()]);
        value[i++] = DataUtils.toInt(row[source.getColumn("Asid").getIndex()]);
        value[i++] = DataUtils.toInt(row[source.getColumn("JMid").getIndex()]);
        value[i++] = row[source.getColumn("Nazwa").getIndex()];
        value[i++] = row[source.getColumn("Skrot").getIndex()];
        value[i++] = row[source.getColumn("Kod").getIndex()];
        // TypTowaru and the later integer-declared flags are copied as the source holds them, not
        // converted.
        value[i++] = row[source.getColumn("TypTowaru").getIndex()];
        value[i++] = row[source.getColumn("Indeks1").getIndex()];
        value[i++] = row[source.getColumn("Indeks2").getIndex()];
        value[i++] = row[source.getColumn("CenaEw").getIndex()];
        value[i++] = row[source.getColumn("CenaDet").getIndex()];
        value[i++] = row[source.getColumn("CenaHurt").getIndex()];
        value[i++] = row[source.getColumn("CenaNoc").getIndex()];
        value[i++] = row[source.getColumn("CenaDod").getIndex()];
        value[i++] = row[source.getColumn("CenaOtwarta").getIndex()];
        value[i++] = row[source.getColumn("PoziomCen").getIndex()];
        value[i++] = row[source.getColumn("PrefPlu").getIndex()];
        value[i++] = row[source.getColumn("Stawka").getIndex()];
        value[i++] = row[source.getColumn("Aktywny").getIndex()];
        value[i++] = row[source.getColumn("Akcyzowy").getIndex()];
        value[i++] = row[source.getColumn("Zmiana").getIndex()];
        // The cast needs an Integer or null in nrDrukarki; another type throws ClassCastException.
        Integer intPrinter = (Integer)row[source.getColumn("nrDrukarki").getIndex()];
        // null becomes 0, so slot 21 holds an Integer whenever the cast succeeds.
        value[i++] = intPrinter != null ? intPrinter : 0;
        value[i++] = row[source.getColumn("Opis1").getIndex()];
        value[i++] = row[source.getColumn("Opis2").getIndex()];
        value[i++] = row[source.getColumn("Opis3").getIndex()];
        value[i++] = row[source.getColumn("Opis4").getIndex()];
        // CKU fills slot 26, the last one.
        value[i++] = row[source.getColumn("CKU").getIndex()];
        return value;
    }
}
