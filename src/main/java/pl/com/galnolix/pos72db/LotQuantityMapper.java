/*
 * Reduces a lot row to its lot number and remaining quantity as a BigDecimal, with the quantity
 * falling back to zero when either is missing.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class LotQuantityMapper
implements RowTransformer
{
	@Override
	public Row mapColumns(Row spec)
	{
		Row userSpec = DataUtils.newBuilder();
		userSpec.putColumn("LotNr", DbFactory.newColumnSpec(0, DataType4.STRING));
		userSpec.putColumn("Quantity", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));

		return userSpec;
	}

	@Override
	public Object[] transform(Row currentSpec, Object[] layerBuffer)
	{
		Object[] userBuffer = new Object[2];

		userBuffer[0] = (java.lang.String)layerBuffer[currentSpec.getColumn("LotNr").getIndex()];
		java.math.BigDecimal quantity = null;

		// Quantity becomes zero when LotNr or RemainingQuantity is absent or null.
		if ((currentSpec.getColumn("LotNr") == null) || (layerBuffer[currentSpec.getColumn("LotNr").getIndex()] == null)
				|| (currentSpec.getColumn("RemainingQuantity") == null) || (layerBuffer[currentSpec.getColumn("RemainingQuantity").getIndex()] == null)) {
			quantity = TNumbersFactory.ZERO.asBigDecimal();
		} else {
			// The value is parsed from its toString form, so numeric strings and number objects
			// give the same BigDecimal.
			quantity = TNumbersFactory.createNumber(layerBuffer[currentSpec.getColumn("RemainingQuantity").getIndex()].toString()).asBigDecimal();
		}

		userBuffer[1] = quantity;

		return userBuffer;
	}
}
