/*
 * Maps each template-position row to wzid, towid and an automatic flag. loadAutomaticTemplates
 * reads exactly these three fields to group positions and rank templates. The flag is -1 when the
 * Automatyczny column is absent or its value is null.
 */
package unnamed;

class TemplateListMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row metadata) {
        Row model = DataUtils.newBuilder();

        model.putColumn("wzid", new ColumnDescriptor4(0, DataType4.INTEGER));
        model.putColumn("towid", new ColumnDescriptor4(1, DataType4.INTEGER));
        model.putColumn("automatyczny", new ColumnDescriptor4(2, DataType4.INTEGER));
        return model;
    }

    @Override
    public Object[] transform(Row metadata, Object[] rowData) {
        Object[] result = new Object[3];
        result[0] = DataUtils.toInt(rowData[metadata.getColumn("wzid").getIndex()]);
        result[1] = DataUtils.toInt(rowData[metadata.getColumn("towid").getIndex()]);
        // -1 is not 1, so a row without the flag never counts as automatic when
        // loadAutomaticTemplates ranks templates.
        result[2] = -1;
        if (metadata.getColumn("Automatyczny") != null) {
            if (rowData[metadata.getColumn("Automatyczny").getIndex()] != null) {
                result[2] = DataUtils.toInt(rowData[metadata.getColumn("Automatyczny").getIndex()]);
            }
        }

        return result;
    }
}
