/*
 * Maps one lot row into a 13-column layout: product and lot identifiers from the provider,
 * remaining quantity, optional prices, and dates. Remaining quantity fills both Quantity and
 * AvailableQuantity, and the Date column fills both Date and LotDate, so each pair always holds
 * equal values. Optional columns that are missing from the spec or null come out null, while a
 * null remaining quantity comes out zero.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class LotMapper
implements RowTransformer
{
	private UdrIdFactory provider;

	LotMapper(UdrIdFactory provider) {
		this.provider = provider;
	}

	@Override
	public Row mapColumns(Row spec)
	{
		Row userSpec = DataUtils.newBuilder();
		userSpec.putColumn("ProductId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		userSpec.putColumn("LotId", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
		userSpec.putColumn("Quantity", DbFactory.newColumnSpec(2, DataType4.BIGDECIMAL));
		userSpec.putColumn("SellPrice", DbFactory.newColumnSpec(3, DataType4.BIGDECIMAL));
		userSpec.putColumn("LotNr", DbFactory.newColumnSpec(4, DataType4.STRING));
		userSpec.putColumn("ExpireDate", DbFactory.newColumnSpec(5, DataType4.DATE));
		userSpec.putColumn("ProductionDate", DbFactory.newColumnSpec(6, DataType4.DATE));
		userSpec.putColumn("Date", DbFactory.newColumnSpec(7, DataType4.DATE));

		userSpec.putColumn("DocNr", DbFactory.newColumnSpec(8, DataType4.STRING));
		userSpec.putColumn("ProductionNr", DbFactory.newColumnSpec(9, DataType4.STRING));
		userSpec.putColumn("AvailableQuantity", DbFactory.newColumnSpec(10, DataType4.BIGDECIMAL));
		userSpec.putColumn("LotDate", DbFactory.newColumnSpec(11, DataType4.DATE));
		userSpec.putColumn("PurchasePrice", DbFactory.newColumnSpec(12, DataType4.BIGDECIMAL));

		return userSpec;
	}

	@Override
	public Object[] transform(Row currentSpec, Object[] layerBuffer)
	{
		Object[] userBuffer = new Object[13];
		// Both keys pass through DataUtils.toInt before the provider builds their identifiers.
		userBuffer[0] = provider.intId(DataUtils.toInt(layerBuffer[currentSpec.getColumn("ProductId").getIndex()]));
		userBuffer[1] = provider.intId(DataUtils.toInt(layerBuffer[currentSpec.getColumn("LotId").getIndex()]));

		INumber value = TNumbersFactory.ZERO;
		// The RemainingQuantity column is used without checking that the spec has it; only its
		// value may be null, which gives zero.
		if (layerBuffer[currentSpec.getColumn("RemainingQuantity").getIndex()] != null) {
			value = TNumbersFactory.createNumber(layerBuffer[currentSpec.getColumn("RemainingQuantity").getIndex()].toString());
		}

		userBuffer[2] = value.asBigDecimal();
		userBuffer[10] = value.asBigDecimal();

		java.math.BigDecimal sellPrice = null;
		if ((currentSpec.getColumn("SellPrice") != null) && (layerBuffer[currentSpec.getColumn("SellPrice").getIndex()] != null)) {
			// Parsed from the value's toString form, not cast.
			sellPrice = TNumbersFactory.createNumber(layerBuffer[currentSpec.getColumn("SellPrice").getIndex()].toString()).asBigDecimal();
		}

		userBuffer[3] = sellPrice;
		// LotNr, DocNr and ProductionNr are cast to String with no check that the column exists.
		userBuffer[4] = (java.lang.String)layerBuffer[currentSpec.getColumn("LotNr").getIndex()];

		java.sql.Date expDate = null;
		if ((currentSpec.getColumn("ExpireDate") != null) && (layerBuffer[currentSpec.getColumn("ExpireDate").getIndex()] != null)) {
			expDate = (java.sql.Date)layerBuffer[currentSpec.getColumn("ExpireDate").getIndex()];
		}
		userBuffer[5] = expDate;

		java.sql.Date prodDate = null;
		if ((currentSpec.getColumn("ProductionDate") != null) && (layerBuffer[currentSpec.getColumn("ProductionDate").getIndex()] != null)) {
			prodDate = (java.sql.Date)layerBuffer[currentSpec.getColumn("ProductionDate").getIndex()];
		}
		userBuffer[6] = prodDate;

		java.sql.Date lotDate = null;
		if ((currentSpec.getColumn("Date") != null) && (layerBuffer[currentSpec.getColumn("Date").getIndex()] != null)) {
			lotDate = (java.sql.Date)layerBuffer[currentSpec.getColumn("Date").getIndex()];
		}

		userBuffer[7] = lotDate;
		userBuffer[11] = lotDate;
		userBuffer[8] = (java.lang.String)layerBuffer[currentSpec.getColumn("DocNr").getIndex()];
		userBuffer[9] = (java.lang.String)layerBuffer[currentSpec.getColumn("ProductionNr").getIndex()];

		// Slot 12 keeps its default null when PurchasePrice is absent or null.
		if ((currentSpec.getColumn("PurchasePrice") != null) && (layerBuffer[currentSpec.getColumn("PurchasePrice").getIndex()] != null)) {
			userBuffer[12] = TNumbersFactory.createNumber(layerBuffer[currentSpec.getColumn("PurchasePrice").getIndex()].toString()).asBigDecimal();
		}

		return userBuffer;
	}
}
