/*
 * Turns receipt events into a one-line JSON snapshot of the whole receipt and passes it through a
 * MessageQueue. Each receipt event calls sendReceipt with a status word, and sendReceipt reads
 * everything from the Receipt2 rather than from the call's arguments. The finished text goes to
 * write, which enqueues it. The queue delivers it back to this object as its MessageListener2,
 * whose handling a subclass supplies together with flushOutput. Shift and work events keep the
 * cashier name for later snapshots. printMessage stores a text that is attached to the next
 * snapshot only.
 */
package pl.com.galnolix.cashierevents;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.Customer2;
import unnamed.Encoding;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MessageListener2;
import unnamed.MessageQueue;
import unnamed.SaleTotals;
import unnamed.SectionParams;
import unnamed.StringUtils;
import unnamed.VatRate5;

public abstract class JsonReceiptEvents implements MessageListener2, CashierEventListener {

	protected Logger2 converter = null;
	protected final Encoding charset;
	protected String posId = "";
	/**
	 * Written as "kasjer". setCashier, openShift and resumeWork set it; closeShift and suspendWork
	 * reset it to "".
	 */
	protected String cashier = "";
	/**
	 * Pending text from printMessage. sendReceipt clears it after every attempt, so it is attached
	 * at most once.
	 */
	protected String message = "";
	/**
	 * When false, stored messages are never written, but they are still cleared on the next
	 * snapshot.
	 */
	protected final boolean sendMessages;
	protected final MessageQueue buffer = new MessageQueue(300);

	JsonReceiptEvents(SectionParams settings, String posId, Logger2 parentLogger) {
		this.posId = posId;

		converter = LoggerFactory.createChildLogger("CET", parentLogger);
		charset = StringUtils.toEncoding(settings.getStringOr("CharSet", "ASCII"));
		sendMessages = settings.getBooleanOr("SendMessages", false);
		// Registers this object with the queue, so enqueued JSON lines come back to the
		// MessageListener2 callback that the subclass implements.
		buffer.addListener(this);
	}

	/**
	 * Builds the JSON object for the receipt: pos, kasjer, transaction id, optional klient,
	 * status, totals, line count, the lines array and the quantity sum. Any exception is only
	 * printed to the error stream, and that snapshot is lost.
	 */
	private void sendReceipt(String type, Receipt2 receipt) {

		try {

			JsonObject json = new JsonObject();

			json.put("pos", posId);
			json.put("kasjer", cashier);
			json.put("idtransakcji", receipt.getTransactionId());

			Customer2 customer = receipt.getCustomer();
			// With no customer the "klient" key is left out entirely. The card number comes from
			// the receipt, not from the customer.
			if (customer != null) {
				JsonObject customerJson = new JsonObject();
				customerJson.put("nazwa", customer.getName());
				customerJson.put("karta", receipt.getCardNumber());
				json.put("klient", customerJson);
			}

			json.put("status", type);
			json.put("wartoscporabacie", receipt.getTotal().toStringFormatted("0.00"));
			json.put("wartoscrabatu", receipt.getDiscount().toStringFormatted("0.00"));

			ReceiptLine[] lines = receipt.getItems();

			json.put("ilosclinii", lines.length);

			JsonArray linesJsonAr = new JsonArray();

			INumber quantitySum = TNumbersFactory.ZERO;

			for (int i = 0; i < lines.length; ++i) {

				JsonObject lineJsonOb = new JsonObject();

				lineJsonOb.put("towarid", lines[i].getId());
				lineJsonOb.put("kodtowaru", lines[i].getCode());
				lineJsonOb.put("nazwatowaru", lines[i].getName());
				lineJsonOb.put("jmid", lines[i].getUnit().getUnitId());
				lineJsonOb.put("jmnazwa", lines[i].getUnit().getName());
				lineJsonOb.put("asid", lines[i].getVat().getProductGroupId());
				lineJsonOb.put("asnazwa", lines[i].getVat().getName());
				lineJsonOb.put("ilosc", lines[i].getQuantity().toStringFormatted("0.000"));
				lineJsonOb.put("cena", lines[i].getPrice().toStringFormatted("0.00"));
				// Unlike the other numbers, the amount is put as the INumber itself rather than as
				// a formatted string.
				lineJsonOb.put("wartosc", lines[i].getAmount());

				// The description keys are written only when there are at least five descriptions,
				// and anything past the fifth is dropped. A null or shorter array writes no "opis"
				// keys at all.
				if (lines[i].getDescriptions() != null && lines[i].getDescriptions().length >= 5) {
					lineJsonOb.put("opis1", lines[i].getDescriptions()[0]);
					lineJsonOb.put("opis2", lines[i].getDescriptions()[1]);
					lineJsonOb.put("opis3", lines[i].getDescriptions()[2]);
					lineJsonOb.put("opis4", lines[i].getDescriptions()[3]);
					lineJsonOb.put("opis5", lines[i].getDescriptions()[4]);
				}

				lineJsonOb.put("zwrot", lines[i].isReturn());
				
				lineJsonOb.put("iloscWielopakow", lines[i].getMultiPackQuantity());

				linesJsonAr.add(i, lineJsonOb);

				// Adds up quantities as stored, so return lines count with whatever sign they
				// carry. For example, lines of 2 and 0.5 give "2.500".
				quantitySum = quantitySum.add(lines[i].getQuantity());
			}

			json.put("linie", linesJsonAr);

			json.put("sumailosci", quantitySum.toStringFormatted("0.000"));

			// A null message becomes empty. The text is recoded from UTF8 to WINDOWS before it is
			// put into the object.
			if (sendMessages)
				json.put("komunikat", StringUtils.recode(message != null ? message : "", Encoding.UTF8, Encoding.WINDOWS));

			// The trailing newline makes each snapshot one line in the output stream.
			write(json.toString() + "\n");

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			// Clearing happens in finally, so a failed snapshot also discards the message.
			message = "";
		}
	}

	/**
	 * Lets the subclass push out what it has written; close calls it after the queue is shut down.
	 */
	protected abstract void flushOutput();

	@Override
	public void close() {
		// The queue is shut down first, and only then is the subclass asked to flush.
		buffer.shutdown();
		flushOutput();
	}

	/**
	 * If enqueueing fails, the error is logged at SEVERE and the text is dropped.
	 */
	protected void write(String txt) {
		try {
			buffer.enqueue(txt);
		} catch (Exception e) {
			converter.log(Level.SEVERE, e.getMessage());
		}
	}

	/**
	 * Events without a receipt (drawer, cash in/out, daily report, invoice, return to receipt,
	 * bills) produce no JSON.
	 */
	@Override
	public void openDrawer(String cashier) {
	}

	@Override
	public void cashIn(String cashier, SaleTotals[] paymentMethods) {
	}

	@Override
	public void cashOut(String cashier, SaleTotals[] paymentMethods) {
	}

	@Override
	public void dailyFiscalReport(String cashier) {
	}

	@Override
	public void endReceipt(String transactionID, INumber total, INumber paid, String paymentName, int paymentMethodNo,
			String cardNumber, Receipt2 receipt) {
		sendReceipt("zakonczenie", receipt);
	}

	@Override
	public void startReceipt(Receipt2 receipt) {
		sendReceipt("inicjacja", receipt);
	}

	@Override
	public void addSale(int lineNo, String code, String ean, String name, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, boolean isReturn, Receipt2 receipt) {
		sendReceipt("nowytowar", receipt);
	}

	@Override
	public void cancelReceipt(String transactionID, INumber paid, Receipt2 receipt) {
		sendReceipt("anulowanie", receipt);
	}

	@Override
	public void changePackaging(int lineNo, String code, String name, String beforeName, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, Receipt2 receipt) {
		sendReceipt("zmiana", receipt);
	}

	@Override
	public void changeSale(int lineNo, String code, String name, String beforeName, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, boolean isReturn, Receipt2 receipt) {

		// Only non-fiscal receipts emit "zmiana" here and in updateReceipt. changePackaging sends
		// it either way.
		if (!receipt.isFiscal())
			sendReceipt("zmiana", receipt);
	}

	@Override
	public void updateReceipt(Receipt2 receipt) {

		if (!receipt.isFiscal())
			sendReceipt("zmiana", receipt);
	}

	@Override
	public void setCustomerCard(String transactionID, String cardNumber, Receipt2 receipt) {
		sendReceipt("kartaklienta", receipt);
	}

	@Override
	public void attachInvoice(String code, int receiptNo, String name, INumber quantity) {
	}

	@Override
	public void returnPackaging(int lineNo, String code, String ean, String name, INumber quantity, INumber price,
			INumber amount, INumber prefPercent, VatRate5 vatRate, Receipt2 receipt) {
		sendReceipt("zwrotopakowania", receipt);
	}

	@Override
	public void applyPercentDiscount(String transactionID, INumber percent, INumber amount, Receipt2 receipt) {
		// Both discount kinds use the same status, "rabat"; the receipt's own discount field
		// carries the value.
		sendReceipt("rabat", receipt);
	}

	@Override
	public void returnToReceipt(String code, int lineNo, String name, INumber quantity) {
	}

	@Override
	public void voidSale(int lineNo, String code, String name, String ean, INumber quantity, INumber price,
			INumber amount, Receipt2 receipt) {
		sendReceipt("stornopozycji", receipt);
	}

	@Override
	public void applyAmountDiscount(String transactionID, INumber amount, INumber percent, Receipt2 receipt) {
		sendReceipt("rabat", receipt);
	}

	@Override
	public void setCashier(String cashier) {
		this.cashier = cashier;
	}

	@Override
	public void closeShift(String cashier) {
		this.cashier = "";
	}

	@Override
	public void openShift(String cashier) {
		this.cashier = cashier;
	}

	@Override
	public void resumeWork(String cashier) {
		this.cashier = cashier;
	}

	@Override
	public void suspendWork(String cashier) {
		this.cashier = "";
	}

	@Override
	public void printMessage(String message) {
		// Only stored here. It reaches output as "komunikat" on the next receipt event, and only
		// when sendMessages is set.
		this.message = message;
	}

	@Override
	public void freezeBill(String message) {
	}

	@Override
	public void openBill(String message) {
	}

}
