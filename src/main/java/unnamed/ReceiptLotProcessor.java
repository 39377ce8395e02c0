/*
 * Books lot movements for receipt lines and reverses them. processLines feeds each allocation of a
 * LineEntry to processLine, which either creates a lot and records its clearing entry or, when the
 * allocation already has a lot id, records a clearing entry and adjusts the lot's remaining
 * quantity. revertSales walks the document's stored item indexes and posts opposite-signed entries
 * for matching lines.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.LotStore;
import pl.com.galnolix.pos72db.ReceiptItem;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;
import pl.com.galnolix.utilities.numbers.INumber;

public class ReceiptLotProcessor
{
	/**
	 * List lots are booked with addToIndice true before the single lot with false; returns true if
	 * at least one allocation was booked.
	 */
	public static boolean processLines(DbConnection dbConnection, LineEntry le, UdrIdFactory idFactory, Integer receiptItemId) throws DataException
	{
		Value2 location = le.getLocation();
		String name = le.getName();
		AllocationEntry logicLot = le.getLot();
		ArrayList lots = le.getLots();
		boolean hadLots = false;
		boolean hadLot = false;
		for (int j=0; j<lots.size(); j++)
		{
			AllocationEntry ale = (AllocationEntry)lots.get(j);
			processLine(dbConnection, idFactory, location, name, ale, receiptItemId, true);
			hadLots = true;
		}
		if (logicLot != null)
		{
			processLine(dbConnection, idFactory, location, name, logicLot, receiptItemId, false);
			hadLot = true;
		}
		return hadLots || hadLot;
	}
	private static void processLine(DbConnection dbConnection, UdrIdFactory idFactory, Value2 location, String name, AllocationEntry logicLot, Integer receiptItemId, boolean addToIndice) throws DataException
	{
		Integer index = logicLot.getIndex();
		FormulaLot allocation = logicLot.getAllocation();
		// The lot location combines the first two parts of the line location with the allocation
		// index.
		int[] tab = new int[] { idFactory.getIntArray(location)[0], idFactory.getIntArray(location)[1], index.intValue() };
		Value2 udrLocation = idFactory.arrayId(tab);
		// no lot assigned yet: create one and store its id
		if (allocation.getLotId().isNull())
		{
			// Example: quantity 3 with addToIndice true creates the lot with -3 and a clearing
			// entry of 3; with false, 3 and -3.
			INumber quantity = allocation.getQuantity();
			if (addToIndice)
				quantity = quantity.negate();
			INumber price = allocation.getPrice();
			int lotId = idFactory.getIntValue(allocation.getSourceLotId());
			Integer kuLotId = LotQueries.createLot(dbConnection, lotId, null, price, allocation.getConsumed(), 
					DateFactory.now(), "", quantity, name, udrLocation, 
					true, false, true, idFactory, LotQueries.getCurrentPosition(), receiptItemId,null,null).getInteger("LotId");
			// Storing the new id means a later call with this allocation takes the else branch
			// instead of creating a second lot.
			allocation.setLotId(idFactory.intId(kuLotId.intValue()));
			LotQueries.addLotClearEntry(dbConnection, allocation.getLotId(), udrLocation, quantity.negate(), DateFactory.now(), idFactory, false, false);
		}
		else
		{
			// Example: quantity 2 with addToIndice false posts a clearing entry of -2 and raises
			// the remaining by 2; with true both signs flip.
			INumber quantity = allocation.getQuantity();
			if (addToIndice)
				quantity = quantity.negate();
			LotQueries.addLotClearEntry(dbConnection, allocation.getLotId(), udrLocation, quantity.negate(), DateFactory.now(), idFactory, false, false);
			LotStore.addRemaining(dbConnection, idFactory.getIntValue(allocation.getLotId()), quantity, false);
		}
	}
	/**
	 * Each line whose single lot index equals a parsed item code's length gets a clearing entry of
	 * the receipt item's quantity and has that lot's remaining lowered by it; lines without a
	 * single lot are skipped.
	 */
	public static void revertSales(DocumentRef docId, ArrayList lines, DbConnection dbConnection, UdrIdFactory idFactory) throws DataException, SqlParseException
	{
		ArrayList indexes = ReceiptItemIndexDao.loadFirstItemIndexes(dbConnection, docId.getId(), idFactory, false);
		for (int i=0; i<indexes.size(); ++i)
		{
			FieldAccessor idents = (FieldAccessor)indexes.get(i);
			Integer receiptItemId = idents.getInteger("receiptitemid");
			PositionRecord ipid = RecordFactory.parseItemCode(idents.getString("itemindex"));
			for (int j=0; j<lines.size(); ++j)
			{
				LineEntry le = (LineEntry)lines.get(j);
				AllocationEntry logicLot = le.getLot();
				if (logicLot == null)
					continue;
				if (logicLot.getIndex().intValue() != ipid.getLength().intValue())
					continue;
				ReceiptItem item = ReceiptItem.find(dbConnection, idFactory.getIntArray(docId.getId())[0], idFactory.getIntArray(docId.getId())[1], receiptItemId.intValue(), false);
				// Unlike processLine, this location is built from the document id and the receipt
				// item id.
				int[] tab = new int[] { 
						idFactory.getIntArray(docId.getId())[0],
						idFactory.getIntArray(docId.getId())[1],
						receiptItemId.intValue() };
				Value2 udrLocation = idFactory.arrayId(tab);
				INumber quantity = item.getQuantity();
				LotQueries.addLotClearEntry(dbConnection, logicLot.getAllocation().getLotId(), udrLocation, quantity, DateFactory.now(), idFactory, false, false);
				LotStore.addRemaining(dbConnection, idFactory.getIntValue(logicLot.getAllocation().getLotId()), quantity.negate(), false);
			}
		}
	}
}
