/*
 * Turns each joined document row, with the text rows merged in by the parent transformer, into a
 * fixed seven-column record: id, type, date, payment term, KontrId, payer id and the text table.
 * The payer comes from the DokDokDodKthKontrId column when it is present. Otherwise, for document
 * types 33 and 5, the payer falls back to KontrId.
 */
package unnamed;

class DocRowMapper extends MergeTransformer {
    
    private Row columnDefs = null;
    
    @Override
    public Row mapColumns(final Row rowdef) {
        // The merged layout from the superclass is kept because transform reads the source row
        // through it instead of the layout it is handed, so mapColumns must run before any
        // transform.
        this.columnDefs = super.mapColumns(rowdef);
        Row transformdef = DataUtils.newBuilder();
        transformdef.addColumn("DokId", 0, DataType4.INTEGER);
        transformdef.addColumn("TypDok", 1, DataType4.INTEGER);
        transformdef.addColumn("Data", 2, DataType4.DATE);
        transformdef.addColumn("TerminPlat", 3, DataType4.INTEGER);
        transformdef.addColumn("KontrExternalId", 4, DataType4.STRING);
        transformdef.addColumn("PlatnikExternalId", 5, DataType4.STRING);
        transformdef.addColumn("TekstDokTable", 6, DataType4.TABLE);
        return transformdef;
    }

    @Override
    public Object[] transform(final Row rowdef, Object[] data) throws DataException {
        Object[] transformdata = super.transform(this.columnDefs, data);
        
        FieldAccessor record = new ArrayRecord(transformdata, this.columnDefs);
        int doctype = Integer.valueOf(record.getObject("TypDok").toString());

        // wybierz: KontrId - jeśli istnieje; 
        //          DokDokDodKthKontrId - jeśli istnieje
        //          alternatywnie dla TypDok = 33: KontrId
        //          alternatywnie dla TypDok = 5: KontrId
        String KontrId = null;
        if (record.getObject("KontrId") != null)
            KontrId = record.getObject("KontrId").toString();
        
        String PlatnikId = null;
        // Example: DokDokDodKthKontrId null, KontrId 7 and TypDok 33 give payer "7"; the same row
        // with any type other than 33 or 5 gives a null payer.
        if (record.getObject("DokDokDodKthKontrId") != null) 
            PlatnikId = record.getObject("DokDokDodKthKontrId").toString();
        else if (KontrId != null && doctype == 33) 
            PlatnikId = KontrId;
        else if (KontrId != null && doctype == 5) 
            PlatnikId = KontrId;
      
        Object[] row = new Object[7];
        // 0 - DOKID
        row[0] = Integer.valueOf(record.getObject("DokId").toString());
        // 1 - TYP DOK
        row[1] = doctype;
        // 2 - DATA
        row[2] = record.getDate("Data");
        // 3 - TERMINPLAT
        row[3] = record.getInteger("TerminPlat");
        // 4 - KONTRAHENT
        row[4] = KontrId;
        // 5 - PLATNIK
        row[5] = PlatnikId;
        // 6 - TEKST DOKUMENTU
        row[6] = record.getTable("TekstDokTable");
        return row;
    }
    
}
