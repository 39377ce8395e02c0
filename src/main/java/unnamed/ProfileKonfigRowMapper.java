/*
 * Turns each profile row into a row with a nested configuration table, as
 * ProfileAuthorityRowMapper does, but reads the group given to the constructor and stores the
 * profile id as a plain int rather than a wrapped identifier. It outputs six columns with no
 * KasaId, which matches the config-mode queries in ProfileRepository.loadProfiles, since they do
 * not select that column.
 */
package unnamed;

class ProfileKonfigRowMapper implements RowTransformer{
    /**
     * Parameter group passed to ProfileConfigQuery for each row; loadProfiles supplies it from its
     * profileConfig argument.
     */
    private final String group;
    private DbConnection connection = null;

    ProfileKonfigRowMapper(DbConnection conn, String group) {
        this.connection = conn;
        this.group = group;
    }

    @Override
    public Row mapColumns(final Row cols)
    {
        Row newCols   = DataUtils.newBuilder();
        int index = 0;
        newCols.putColumn("ProfilId", new ColumnDescriptor4( index++, DataType4.INTEGER ));
        newCols.putColumn("Typ", new ColumnDescriptor4( index++, DataType4.INTEGER ));
        newCols.putColumn("Nazwa", new ColumnDescriptor4( index++, DataType4.STRING ));
        newCols.putColumn("Zmiana", new ColumnDescriptor4( index++, DataType4.DATE ));
        newCols.putColumn("Utworzony", new ColumnDescriptor4( index++, DataType4.DATE ));
        newCols.putColumn("Konfig", new ColumnDescriptor4( index++, DataType4.TABLE ));
        return newCols;
    }

    @Override
    public Object[] transform(final Row cols, final Object[] newRow) throws DataException
    {
       int profileId = DataUtils.toInt(newRow[cols.getColumn("ProfilId").getIndex()]);
        Object[] row = new Object[6];
        row[ 0] = profileId;
        row[ 1] = newRow[cols.getColumn("Typ")     .getIndex()];
        row[ 2] = newRow[cols.getColumn("Nazwa")   .getIndex()];
        row[ 3] = newRow[cols.getColumn("Zmiana")  .getIndex()];
        row[ 4] = newRow[cols.getColumn("Utworzony").getIndex()];

        StructValue model = new StructValue(DataType4.STRUCT);
        RefreshableView profExchObjs = null;
        try {
            // One nested query runs per profile row on the same connection, and false keeps that
            // connection open for the outer iteration. Each entry read is added to model, which
            // becomes the Konfig column.
            profExchObjs = ProfileConfigQuery.queryProfileConfig(connection, profileId, group, false);

            while (profExchObjs.next()) {
                FieldAccessor cloneStruct = profExchObjs.getModel();
                model.add(cloneStruct);
            }
        } catch (SqlParseException e) {
            e.printStackTrace();
        } finally{
            // The inner query is closed here so that it never stays open past this row.
            if (profExchObjs != null){
                profExchObjs.close();
            }
        }
        row[ 5] = model;
        return row;
    }

}
