/*
 * Receives documents from the sync engine and forwards them to the PcmExchange. addPayment sends
 * receipts through sendReceipt, and applyMarkup sends WZ documents through sendIssueDocument. Each
 * of them first checks for a user stop, then counts, logs and reports progress. The other line
 * operations return empty structs. header holds the id tables, and isOpen is true while it is
 * non-null.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ServiceExportSender extends UnsupportedDocumentService implements ReceiptOperations {
	private FieldAccessor header;
	

	@Override
    public NamedValue2 findLineItem(FieldAccessor params) {
		return new ReceiptSourceAdapter(this);
	}

	private ExportContext context;
	private PcmExchange dataProvider;
	private Logger2 logger;

	@Override
	public FieldAccessor getItemPrice(FieldAccessor lineDesc) throws DataExchangeException {
		return dataProvider.queryItemPrice(lineDesc);
	}

	@Override
	public FieldAccessor applyDiscount(FieldAccessor discountDesc) {
		return new FieldStruct();
	}

	
	@Override
	public FieldAccessor setQuantity(FieldAccessor lineDesc,
			boolean updatePrice) throws DataExchangeException {
		FieldAccessor lineTotals = new FieldStruct();
		// The empty struct made on the line above is replaced by updateQuantity's result.
		lineTotals = dataProvider.updateQuantity(lineDesc);
		return lineTotals;
	}

	@Override
	public FieldAccessor getTaxTotal() {
		return this.header;
	}
	@Override
	public boolean isOpen() {
		return this.header != null;
	}
	
	@Override
	public FieldAccessor addItem(FieldAccessor lineDesc) {
		return new FieldStruct();
	}

	/**
	 * Incremented before the send call, so a send that then fails is still counted. The handler
	 * reads it for the final notice.
	 */
	int sentCount=0;
	
	@Override
	public FieldAccessor addPayment(FieldAccessor paymentDesc) throws DataExchangeException, DataException, DetailedException, ShiftException {
		// A stop requested through the progress object aborts before any counting or sending.
		if (context.getProgress().markFinished()) {
			throw new DataExchangeException("Przerwanie na \u017c\u0105danie u\u017cytkownika");
		}
		try {
			String does = null;
			int type = paymentDesc.getInteger("Type");
			if( false )
				throw (DataException) null;
		
			ActivityMonitor.touch();
			does = "dokumentu ";
			// Type codes 1, 5 and 6 choose the label in the log message; any other value keeps the
			// generic label.
			if (type == 1) {
				does = "paragonu ";
			} else if (type == 5) {
				does = "dokumentu otwarcia zmiany ";
			} else if (type == 6) {
				does = "dokumentu zamkni\u0119cie zmiany ";
			}

			
			

			StringBuilder message = new StringBuilder("Id: ");
		
			message.append("Serwisowy eksport ");
			message.append(does);
			message.append("id = [").append(paymentDesc.getInteger("PosId")).append(":")
			.append(paymentDesc.getInteger("SystemNumber")).append("]");
		
			this.sentCount++;
			this.logger.log(Level.INFO, message.toString());
			this.reportProgress(this.progressPercent(), message.toString());
			// A DataException from the send is logged and rethrown as a DataExchangeException, so
			// the handler reports failure.
			return dataProvider.sendReceipt(paymentDesc);
		} catch (DataException de) {
			this.logger.log(Level.SEVERE, "Serwis receiptSend", de);
			throw new DataExchangeException("Serwis receiptSend", de);
		}
	}
	@Override
	public FieldAccessor removeItem(FieldAccessor lineDesc) {
		return new FieldStruct();
	}
	@Override
	public FieldAccessor applyCoupon(FieldAccessor couponDesc) {
		return new FieldStruct();
	}
	@Override
	public FieldAccessor applyMarkup(FieldAccessor markupDesc) throws DataExchangeException, DataException, DetailedException, ShiftException {
		if (context.getProgress().markFinished()) {
			throw new DataExchangeException("Przerwanie na \u017c\u0105danie u\u017cytkownika");
		}
		try {
			String does = null;

			if( false )
				throw (DataException) null;
		
			ActivityMonitor.touch();
			does = " WZ ";

			StringBuilder message = new StringBuilder("Id: ");
		
			message.append("Serwisowy eksport dokumentu WZ");
			
			message.append(does);
			message.append("id = [").append(markupDesc.getInteger("PosId")).append(":")
			.append(markupDesc.getInteger("SystemNumber")).append("]");
		
			sentCount++;
			logger.log(Level.INFO, message.toString());
			this.reportProgress(this.progressPercent(), message.toString());
			return dataProvider.sendIssueDocument(markupDesc);
		} catch (DataException de) {
			logger.log(Level.SEVERE, "Serwis receiptSend", de);
			throw new DataExchangeException("Serwis receiptSend", de);
		}
	}

	@Override
	public FieldAccessor getUnitPrice(FieldAccessor params) {
		return new FieldStruct();
	}

	@Override
	public FieldAccessor getLineTotal(FieldAccessor params) {
		return new FieldStruct();
	}
	
	@Override
	public FieldAccessor getAdjustment(FieldAccessor params) {
		return new FieldStruct();
	}

    ServiceExportSender(FieldAccessor header, ExportContext context, PcmExchange dataProvider, Logger2 logger) {
        super();
        this.context = context;
        this.dataProvider = dataProvider;
        this.logger = logger;
		this.header = header;
    }
	private int progressPercent() {
		// total counts POS documents and fiscal reports. With no documents it returns 0 instead of
		// dividing by zero. For example, 4 sent of 8 gives 4/8 = 0.50, times 100 = 50.
		INumber total = TNumbersFactory.createNumber(this.context.getPosDocuments().size() + this.context.getFiscalReports().size());
		if (total.isZero()) {
			return 0;
		}
		INumber sent = TNumbersFactory.createNumber(this.sentCount);
		return sent.divideStd(total, 2).multiply(TNumbersFactory.HUNDRED).asInt();
	}

	private void reportProgress(int progress, String message) {
		this.context.getProgress().setTitle2(message);
		this.context.getProgress().setProgress(ProgressUnit.PERCENT, progress);
	}
}
