package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * Document helpers shared by the receipt writers.
 */
public class DocumentLookup {

	/**
	 * Builds the fuel item index text stored as ReceiptItemIndex type 0, in the form the readers
	 * split on ';' by leading letter: "D" dispenser, "Z" tank, "W" hose, "M" sale outside the
	 * dispenser and "A" dispenser authorisation, each flag as 1 or 0, e.g. "D3;Z1;W2;M1;A0".
	 */
	public static String buildDispenserIndex(String dispenser, String tank, String hose,
			Boolean outsideDispenser, Boolean authorised) {
		return "D" + (dispenser == null ? "" : dispenser)
				+ ";Z" + (tank == null ? "" : tank)
				+ ";W" + (hose == null ? "" : hose)
				+ ";M" + (Boolean.TRUE.equals(outsideDispenser) ? "1" : "0")
				+ ";A" + (Boolean.TRUE.equals(authorised) ? "1" : "0");
	}

	/**
	 * Stores the delivery date of document dokId in Dok.DataDod, the column DocumentExporter
	 * exports as the exchange record's DeliveryDateTime.
	 */
	public static void saveDeliveryDate(Integer dokId, Date date, DbConnection connection, boolean closeConnection)
			throws SqlParseException {
		try {
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDate("dDataDod", date));
			params.add(SqlDbQueries.paramInteger("dDokId", dokId));
			SqlDbQueries.executeWrite(connection, "update Dok set DataDod = :dDataDod where DokId = :dDokId", params, "", false);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}
}
