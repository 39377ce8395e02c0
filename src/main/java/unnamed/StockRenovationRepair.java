/*
 * Recomputes each product's stock in a store by replaying the store's active, non-pending
 * documents in operation-date order. loadDocuments returns one grouped row per receipt through
 * ReceiptDocumentMapper3, and repairStocks adds each item's signed quantity to a running total per
 * product. A document of type 1005 replaces the totals of its products and writes values back to
 * DocItemExt and DocExt. When the session allows it, the final totals are written through
 * StockDb.updateQuantity, and every write uses the one connection passed in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ProductDbLib;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.StockDb;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StockRenovationRepair {

	/**
	 * The outer joins keep receipts that have no items or no extension row, and the store filter
	 * also lets in receipts whose StoreId is null. The date-then-ReceiptId order is the replay
	 * order the totals depend on.
	 */
	private static String receiptItemsQuery() {
		return "SELECT "
				+ "Receipt.ReceiptId, "
				+ "Receipt.PosId, "
				+ "Receipt.Type, "
				+ "ReceiptItem.ProductId, "
				+ "ReceiptItem.Quantity,"
				+ "ReceiptItem.ReceiptItemId, "
				+ "ReceiptItem.ProductType, "
				+ "ReceiptItem.isReturn ,"
				+ "ReceiptItem.isStorno,"
				+ "DocItemExt.OriginalQuantity, "
				+ "DocItemExt.IsActive  "
				+ "FROM Receipt  "
				+ "LEFT JOIN ReceiptItem on Receipt.ReceiptId=ReceiptItem.ReceiptId AND Receipt.PosId = ReceiptItem.PosId  "
				+ "LEFT JOIN DocItemExt on Receipt.ReceiptId=DocItemExt.ReceiptId AND Receipt.PosId = DocItemExt.PosId  "
				+ "AND ReceiptItem.ReceiptItemId = DocItemExt.ReceiptItemId  "
				+ "WHERE Receipt.IsActive = 1 AND ( StoreId=:StoreId OR StoreId is null)  "
				+ "AND Receipt.IsPending <> 1 "
				+ "ORDER BY Receipt.OperationDate, Receipt.ReceiptId ";
	}

	private static String updateOriginalQuantityQuery() {
		return "UPDATE DocItemExt SET "
				+ "OriginalQuantity=:OriginalQuantity "
				+ "WHERE PosId=:PosId "
				+ "AND ReceiptId=:ReceiptId "
				+ "AND ReceiptItemId = :ReceiptItemId";
	}

	/**
	 * This placeholder name must match, letter for letter, the parameter name added in
	 * saveOriginalRetailTotal.
	 */
	private static String updateOriginalTotalQuery() {
		return "UPDATE DocItemExt SET "
				+ "OriginalTotalRetailBrutto=:OrginalRetailTotalBrutto "
				+ "WHERE PosId=:PosId "
				+ "AND ReceiptId=:ReceiptId "
				+ "AND ReceiptItemId = :ReceiptItemId";
	}

	private static String updateDocValuesQuery() {
		return "UPDATE DocExt SET "
				+ "Value1=:Value1 ,"
				+ "Value2=:Value2 "
				+ "WHERE PosId=:PosId "
				+ "AND ReceiptId=:ReceiptId ";
	}

	/**
	 * The view is grouped, so each next() returns one whole receipt; repairStocks closes it after
	 * its loops.
	 */
	static RefreshableView loadDocuments(DbConnection con, Value2 storeId, UdrIdFactory idFactory, boolean trans) throws SqlParseException, DataException {

		ArrayList<StringParameter> queryParams = new ArrayList<>();
		queryParams.add(SqlDbQueries.paramInt("StoreId", idFactory.getIntValue(storeId)));
		return SqlDbQueries.openVertIterator(con, receiptItemsQuery(), queryParams, new ReceiptDocumentMapper3(idFactory), trans);
	}

	/**
	 * isCheckMode goes through to StockDb.updateQuantity and isNoBacktrack to reconcileDeliveries.
	 * callback may be null, and each progress call checks for that.
	 */
	static void repairStocks(DbConnection con, Value2 storeId, UdrIdFactory idFactory, boolean isCheckMode, ProgressLogger callback, boolean isNoBacktrack) throws SqlParseException, DataException {

		// Running total per product id, which both helper methods update in place.
		Map<Integer, INumber> productQuantities = new HashMap<Integer, INumber>();
		if (callback != null)
			callback.setDescription(PosPremiumMessages.getInstance().getString("TDbLibStockRenovation.pobieranie_informacji_o_dokumentach_w_bazie"));
		RefreshableView documents = loadDocuments(con, storeId, idFactory, true);
		// One counter spans both loops, so progress keeps rising: for example, 40 documents and
		// then 3 products report 1 to 43.
		int i = 0;
		while (documents.next()) {

			++i;

			FieldAccessor docRow = documents.getModel();
			int docType = docRow.getInteger("DocumentType");

			if (callback != null) {
				callback.setProgress(ProgressUnit.COUNT, i);
				if (docType == 1005) {
					callback.setDescription(PosPremiumMessages.getInstance().getString("TDbLibStockRenovation.dokumentu_remanentu_moze_chwile_potrwac"));
					callback.setTitle2(PosPremiumMessages.getInstance().getString("TDbLibStockRenovation.dokumentu_remanentu_moze_chwile_potrwac"));
				} else {
					callback.setDescription("");
					callback.setTitle2("");
				}
			}

			// The type lists don't overlap, so each document is skipped, subtracted (isNegative
			// true), added, or reconciled. Types in no list are ignored as well.
			if ((docType == 0) || (docType == 2) || (docType == 3) || (docType == 4) || (docType == 5) || (docType == 6) || (docType == 7) || (docType == 9) || (docType == 1003)) {
				// these document types are skipped
			} else if ((docType == 1) || (docType == 11) || (docType == 1009) || (docType == 1010) || (docType == 1007) || (docType == 8) || (docType == 15) || (docType == 13) || (docType == 14) || (docType == 1021)) {
				accumulateQuantities(productQuantities, docRow.getTable("DocItem"), true);
			}
			if ((docType == 10) || (docType == 1001) || (docType == 1002) || (docType == 1004) || (docType == 1008) || (docType == 1013) || (docType == 1020)) {
				accumulateQuantities(productQuantities, docRow.getTable("DocItem"), false);
			}
			// A stocktake resets the totals of its own products to the counted sums, so earlier
			// documents stop affecting those products.
			if (docType == 1005) {
				reconcileDeliveries(con, productQuantities, docRow.getTable("DocItem"), docRow.getValue("DocId"), idFactory, isNoBacktrack);
			}
		}

		// Without this session setting the totals are computed but not written here;
		// reconcileDeliveries has already made its writes by this point.
		if (MainApplication.getSessionManager().getChangeStockQuantity()) {
			// Products with no counted item get a total of zero, so their stock is set to zero.
			RefreshableView products = ProductDbLib.readAllProductIds(con, idFactory, false);
			while (products.next()) {
				int productId = products.getModel().getInteger("ProductId");
				if (!productQuantities.containsKey(productId)) {
					productQuantities.put(productId, TNumbersFactory.ZERO);
				}
			}

			for (Integer productId : productQuantities.keySet()) {

				++i;

				if (callback != null)
					callback.setProgress(ProgressUnit.COUNT, i);

				INumber qty = productQuantities.get(productId);
				MainApplication.getLogger().log(Level.INFO, "Naprawa stanów produktu: productId = " + productId + " quantity = " + qty);
				StockDb.updateQuantity(idFactory.intId(productId), storeId, qty, con, idFactory, "", true, isCheckMode, false);
			}
		}

		// The document view is closed only on the normal path. An exception thrown earlier
		// skips it.
		documents.close();
	}

	/**
	 * Adds each countable item's signed quantity to productQuantities; isNegative flips the sign
	 * for the whole document.
	 */
	private static void accumulateQuantities(Map<Integer, INumber> productQuantities, ValueList3 rows, boolean isNegative) throws DataException {

		for (int i = 0; i < rows.size(); i++) {

			FieldAccessor row = (FieldAccessor) rows.getItem(i);

			// Items with ProductType 2 or 3 never change the totals.
			int productType = row.getInteger("ProductType");
			if ((productType == 2) || (productType == 3))
				continue;

			// An item counts only when IsActive is absent or true and IsStorno is absent or false.
			if ((!row.hasValue("IsActive") || (row.getBoolean("IsActive"))) && (!row.hasValue("IsStorno") || !row.getBoolean("IsStorno"))) {

				int productId = row.getInteger("ProductId");
				INumber quantity = TNumbersFactory.createNumber(row.getBigDecimal("Quantity"));

				// IsReturn flips the sign again. Quantity 5 gives -5 in a negative document, and
				// +5 when the item is also a return.
				if (isNegative)
					quantity = quantity.negate();
				if (row.getBoolean("IsReturn"))
					quantity = quantity.negate();

				// OriginalQuantity is signed by the document, not by IsReturn, and then
				// subtracted. For example, Quantity 5 with OriginalQuantity 2 gives 3, or -3 in a
				// negative document.
				if (row.hasValue("OriginalQuantity")) {
					INumber orgQuantity = TNumbersFactory.createNumber(row.getBigDecimal("OriginalQuantity"));
					if (isNegative)
						orgQuantity = orgQuantity.negate();
					INumber diff = orgQuantity.negate();
					quantity = quantity.add(diff);
				}

				if (productQuantities.containsKey(productId)) {
					INumber quantityTotal = quantity.add(productQuantities.get(productId));
					productQuantities.put(productId, quantityTotal);
				} else {
					productQuantities.put(productId, quantity);
				}
			}
		}
	}

	/**
	 * Applies a stocktake. It replaces its products' running totals with the counted sums and can
	 * record each product's earlier total in OriginalQuantity. It then writes per-item retail
	 * totals and the document's two delivery sums.
	 */
	private static void reconcileDeliveries(DbConnection connection, Map<Integer, INumber> documentProductQuantities, ValueList3 products, Value2 docId, UdrIdFactory idFactory, boolean isNoBacktrack) throws SqlParseException, DataException {

		HashSet<Integer> productIds = new HashSet<Integer>();
		// Sums the counted quantities per product within this stocktake only.
		Map<Integer, INumber> currentDocQuantities = new HashMap<Integer, INumber>();

		for (int i = 0; i < products.size(); i++) {
			FieldAccessor product = (FieldAccessor) products.getItem(i);

			int productType = product.getInteger("ProductType");
			if ((productType == 2) || (productType == 3))
				continue;
			if (product.hasValue("IsActive") && !product.getBoolean("IsActive"))
				continue;
			int productId = product.getInteger("ProductId");
			INumber quantity = TNumbersFactory.createNumber(product.getBigDecimal("Quantity"));

			// With isNoBacktrack set, the first line of a product that already has a total stores
			// that total as OriginalQuantity when it differs, and later lines of that product
			// store zero. For example, an earlier total of 7 and lines of 3 and 2 write 7, then 0.
			if (documentProductQuantities.containsKey(productId) && isNoBacktrack) {
				// productIds holds the products already seen in this stocktake.
				if (productIds.contains(productId)) {
					saveOriginalQuantity(connection, docId, product.getInteger("ReceiptItemId"), TNumbersFactory.ZERO, idFactory);
				} else {
					INumber quantityStockOnly = documentProductQuantities.get(productId);
					INumber currentDocQuantity = TNumbersFactory.createNumber(product.getBigDecimal("OriginalQuantity"));
					if (currentDocQuantity.compareTo(quantityStockOnly) != 0) {
						saveOriginalQuantity(connection, docId, product.getInteger("ReceiptItemId"), quantityStockOnly, idFactory);
					}
				}
			}

			productIds.add(productId);

			if (currentDocQuantities.containsKey(productId)) {
				INumber quantityTotal = currentDocQuantities.get(productId).add(quantity);
				currentDocQuantities.put(productId, quantityTotal);
			} else {
				currentDocQuantities.put(productId, quantity);
			}

			// Copies each sum gathered so far into the running totals, so after the loop a counted
			// product's total is its counted sum: 3 + 2 = 5 in the example above.
			for (Integer key : currentDocQuantities.keySet()) {
				documentProductQuantities.put(key, currentDocQuantities.get(key));
			}
		}

		// This second pass reads the items again from the database and skips no ProductType or
		// IsActive rows.
		ValueList3 docProducts = ReceiptDocuments.getDocumentItems(docId, connection, idFactory, false, false, -1, null);
		INumber noSelectedDeliveries = TNumbersFactory.ZERO;
		INumber noUnselectedDeliveries = TNumbersFactory.ZERO;

		for (int i = 0; i < docProducts.size(); i++) {
			FieldAccessor product = (FieldAccessor) docProducts.getItem(i);
			INumber corrQuantity = TNumbersFactory.createNumber(product.getBigDecimal("CorrectedDeliveryQuantity"));
			INumber delQuantity = TNumbersFactory.createNumber(product.getBigDecimal("OriginalDeliveryQuantity"));
			INumber totalValue = TNumbersFactory.createNumber(product.getBigDecimal("RetailPriceBrutto"));
			// If OriginalDeliveryQuantity exceeds CorrectedDeliveryQuantity, (delivered minus
			// corrected) times RetailPriceBrutto goes to noUnselectedDeliveries; otherwise
			// (corrected minus delivered) times price goes to noSelectedDeliveries. For example,
			// 10, 8 and 2.50 add 5.00 to the first, and equal quantities add zero to the second.
			if (delQuantity.compareTo(corrQuantity) == 1) {
				noUnselectedDeliveries = noUnselectedDeliveries.add((delQuantity.add(corrQuantity.negate())).multiply(totalValue));
			} else {
				noSelectedDeliveries = noSelectedDeliveries.add((corrQuantity.add(delQuantity.negate())).multiply(totalValue));
			}
			// OriginalTotalRetailBrutto is the delivered quantity times price, rounded to two
			// decimals in saveOriginalRetailTotal.
			saveOriginalRetailTotal(connection, docId, idFactory.getIntValue(product.getValue("ReceiptItemId")), delQuantity.multiply(totalValue), idFactory);

		}

		// Value1 gets the selected sum and Value2 the unselected one, each rounded to two
		// decimals.
		saveDocValues(connection, docId, noSelectedDeliveries, noUnselectedDeliveries, idFactory);

	}

	private static void saveOriginalQuantity(DbConnection con, Value2 docId, int receiptItemId, INumber quantity, UdrIdFactory idFactory) throws SqlParseException, DataException {

		ArrayList<StringParameter> queryParams = new ArrayList<StringParameter>();
		// getIntArray splits the document id into PosId at index 0 and ReceiptId at index 1, and
		// the two writers below split it the same way.
		int[] docIds = idFactory.getIntArray(docId);
		queryParams.add(SqlDbQueries.paramInt("PosId", docIds[0]));
		queryParams.add(SqlDbQueries.paramInt("ReceiptId", docIds[1]));
		queryParams.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		queryParams.add(SqlDbQueries.paramBigDecimal("OriginalQuantity", quantity.asBigDecimal()));

		SqlDbQueries.executeWrite(con, updateOriginalQuantityQuery(), queryParams, "", false);
	}

	private static void saveOriginalRetailTotal(DbConnection con, Value2 docId, int receiptItemId, INumber totalQuantity, UdrIdFactory idFactory) throws SqlParseException, DataException {

		ArrayList<StringParameter> queryParams = new ArrayList<StringParameter>();
		int[] docIds = idFactory.getIntArray(docId);
		queryParams.add(SqlDbQueries.paramInt("PosId", docIds[0]));
		queryParams.add(SqlDbQueries.paramInt("ReceiptId", docIds[1]));
		queryParams.add(SqlDbQueries.paramInt("ReceiptItemId", receiptItemId));
		queryParams.add(SqlDbQueries.paramBigDecimal("OrginalRetailTotalBrutto", totalQuantity.round(2).asBigDecimal()));

		SqlDbQueries.executeWrite(con, updateOriginalTotalQuery(), queryParams, "", false);
	}

	private static void saveDocValues(DbConnection con, Value2 docId, INumber value1, INumber value2, UdrIdFactory idFactory) throws SqlParseException, DataException {

		ArrayList<StringParameter> queryParams = new ArrayList<StringParameter>();
		int[] docIds = idFactory.getIntArray(docId);
		queryParams.add(SqlDbQueries.paramInt("PosId", docIds[0]));
		queryParams.add(SqlDbQueries.paramInt("ReceiptId", docIds[1]));
		queryParams.add(SqlDbQueries.paramBigDecimal("Value1", value1.round(2).asBigDecimal()));
		queryParams.add(SqlDbQueries.paramBigDecimal("Value2", value2.round(2).asBigDecimal()));

		SqlDbQueries.executeWrite(con, updateDocValuesQuery(), queryParams, "", false);
	}

}
