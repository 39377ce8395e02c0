/*
 * Row transformer for findSinceLastUpdate. mapColumns declares six output columns by position, and
 * transform reads each raw value by column name and places it in the matching slot. Along the way
 * it turns ConsentId and Ordinal into integers and Text into a string.
 */
package pl.com.galnolix.pos72db;

import unnamed.SqlDbQueries;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class ConsentTextMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row res = DataUtils.newBuilder();
		res.putColumn("ConsentId", SqlDbQueries.newRowConverter(0, DataType4.INTEGER));
		res.putColumn("Version", SqlDbQueries.newRowConverter(1, DataType4.STRING));
		res.putColumn("Ordinal", SqlDbQueries.newRowConverter(2, DataType4.INTEGER));
		res.putColumn("Text", SqlDbQueries.newRowConverter(3, DataType4.STRING));
		res.putColumn("LastUpdate", SqlDbQueries.newRowConverter(4, DataType4.DATE));
		res.putColumn("ExternalId", SqlDbQueries.newRowConverter(5, DataType4.STRING));

		return res;
	}

	@Override
	public Object[] transform(Row columnMap, Object[] values) {
		int consentId = DataUtils.toInt(values[columnMap.getColumn("ConsentId").getIndex()]);
		String version = values[columnMap.getColumn("version").getIndex()].toString();
		// The ordinal is parsed from its string form, so a value that is not a whole number throws
		// NumberFormatException.
		Integer ordinal = Integer.valueOf(values[columnMap.getColumn("Ordinal").getIndex()].toString());

		Object[] res = new Object[6];
		res[0] = consentId;
		res[1] = version;
		res[2] = ordinal;
		res[3] = values[columnMap.getColumn("Text").getIndex()].toString();
		res[4] = values[columnMap.getColumn("LastUpdate").getIndex()];
		// A null external id stays null rather than being passed to toString.
		res[5] = null;

		if (values[columnMap.getColumn("ExternalId").getIndex()] != null)
			res[5] = values[columnMap.getColumn("ExternalId").getIndex()].toString();

		return res;
	}

}
