/*
 * Turns each profile row into a seven-column row whose AUTHORITIES column holds that profile's
 * configuration entries from the authorities group. For every source row, transform runs a nested
 * query through ProfileConfigQuery on the connection given to the constructor, so that connection
 * must stay open while rows are read.
 */
package unnamed;

class ProfileAuthorityRowMapper implements RowTransformer {
    private DbConnection connection = null;
    /**
     * Wraps the int profile id into the identifier value that the IDENTIFIER column ProfileId
     * expects.
     */
    private UdrIdFactory IDs = UdrIdFactoryProvider.create();

    ProfileAuthorityRowMapper(DbConnection conn) {
        connection = conn;
    }

    @Override
    public Row mapColumns(final Row cols) {
        Row newCols = DataUtils.newBuilder();
        int index = 0;
        newCols.putColumn("ProfileId", new ColumnDescriptor4( index++, DataType4.IDENTIFIER ));
        newCols.putColumn("Type", new ColumnDescriptor4( index++, DataType4.INTEGER ));
        newCols.putColumn("Name", new ColumnDescriptor4( index++, DataType4.STRING ));
        newCols.putColumn("Zmiana", new ColumnDescriptor4( index++, DataType4.DATE ));
        newCols.putColumn("Utworzony", new ColumnDescriptor4( index++, DataType4.DATE ));
        newCols.putColumn("AUTHORITIES", new ColumnDescriptor4( index++, DataType4.TABLE ));
        newCols.putColumn("KasaId", new ColumnDescriptor4( index++, DataType4.INTEGER ));
        return newCols;
    }

    @Override
    public Object[] transform(final Row cols, final Object[] newRow) throws DataException {
        // The source column is ProfilId and the output column is ProfileId. The int read here is
        // both wrapped as the identifier and used as the key of the nested query.
        int profileId = DataUtils.toInt(newRow[cols.getColumn("ProfilId").getIndex()]);
         Object[] row = new Object[7];
         row[ 0] = IDs.intId(profileId);
         row[ 1] = newRow[cols.getColumn("Typ")     .getIndex()];
         row[ 2] = newRow[cols.getColumn("Nazwa")   .getIndex()];
         row[ 3] = newRow[cols.getColumn("Zmiana")  .getIndex()];
         row[ 4] = newRow[cols.getColumn("Utworzony").getIndex()];

         StructValue model = new StructValue(DataType4.STRUCT);
         RefreshableView profExchObjs = null;
         try {
             // Passing false keeps the shared connection open after the nested query; the finally
             // block closes only the nested view.
             profExchObjs = ProfileConfigQuery.queryProfileConfig(connection, profileId, "authorities", false);
             while (profExchObjs.next()) {
                 FieldAccessor cloneStruct = profExchObjs.getModel();
                 model.add(cloneStruct);
             }
         } catch (SqlParseException e) {
             e.printStackTrace();
         } finally{
             if (profExchObjs != null){
                 profExchObjs.close();
             }
         }
         row[ 5] = model;
         row[ 6] = newRow[cols.getColumn("KasaId"   ).getIndex()];
        return row;
    }

}
