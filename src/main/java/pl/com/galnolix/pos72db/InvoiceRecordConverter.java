/*
 * Turns one invoice source row into a thirteen-column record. All keys are built by the shared
 * cash desk from ReceiptDocumentBuilder.getCashDesk: pairId combines two numbers, intId wraps one,
 * and nullId marks an absent invoiced receipt. The shift key pairs ShiftId with OperatorId.
 * Optional values get defaults (an empty string, zero or null). Required values are read with no
 * null check, so a null there fails in toString.
 */
package pl.com.galnolix.pos72db;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

/*
 * This class defines columns mapping for the invoice
 */
class InvoiceRecordConverter implements RowTransformer {

	public InvoiceRecordConverter() {
	}

	@Override
	public Row mapColumns(Row srcLayout) {
		Row resultLayout;

		resultLayout = DataUtils.newBuilder();
		// The indexes 0 to 12 declared here must match the slots that transform fills.
		resultLayout.putColumn("InvoiceId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		resultLayout.putColumn("ReceiptId", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
		resultLayout.putColumn("CustomerId", DbFactory.newColumnSpec(2, DataType4.IDENTIFIER));
		resultLayout.putColumn("OperatorId", DbFactory.newColumnSpec(3, DataType4.IDENTIFIER));
		resultLayout.putColumn("DocNumber", DbFactory.newColumnSpec(4, DataType4.STRING));
		resultLayout.putColumn("Date", DbFactory.newColumnSpec(5, DataType4.DATE));
		resultLayout.putColumn("PosNumber", DbFactory.newColumnSpec(6, DataType4.STRING));

		resultLayout.putColumn("TotalDiscount", DbFactory.newColumnSpec(7, DataType4.BIGDECIMAL));
		resultLayout.putColumn("ValueDiscount", DbFactory.newColumnSpec(8, DataType4.BIGDECIMAL));
		resultLayout.putColumn("DiscountRoundupMethod", DbFactory.newColumnSpec(9, DataType4.INTEGER));
		resultLayout.putColumn("TaxPayerId", DbFactory.newColumnSpec(10, DataType4.IDENTIFIER));
		resultLayout.putColumn("ShiftId", DbFactory.newColumnSpec(11, DataType4.IDENTIFIER));
		resultLayout.putColumn("ExtType", DbFactory.newColumnSpec(12, DataType4.INTEGER));
		return resultLayout;
	}

	@Override
	public Object[] transform(Row srcLayout, Object[] srcRec) throws DataException {

		// Thirteen slots, one per column declared in mapColumns.
		Object[] trgRec = new Object[13];

		// Get key in terminal
		trgRec[0] = ReceiptDocumentBuilder.getCashDesk().pairId(TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PosId").getIndex()].toString()).asInt(),
                        TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ReceiptId").getIndex()].toString()).asInt());

		// Get key in terminal of invoiced receipt
		if (srcRec[srcLayout.getColumn("PosId2").getIndex()] != null && srcRec[srcLayout.getColumn("ReceiptId2").getIndex()] != null) {
			// The invoiced receipt key is built only when both PosId2 and ReceiptId2 are non-null,
			// so a key is never made from one half.
			trgRec[1] = ReceiptDocumentBuilder.getCashDesk().pairId(TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PosId2").getIndex()].toString()).asInt(),
                            TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ReceiptId2").getIndex()].toString()).asInt());
		} else {
			// When either half is null the slot gets nullId instead of null, unlike the customer
			// and taxpayer keys, which stay null.
			trgRec[1] = ReceiptDocumentBuilder.getCashDesk().nullId();
		}

		// Get customer key
		if (srcRec[srcLayout.getColumn("CustomerId").getIndex()] != null) {
			trgRec[2] = ReceiptDocumentBuilder.getCashDesk().intId(TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("CustomerId").getIndex()].toString()).asInt());
		} else {
			trgRec[2] = null;
		}

		// Get operator key
		trgRec[3] = ReceiptDocumentBuilder.getCashDesk().intId(TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("OperatorId").getIndex()].toString()).asInt());

		// Get invoice number
		trgRec[4] = srcRec[srcLayout.getColumn("DocNr").getIndex()].toString();

		// Get invoice date
		trgRec[5] = (Date) srcRec[srcLayout.getColumn("OperationDate").getIndex()];

		// Get the POS number. It might be null.
		if (srcRec[srcLayout.getColumn("Number").getIndex()] != null) {
			// The POS number goes through asInteger before becoming text, so it is stored as an
			// integer string rather than as the raw cell text.
			trgRec[6] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("Number").getIndex()].toString()).asInteger().toString();
		} else {
			trgRec[6] = "";
		}

		// Get total discount. It might be null.
		if (srcRec[srcLayout.getColumn("TotalDiscount").getIndex()] != null) {
			trgRec[7] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("TotalDiscount").getIndex()].toString()).asBigDecimal();
		} else {
			// A null discount is stored as zero, not null, so later arithmetic on slot 7 needs no
			// null check.
			trgRec[7] = TNumbersFactory.ZERO.asBigDecimal();
		}

		if (srcRec[srcLayout.getColumn("ValueDiscount").getIndex()] != null) {
			trgRec[8] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ValueDiscount").getIndex()].toString()).asBigDecimal();
		} else {
			trgRec[8] = TNumbersFactory.ZERO.asBigDecimal();
		}

		// DiscountRoundupMethod may be absent from the layout, so hasColumn is checked before
		// getColumn. Both an absent column and a null cell give 0.
		if (srcLayout.hasColumn("DiscountRoundupMethod")) {
			if (srcRec[srcLayout.getColumn("DiscountRoundupMethod").getIndex()] != null) {
				trgRec[9] = TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("DiscountRoundupMethod").getIndex()].toString()).asInteger();
			} else {
				trgRec[9] = new Integer(0);
			}
		} else {
			trgRec[9] = new Integer(0);
		}

		// Get taxpayer key.  It might be null.
		if (srcRec[srcLayout.getColumn("TaxPayerId").getIndex()] != null) {
			trgRec[10] = ReceiptDocumentBuilder.getCashDesk().intId(TNumbersFactory.createNumber(
					srcRec[srcLayout.getColumn("TaxPayerId").getIndex()].toString()).asInt());
		} else {
			trgRec[10] = null;
		}

		// Shift Id
		trgRec[11] = ReceiptDocumentBuilder.getCashDesk().pairId(TNumbersFactory.createNumber(
                        srcRec[srcLayout.getColumn("ShiftId").getIndex()].toString()).asInt(),
                        TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("OperatorId").getIndex()].toString()).asInt());

		// Receipt extension type - zero when the column is missing or null
		trgRec[12] = 0;
		// Unlike the other numeric fields, ExtType is converted with DataUtils.toInteger rather
		// than through the number factory.
		if (srcLayout.hasColumn("ExtType")) {
			if (srcRec[srcLayout.getColumn("ExtType").getIndex()] != null) {
				trgRec[12] = DataUtils.toInteger(srcRec[srcLayout.getColumn("ExtType").getIndex()]);
			}
		}

		return trgRec;
	}
}
