package unnamed;

/**
 * Declares seven KodWazony columns, KWid to PrecyzjaWKodzie, at positions 0 to 6, and copies their
 * values out of a raw value array in that order. The WeightCode id lookups hand it to
 * readStructOrNull.
 */
class WeightCodeRowMapper implements RowTransformer
{
	@Override
	public Row mapColumns(Row row)
	{
		Row result = DataUtils.newBuilder();
		result.putColumn("KWid", new ColumnDescriptor4(0, DataType4.INTEGER));
		result.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
		result.putColumn("Prefix", new ColumnDescriptor4(2, DataType4.INTEGER));
		result.putColumn("CzescStala", new ColumnDescriptor4(3, DataType4.INTEGER));
		result.putColumn("WartoscWKodzie", new ColumnDescriptor4(4, DataType4.INTEGER));
		result.putColumn("DodKontrola", new ColumnDescriptor4(5, DataType4.INTEGER));
		result.putColumn("PrecyzjaWKodzie", new ColumnDescriptor4(6, DataType4.INTEGER));
		return result;
	}

	/**
	 * Each source index is looked up by name in the given row, so input order may differ. Only
	 * KWid is converted with DataUtils.toInt; the other six values pass through unchanged.
	 */
	@Override
	public Object[] transform(Row row, Object[] params)
	{
		Object[] result = new Object[7];
		result[0] = DataUtils.toInt(params[row.getColumn("KWid").getIndex()]);
		result[1] = params[row.getColumn("Nazwa").getIndex()];
		result[2] = params[row.getColumn("Prefix").getIndex()];
		result[3] = params[row.getColumn("CzescStala").getIndex()];
		result[4] = params[row.getColumn("WartoscWKodzie").getIndex()];
		result[5] = params[row.getColumn("DodKontrola").getIndex()];
		result[6] = params[row.getColumn("PrecyzjaWKodzie").getIndex()];
		return result;
	}
}
