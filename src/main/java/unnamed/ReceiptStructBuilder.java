/*
 * Finds the stored receipt that matches an incoming document and rebuilds it as a FieldStruct. The
 * receipt is located first through a locator text in the document's comments and then by external
 * id. The method returns null when no receipt is found, when its type differs from the mapped
 * document type, or when its extension record is missing. The result carries the receipt fields,
 * the customer and tax-payer external ids, a description table, the extension date and value, and
 * a flag for a linked ReceiptToReceipt row of type 18.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;

class ReceiptStructBuilder {

	static FieldAccessor buildReceiptStruct(FieldAccessor document, DbConnection conn) throws SqlParseException, DataException {
		String externalId = String.valueOf(document.getInteger("dokId"));
		// mapDocType throws for any TypDok other than 5 or 33, so an unsupported document fails
		// here before any lookup.
		int type_id = mapDocType(document.getInteger("TypDok"));
		
		int pos_id = 0;
		int id = 0;
		String textSource = "";
		
		ValueList3 comments = document.getTable("TekstDokTable");
		
		for (int i = 0; i < comments.size(); i++) {
			FieldAccessor comment = (FieldAccessor) comments.getItem(i);
			// The text is read only when hasField reports true for Znaczenie, and the first matching
			// comment wins.
			if ((comment.hasField("Znaczenie")) && (comment.getInteger("Znaczenie").intValue() == 16)) {
				textSource = comment.getString("Tekst");
				break;
			}
		}
		
		// The locator has the form prefix;pos;id. "RT;7;120" sets id 120 and resolves pos 7
		// through Pos.findByNumber, while "MM;7;120" uses 7 directly as pos_id. id is parsed
		// first, so it survives a later failure. Any other prefix leaves pos_id 0.
		if (textSource.length() > 0) {
			String[] separatedText = textSource.split("[;]");
			try {
				id = Integer.parseInt(separatedText[2]);
				if (separatedText[0].equalsIgnoreCase("RT")) {
					pl.com.galnolix.pos72db.Pos straznikPos = pl.com.galnolix.pos72db.Pos.findByNumber(conn, Integer.parseInt(separatedText[1]), false);
					if (straznikPos != null) {
						pos_id = straznikPos.getPosId();
					}
				}
				else if (separatedText[0].equalsIgnoreCase("MM")) {
					pos_id = Integer.parseInt(separatedText[1]);
				}
			} catch (Throwable e) {
				//nic nie robimy
			}
		}
		
		pl.com.galnolix.pos72db.Receipt2 receiptDb = null;
		
		// With a known pos, the receipt is fetched directly. Otherwise every receipt with that id
		// is scanned for an external id equal to dokId, ignoring case.
		if (id > 0) {
			if (pos_id > 0) {
				try {
					receiptDb = pl.com.galnolix.pos72db.Receipt2.findByPosAndReceiptId(conn, pos_id, id, false);
				} catch (Exception e) {}
			}
			else {
				ArrayList list = pl.com.galnolix.pos72db.Receipt2.findAllByReceiptId(conn, id, false);
				for (int i = 0; i < list.size(); ++i) {
					if (externalId.equalsIgnoreCase(((pl.com.galnolix.pos72db.Receipt2)list.get(i)).getExternalId())) {
						receiptDb = (pl.com.galnolix.pos72db.Receipt2)list.get(i);
						break;
					}
				}
			}
		}
		if (receiptDb == null) {
			// This is the fallback by external id. The key decodes to [posId, receiptId], and both
			// values replace pos_id and id for all later queries.
			Value2 idInDb = pl.com.galnolix.pos72db.Receipt2.findKeyByExternalId(conn, externalId, false);
			if (idInDb != null) {
				pos_id = UdrIdFactoryProvider.create().getIntArray(idInDb)[0];
				id = UdrIdFactoryProvider.create().getIntArray(idInDb)[1];
				try {
					receiptDb = pl.com.galnolix.pos72db.Receipt2.findByPosAndReceiptId(conn, pos_id, id, false);
				} catch (Exception e) {}
			}
		}
		if (receiptDb == null) {
			return null;
		}
		// A receipt found under a different type is rejected. For example, TypDok 5 requires a
		// stored type of 14.
		if (receiptDb.getType().intValue() != type_id) {
			return null;
		}

		pl.com.galnolix.pos72db.Pos72DocExt docExt = pl.com.galnolix.pos72db.Pos72DocExt.loadByPosReceipt(conn, pos_id, id, false);
		if (docExt == null) {
			return null;
		}
		
		pl.com.galnolix.pos72db.Customer customerDb = null;
		if (receiptDb.getCustomerId() != null) {
			customerDb = pl.com.galnolix.pos72db.Customer.findById(conn, receiptDb.getCustomerId().intValue(), false, false);
		}
		
		pl.com.galnolix.pos72db.Customer taxPayerDb = null;
		if (receiptDb.getTaxPayerId() != null) {
			taxPayerDb = pl.com.galnolix.pos72db.Customer.findById(conn, receiptDb.getTaxPayerId().intValue(), false, false);
		}

		StructValue receiptDescTable = new StructValue(DataType4.STRUCT);
		
		HashMap map = pl.com.galnolix.pos72db.Pos72ReceiptDescription.mapDescriptionsByType(conn, pos_id, id, false);
		
		// Each description type becomes one DescType/Description entry in the table.
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			Integer key;
			String value;
			
			key = (Integer)it.next();
			value = (String)map.get(key);
			FieldStruct receiptDescStruct = new FieldStruct();
			receiptDescStruct.setInteger("DescType", key);
			receiptDescStruct.setString("Description", value);
			receiptDescTable.add(receiptDescStruct);
		}
		
		// id and pos_id are ints concatenated into the SQL. Any matching row sets ExistPayIn to
		// true.
		FieldAccessor existReceiptToReceiptInDb = SqlDbQueries.readStructOrNull(conn, " SELECT * FROM ReceiptToReceipt rr WHERE rr.receiptId2 = " + id + "  AND rr.PosId2 = " + pos_id + " AND rr.Type = 18", SqlDbQueries.newParamList(), null, false);
		boolean existReceiptToReceipt = false;
		if (existReceiptToReceiptInDb != null) {
			existReceiptToReceipt = true;
		}
		
		FieldStruct receiptStruct = new FieldStruct();
		receiptStruct.setInteger("ReceiptId", receiptDb.getReceiptId());
		receiptStruct.setInteger("Posid", receiptDb.getPosId());
		receiptStruct.setString("DocNr", receiptDb.getDocNr());
		receiptStruct.setDate("OperationDate", receiptDb.getOperationDate().toJavaDate());
		receiptStruct.setInteger("Type", receiptDb.getType());
		receiptStruct.setInteger("CustomerId", receiptDb.getCustomerId());
		if (customerDb != null) {
			receiptStruct.setString("CustomerExternalId", customerDb.getExternalId());
		}
		else {
			receiptStruct.setString("CustomerExternalId", (String)null);
		}
		receiptStruct.setInteger("TaxPayerId", receiptDb.getTaxPayerId());
		if (taxPayerDb != null) {
			receiptStruct.setString("TaxPayerExternalId", taxPayerDb.getExternalId());
		}
		else {
			receiptStruct.setString("TaxPayerExternalId", (String)null);
		}
		receiptStruct.setTable("ReceiptDescriptionTable", receiptDescTable);
		receiptStruct.setDate("DocExtIssueDateTime", docExt.getIssueDateTime().toJavaDate());
		receiptStruct.setInteger("DocExtValue1", docExt.getValue1().asInteger());
		receiptStruct.setBoolean("ExistPayIn", Boolean.valueOf(existReceiptToReceipt));
		
		return receiptStruct;
	}

	/**
	 * SneakyThrows lets the checked Exception escape without a throws clause. Only 5 and 33 are
	 * mapped, and any other value throws with the type appended to the message.
	 */
	@SneakyThrows
	private static Integer mapDocType(Integer type) {
		switch(type.intValue()) {
			case 5: return 14;
			case 33: return 31;
		}
		throw new Exception("Nie obsługiwany typ dokumentu do aktualizacji ".concat(String.valueOf(type)));
	}
}
