/*
 * Shows the customer a currency-conversion offer built from one terminal request and turns the
 * answer into a reply packet. run gathers the amount, card-currency amount, exponent, currency
 * code, rate and two echo fields from the request's TLV records. It then asks the customer through
 * handler.display, with the shared ConfirmationCallback letting the dialog see cancellation.
 * getResponse holds the packet only after run finishes without cancellation.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// asks the customer whether to pay in the card currency and builds the reply packet for the terminal
class CurrencyConfirmTask implements Runnable {
	private TerminalConnection6 terminal;
	private TerminalPacket request;
	/**
	 * Stays null if run has not finished or the dialog was cancelled, so callers must handle null.
	 */
	private byte[] response;
	private ConfirmationCallback prompt;
	final private PaymentTerminalHandler handler;

	public CurrencyConfirmTask(PaymentTerminalHandler handler, TerminalConnection6 terminal, TerminalPacket request, ConfirmationCallback prompt) {
		this.handler = handler;
		this.response = null;
		this.terminal = terminal;
		this.request = request;
		this.prompt = prompt;
	}

	public void run() {
		// Any tag missing from the request leaves these defaults, so the prompt shows zeros and an
		// empty currency code.
		INumber amount = TNumbersFactory.ZERO;
		INumber amountOrig = TNumbersFactory.ZERO;
		int currency_exponent = 0;
		String currency_alfaNum = "";
		INumber currency_number = TNumbersFactory.ZERO;
		TlvItem cardNameField = null;
		TlvItem tranDateField = null;

		// A repeated tag overwrites the earlier value: the last record wins.
		for (TlvItem item : request.records) {
			switch (item.getTag()) {
			case 57178: // 0xDF5A
				cardNameField = item;
				break;
			case 57179: // 0xDF5B
				tranDateField = item;
				break;
			case 57090: // 0xDF02
				// BCD digits are minor units: "12345" becomes 12345 / 100 = 123.45.
				amount = TNumbersFactory.createNumber(item.getBcdString()).divideStd(TNumbersFactory.HUNDRED, 2);
				break;
			case 57233: // 0xDF91
				currency_exponent = item.getBcdInt();
				break;
			case 57234: // 0xDF92
				currency_alfaNum = item.getString();
				break;
			case 57232: // 0xDF90
				amountOrig = TNumbersFactory.createNumber(item.getBcdString());
				break;
			case 57235: // 0xDF93
				// first digit is the number of decimal places of the rate
				String temp = item.getBcdString();
				// The value needs at least one digit, or substring throws. Example "41234567": 4
				// decimal places, coefficient 1234567, rate 1234567 / 10^4 = 123.4567.
				int taColon = Integer.parseInt(temp.substring(0, 1));
				INumber coefficient = TNumbersFactory.createNumber(temp.substring(1, temp.length()));
				INumber mod = TNumbersFactory.createNumber(Math.pow(10, taColon));
				currency_number = coefficient.divideStd(mod, taColon);
				break;
			default:
				break;
			}
		}

		// The card-currency amount is scaled by its own exponent: 12345 with exponent 2 shows as
		// 123.45.
		boolean answer = handler.display.confirmAction(
			"Czy płatność w walucie karty?\n" + 
			"Kwota transakcji: " + amount.toStringFormatted("0.00") + " PLN\n" + 
			"Kurs wymiany: " + currency_number.toString() + 
			"\nKwota transakcji po przewalutowaniu: " + amountOrig.divideStd(TNumbersFactory.createNumber(Math.pow(10, currency_exponent)), currency_exponent).toStringFormatted("0.00") + " " + currency_alfaNum,
			prompt, PartyRole.CUSTOMER
		);

		// A cancelled dialog builds nothing, so no answer is sent even if confirmAction returned
		// true.
		if (!prompt.isCancelled()) {
			if (answer) {
				TlvItem answerField = TlvItem.intItemWithTag((byte) -33, (byte) 93, 2, 1); // YES
				this.response = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_71CashierDialogResult, "", cardNameField, tranDateField, answerField);
			} else {
				TlvItem answerField = TlvItem.intItemWithTag((byte) -33, (byte) 93, 1, 1); // NO
				this.response = terminal.buildPacket(PacketDirection.UP0_toTerminal, TaskType.tt_01CardPayment, Operation.op_71CashierDialogResult, "", cardNameField, tranDateField, answerField);
			}
		}
	}

	public byte[] getResponse() {
		return this.response;
	}
}
