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

		// If header, footer or cashier lookup fails, the error is logged and the rest keep "".
		try {

			header = doc.getDocumentHeader().getText();
			footer = doc.getFooterText();
			cashier = doc.getCashier().getName();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The date field holds the total, the time field the paid value and the customer name
		// "0.00", all with two decimals.
		date = doc.getTotalValue().toStringFormatted("0.00");
		time = doc.getPaidValue().toStringFormatted("0.00");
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
