/*
 * Fans each cashier event out to the registered listeners, after first writing a readable Polish
 * INFO line to a child logger that carries the register name. Callers register listeners through
 * addListener. Each event method then builds its log text, logs it, and calls the same method on
 * every listener in registration order, passing the arguments through unchanged. The only state is
 * the listener list, the register name and the logger, all set before any dispatch. A listener
 * that throws stops the loop, so listeners later in the list miss that event and the exception
 * reaches the caller.
 */
package pl.com.galnolix.cashierevents;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.SaleTotals;
import unnamed.VatRate5;
import unnamed.FormatException;
import unnamed.ShiftException;

class CashierEventDispatcher implements CashierEventSource  {

	/**
	 * Registration order is dispatch order. Duplicates are kept, so a listener added twice
	 * receives every event twice.
	 */
	private ArrayList<CashierEventListener> listeners = new
			ArrayList<CashierEventListener>();
	/**
	 * Appears in every per-register log line. The factory fills it from its posId argument.
	 */
	private String registerName = "";
	private Logger2 logger = null;

	CashierEventDispatcher(Logger2 logger, String registerName) {
		this.registerName = registerName;
		// The parent logger passed in is never written to directly; all messages go through this
		// child logger tagged "CEL".
		this.logger = LoggerFactory.createChildLogger("CEL", logger);
	}

	@Override
	public void addListener(CashierEventListener listener) {
		// Listeners must be non-null. Nothing is checked here, so a null entry only fails with a
		// NullPointerException when the next event is dispatched.
		listeners.add(listener);
	}

	@Override
	public void openDrawer(String cashierId) {
		String s = "Otwarcie szuflady, kasa: " + registerName + ", kasjer: " +
				cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners)
			l.openDrawer(cashierId);
	}

	@Override
	public void cashIn(String cashierId, SaleTotals[] saleTotals) throws FormatException, ShiftException {
		String s = "";

		// One log line is written per SaleTotals entry, with the amount formatted to two decimals
		// and the currency code. An empty array logs nothing but is still forwarded to the
		// listeners.
		for (int i = 0; i < saleTotals.length; i++) {
			s = "Wpłata do kasy, kasa: " + registerName + ", kasjer: " +
					cashierId + ", kwota: " +
					saleTotals[i].getAmount().toStringFormatted("0.00") +
					", waluta:  " + saleTotals[i].getCurrency().getCode();
			
			logger.log(Level.INFO, s);
		}

		// A FormatException or ShiftException thrown by a listener ends this loop and propagates
		// to the caller, so the remaining listeners are skipped.
		for (CashierEventListener l : listeners)
			l.cashIn(cashierId, saleTotals);
	}

	@Override
	public void cashOut(String cashierId, SaleTotals[] saleTotals) {
		String s = "";

		// Same per-entry logging as cashIn. This method declares no checked exceptions, so nothing
		// checked can escape from the listeners' cashOut here.
		for (int i = 0; i < saleTotals.length; i++) {
			s = "Wypłata z kasy, kasa: " + registerName + ", kasjer: " +
					cashierId + ", kwota: " +
					saleTotals[i].getAmount().toStringFormatted("0.00") +
					", waluta:  " + saleTotals[i].getCurrency().getCode();
					
			logger.log(Level.INFO, s);
		}

		for (CashierEventListener l : listeners)
			l.cashOut(cashierId, saleTotals);
	}

	@Override
	public void dailyFiscalReport(String cashierId) {
		// Only the register and cashier are logged, because the event carries no other data.
		String s = "Raport fiskalny dobowy, kasa: " + registerName +
				", kasjer: " + cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners)
			l.dailyFiscalReport(cashierId);
	}

	@Override
	public void endReceipt(String cashierId, INumber totalPaid,
			INumber change, String receiptType, int receiptNo,
			String receiptType2, Receipt2 paragon) {
		// The log shows receiptType2 joined to the receipt number; for example, receiptType2 "P"
		// with receiptNo 17 gives "(P#17)". receiptType is forwarded to listeners but not logged.
		String s = "Zapis dokumentu (" + receiptType2 + "#" + Integer.toString(receiptNo) +
				"), kasa: " + registerName + ", kasjer: " + cashierId +
				", wartość: " + totalPaid.toStringFormatted("0.00") +
				", reszta: " + change.toStringFormatted("0.00");
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners)
			l.endReceipt(cashierId, totalPaid, change, receiptType, receiptNo,
					receiptType2, paragon);
	}

	@Override
	public void addSale(int posId, String cashierId, String code, String name,
			INumber quantity, INumber price, INumber totalValue,
			INumber discountedValue, VatRate5 vatInfo, boolean isOverPrice, Receipt2 currentInfo) {
		// Quantity is logged with three decimals and money values with two. isOverPrice and
		// currentInfo are forwarded but not logged.
		StringBuilder s = new StringBuilder();
		s.append("Dodanie pozycji na paragon, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId).append(", numer pozycji: ");
		s.append(posId).append(", kod kreskowy: ").append(code);
		s.append(", produkt: ").append(name);
		s.append(", ilość: ").append(quantity.toStringFormatted("0.000"));
		s.append(", cena: ").append(price.toStringFormatted("0.00"));
		s.append(", rabat w pozycji: ").append(discountedValue.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		s.append(" stawka vat: ").append(vatInfo.getSymbol());
		logger.log(Level.INFO, s.toString());

		for (CashierEventListener l : listeners) {
			l.addSale(posId, cashierId, code, name, quantity, price, totalValue,
					discountedValue, vatInfo, isOverPrice, currentInfo);
		}
	}
	
	/**
	 * Unlike addSale, this signature takes name before code. Callers and listeners must keep that
	 * order, or the product name and code swap places.
	 */
	@Override
	public void changeSale(int posId, String cashierId, String name, String code,
			INumber quantity, INumber price, INumber totalValue,
			INumber discountedValue, VatRate5 vatInfo, boolean isOverPrice, Receipt2 currentInfo) {
		StringBuilder s = new StringBuilder();
		s.append("Zmiana pozycji na paragonie, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId).append(", numer pozycji: ");
		s.append(posId);
		s.append(", produkt: ").append(name);
		s.append(", kod: ").append(code);
		s.append(", ilość: ").append(quantity.toStringFormatted("0.000"));
		s.append(", cena: ").append(price.toStringFormatted("0.00"));
		s.append(", rabat w pozycji: ").append(discountedValue.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		s.append(", stawka vat: ").append(vatInfo.getSymbol());
		logger.log(Level.INFO, s.toString());
		
		for (CashierEventListener l : listeners) {
			l.changeSale(posId, cashierId, name, code, quantity, price, totalValue,
					discountedValue, vatInfo, isOverPrice, currentInfo);			
		}
	}
	
	@Override
	public void cancelReceipt(String cashierId, INumber totalValue, Receipt2 currentInfo) {
		// Only the receipt value is logged; currentInfo goes to the listeners as received.
		StringBuilder s = new StringBuilder();
		s.append("Anulowanie paragonu, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", wartość: ").append(totalValue.toStringFormatted("0.00"));
		logger.log(Level.INFO, s.toString());

		for (CashierEventListener l : listeners) {
			l.cancelReceipt(cashierId, totalValue, currentInfo);			
		}
	}

	@Override
	public void setCustomerCard(String cashierId, String card,
			Receipt2 currentInfo) {
		
		StringBuilder s = new StringBuilder();
		// The card value is written into the log exactly as passed in.
		s.append("Przypisanie karty rabatowej do paragonu, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", karta: ").append(card);
		logger.log(Level.INFO, s.toString());

		for (CashierEventListener l : listeners) {
			l.setCustomerCard(cashierId, card, currentInfo);
		}
	}
	
	/**
	 * Logs the same fields as addSale except the VAT symbol, which is only forwarded inside info.
	 * Here code comes before name, while changePackaging below takes name first.
	 */
	@Override
	public void returnPackaging(int posId, String cashierId, String code,
			String name, INumber quantity, INumber price,
			INumber totalValue, INumber discountedValue, VatRate5 info,
			Receipt2 currentInfo) {
		
		StringBuilder s = new StringBuilder();
		s.append("Zwrot opakowania na paragonie, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", numer pozycji: ").append(posId);
		s.append(", kod kreskowy: ").append(code);
		s.append(", opakowanie: ").append(name);
		s.append(", ilość: ").append(quantity.toStringFormatted("0.000"));
		s.append(", cena: ").append(price.toStringFormatted("0.00"));
		s.append(", rabat w pozycji: ").append(discountedValue.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		logger.log(Level.INFO, s.toString());
		
		for (CashierEventListener l : listeners) {
			l.returnPackaging(posId, cashierId, code, name, quantity, price, totalValue, 
					discountedValue, info, currentInfo);
		}
	}
	
	@Override
	public void changePackaging(int posId, String cashierId, String name, String code,
			INumber quantity, INumber price, INumber totalValue,
			INumber discountedValue, VatRate5 info, Receipt2 currentInfo) {
		
		StringBuilder s = new StringBuilder();
		// The message prefix marks this as a change to an existing packaging-return line rather
		// than a new one.
		s.append("Zmiana pozycji: Zwrot opakowania na paragonie, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", numer pozycji: ").append(posId);
		s.append(", opakowanie: ").append(name);
		s.append(", kod: ").append(code);
		s.append(", ilość: ").append(quantity.toStringFormatted("0.000"));
		s.append(", cena: ").append(price.toStringFormatted("0.00"));
		s.append(", rabat w pozycji: ").append(discountedValue.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		logger.log(Level.INFO, s.toString());
		
		for (CashierEventListener l : listeners) {
			l.changePackaging(posId, cashierId, name, code, quantity, price, totalValue, 
					discountedValue, info, currentInfo);
		}
	}
	
	@Override
	public void applyPercentDiscount(String cashierId, INumber discount,
			INumber totalValue, Receipt2 currentInfo) {
		
		StringBuilder s = new StringBuilder();
		// The discount is logged with two decimals next to the new receipt value, which the caller
		// has already computed.
		s.append("Udzielenie rabatu procentowego na paragon, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", procent rabatu: ").append(discount.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		logger.log(Level.INFO, s.toString());
		
		for (CashierEventListener l : listeners) {
			l.applyPercentDiscount(cashierId, discount, totalValue, currentInfo);
		}
	}

	@Override
	public void applyAmountDiscount(String cashierId, INumber discount,
			INumber totalValue, Receipt2 currentInfo) {
		
		StringBuilder s = new StringBuilder();
		// Same shape as the percent discount; only the log wording differs, and listeners get
		// their own applyAmountDiscount call.
		s.append("Udzielenie rabatu kwotowego na paragon, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", kwota rabatu: ").append(discount.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		logger.log(Level.INFO, s.toString());
		
		for (CashierEventListener l : listeners) {
			l.applyAmountDiscount(cashierId, discount, totalValue, currentInfo);
		}	
	}


	/**
	 * Takes name before code, like changeSale, and carries no discount or VAT data.
	 */
	@Override
	public void voidSale(int posId, String cashierId, String name, String code,
			INumber quantity, INumber price, INumber totalValue,
			Receipt2 currentInfo) {
		
		StringBuilder s = new StringBuilder();
		s.append("Usunięcie pozycji z paragonu, kasa: ").append(registerName);
		s.append(", kasjer: ").append(cashierId);
		s.append(", numer pozycji: ").append(posId);
		s.append(", produkt: ").append(name);
		s.append(", kod: ").append(code);
		s.append(", ilość: ").append(quantity.toStringFormatted("0.000"));
		s.append(", cena: ").append(price.toStringFormatted("0.00"));
		s.append(", nowa wartość paragonu: ").append(totalValue.toStringFormatted("0.00"));
		logger.log(Level.INFO, s.toString());
		
		for (CashierEventListener l : listeners) {
			l.voidSale(posId, cashierId, name, code, quantity, price, totalValue, currentInfo);
		}
	}


	@Override
	public void returnToReceipt(String cashierId, int receiptNumber, String returnId, 
			INumber totalValue) {
		
		// receiptNumber is forwarded to listeners but does not appear in the log line;
		// attachInvoice below does the same.
		String s = "Wystawienie zwrotu do paragonu, kasa: " + registerName + ", kasjer: " +
				cashierId + ", zwrot: " + returnId +
				", wartość zwrotu: " + totalValue.toStringFormatted("0.00");
		logger.log(Level.INFO, s);	
		
		for (CashierEventListener l : listeners) {
			l.returnToReceipt(cashierId, receiptNumber, returnId, totalValue);
		}
		
	}


	@Override
	public void attachInvoice(String cashierId, int receiptNumber, String invoiceId, 
			INumber totalValue) {
		
		String s = "Wystawienie faktury do paragonu, kasa: " + registerName + ", kasjer: " +
				cashierId + ", faktura: " + invoiceId +
				", wartość faktury: " + totalValue.toStringFormatted("0.00");
		logger.log(Level.INFO, s);	
		
		for (CashierEventListener l : listeners) {
			l.attachInvoice(cashierId, receiptNumber, invoiceId, totalValue);
		}
		
	}

	
	@Override
	public void setCashier(String cashierId) {
		// The log text marks this as a service-shift opening, distinct from the wording openShift
		// uses.
		String s = "Otwarcie zmiany serwisowej, kasa: " + registerName + ", kasjer: " +
				cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners) {
			l.setCashier(cashierId);
		}
	}

	
	@Override
	public void closeShift(String cashierId) {
		// No shift or cashier state is kept here; closeShift and openShift only log and forward.
		String s = "Zamknięcie zmiany, kasa: " + registerName + ", kasjer: " +
				cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners) {
			l.closeShift(cashierId);
		}
	}

	
	@Override
	public void openShift(String cashierId) {
		String s = "Otwarcie zmiany, kasa: " + registerName + ", kasjer: " +
				cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners) {
			l.openShift(cashierId);
		}
	}

	@Override
	public void close() {
		// Forwarded without a log line. close, onDocumentClosed and printMessage are the only
		// events this class does not log.
		for (CashierEventListener l : listeners)
			l.close();
	}

	@Override
	public void resumeWork(String cashierId) {
		// suspendWork and resumeWork log and forward only; nothing here records whether work is
		// suspended.
		String s = "Powrót z przerwy, kasa: " + registerName + ", kasjer: " +
				cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners)
			l.resumeWork(cashierId);
	}

	@Override
	public void suspendWork(String cashierId) {
		String s = "Przerwa, kasa: " + registerName + ", kasjer: " + cashierId;
		logger.log(Level.INFO, s);

		for (CashierEventListener l : listeners)
			l.suspendWork(cashierId);
	}

	@Override
	public void startReceipt(Receipt2 receiptInProgress) {
		String s = "";
		// Logs a fixed message with no register or cashier, because the event carries only the
		// receipt object.
		logger.log(Level.INFO, "Inicjacja paragonu");

		for (CashierEventListener l : listeners)
			l.startReceipt(receiptInProgress);
	}

	@Override
	public void updateReceipt(Receipt2 receiptInProgress) {
		String s = "";
		logger.log(Level.INFO, "Aktualizacja paragonu");

		for (CashierEventListener l : listeners)
			l.updateReceipt(receiptInProgress);
	}

	@Override
	public void onDocumentClosed(String registerId, CalendarDate timestamp, INumber total, String remark,
			int documentNumber, String documentKind, Receipt2 receipt) {
		// Passed straight through with its registerId argument, which can differ from this
		// dispatcher's registerName.
		for (CashierEventListener l : listeners)
			l.onDocumentClosed(registerId, timestamp, total, remark, documentNumber, documentKind, receipt);
	}

	@Override
	public void printMessage(String message) {
		for (CashierEventListener l : listeners)
			l.printMessage(message);
	}

	@Override
	public void freezeBill(String idStolika) {
		// The table-bill events log only the table id through String.format, with no register name
		// or cashier.
		String s = String.format("Zamrożenie rachunku, stolik nr %s", idStolika);
		logger.log(Level.INFO, s);
		
		for (CashierEventListener l : listeners)
			l.freezeBill(idStolika);
	}

	@Override
	public void openBill(String idStolika) {
		String s = String.format("Otwarcie rachunku, stolik nr %s", idStolika);
		logger.log(Level.INFO, s);
		
		for (CashierEventListener l : listeners)
			l.openBill(idStolika);		
	}

}
