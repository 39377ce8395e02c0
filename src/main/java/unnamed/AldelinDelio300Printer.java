/*
 * Finishes a receipt on a fiscal printer, handling packaging that is sold or returned on the same
 * receipt. When both packaging buffers are empty, it hands the whole job to the base class.
 * Otherwise printReceiptBody builds one escape-sequence sales command from several pieces: header
 * extra lines, the discount kind, per-entry packaging values, the payment breakdown and the
 * computed totals. The order is printPayments, then the sales command, then printReceiptExtras,
 * which writes packaging lines, info lines below the receipt, a discount notice and a closing
 * command. The methods share receiptBuffer, slipBuffer, airTicket, discountTotal, additionalLines
 * and currentTransaction from the base class.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Reuses the base driver's state and commands and only replaces how a receipt is closed when
 * packaging entries are present.
 */
class AldelinDelio300Printer extends FiscalPrinterAldelinQuarto2 implements FiscalPrinter3
{
	
	AldelinDelio300Printer( SectionParams config, SectionParams config2, Logger2 logger, ISerialPort serialPort ) {
		super(config, config2, logger, serialPort);
	}    

	/**
	 * Both paths report success with an empty result, so whatever the base class computes on the
	 * delegated path is discarded.
	 */
	@Override
	public PrintResult createReport(
		Receipt15 transaction,
		INumber total,
		Discount3 discount,
		Payment4 payments[],
		ReceiptExtra extraLines[]
	) throws ReceiptHandledException
	{
		// Cleared at the start of each report, so a ticket can only be printed if one is set again
		// before printReceiptBody checks it at its end.
		airTicket = null;
		
		// bez opakowan obsluga z klasy bazowej
		if (receiptBuffer.isEmpty() && this.slipBuffer.isEmpty())
		{
			super.createReport(transaction, total, discount, payments, extraLines);
		}
		else {
		
			printReceiptBody(transaction, total, discount, payments, extraLines);
		}
		
		return PrinterFactory3.createEmptyResult();
	}	

	/**
	 * Encodes the whole receipt as one sales command, then writes the packaging and extra lines,
	 * resets the driver and clears currentTransaction. discount, payments and extraLines must be
	 * non-null, and additionalLines needs at least three non-null entries.
	 */
	protected void printReceiptBody(
		Receipt15 transaction,
		INumber total,
		Discount3 discount,
		Payment4 payments[],
		ReceiptExtra extraLines[]
	) throws ReceiptHandledException
	{		
		// N counts the header lines collected into bf, from 0 to 3, and becomes the first numeric
		// parameter of the command.
		int N = 0;
		
		String bf = "";
		String pname = "";
		int payItemLinesLen = 0;
		String cardops = "";
		String sepch = "";
		String slsepch = "";
		String termch = "";
		String slterm = "";
		String pval = "";
		String bufval = "";
		String slval = "";
		INumber fiscalPayAmount = TNumbersFactory.createNumber(0);
    	
    	INumber retamount = TNumbersFactory.createNumber(0);
    	INumber opakocalc = TNumbersFactory.createNumber(0);
    	INumber fiscalAmount = TNumbersFactory.ZERO;
		
		// A cancelled transaction returns before reset(), so the buffers and currentTransaction
		// are left as they were.
		if (transaction != null && ((TransactionRecord4) transaction).cancelled)
			return;
		
		checkTransactionOwner(transaction);
		
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.###_TOTAL_przyslany_z_paragonu_") + total, 0);
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.###_TOTAL_obliczony_przez_sterownik_") + total, 0);
		
		if (!this.slipBuffer.isEmpty())
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.###_OPAK_ZWR._obliczone_przez_sterownik_") + this.slipBuffer.getTotal(), 0);
		
		if (!receiptBuffer.isEmpty())
			logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.###_OPAK_SPRZ._obliczone_przez_sterownik_") + receiptBuffer.getTotal(), 0);
		
		// Each non-empty extra line has its variables substituted, is cut or padded to 40
		// characters and ends with CR.
		if (additionalLines[0].length() != 0) {
			++N;			
			bf += TextUtils2.fitToWidth(applyVariables(additionalLines[0]), 40) + "\r";
		}
		
		if (additionalLines[1].length() != 0) {
			++N;
			bf += TextUtils2.fitToWidth(applyVariables(additionalLines[1]), 40) + "\r";
		}
		
		if (additionalLines[2].length() != 0) {
			++N;
			bf += TextUtils2.fitToWidth(applyVariables(additionalLines[2]), 40) + "\r";
		}

    	// rodzaj rabatu
    	int rabat = 0;
    	// The sign picks the kind: a positive RATE gives 1, while a zero or negative RATE gives 2,
    	// and VALUE gives 3 or 4 the same way. NONE with a non-zero amount aborts the receipt, and
    	// any type not listed leaves 0.
    	switch (discount.getType())
    	{
    		case RATE:
    			if (discount.getAmount().signum()>0)
    				rabat = 1;// rabat w procentach
    			else
    				rabat = 2;// upust w procentach
    			break;
    		case VALUE:
    			if (discount.getAmount().signum()>0)
    				rabat = 3;// rabat w wartosci 
    			else
    				rabat = 4;// upust w wartosci
    			break;
    		case NONE:
    			if (!discount.getAmount().isZero())
    				throw new ReceiptHandledException(
    						MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.Niezdefiniowany_rodzaj_rabatu"),
    						createPrinterError(ErrorCode3.OPERATION_NOT_POSSIBLE,0)
    						);
    			break;
    	}
    	
		// pozycje paragonu
		for (int i = 0; i < receiptBuffer.size(); ++i) {
			
			// Each sold entry adds one CR to both separator strings and a "/"-terminated value
			// rounded to 2 decimals; for example, price 0.50 times quantity 3 adds "1.50/".
			sepch += "\r";
			
			termch += "\r";
			
			bufval += receiptBuffer.getEntry(i).getPrice().multiply(receiptBuffer.getEntry(i).getQuantity()).round(2).toStringFormatted("0.00")+"/";
			
		}
		
		// pozycje opakowan
		for (int i = 0; i < this.slipBuffer.size(); ++i) {
			
			// The returned-packaging loop builds the same parallel strings from slipBuffer.
			slsepch += "\r";
			
			slval += this.slipBuffer.getEntry(i).getPrice().multiply(this.slipBuffer.getEntry(i).getQuantity()).round(2).toStringFormatted("0.00") + "/";
		    
			slterm += "\r";
			
		}
				
		// sumuj wszystkie platnosci, szczegoly tylko z pierwszej platnosci fiskalnej
		boolean fiscalDetailsDone = false;
		// fiscalAmount adds up the totals of all payments, foreign ones included. The detailed
		// breakdown comes only from the first payment in the default currency, because
		// fiscalDetailsDone is set only after such a payment is handled.
		for (Payment4 payment : payments) {
			
			fiscalAmount = fiscalAmount.add(payment.getTotal());
			
			if (!payment.isDefaultCurrency() || fiscalDetailsDone)
				continue;

			// Without a non-zero cash part, fiscalPayAmount stays 0.
			if (!payment.getCash().isZero())
				fiscalPayAmount = payment.getCash();
			
			if (!payment.getCard().isZero()) {
				
				// cardops, pname and pval are parallel lists: the n-th code, name and
				// "/"-terminated amount belong to the same payment line, and payItemLinesLen
				// counts them.
				for (CardEntry2 pi : payment.getCardDescriptions()) {
	
					++payItemLinesLen;
					
					cardops += "1;";
					
					String s = pi.getName().toLowerCase(); 
					
					// Names are lowercased before the prefix test, so "Karta Debit" becomes
					// "debit"; the result is then fitted to 16 characters.
					if (s.startsWith("karta "))
						s = s.replaceFirst("karta ", "");
					
					pname += String.format("%s\r", TextUtils2.fitToWidth(applyVariables(s), 16));
					
					pval +=  pi.getAmount().toStringFormatted("0.00") +"/";
				}
				
			}

			if (!payment.getCheck().isZero()) {
				
				++payItemLinesLen;
				
				cardops += "2;";
				pname += TextUtils2.fitToWidth(applyVariables(payment.getCheckNumber()), 16) + "\r";
				pval +=  payment.getCheck().toStringFormatted("0.00") +"/";
				
			}
			
			if (!payment.getCoupon().isZero()) {
				
				for (CardEntry2 pi : payment.getCouponDescriptions()) {
	
					++payItemLinesLen;
					
					cardops += "3;";
					
					String s = pi.getName().toLowerCase(); 

					if (s.startsWith("bon "))
						s = s.replaceFirst("bon ", "");
					
					pname += String.format("%s\r", TextUtils2.fitToWidth(applyVariables(s), 16));
					
					pval +=  pi.getAmount().toStringFormatted("0.00") +"/"; 
				}
				
			}
			
			if (!payment.getMoneyTransfer().isZero()) {
				
				++payItemLinesLen;
				
				cardops += "4;";
				// This name has "\r" appended, like the other payment names.
				pname +=  MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.przelew") + "\r";
				pval +=  payment.getMoneyTransfer().toStringFormatted("0.00") +"/"; 
			}
     
			
			// A residual amount is sent with code 4 like a transfer, but with an empty name line.
			if (!payment.getResidual().isZero()) {
				
				++payItemLinesLen;
				
				cardops += "4;";
				pname +=  "\r";
				pval +=  payment.getResidual().toStringFormatted("0.00") +"/"; 
			}
            
            // Credit uses code 5 with the credit card code as its name.
            if (!payment.getCredit().isZero()) {

				++payItemLinesLen;
                
				cardops += "5;";
				pname +=  TextUtils2.fitToWidth(applyVariables(payment.getCreditCardCode()), 16) + "\r";
				pval +=  payment.getCredit().toStringFormatted("0.00") +"/";
				
            }
			
			fiscalDetailsDone = true;
		}
		
		// platnosci niefiskalne z iloscia
		for (Payment4 payment : payments) {
			
			// A second pass adds one line with code 4 for each foreign-currency payment with a
			// non-zero amount.
			if (payment.isDefaultCurrency())
				continue;
			
			if (payment.getTotalInCurrency().isZero())
				continue;
			
			++payItemLinesLen;
				
			cardops += "4;";
			 
			// The name joins amount, currency and rate, so "10", "EUR" and "4.3" give "10EURx4.3",
			// fitted to 16 characters. The value is the payment total in the default currency.
			pname += TextUtils2.fitToWidth(String.format("%s%sx%s",
				payment.getTotalInCurrency().toStringFormatted("#.##"),
				payment.getCurrencyCode(),
				payment.getCurrencyRate().toStringFormatted("#.####")
			), 16) + "\r";
			
			pval +=  payment.getTotal().toStringFormatted("0.00") +"/";
		}
				
		INumber actualTransactionTotal = TNumbersFactory.createNumber(total);
		// difftotal = total + sold deposits - returned deposits. Example: 50.00 + 2.00 -
		// 5.00 = 47.00. A negative result sets the sign flag and is sent as an absolute value.
		INumber difftotal = actualTransactionTotal
			.add(receiptBuffer.getTotal())
			.subtract(this.slipBuffer.getTotal());
 
    	String chkoptail = "";
    	String nipText = "";
    	// The cast below requires transaction to be a non-null TransactionRecord4 at this point.
    	// With printBarcodeSystemNo set, the system number is wrapped by buildDocumentNumber and
    	// prefixed with "#".
    	String s;

		// numer ewidencyjny transakcji
		if (printBarcodeSystemNo)
			s = "#" + buildDocumentNumber(((TransactionRecord4)transaction).systemNumber ,operatorCode, null, null);
		else		
			s = ((TransactionRecord4)transaction).systemNumber;

		 if (printNipNumberOnCashierField) { 

			// When the tax ID line is printed on the cashier field, it is taken from the extra
			// lines if present; otherwise, and when disabled, the cashier name is used.
			if (findNipLine(extraLines, 17, true) != null) {

				nipText = findNipLine(extraLines, 17, true);

			}
			else {

				nipText = TextUtils2.fitToWidth(applyVariables(formatCashierName(cashier)), 17);
			}

		 } 
		 else
			nipText = TextUtils2.fitToWidth(applyVariables(formatCashierName(cashier)), 17);			
   	  
	    // Eleven numeric parameters come first: header count, the sign flag of difftotal, the
	    // discount kind and the counts of sold packaging, returned packaging and payment lines,
	    // among others. After them come the payment codes, then the CR-separated operator, tax ID
	    // or cashier name, document number, header lines and payment names. The tail is a
	    // "/"-separated list: total, absolute difftotal, absolute discount, cash, payment values,
	    // payment sum, then each packaging value.
	    String command = String.format(
				"\u001BP%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%d;%s0$y%s\r%s\r%s\r%s%s%s%s%s%s%s%s/%s/%s/%s/%s%s/%s%s",
				N,
				3,
				0,
				difftotal.signum()==-1?1:0,
				rabat,
				receiptBuffer.size(),
				this.slipBuffer.size(),
				1,
				payItemLinesLen,
				1,
				1,
				cardops,
				TextUtils2.fitToWidth(operatorCode,8),
	   			nipText,
	   			s,
				bf,
				pname,
				sepch,
				termch,
				slsepch,
				slterm,
				"",
				actualTransactionTotal.toStringFormatted("0.00"),
				difftotal.abs().toStringFormatted("0.00"),
	   			discount.getAmount().abs().toStringFormatted("0.00"),
	   			fiscalPayAmount.toStringFormatted("0.00"),
	   			pval,
	   			fiscalAmount.toStringFormatted("0.00"),
				bufval,
				slval);
		 
		// Payments are printed before the sales command is sent, and the extras after it.
		printPayments(cardops, pname, pval, TNumbersFactory.ZERO);
		 
		 // Wydruk komendy sprzedaży
		 printTransactionLine(command);	 
		 
		// wykonaj komendy wydruku linii dodatkowych
		printReceiptExtras(extraLines, cardops, pname, pval, fiscalPayAmount, fiscalAmount);
	
		if (airTicket != null)
		  printAirTicket(airTicket);
		 
		// Runs only after every step above has finished without throwing; on an exception, the
		// buffers and currentTransaction remain set.
		reset();
		logMessage("", MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.###_Zakonczono_poprawnie"), 0);
		
		currentTransaction = null;
	}

	
	/**
	 * 
	 * Wywolywane po komendzie drukowania paragonu i po wywolaniu druku wszystkich platnosci
	 * 
	 * @param extraLines
	 * @param cardops
	 * @param pname
	 * @param pval
	 */
	protected void printReceiptExtras(
		ReceiptExtra extraLines[],
		String 	  cardops,
		String 	  pname,
		String 	  pval,
		INumber fiscalPayAmount,
		INumber fiscalAmount
	) throws ReceiptHandledException
	{
		// linie opakowan
		try {
			
			// One "P4" line goes out per sold packaging entry and one "P8" line per returned
			// entry, each with an empty name, the quantity and the total. A single try covers both
			// loops, so the first failed write skips all the remaining packaging lines and is only
			// logged.
			for (int i = 0; i < receiptBuffer.size(); ++i) {
				
				LedgerEntry deliveryNote = receiptBuffer.getEntry(i);
				
				writeLine(wrapWithChecksum(String.format(
					"\u001BP4$z%s\r%s\r%s/",
					"",
					deliveryNote.getQuantity().toStringFormatted("0.00"),
					deliveryNote.getTotal().toStringFormatted("0.00"))));
			}

			for (int i = 0; i < this.slipBuffer.size(); ++i) {
				
				LedgerEntry deliveryNote = this.slipBuffer.getEntry(i);
				
				writeLine(wrapWithChecksum(String.format(
					"\u001BP8$z%s\r%s\r%s/",
					"",
					deliveryNote.getQuantity().toStringFormatted("0.00"),
					deliveryNote.getTotal().toStringFormatted("0.00"))));
			}
			
		} catch (PrinterException2 ex) {
			logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.Blad_podczas_drukowania_linii_opakowan"), ex);
		}
		
		// Each extra field type maps to a printer line index, and types that are not mapped print
		// nothing. The tax ID and BDO numbers share index 25, which nip_bdo tells apart.
		for (ReceiptExtra extraLine : extraLines) {
			
            int ridx=-1;
            boolean nip_bdo = false;
            
			switch (extraLine.getFieldType()) {
					
				case CUSTOMER_CARD:
					ridx=6;
				    break;
				    
			    case LS_POINTS:
			    	ridx=1;
			        break;
			        
			    case LS_POINTS_TOTAL:
			    	ridx=2;
			        break;

				case NIP_NUMBER:
					if (!printNipNumberOnCashierField)
						ridx=25;//dodaj numer NIP pod paragon
					break;
					
				case CAR_LICENSE_PLATE:
					ridx=3;
					break;
								   					
			    case CAR_DRIVER_NAME:
				    ridx=4;
				    break;
 				    
			    case CAR_MILEAGE:
				    ridx=12;
				    break;
				    
			    case BDO_NUMBER:
					if (printBdo){
						ridx=25;
						nip_bdo = true;
					}

					break;
					
				default:
					break;
			}
			
			// Every info line has its own try, so one failed write is logged without stopping the
			// others.
			try{
				if(ridx>=0){	
					String dt="";
					// The BDO value keeps only digits and dots, so "000-123" prints as "BDO
					// 000123". Every line is fitted to 25 characters.
					if(ridx==25 && nip_bdo == false) dt=String.format("\u001BP20;%d$z%s\r", ridx, TextUtils2.fitToWidth("NIP "+extraLine.getValue(), 25));
					else if(ridx==25 && nip_bdo == true) dt=String.format("\u001BP20;%d$z%s\r", ridx, TextUtils2.fitToWidth("BDO "+extraLine.getValue().replaceAll("[^\\d.]", ""), 25));
					else dt=String.format("\u001BP20;%d$z%s\r", ridx, TextUtils2.fitToWidth(extraLine.getValue(), 25));
					writeLine(wrapWithChecksum(dt));
				}
			}catch (PrinterException2 ex) {
				logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
	        }
		}
		// When discountTotal is non-zero, a notice line with index 24 is written, followed by the
		// amount with index 17.
		if(!discountTotal.isZero()) {
			try {
				writeLine(wrapWithChecksum(String.format("\u001BP20;%d$z%s\r", 24, TextUtils2.fitToWidth(applyVariables(MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.UDZIELONO_RABATU")),40))));
			    writeLine(wrapWithChecksum(String.format("\u001BP20;%d$z%s\r", 17, discountTotal.toStringFormatted("0.00"), 25)));
			   } catch (PrinterException2 ex) {
				logger.log(Level.WARNING,MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
			   }
		}
		// The closing "P28;0$z" command is sent even when earlier lines failed; its own failure is
		// only logged as well.
		String dt=String.format("\u001BP28;0$z");
		try {
			writeLine(wrapWithChecksum(dt));
		} catch (PrinterException2 ex) {
			logger.log(Level.WARNING, MessageBundle13.getInstance().getString("TFiscalPrinterAldelinDelio300SP01.Blad_podczas_drukowania_dodatkowej_linii_info_pod_paragonem"), ex);
		}
	}
	
	

}
