/*
 * Saves one formula document for each record of a ReceiptSource and returns LineEntry objects
 * describing the saved documents and their lot allocations. For each product record it logs the
 * product and its ingredients, then saves the document. It writes the new id and number back onto
 * the record. Finally it matches the saved document items to the product and ingredients by UUID
 * to attach lot data.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AllocationEntry;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FormulaLot;
import unnamed.LineEntry;
import unnamed.ReceiptRecord;
import unnamed.ReceiptRefundFactory;
import unnamed.ReceiptSource;
import unnamed.SqlParseException;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DataException;

public class RecipeDocumentFactory {

	public static ArrayList createDocuments(
			ReceiptSource receiptSource,
			boolean onlyRemoved,
			DbConnection db,
			Value2 posId,
			String notes
	) throws SqlParseException, DataException {

		// Read once per call and passed to every save.
		boolean sendAuditMessages = MainApplication.getDatabase().getConfig().isSendAuditMessages();

		ArrayList<ReceiptRecord> receipts = receiptSource.getItems();
		ArrayList<LineEntry> result = new ArrayList<>();

		Iterator itReceipts = receipts.iterator();
		while (itReceipts.hasNext()) {

			ReceiptRecord receipt = (ReceiptRecord) itReceipts.next();

			String sAllIngredients = "";
			Iterator itIngredients = receipt.getLines().iterator();
			while (itIngredients.hasNext()) {
				ReceiptRecord ingredient = (ReceiptRecord) itIngredients.next();
				sAllIngredients += " składnik = " + ingredient.getCurrentLine().getName()
						+ " ilość = " + ingredient.getBalance() + " |";
			}
			ReceiptRefundFactory.getSettings().log(
					Level.INFO,
					"[FORMULA]"
					+ " Automatyczny zapis dokumentu receptury"
					+ " | produkt = " + receipt.getCurrentLine().getName()
					+ " ilość = " + receipt.getBalance()
					+ " ||" + sAllIngredients
			);

			// setRemoteStockChange applies the onlyRemoved flag to the built record before
			// saveReceipt stores it as a FORMULA document under the current shift id.
			FieldAccessor rs = ReceiptDocumentBuilder.saveReceipt(
					ReceiptDocumentBuilder.setRemoteStockChange(
							receiptSource.buildRecord(receipt), onlyRemoved
					),
					DocumentType.FORMULA,
					db,
					notes,
					posId,
					getDefaultUserId(),
					false,
					false,
					sendAuditMessages
			);

			Value2 docId = rs.getValue("DocId");
			String docNumber = rs.getString("DocNumber");
			// The source record now carries the id and number of the document it was saved as.
			receipt.setCode(docId);
			receipt.setNote(docNumber);

			LineEntry doc2 = new LineEntry(docId, docNumber);
			// The enabled flag follows receiptSource.isModified(), so it is the same for every
			// document in one call.
			doc2.setEnabled(receiptSource.isModified());

			// The saved product and every ingredient must each have a document item whose
			// ItemFormulaUUID equals getUuid().toString(). A missing one makes the lookup return
			// null.
			HashMap itemMap = mapItemsByUuid(rs);

			FieldAccessor rszi = (FieldAccessor) itemMap.get(receipt.getUuid().toString());
			Integer itemId = rszi.getInteger("receiptItemId");
			// Each lot takes the VatRateValue of its document item as its consumed value and the
			// item's productId as its source lot id.
			INumber faktor = TNumbersFactory.createNumber(rszi.getBigDecimal("VatRateValue"));
			Value2 lotId = rszi.getValue("productId");

			// wylot - partia
			FormulaLot lot = receipt.getSession();
			// A product without a session lot gets no product allocation; ingredient lots below
			// are still added.
			if (lot != null) {

				lot.setSourceLotId(lotId);
				lot.setConsumed(faktor);

				// setLot holds the single product-side allocation, while ingredient allocations
				// are appended with addLot.
				doc2.setLot(new AllocationEntry(itemId, lot));
			}

			itIngredients = receipt.getLines().iterator();
			while (itIngredients.hasNext()) {
				ReceiptRecord ingredient = (ReceiptRecord) itIngredients.next();

				rszi = (FieldAccessor) itemMap.get(ingredient.getUuid().toString());
				itemId = rszi.getInteger("receiptItemId");
				faktor = TNumbersFactory.createNumber(rszi.getBigDecimal("VatRateValue"));
				lotId = rszi.getValue("productId");

				// wlot - partie
				Iterator itLots = ingredient.getTaxes().iterator();
				// Every lot in the ingredient's getTaxes list is tied to the same document item
				// id.
				while (itLots.hasNext()) {
					FormulaLot lot2 = (FormulaLot) itLots.next();

					lot2.setConsumed(faktor);
					lot2.setSourceLotId(lotId);

					doc2.addLot(new AllocationEntry(itemId, lot2));
				}
			}

			result.add(doc2);
		}

		return result;
	}

	/**
	 * Returns the current operator shift id, which saveReceipt receives as its user argument.
	 */
	private static Value2 getDefaultUserId() {
		return OperatorShiftDb.getCurrentShiftId();
	}

	// Pozycje dokumentu wedlug ItemFormulaUUID
	private static HashMap mapItemsByUuid(FieldAccessor rs) throws DataException {

		ValueList3 items = rs.getTable("DocItems");
		HashMap itemMap = new HashMap();
		for (int i = 0; i < items.size(); i++) {
			FieldAccessor rszi = (FieldAccessor) items.getItem(i);
			itemMap.put(rszi.getString("ItemFormulaUUID"), rszi);
		}

		return itemMap;
	}

}
