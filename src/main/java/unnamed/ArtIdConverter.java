/*
 * Reduces a row to one integer ArtId column: mapColumns declares it at index 0, and transform
 * converts the source ArtId value.
 */
package unnamed;

class ArtIdConverter implements RowTransformer {

	@Override
	public Row mapColumns(Row original) {
		Row row = DataUtils.newBuilder();
		row.putColumn("ArtId", new ColumnDescriptor4(0, DataType4.INTEGER));
		return row;
	}

	@Override
	public Object[] transform(Row row, Object[] originalData) {
		return new Object[] { DataUtils.toInt(originalData[row.getColumn("ArtId").getIndex()]) };
	}
}
