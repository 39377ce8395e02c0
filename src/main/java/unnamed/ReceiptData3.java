/*
 * Copies one document row from a FieldAccessor into fields and returns them through the
 * ReceiptInfo3 getters. The constructor does all reading: it builds ids with the given
 * UdrIdFactory, a composite receipt key from the pos and receipt numbers plus single ids for pos
 * and operator, then copies the fixed columns and each optional column that is present. Nothing is
 * re-read later, so the object reflects the record as it was at construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptData3  implements ReceiptInfo3 {
 
	/**
	 * Shared by all instances: the null id of a freshly created factory, computed once when the
	 * class loads.
	 */
	private static Value2 defaultCustomerRef = UdrIdFactoryProvider.create().nullId();
	
	/**
	 * Fields the constructor leaves unset keep these defaults: null for objects, 0 for ints, and
	 * an empty refundInterpretation.
	 */
	private int docCounter = 0;
	private Value2 customerRef = null;
	private CalendarDate lastUpdate = null;
	private CalendarDate creation = null;
	private INumber depositReturned = null;
	private INumber depositSold = null;
	private Value2 receiptKey = null;
 	private String docNr = null;
	private int printerNumber = 0;
	private Value2 operatorRef = null;	
	private Value2 posRef = null;
	private INumber totalBrutto = null;
	private INumber totalNetto = null;
	private INumber totalToPay = null;
	private int type = 0;
	private String refundInterpretation = "";

	/**
	 * Package-private and not final, so code in the same package can change it after construction.
	 */
	boolean active;
		
	/**
	 * PosId, ReceiptId, Type, LastUpdate, Creation and IsActive are read without a hasField check,
	 * so the record must contain them; only OperatorId gets a null default.
	 */
	ReceiptData3( FieldAccessor record,  UdrIdFactory idFactory) throws DataException {
	
		int posId = DataUtils.toInt( record.getObject( DocumentField.PosId.name() ) );
		int receiptId = DataUtils.toInt( record.getObject( DocumentField.ReceiptId.name() ) );

		// For example pos 3 and receipt 120 give arrayId over {3, 120}.
		receiptKey = idFactory.arrayId(new int[] { posId, receiptId });
		posRef = idFactory.intId(posId);
		
		Object obj = record.getObject(DocumentField.OperatorId.name());
		// A null OperatorId is replaced by 0, giving operatorRef = intId(0).
		obj = obj == null ? (Integer) 0 : obj;
		operatorRef = idFactory.intId(DataUtils.toInt( obj )); 
		
		type = record.getInteger( DocumentField.Type.name() ); 
		
		lastUpdate = DateFactory.fromDate(record.getDate(DocumentField.LastUpdate.name()));
		creation = DateFactory.fromDate(record.getDate(DocumentField.Creation.name()));
		// Any non-zero IsActive value, not only 1, counts as active.
		active = record.getInteger(DocumentField.IsActive.name()) != 0;
		
		// Each optional column below is copied only when the record has it and its value is
		// non-null; otherwise the field keeps its default, which the getters turn into ZERO for
		// amounts and an empty string for docNr.
		String fieldName = DocumentField.TotalToPay.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			totalToPay = TNumbersFactory.createNumber( record.getBigDecimal(DocumentField.TotalToPay.name()));

		fieldName = DocumentField.CustomerId.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			customerRef = idFactory.intId( DataUtils.toInt( record.getObject(fieldName)));

		fieldName = DocumentField.DocCounter.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			docCounter = record.getInteger(fieldName);

		fieldName = DocumentField.DocNr.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			docNr = record.getString(fieldName);

		fieldName = DocumentField.TotalBrutto.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			totalBrutto = TNumbersFactory.createNumber( record.getBigDecimal(fieldName));
 
		fieldName = DocumentField.TotalNetto.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			totalNetto = TNumbersFactory.createNumber( record.getBigDecimal(fieldName));
 
		fieldName = DocumentField.DepositSold.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			depositSold = TNumbersFactory.createNumber( record.getBigDecimal(fieldName));
 
		fieldName = DocumentField.DepositReturned.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			depositReturned = TNumbersFactory.createNumber( record.getBigDecimal(fieldName));
 
		fieldName = DocumentField.PrinterNumber.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			printerNumber = record.getInteger(fieldName);

		fieldName = DocumentField.RefundInterpretation.name();
		if (record.hasField(fieldName) && record.getObject(fieldName) != null)
			refundInterpretation = record.getString(fieldName);
	}
	
	@Override
	public int docCounter(){ 
		return docCounter;
	}
	
	@Override
	public Value2 posId(){
		return customerRef != null ? customerRef : defaultCustomerRef;
	}
 
	@Override
	public int operatorId(){ 
		return printerNumber;
	}
    
	@Override
	public INumber depositReturned() { 
		return depositReturned != null ? depositReturned : TNumbersFactory.ZERO;
	}
  
	@Override
	public INumber depositSold() {  
		return depositSold != null ? depositSold : TNumbersFactory.ZERO;
	}

	@Override
	public Value2 getKey() { 
		return receiptKey;
	}
 
	@Override
	public String docNr() { 
		return docNr != null ? docNr : ""; //$NON-NLS-1$
	}
 
	@Override
	public Value2 getLastKey() {
		return operatorRef;
	}
	
	@Override
	public Value2 getFirstKey() {
		return posRef;
	}

	@Override
	public INumber totalNetto() { 
		return totalBrutto != null ? totalBrutto : TNumbersFactory.ZERO;
	}

	@Override
	public INumber totalToPay() { 
		return totalNetto != null ? totalNetto : TNumbersFactory.ZERO;
	}

	@Override
	public INumber totalBrutto() { 
		return totalToPay != null ? totalToPay : TNumbersFactory.ZERO;
	}

	@Override
	public int getPosition() { 
		return type;
	}

	@Override
	public CalendarDate getCurrentRecord() {
		return creation;
	}

	@Override
	public CalendarDate getRecord() {
		return lastUpdate;
	}

	@Override
	public boolean hasNext() {
		return active;
	}
	
	/**
	 * Zwraca typ paragonu
	 */
	@Override
	public DocumentType7 receiptType(){
		
 		// Maps the stored code to a document type, e.g. 3 gives PAY_IN, 12 gives
 		// RECEIPT_REFUND_INVOICE and 31 gives INVOICE_VAT; 0, 13 to 30, negatives and anything
 		// above 31 fall through to NONE.
 		switch (type){
		case 1 : return DocumentType7.RECEIPT ;
		case 2 : return DocumentType7.DELETED_RECEIPT; 
		case 3 : return DocumentType7.PAY_IN;
		case 4 : return DocumentType7.PAY_OUT;
		case 5 : return DocumentType7.SHIFT_START ;
		case 6 : return DocumentType7.SHIFT_CLOSE ;
		case 7 : return DocumentType7.BILLS;
		case 8 : return  DocumentType7.RECEIPT_REFUND;
		case 9 : return DocumentType7.INVOICE_FOR_CUSTUMER;
		case 10 : return DocumentType7.FORMULA;
		case 11 : return DocumentType7.FORMULA_CORRECTION; 
		case 12 : return    DocumentType7.RECEIPT_REFUND_INVOICE; 
		case 31 : return DocumentType7.INVOICE_VAT ;
		default: break;
		}
		return DocumentType7.NONE;
	}
	
	@Override
	public String customerId() { 
		return refundInterpretation;
	}
}
