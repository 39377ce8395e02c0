/*
 * Reshapes each TekstDok row into DokId, Znaczenie and Tekst at fixed positions 0 to 2, serving as
 * the text source merged into document rows.
 */
package unnamed;

class TekstDokRowMapper implements RowTransformer {    
    
    @Override
    public Row mapColumns(final Row rowdef) {
        Row transformdef = DataUtils.newBuilder();
        transformdef.addColumn("DokId", 0, DataType4.INTEGER);
        transformdef.addColumn("Znaczenie", 1, DataType4.INTEGER);
        transformdef.addColumn("Tekst", 2, DataType4.STRING);
        return transformdef;
    }

    @Override
    public Object[] transform(final Row rowdef, Object[] data) {
        // Source columns are found by name; every value must be non-null because toString is
        // called on it, and both ids are parsed to Integer.
        Object[] transformdata = new Object[3];
        // 0 - DOKID
        transformdata[0] = Integer.valueOf(data[rowdef.getColumn("DokId").getIndex()].toString());
        // 1 - ZNACZENIE
        transformdata[1] = Integer.valueOf(data[rowdef.getColumn("Znaczenie").getIndex()].toString());
        // 2 - TEKST
        transformdata[2] = data[rowdef.getColumn("Tekst").getIndex()].toString();
        return transformdata;
    }
    
}
