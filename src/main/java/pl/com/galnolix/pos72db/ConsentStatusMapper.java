/*
 * Row transformer for findStructByCustomerId. mapColumns declares eleven output columns by
 * position, and transform fills an eleven-slot array in that same order from raw row values looked
 * up by column name. For each row it also runs two further queries on the stored connection. One
 * fetches the consent text for the row's consent and version; the other fetches the customer's
 * forms for that consent, which decide the required flag.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;
import unnamed.UdrIdFactoryProvider;
import unnamed.DataException;

class ConsentStatusMapper implements RowTransformer {
	/**
	 * Kept from construction and used by transform for the per-row lookups while the outer
	 * iterator is still open.
	 */
	private DbConnection connection;
	private int customerId;

	public ConsentStatusMapper(DbConnection connection, int customerId) {
		this.connection = connection;
		this.customerId = customerId;
	}

	@Override
	public Row mapColumns(Row row) {
		Row res = DataUtils.newBuilder();
		res.putColumn("ConsentId", SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER));
		res.putColumn("Status", SqlDbQueries.newRowConverter(1, DataType4.INTEGER));
		res.putColumn("Version", SqlDbQueries.newRowConverter(2, DataType4.STRING));
		res.putColumn("Time", SqlDbQueries.newRowConverter(3, DataType4.STRING));
		res.putColumn("IsActive", SqlDbQueries.newRowConverter(4, DataType4.BOOLEAN));
		res.putColumn("ConsentText", SqlDbQueries.newRowConverter(5, DataType4.STRING));
		res.putColumn("ConsentName", SqlDbQueries.newRowConverter(6, DataType4.STRING));
		res.putColumn("ConsentStatusLastUpdate", SqlDbQueries.newRowConverter(7, DataType4.DATE));
		res.putColumn("ConsentExternalId", SqlDbQueries.newRowConverter(8, DataType4.STRING));
		res.putColumn("ConsentStatusExternalId", SqlDbQueries.newRowConverter(9, DataType4.STRING));
		res.putColumn("ConsentRequired", SqlDbQueries.newRowConverter(10, DataType4.BOOLEAN));

		return res;
	}

	@Override
	public Object[] transform(Row columnMap, Object[] values) throws DataException {
		int consentId = DataUtils.toInt(values[columnMap.getColumn("ConsentId").getIndex()]);
		String version = values[columnMap.getColumn("version").getIndex()].toString();
		String optDateTime = values[columnMap.getColumn("OperationDateStr").getIndex()].toString();
		// Joins all text parts of this consent version, ordered by Ordinal; a DataException from
		// this call propagates out of transform.
		String consentText = ConsentText.getTextByConsentAndVersion(connection, consentId, version);

		Object[] res = new Object[11];
		res[0] = UdrIdFactoryProvider.create().intId(consentId);
		res[1] = TNumbersFactory.createNumber(values[columnMap.getColumn("Status").getIndex()].toString()).asInt();
		res[2] = version;
		res[3] = optDateTime;
		// Slot 4 is taken from the Status value rather than from a column of its own: true when
		// that value parses to 1.
		res[4] = Integer.valueOf(values[columnMap.getColumn("Status").getIndex()].toString()) == 1 ? true : false;
		res[5] = consentText;
		res[6] = values[columnMap.getColumn("Name").getIndex()].toString();
		res[7] = values[columnMap.getColumn("ConsentStatusLastUpdate").getIndex()];
		res[8] = values[columnMap.getColumn("ConsentExternalId").getIndex()].toString();
		// Stays null when the status row has no external id, since calling toString on a null
		// value would throw.
		res[9] = null;

		if (values[columnMap.getColumn("ConsentStatusExternalId").getIndex()] != null)
			res[9] = values[columnMap.getColumn("ConsentStatusExternalId").getIndex()].toString();

		// Defaults to false, which is also the result when the form lookup throws
		// SqlParseException, because that exception is only printed.
		boolean consentRequired = false;

		try {
			ArrayList<ConsentForm> formss = ConsentForm.findByCustomerAndConsent(connection, customerId, consentId);
			// Counts forms whose Required equals 1. With three forms of which two are required,
			// the flag stays false; with no forms at all it also stays false.
			int cntOb = 0;
			for (ConsentForm f : formss) {
				if (f.getRequired() == 1)
					cntOb++;
			}

			// required only when every matching form marks the consent as required
			if (cntOb > 0 && cntOb == formss.size())
				consentRequired = true;

		} catch (SqlParseException exc) {
			exc.printStackTrace();
		}

		res[10] = consentRequired;

		return res;
	}

}
