package unnamed;

/**
 * Label data for a simple invoice payment; some fields hold values that do not match their names.
 */
class PaymentRow implements ReceiptLabels {

	String	 header = "";
	String	 footer = "";
	String 	 cashier = "";
	String	 date = "";
	String	 time = "";
	String	 customerName = "";

	PaymentRow(SimpleInvoiceDocument doc){

		// Header is the line's product name, footer its code and cashier its VAT rate; if a lookup
		// fails, the error is logged and the rest keep "".
		try {

			header = doc.getDescription();
			footer = doc.getCode();
			cashier = doc.getSerial().getText();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// As ReceiptHistoryPanel shows a line (product, quantity, VAT, value, discount): the date
		// field holds the line value, the time field the quantity and the customer name (discount)
		// "0.00", all with two decimals.
		date = doc.getValue().toStringFormatted("0.00");
		time = doc.getQuantity().toStringFormatted("0.00");
		customerName = "0.00";

	}

	@Override
	public boolean isDuplicate(){
		return false;
	}

	@Override
	public String getHeader(){
		return header;
	}

	@Override
	public String getCashier(){
		return cashier;
	}

	@Override
	public String getDate(){
		return date;
	}

	@Override
	public String getTime(){
		return time;
	}

	@Override
	public String getCustomerName() {
		return customerName;
	}

	@Override
	public String getFooter() {
		return footer;
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getLineText(int lineNo) {
		return "";
	}

}
