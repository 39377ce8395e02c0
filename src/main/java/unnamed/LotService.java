/*
 * Declares lot and stock operations keyed by product id: adjusting and adding stock, finding,
 * listing, creating and validating lots, mapping lots and opening transactions. release and
 * allocate are defaults built on addStock and findLots, so an implementation only has to supply
 * those two for the defaults to work.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public interface LotService {

	void adjustStock(Value2 productId, INumber quantity, boolean excludeReserved) throws ShiftException, RequestException;

	void addStock(Value2 productId, INumber quantity) throws ShiftException, RequestException;

	/** Withdraws the reservation of the lot (addStock), as a failed allocation does (LotAllocator2). */
	default void release(Lot2 lot, INumber quantity) throws ShiftException, RequestException {
		// Lot2.getLotId returns getProduct by default, so the quantity is added back against that
		// id unless the lot overrides it.
		addStock(lot.getLotId(), quantity);
	}

	Lot2[] findLots(Value2 productId, INumber quantity, boolean allowPartial) throws ShiftException;

	/**
	 * Lots for the amount's product and quantity, as findLots returns them.
	 */
	default Lot2[] allocate(LotAmount amount, boolean allowPartial) throws ShiftException {
		// amount.lot is passed as the product id.
		return findLots(amount.lot, amount.quantity, allowPartial);
	}

	Lot2 findLotByCode(String lotCode, INumber quantity, Value2 productId) throws ShiftException;

	Lot2[] findLotsForProduct(Value2 productId, Value2 locationId) throws ShiftException;

	boolean isEnabled();

	void setEnabled(boolean enabled);

	Lot2 getLot(Value2 productId, boolean read, boolean write) throws ShiftException;

	boolean isValidLot(String lotCode) throws ShiftException;

	ArrayList listLots(Value2[] productIds, Value2 sourceId, Value2 metaId) throws ShiftException;

	ArrayList listLotsOf(Value2 productId) throws ShiftException;

	ArrayList listLotsByType(int typeCode, boolean ascending) throws ShiftException;

	ValueList3 createTransaction(int phase, int source, int kind) throws ShiftException;

	Lot2 createLot(Value2 productId, INumber quantity, String lotCode, INumber price) throws ShiftException;

	HashMap mapLots(Value2[] productIds) throws ShiftException, RequestException;
}
