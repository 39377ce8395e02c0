/*
 * Collects card transactions for one report and writes them out as an XML file. Each
 * addTransaction call stores the entry and updates running counts and amount totals, grouped by
 * transaction type, DCC and cash back. writeReport reads those totals and the stored entries to
 * build an element tree, then passes the tree to the exporter that the XmlExporterProvider
 * supplies. DailyReportView reads the same package-private fields directly, so it always shows the
 * totals as they stand after the latest addTransaction.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.SAXException;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DailyReport4 {
		
	/**
	 * Holds ReportTransactionEntry objects in the order they were added; writeReport casts each
	 * element back to that type.
	 */
	ArrayList userData = null;
	/**
	 * Stays null until a setter runs; writeReport builds the attribute with "" plus the value, so
	 * a null here is written as the text "null".
	 */
	String receiptNumberBegin = null;
	String receiptNumberEnd = null;
	//ilosc transakcji
	int paymentCount = 0;
	int refundCount = 0;
	int paymentCancelCount=0;
	int refundCancelCount=0;
	int cashBackCount = 0;
	int dccPaymentCount = 0;
	int dccRefundCount = 0;
	
	
	//WARTOSCI
	INumber paymentValue = TNumbersFactory.ZERO;
	INumber paymentCancelValue = TNumbersFactory.ZERO;
	INumber refundValue = TNumbersFactory.ZERO;
	INumber refundCancelValue = TNumbersFactory.ZERO;
	INumber cashBackValue = TNumbersFactory.ZERO;
	INumber dccPaymentValue = TNumbersFactory.ZERO;
	INumber dccRefundValue = TNumbersFactory.ZERO;
	/**
	 * Defaults to the moment of construction; writeReport uses it both for the file name and for
	 * the Date element.
	 */
	CalendarDate time = DateFactory.now();
	String terminalID = "";
	String storeID = "";
	private final XmlExporterProvider configProvider;
	private XmlElement rootElement;
	private String fileDirectory;
	private String fileName;

	public DailyReport4(XmlExporterProvider clientConfig) {
		userData = new ArrayList();
		this.configProvider = clientConfig;
	}

	public void setReceiptNumberBegin(String receiptNumberBegin) {
		// Only the first non-null value is kept: setReceiptNumberBegin("12") followed by
		// setReceiptNumberBegin("15") leaves "12". setReceiptNumberEnd overwrites on every call,
		// so the two setters together record the first and last receipt numbers.
		if (this.receiptNumberBegin == null)
			this.receiptNumberBegin = receiptNumberBegin;
	}
	
	public void setReceiptNumberEnd(String receiptNumberEnd) {
		this.receiptNumberEnd = receiptNumberEnd;
	}
	
	public void setTime(CalendarDate time) {
		this.time = time;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}

//todo: to co dodajemy to transakcja wiec nazwa zbiorcza do klasy
	public void addTransaction(ReportTransactionEntry reportTransactionEntry) {
		// Every entry is stored whatever its type. An UNKNOWN entry changes no counter but still
		// appears in the detailed transaction list.
		userData.add(reportTransactionEntry);

		if (reportTransactionEntry.getType() == TransactionType2.SALE) {
			paymentValue = paymentValue
					.add(reportTransactionEntry.getAmount());
			paymentCount ++;
		} else if(reportTransactionEntry.getType() == TransactionType2.SALE_CANCEL){
			paymentCancelValue = paymentCancelValue.add(reportTransactionEntry.getAmount());
			paymentCancelCount ++;
			
		} else if(reportTransactionEntry.getType() == TransactionType2.REFUND){
			refundValue = refundValue.add(reportTransactionEntry
					.getAmount());
			refundCount++;
		}else if(reportTransactionEntry.getType() == TransactionType2.REFUND_CANCEL){
			refundCancelValue = refundCancelValue.add(reportTransactionEntry
					.getAmount());
			refundCancelCount++;
		}

		
		
		// DCC counting runs apart from the type branch above, so a qualifying sale raises both
		// paymentCount and dccPaymentCount. The DCC total adds the entry's amount, not its DCC
		// amount: a SALE with amount 100 and DCC amount 25 adds 100 to both paymentValue and
		// dccPaymentValue. A null DCC amount would throw here.
		if (reportTransactionEntry.getType() == TransactionType2.SALE &&
			!reportTransactionEntry.getDccAmount().isZero()) {
			dccPaymentValue = dccPaymentValue.add(reportTransactionEntry.getAmount());
			dccPaymentCount++;
		}
		else if (reportTransactionEntry.getType() == TransactionType2.REFUND && 
			!reportTransactionEntry.getDccAmount().isZero()) {
			dccRefundValue = dccRefundValue.add(reportTransactionEntry.getAmount());
			dccRefundCount++;
		}
		
		// A sale adds its cash back and a sale cancel takes it away again. A sale with cash back
		// 50 followed by its cancel with cash back 50 leaves the value at 0 and the count at 0. A
		// cancel with no earlier sale makes both negative.
		if (!reportTransactionEntry.getCashBack().isZero())
		{
			if (reportTransactionEntry.getType() == TransactionType2.SALE)
			{
				cashBackValue = cashBackValue.add(reportTransactionEntry.getCashBack());
				cashBackCount++;
			}
			else if (reportTransactionEntry.getType() == TransactionType2.SALE_CANCEL)
			{
				//bo anulacja
				cashBackValue = cashBackValue.subtract(reportTransactionEntry.getCashBack());
				cashBackCount--;
			}
		}
	}

	public void writeReport(String fileDirectory) throws IOException, SAXException {
		//todo: rob wyszukiwarke po atrybutach :)
		
		//TODO: to niby dobrze ale nie w tym miejscu :)
		
		try {		
		// Any failure to create the directory is ignored here; it surfaces later as an IOException
		// when the output file cannot be opened.
		if ( !new File(fileDirectory).isDirectory() ) {
			new File(fileDirectory).mkdirs();
		}
		} catch (Exception e) {
		}
		
		// The tree is rebuilt on every call, and fileDirectory and fileName are overwritten, so
		// repeated calls do not add to an earlier document.
		rootElement = new XmlElement("CardPaymentDailyReport",  "");

		//TODO: to dac do konfiga
		this.fileDirectory = fileDirectory;
		
		// The platform separator is added when missing so that joining the directory with fileName
		// gives a path inside that directory.
		String Sep =  System.getProperty("file.separator"); 
		if( !this.fileDirectory.endsWith(Sep) )
			this.fileDirectory += Sep; 
		
		// The name has minute resolution. A second report with the same time goes to the same file
		// and replaces it, because the stream is opened without append.
		fileName = "report_" + time.format2("yyyy.MM.dd_HH.mm") + ".xml";
		
		//RAPORT
		
		XmlElement report = new XmlElement("Report",  "");
		rootElement.addChild(report);
		
		XmlElement receipt = new XmlElement("Receipt",  "");
		report.addChild(receipt);
		
		
		receipt.addAttribute2("Begin",  "" + receiptNumberBegin);
		receipt.addAttribute2("End",  "" + receiptNumberEnd);
		receipt.addAttribute2("MID",  storeID);	
		receipt.addAttribute2("TID",  terminalID );

		XmlElement date = new XmlElement("Date",  "");
		report.addChild(date);
	
		date.addAttribute2("Date", time.format2("dd.MM.yyyy"));
		date.addAttribute2("Hour", time.format2("HH.mm") );
		
		
		XmlElement payment = new XmlElement("Sale",  "");
		report.addChild(payment);
	
		// Each amount is formatted with the pattern "0.00", so the attribute always has two
		// decimal places.
		payment.addAttribute2("Amount",  paymentValue.toStringFormatted("0.00"));
		payment.addAttribute2("Number",  Integer.toString(paymentCount));
		
		XmlElement paymentCancel = new XmlElement("SaleCancel",  "");
		report.addChild(paymentCancel);
	
		paymentCancel.addAttribute2("Amount",   paymentCancelValue.toStringFormatted("0.00"));
		paymentCancel.addAttribute2("Number",   Integer.toString(paymentCancelCount));
		
		XmlElement refund = new XmlElement("Refund",  "");
		report.addChild(refund);
	
		refund.addAttribute2("Amount",  refundValue.toStringFormatted("0.00"));
		refund.addAttribute2("Number",   Integer.toString(refundCount));
		
		XmlElement refundCancel = new XmlElement("RefundCancel",  "");
		report.addChild(refundCancel);
	
		refundCancel.addAttribute2("Amount",  refundCancelValue.toStringFormatted("0.00"));
		refundCancel.addAttribute2("Number",   Integer.toString(refundCancelCount));
		
		XmlElement cashBack = new XmlElement("CashBack",  "");
		report.addChild(cashBack);
	
		cashBack.addAttribute2("Amount",  cashBackValue.toStringFormatted("0.00"));
		cashBack.addAttribute2("Number",   Integer.toString(cashBackCount));
		
		XmlElement dccPayment = new XmlElement("DCCSale",  "");
		report.addChild(dccPayment);
		
		dccPayment.addAttribute2("Amount", dccPaymentValue.toStringFormatted("0.00"));
		dccPayment.addAttribute2("Number", Integer.toString(dccPaymentCount));
		
		XmlElement dccRefund = new XmlElement("DCCRefund",  "");
		report.addChild(dccRefund);
		
		dccRefund.addAttribute2("Amount", dccRefundValue.toStringFormatted("0.00"));
		dccRefund.addAttribute2("Number", Integer.toString(dccRefundCount));
		
		
		//TRANSAKCJE DETALICZNIE
		
		XmlElement transactions = new XmlElement("Transations",  "");
		// The detailed list sits beside the Report element under the root, with one Transation
		// child per stored entry in the order the entries were added.
		rootElement.addChild(transactions);
		
		for (Iterator iterator = userData.iterator(); iterator
				.hasNext();) {
			ReportTransactionEntry reportTransactionEntry = (ReportTransactionEntry) iterator
					.next();
		
			
			XmlElement transaction = new XmlElement("Transation",  "");
			transactions.addChild(transaction);
		
			transaction.addAttribute2("Amount",  reportTransactionEntry.getAmount().toStringFormatted("0.00"));
			transaction.addAttribute2("TransactionType",	reportTransactionEntry.getType().toString());
			// The entry date defaults to null and is formatted here without a check, so every
			// stored entry needs setDate before writeReport is called.
			transaction.addAttribute2("Date", reportTransactionEntry.getDate().format2("dd.MM.yyyy"));
			transaction.addAttribute2("Hour", reportTransactionEntry.getDate().format2("HH.mm") );
			transaction.addAttribute2("CardNumber",  reportTransactionEntry.getCardNumber());
			transaction.addAttribute2("CashBack", reportTransactionEntry.getCashBack().toStringFormatted("0.00"));
			transaction.addAttribute2("CardName",  reportTransactionEntry.getCardName());
			transaction.addAttribute2("DCCAmount", reportTransactionEntry.getDccAmount().toStringFormatted("0.00"));
			transaction.addAttribute2("DCCConversionRate", reportTransactionEntry.getDccConversionRate().toStringFormatted("0.00"));
			transaction.addAttribute2("CurrencyName", reportTransactionEntry.getCurrencyName());			
			transaction.addAttribute2("TransactionNumber",  reportTransactionEntry.getTransactionNumber());
			transaction.addAttribute2("AuthorizationCode",  reportTransactionEntry.getAuthorizationCode());
			transaction.addAttribute2("CardReadMethod", reportTransactionEntry.getCardReadMethod());
			transaction.addAttribute2("AuthorizationMethod",  reportTransactionEntry.getAuthorizationMethod());		
			
						
		}
		
		
		// The exporter is fetched only when writing, so the provider is consulted on every
		// writeReport call.
		XmlExporter exporter = configProvider.getExporter();

        OutputStream output = new FileOutputStream( this.fileDirectory + fileName, false);

        // close is in a finally block, so the stream is closed even if writeXml throws.
        try {
            exporter.writeXml(rootElement, output, "UTF-8");
        } finally {
            output.close();
        }
	}

	
	/**
	 * The view reads this report's live fields and takes no snapshot, so later addTransaction
	 * calls change what it returns.
	 */
	public DailyReportView getView() {
		//TODO: dlaczego tutaj jest callback :)
		return new DailyReportView(this, this);
	}


}
