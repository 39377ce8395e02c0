package unnamed;

/**\
 * Utility class used to read just AsId field values from Asort
 */
class AsortIdMapper implements RowTransformer {
	/**
	 * Declares a one-column output row holding AsId as an INTEGER at position 0.
	 */
	@Override public Row mapColumns(final Row inrow) {
		final Row outrow = DataUtils.newBuilder();
		outrow.putColumn("AsId", new ColumnDescriptor4(0, DataType4.INTEGER));
		return outrow;
	}

	@Override public Object[] transform(final Row srcrow, final Object[] srccols) {
		Object[] destvals = new Object[1];

		// The source index is looked up by name, so the column may sit at any position in the
		// query result.
		final int idx = srcrow.getColumn("AsId").getIndex();
		destvals[0] = DataUtils.toInt(srccols[idx]);

		return destvals;
	}
}
