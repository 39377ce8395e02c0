/*
 * Turns each Asort row into a fixed ten-column row, taking flags and an age from markers inside
 * the name. Built without arguments it leaves CzyPrzydzial true; built with a register id and a
 * session, it sets CzyPrzydzial for each row from AssetQueries.hasAllocation.
 */
package unnamed;

class AssetRowMapper implements RowTransformer {

    private Integer assetId = null;
    private boolean hasFilter = false;
    private DbConnection session = null;

    AssetRowMapper() {
    }

    AssetRowMapper(Integer assetId, DbConnection session) {
        this.assetId = assetId;
        this.session = session;
        // Only this constructor sets the flag, so the per-row allocation lookup runs only when a
        // register id was given.
        hasFilter = true;
    }

    @Override
    public Row mapColumns(Row structure) {
        // output row structure
        Row newStructure = DataUtils.newBuilder();
        // The indices declared here must match the positions that transform writes into destRow.
        newStructure.putColumn("Asid", new ColumnDescriptor4(0, DataType4.INTEGER));
        newStructure.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
        newStructure.putColumn("WagaWym", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        newStructure.putColumn("IloscWym", new ColumnDescriptor4(3, DataType4.BOOLEAN));
        newStructure.putColumn("Wiek", new ColumnDescriptor4(4, DataType4.INTEGER));
        newStructure.putColumn("CzyPrzydzial", new ColumnDescriptor4(5, DataType4.BOOLEAN));
        newStructure.putColumn("SerialNumberRequired", new ColumnDescriptor4(6, DataType4.BOOLEAN));
        newStructure.putColumn("RodzicAsId", new ColumnDescriptor4(7, DataType4.STRING));
        newStructure.putColumn("UkrytyNaPanelach", new ColumnDescriptor4(8, DataType4.INTEGER));
        newStructure.putColumn("UkrytyNaBonowniku", new ColumnDescriptor4(9, DataType4.INTEGER));
        return newStructure;
    }

    @Override
    public Object[] transform(Row structure, Object[] row) throws DataException {

        Object[] destRow = new Object[10];
        int aid = DataUtils.toInt(row[structure.getColumn("Asid").getIndex()]);
        String name = (String) row[structure.getColumn("Nazwa").getIndex()];

        // These defaults stay when the name is null or empty: no flags, age 0, allocated.
        boolean weight = false;
        boolean amount = false;
        int age = 0;
        boolean czyPrzydzial = true;
        boolean serial = false;

        if (name != null && name.length() > 0) {
            weight = name.contains("@WR");
            amount = name.contains("@QR");
            if (name.contains("@AR")) {
                // Only the text after the first marker counts: for "Milk@AR18x" ar[1] is "18x" and
                // its first two characters give age 18, while "@AR5", a trailing "@AR" or a
                // non-numeric pair leaves age 0.
                String[] ar = name.split("@AR");
                if (ar != null && ar.length > 1 && ar[1].length() >= 2) {
                    try {
                        age = Integer.parseInt(ar[1].substring(0, 2));
                    } catch (NumberFormatException ex) {
                    }
                }
            }
            serial = name.contains("@SNR");
        }

        if (hasFilter) {
            try {
                // Passing false keeps the shared session open between rows, and a
                // SqlParseException is rewrapped so that transform throws only DataException.
                czyPrzydzial = AssetQueries.hasAllocation(aid, assetId, session, false);
            } catch (SqlParseException ex) {
                throw new DataException(ex.getMessage(), ex);
            }
        }
        destRow[0] = aid;
        destRow[1] = name;
        destRow[2] = weight;
        destRow[3] = amount;
        destRow[4] = age;
        destRow[5] = czyPrzydzial;
        destRow[6] = serial;
        // RodzicAsId defaults to an empty string and the two hidden flags to null when their
        // source value is absent or null.
        destRow[7] = "";
        destRow[8] = null;
        destRow[9] = null;

        // These three columns are optional in the input structure, and a missing one keeps the
        // default set above.
        if (structure.hasColumn("RodzicAsId") && row[structure.getColumn("RodzicAsId").getIndex()] != null) {
            destRow[7] = (String) row[structure.getColumn("RodzicAsId").getIndex()];
        }
        if (structure.hasColumn("UkrytyNaPanelach") && row[structure.getColumn("UkrytyNaPanelach").getIndex()] != null) {
            destRow[8] = (Integer) row[structure.getColumn("UkrytyNaPanelach").getIndex()];
        }
        if (structure.hasColumn("UkrytyNaBonowniku") && row[structure.getColumn("UkrytyNaBonowniku").getIndex()] != null) {
            destRow[9] = (Integer) row[structure.getColumn("UkrytyNaBonowniku").getIndex()];
        }

        return destRow;
    }

}
