/*
 * Builds a flat FieldStruct export of one stored document. exportDocument loads the document, its
 * contractor and its text rows, then sorts the texts into a related-document table, a main
 * description and typed descriptions renumbered by mapCommentType, and adds the header fields.
 * buildDocItem converts each item row, which is then enriched with its own texts. All work runs on
 * the given connection, which is closed at the end only when autoClose is true.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentExporter {
	/**
	 * SneakyThrows lets the Exception built in the catch block escape without a throws clause; any
	 * failure is printed and rethrown wrapped, and no partial result is returned.
	 */
	@SneakyThrows
	public static FieldStruct exportDocument(DbConnection dbc, int docId, boolean autoClose) {
		FieldStruct result = new FieldStruct();
		try {
			DepositDocument doc = DepositDocument.loadById(docId, dbc, false);
			DocContractor contractor = DocContractor.findByDocId(dbc, docId, false);
			RefreshableView rview = DocumentText.queryByDocId(dbc, doc.getDokId().intValue(), false);
			StructValue v0 = new StructValue(DataType4.STRUCT);
			StructValue v1 = new StructValue(DataType4.STRUCT);
			String Description = "";
			// Each text row goes to one place: type 28 becomes a DocumentTable entry, and type 17
			// replaces Description, so the last such row wins. Any other type is kept only when
			// mapCommentType maps it; for example 71 becomes type 101, while an unlisted code such
			// as 20 is dropped.
			while (rview.next()) {
				DocumentText docText = new DocumentText(rview.getModel());
				int cZnaczenie = docText.getZnaczenie();
				if (cZnaczenie == 28) { // numer powiązanego dokumentu
					FieldStruct AdmDocument = new FieldStruct();
					AdmDocument.setIdentifier("docId", null);
					AdmDocument.setInteger("type", Integer.valueOf(22));
					AdmDocument.setString("DocNr", docText.getTekst());
					v0.add(AdmDocument);
				} else {
					if (cZnaczenie == 17) { // opis dokumentu
						Description = docText.getTekst();
					} else { // pozostałe opisy
						int nZnaczenia = mapCommentType(cZnaczenie);
						if (nZnaczenia != -1) {
							FieldStruct admDescription = new FieldStruct();
							admDescription.setInteger("type", Integer.valueOf(nZnaczenia));
							admDescription.setString("Description", docText.getTekst());
							v1.add(admDescription);
						}
					}
				}
			}
			// Closed only after the loop; the loop itself ends only when next turns false.
			rview.close();
			// Documents of type 49 get one more description, type 137, holding the reservation
			// value as text; it is added after the loop, so it follows every mapped text.
			if (doc.getTypDok() == 49) {
				FieldStruct admDescription = new FieldStruct();
				admDescription.setInteger("type", Integer.valueOf(137));
				admDescription.setString("Description", String.valueOf(doc.getRezerwacjaStanuMag()));
				v1.add(admDescription);
			}
			result.setString("Description", Description);
			result.setTable("Descriptions", v1);
			result.setTable("DocumentTable", v0);
			result.setString("ExternalId", Integer.toString(docId));
			result.setBoolean("IsExternal", Boolean.valueOf(true));
			result.setString("CustomerExtId", Integer.toString(contractor.getContractorId()));
			result.setString("DocNumber", doc.getNrDok());
			result.setIdentifier("DocId", null);
			result.setDate("IssueDateTime", doc.getData().toTimestamp());
			result.setDate("DeliveryDateTime", doc.getDataDod().toTimestamp());
			result.setInteger("Status", Integer.valueOf(doc.getAktywny()));
			result.setInteger("RezerwacjaStanuMag", Integer.valueOf(doc.getRezerwacjaStanuMag()));
			// documentType is fixed at 35, so the branch below always runs: ExtType is 0 when the
			// ext flag equals 1 and 1 for any other value.
			Integer docType = Integer.valueOf(35);
			result.setInteger("documentType", docType);
			if (docType.intValue() == 35) {
				int extType = 1;
				if (doc.getExtFlag() == 1) {
					extType = 0;
				}
				result.setInteger("ExtType", Integer.valueOf(extType));
			}
			// For each item, the texts are looked up by document id and the item's order number,
			// the same value written as its ExternalId.
			ArrayList docItems = Category2.findAllSorted(docId, dbc, false);
			StructValue cItem = new StructValue(DataType4.STRUCT);
			for (Category2 docItem : (ArrayList<Category2>) docItems) {
				FieldStruct admItem = buildDocItem(docItem, doc);
				List<DocumentTextPosition> txtPos = (List<DocumentTextPosition>) DocumentTextPosition
						.findAllByDocAndOrder(docId, docItem.getKolejnosc(), dbc, autoClose);
				for (DocumentTextPosition docTxt : txtPos) {
					// Only text types 13, 0 and 1 are copied, and other types are skipped; a
					// repeated type overwrites the earlier text on the same item.
					switch (docTxt.getZnaczenie()) {
					case 13:
						admItem.setString("Comment2", docTxt.getTekst());
						break;
					case 0:
						admItem.setString("Comment1", docTxt.getTekst());
						break;
					case 1:
						admItem.setString("Barcode", docTxt.getTekst());
						break;
					}
				}
				cItem.add(admItem);
			}
			result.setTable("DocItems", cItem);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		} finally {
			// Runs after success and after the rethrow alike, so with autoClose the connection is
			// closed in both cases; with false the caller keeps ownership.
			if (autoClose) {
				dbc.close();
			}
		}
		return result;
	}

	/**
	 * Translates a stored comment type through a fixed table and returns -1 for any code not
	 * listed, which the caller treats as drop; for example 88 gives 59 and 174 gives 90.
	 */
	public static int mapCommentType(int cZnaczenie) {
		int nZnaczenia = -1;
		switch (cZnaczenie) {
		case 71:
			nZnaczenia = 101;
			break;
		case 72:
			nZnaczenia = 102;
			break;
		case 73:
			nZnaczenia = 103;
			break;
		case 74:
			nZnaczenia = 104;
			break;
		case 75:
			nZnaczenia = 105;
			break;
		case 76:
			nZnaczenia = 106;
			break;
		case 77:
			nZnaczenia = 107;
			break;
		case 78:
			nZnaczenia = 108;
			break;
		case 79:
			nZnaczenia = 109;
			break;
		case 80:
			nZnaczenia = 110;
			break;
		case 88:
			nZnaczenia = 59;
			break;
		case 89:
			nZnaczenia = 61;
			break;
		case 90:
			nZnaczenia = 62;
			break;
		case 91:
			nZnaczenia = 63;
			break;
		case 92:
			nZnaczenia = 64;
			break;
		case 93:
			nZnaczenia = 60;
			break;
		case 94:
			nZnaczenia = 95;
			break;
		case 95:
			nZnaczenia = 96;
			break;
		case 145:
			nZnaczenia = 67;
			break;
		case 146:
			nZnaczenia = 68;
			break;
		case 147:
			nZnaczenia = 65;
			break;
		case 148:
			nZnaczenia = 66;
			break;
		case 149:
			nZnaczenia = 69;
			break;
		case 150:
			nZnaczenia = 70;
			break;
		case 151:
			nZnaczenia = 71;
			break;
		case 152:
			nZnaczenia = 72;
			break;
		case 153:
			nZnaczenia = 73;
			break;
		case 154:
			nZnaczenia = 74;
			break;
		case 157:
			nZnaczenia = 75;
			break;
		case 158:
			nZnaczenia = 77;
			break;
		case 159:
			nZnaczenia = 78;
			break;
		case 160:
			nZnaczenia = 79;
			break;
		case 161:
			nZnaczenia = 80;
			break;
		case 162:
			nZnaczenia = 76;
			break;
		case 163:
			nZnaczenia = 97;
			break;
		case 164:
			nZnaczenia = 98;
			break;
		case 165:
			nZnaczenia = 83;
			break;
		case 166:
			nZnaczenia = 84;
			break;
		case 167:
			nZnaczenia = 81;
			break;
		case 168:
			nZnaczenia = 82;
			break;
		case 169:
			nZnaczenia = 85;
			break;
		case 170:
			nZnaczenia = 86;
			break;
		case 171:
			nZnaczenia = 87;
			break;
		case 172:
			nZnaczenia = 88;
			break;
		case 173:
			nZnaczenia = 89;
			break;
		case 174:
			nZnaczenia = 90;
			break;
		}
		return nZnaczenia;
	}

	/**
	 * Maps one item row to an export item. ExternalId and ExternalPossition both come from the
	 * order number and the gross/net flags from the document header, while discount, storno and
	 * purchase prices are always zero.
	 */
	public static FieldStruct buildDocItem(Category2 docItem, DepositDocument doc) {
		FieldStruct admItem = new FieldStruct();
		admItem.setString("ProductExtId", Integer.toString(docItem.getTowId()));
		admItem.setString("ExternalId", Integer.toString(docItem.getKolejnosc()));
		admItem.setString("ExternalPossition", Integer.toString(docItem.getKolejnosc()));
		admItem.setInteger("IsActive", Integer.valueOf(1));
		admItem.setBoolean("IsSourcePurchaseValueBrutto", Boolean.valueOf((doc.getCenyZakBrutto() == 1)));
		admItem.setBoolean("IsSourceRetailValueBrutto", Boolean.valueOf((doc.getCenySpBrutto() == 1)));
		admItem.setInteger("Ordinal", Integer.valueOf(docItem.getNrPozycji()));
		admItem.setBigDecimal("Quantity", docItem.getIloscPlus().asBigDecimal());
		// A rate of -1 marks a tax-free item with a zero rate value; addVat returns the net amount
		// unchanged for a negative rate, so the gross prices below then equal the net ones.
		if (docItem.getStawka() == -1) {
			admItem.setInteger("VatRateTaxFree", Integer.valueOf(1));
			admItem.setBigDecimal("VatRateValue", BigDecimal.ZERO);
		} else {
			admItem.setInteger("VatRateTaxFree", Integer.valueOf(0));
			admItem.setBigDecimal("VatRateValue", new BigDecimal(docItem.getStawka()));
		}
		// Gross prices are the net price times one plus rate/10000, rounded to two digits; e.g.
		// rate 2300 and retail net 10.00 give 10 x 1.23 = 12.30. TotalBrutto uses the line value
		// and is not rounded.
		INumber basePrice = ItemPriceCalculator
				.addVat(TNumbersFactory.createNumber(docItem.getStawka()), docItem.getCenaPoRab()).round(2);
		INumber price = ItemPriceCalculator
				.addVat(TNumbersFactory.createNumber(docItem.getStawka()), docItem.getCenaDet()).round(2);
		INumber totalBrutto = ItemPriceCalculator.addVat(TNumbersFactory.createNumber(docItem.getStawka()),
				docItem.getWartosc());
		admItem.setString("VatRateExtId", Integer.toString(docItem.getStawka()));
		admItem.setBigDecimal("BasePrice", basePrice.asBigDecimal());
		admItem.setBigDecimal("Price", price.asBigDecimal());
		admItem.setBigDecimal("TotalBrutto", totalBrutto.asBigDecimal());
		admItem.setBigDecimal("DiscountValue", BigDecimal.ZERO);
		admItem.setInteger("DiscountType", Integer.valueOf(0));
		admItem.setInteger("Storno", Integer.valueOf(0));
		admItem.setBigDecimal("OriginalDeliveryQuantity", TNumbersFactory.ZERO.asBigDecimal());
		admItem.setBigDecimal("CorrectedDeliveryQuantity", docItem.getIloscPlus().asBigDecimal());
		admItem.setInteger("CalcType", Integer.valueOf(0));
		// Set to the gross of the unit price, matching the net retail price below.
		admItem.setBigDecimal("RetailPriceBrutto", price.asBigDecimal());
		admItem.setBigDecimal("RetailPriceNetto", docItem.getCenaDet().asBigDecimal());
		admItem.setBigDecimal("PurchasePriceBrutto", TNumbersFactory.ZERO.asBigDecimal());
		admItem.setBigDecimal("PurchasePriceNetto", TNumbersFactory.ZERO.asBigDecimal());
		return admItem;
	}
}
