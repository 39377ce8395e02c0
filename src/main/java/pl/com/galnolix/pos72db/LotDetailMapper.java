/*
 * Maps one lot detail row into the fixed 17-column layout that mapColumns declares, building
 * identifiers through the provider given to the constructor. transform finds each source column by
 * name in the incoming spec and parses numeric fields from their text form. Optional dates, the
 * external lot link and the four descriptions stay null, or the null identifier, when the column
 * is absent or its value is null. Each slot index in transform has to stay equal to the index
 * mapColumns gives the same column.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class LotDetailMapper implements RowTransformer {

	/**
	 * transform calls this provider for every row, so it has to be non-null.
	 */
	UdrIdFactory provider = null;

	public LotDetailMapper(UdrIdFactory provider) {
		this.provider = provider;
	}

	@Override
	public Row mapColumns(Row spec) {

		Row userSpec = DataUtils.newBuilder();
		userSpec.putColumn("LotId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		userSpec.putColumn("PosId", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
		userSpec.putColumn("ReceiptId", DbFactory.newColumnSpec(2, DataType4.IDENTIFIER));
		userSpec.putColumn("Type", DbFactory.newColumnSpec(3, DataType4.INTEGER));
		userSpec.putColumn("Quantity", DbFactory.newColumnSpec(4, DataType4.BIGDECIMAL));
		userSpec.putColumn("Date", DbFactory.newColumnSpec(5, DataType4.DATE));
		userSpec.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE));
		userSpec.putColumn("LotNr", DbFactory.newColumnSpec(7, DataType4.STRING));
		userSpec.putColumn("ProductionNr", DbFactory.newColumnSpec(8, DataType4.STRING));
		// These four columns are built with SqlDbQueries.newRowConverter; the other thirteen use
		// DbFactory.newColumnSpec.
		userSpec.putColumn("ProductionDate", SqlDbQueries.newRowConverter(9, DataType4.DATE));
		userSpec.putColumn("ExpireDate", SqlDbQueries.newRowConverter(10, DataType4.DATE));
		userSpec.putColumn("LotExternalId", SqlDbQueries.newRowConverter(11, DataType4.IDENTIFIER));
		userSpec.putColumn("LotPurchasePrice", SqlDbQueries.newRowConverter(12, DataType4.BIGDECIMAL));
		userSpec.putColumn("Description1", DbFactory.newColumnSpec(13, DataType4.STRING));
		userSpec.putColumn("Description2", DbFactory.newColumnSpec(14, DataType4.STRING));
		userSpec.putColumn("Description3", DbFactory.newColumnSpec(15, DataType4.STRING));
		userSpec.putColumn("Description4", DbFactory.newColumnSpec(16, DataType4.STRING));
		return userSpec;
	}

	@Override
	public Object[] transform(Row currentSpec, Object[] layerBuffer) throws DataException {

		// Slot i holds the column declared at index i in mapColumns.
		Object[] userBuffer = new Object[17];

		userBuffer[0] = provider.intId(TNumbersFactory.createNumber(
				layerBuffer[currentSpec.getColumn("LotId").getIndex()].toString()).asInt());

		// The source column is looked up as "PosID". The receipt identifier is built from the pair
		// (posId, ReceiptId), so the same receipt number under two POS ids gives two different
		// identifiers.
		int posId = TNumbersFactory.createNumber(layerBuffer[currentSpec.getColumn("PosID").getIndex()].toString()).asInt();
		int ReceiptId = TNumbersFactory.createNumber(
				layerBuffer[currentSpec.getColumn("ReceiptId").getIndex()].toString()).asInt();

		userBuffer[1] = provider.intId(posId);
		userBuffer[2] = provider.pairId(posId, ReceiptId);

		userBuffer[3] = TNumbersFactory.createNumber(
				layerBuffer[currentSpec.getColumn("Type").getIndex()].toString()).asInt();
		userBuffer[4] = TNumbersFactory.createNumber(
				layerBuffer[currentSpec.getColumn("Quantity").getIndex()].toString()).asBigDecimal();
		// Dates are cast, not converted, so the source has to hold java.sql.Date or null.
		userBuffer[5] = (java.sql.Date) layerBuffer[currentSpec.getColumn("Date").getIndex()];
		userBuffer[6] = (java.sql.Date) layerBuffer[currentSpec.getColumn("LastUpdate").getIndex()];
		userBuffer[7] = layerBuffer[currentSpec.getColumn("LotNr").getIndex()];
		userBuffer[8] = layerBuffer[currentSpec.getColumn("ProductionNr").getIndex()];

		// An optional date is null when its column is missing from the spec or its value is null.
		if (currentSpec.getColumn("ProductionDate") != null && (layerBuffer[currentSpec.getColumn("ProductionDate").getIndex()] != null)) {
			userBuffer[9] = (java.sql.Date) layerBuffer[currentSpec.getColumn("ProductionDate").getIndex()];
		} else {
			userBuffer[9] = null;
		}
		if (currentSpec.getColumn("ExpireDate") != null && (layerBuffer[currentSpec.getColumn("ExpireDate").getIndex()] != null)) {
			userBuffer[10] = (java.sql.Date) layerBuffer[currentSpec.getColumn("ExpireDate").getIndex()];
		} else {
			userBuffer[10] = null;
		}

		// OPT !nullId not required if query returns null in identifier column
		userBuffer[11] = provider.nullId();
		if (currentSpec.getColumn("LotExternalId") != null && (layerBuffer[currentSpec.getColumn("LotExternalId").getIndex()] != null)) {
			String externalLotId = layerBuffer[currentSpec.getColumn("LotExternalId").getIndex()].toString();
			if (externalLotId.length() > 0 && externalLotId.split(":").length == 2) {
				String[] links = externalLotId.split(":");
				int posId2 = Integer.valueOf(links[0]);
				int ReceiptId2 = Integer.valueOf(links[1]);
				userBuffer[11] = provider.pairId(posId2, ReceiptId2);
			}
		}

		// Read from the source column PurchasePrice without a null check, and stored in the
		// LotPurchasePrice slot.
		userBuffer[12] = TNumbersFactory.createNumber(
				layerBuffer[currentSpec.getColumn("PurchasePrice").getIndex()].toString()).asBigDecimal();

		// Each description slot starts null and takes the source value only when its column exists
		// and the value is non-null.
		userBuffer[13] = null;
		if ((currentSpec.getColumn("Description1") != null) && (layerBuffer[currentSpec.getColumn("Description1").getIndex()] != null)) {
			userBuffer[13] = layerBuffer[currentSpec.getColumn("Description1").getIndex()];
		}
		userBuffer[14] = null;
		if ((currentSpec.getColumn("Description2") != null) && (layerBuffer[currentSpec.getColumn("Description2").getIndex()] != null)) {
			userBuffer[14] = layerBuffer[currentSpec.getColumn("Description2").getIndex()];
		}
		userBuffer[15] = null;
		if ((currentSpec.getColumn("Description3") != null) && (layerBuffer[currentSpec.getColumn("Description3").getIndex()] != null)) {
			userBuffer[15] = layerBuffer[currentSpec.getColumn("Description3").getIndex()];
		}
		userBuffer[16] = null;
		if ((currentSpec.getColumn("Description4") != null) && (layerBuffer[currentSpec.getColumn("Description4").getIndex()] != null)) {
			userBuffer[16] = layerBuffer[currentSpec.getColumn("Description4").getIndex()];
		}
		return userBuffer;
	}
}
