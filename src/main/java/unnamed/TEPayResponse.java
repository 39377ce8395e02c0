/*
 * Parses one XML response packet into fields. The constructor climbs from the given node to the
 * root and reads its TYPE and MODE attributes as enums. It then walks the root's children,
 * matching names against ResponseField and nested names against ResponseTag. Receipt lines are
 * stored with bar code markers removed, and the last EAN13-wrapped text in each receipt section is
 * kept separately. A packet whose TXID differs from the expected one is rejected, and checkResult
 * is a separate call that turns a non-zero RESULT into ValidationException3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TEPayResponse {
	
	//============================================
	
	
	private PackageType type;
	private PackageMode mode;
	private CalendarDate serverDateTime;
	/**
	 * These numeric fields stay 0 when their element is absent; otherwise they are parsed with -1
	 * passed as the fallback.
	 */
	private int terminalId;
	private int txId;
	private String hostTxId = "";
	private int txnError;
	private int result;
	private String resultText = "";
	private String currency = "";
	/**
	 * Null until an AMOUNT element is read; the text is divided by HUNDRED with argument 2,
	 * turning minor units such as 1250 into 12.50.
	 */
	private INumber amount;
	private String pin = "";
	private String serial = "";
	private String validTo = "";
	/**
	 * One stripped string per receipt child line, in document order.
	 */
	private List merchantReceiptLines = new ArrayList<>();
	private List customerReceiptLines = new ArrayList<>();
	
	/**
	 * The last EAN13 text found in the section; null when no line carries one.
	 */
	private String merchantLine;
	private String customerLine;
	
	//============================================
	
	
	public TEPayResponse(XmlNode2 node, int txID) throws PaymentException {
		// Climbs to the root, so any node of the packet may be passed in.
		while (node.getParent() != null)
			node = node.getParent();
		
		try {
			// A missing or unknown TYPE or MODE makes valueOf throw, which is reported as one
			// generic parse error.
			type = PackageType.valueOf(node.getAttributes().getValue("TYPE"));
			mode = PackageMode.valueOf(node.getAttributes().getValue("MODE"));
		} catch (Exception e) {
			throw new PaymentException("Błąd podczas parsowania typu pakietu.");
		}
		
		// Elements with other names are ignored; any exception while reading a child ends parsing
		// with PaymentException carrying the cause.
		for (XmlNode2 child : node.getChildren()) {
			try {
				String name = child.getName();
				
				if (name.equals(ResponseField.SERVERDATETIME.toString()))
					serverDateTime = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", child.getText());
				else if (name.equals(ResponseField.TERMINALID.toString()))
					terminalId = StringUtils.toInt(child.getText(), -1);
				else if (name.equals(ResponseField.TXID.toString()))
					txId = StringUtils.toInt(child.getText(), -1);
				else if (name.equals(ResponseField.HOSTTXID.toString()))
					hostTxId = child.getText();
				else if (name.equals(ResponseField.TXNERROR.toString()))
					txnError = StringUtils.toInt(child.getText(), -1);
				else if (name.equals(ResponseField.RESULT.toString()))
					result = StringUtils.toInt(child.getText(), -1);
				else if (name.equals(ResponseField.RESULTTEXT.toString()))
					resultText = child.getText();
				else if (name.equals(ResponseField.CURRENCY.toString()))
					currency = child.getText();
				else if (name.equals(ResponseField.AMOUNT.toString()))
					amount = TNumbersFactory.createNumber(child.getText()).divideStd(TNumbersFactory.HUNDRED, 2);
				else if (name.equals(ResponseField.PINCREDENTIALS.toString())) {
					for (XmlNode2 child2 : child.getChildren()) {
						String name2 = child2.getName();
						
						if (name2.equals(ResponseTag.PIN.toString()))
							pin = child2.getText();
						else if (name2.equals(ResponseTag.SERIAL.toString()))
							serial = child2.getText();
						else if (name2.equals(ResponseTag.VALIDTO.toString()))
							validTo = child2.getText();
					}
				} else if (name.equals(ResponseField.RECEIPT.toString())) {
					for (XmlNode2 child2 : child.getChildren()) {
						String name2 = child2.getName();
						
						if (name2.equals(ResponseTag.MERCHANT.toString())) {
							for (XmlNode2 child3 : child2.getChildren()) {
								// A later line with EAN13 text overwrites an earlier one; every
								// line is still added to the list with its markers stripped.
								if (extractEan13Text(child3.getText()).length() > 0) 
									merchantLine = extractEan13Text(child3.getText());
								merchantReceiptLines.add(this.stripTags(child3.getText()));
							}
						} else if (name2.equals(ResponseTag.CUSTOMER.toString())) {
							for (XmlNode2 child3 : child2.getChildren()) {
								if (extractEan13Text(child3.getText()).length() > 0)
									customerLine = extractEan13Text(child3.getText());
								customerReceiptLines.add(this.stripTags(child3.getText()));
							}
						}
					}
				}
			} catch (Exception e) {
				throw new PaymentException("Błąd podczas parsowania pakietu.", e);
			}
		}
		
		// Checked after all children, so a packet without TXID leaves txId at 0 and fails unless 0
		// was expected.
		if (this.txId != txID)
			throw new PaymentException("Pakiet odpowiedzi o innym txID.");
	}
	
	public void checkResult() throws ValidationException3 {
		// Zero means success; any other code, -1 included, throws with the service's text and
		// code.
		if (result != 0)
			throw new ValidationException3("Błąd zwrócony przez serwis: " + resultText + " [" + result + "]");
	}

	//============================================
	
	public PackageType getType() {
		return type;
	}

	public PackageMode getMode() {
		return mode;
	}

	//============================================
	
	public int getTxId() {
		return txId;
	}

	public INumber getAmount() {
		return amount;
	}

	//============================================
	
	public List getMerchantReceiptLines() {
		// Returns the stored list itself, so changes a caller makes show in this response.
		return merchantReceiptLines;
	}

	public List getCustomerReceiptLines() {
		return customerReceiptLines;
	}

	//============================================
	
	public String getMerchantLine() {
		return merchantLine;
	}
	
	//============================================	
	
	public String getCustomerLine() {
		return customerLine;
	}

	//============================================
	
	// Usuwa znaczniki kodów kreskowych z linii; pusta linia zamieniana jest na spację.
	public String stripTags(String line) {
		// Removes every EAN13 and EAN128 opening and closing marker, then trims; e.g.
		// "{EAN13}123{/EAN13} " becomes "123".
		String result = line.replace("{EAN13}", "").
				replace("{/EAN13}", "").
				replace("{EAN128}", "").
				replace("{/EAN128}", "").
				trim();
		
		if (result.length() == 0)
			result = " ";
		
		return result;
	}
	
	//============================================
	
	public String extractEan13Text(String text) {
		// Takes the text between the first opening and first closing EAN13 markers, offset by the
		// opening marker's 7 characters; e.g. "A{EAN13}590{/EAN13}" gives "590".
		String result = "";
		if (text != null && text.contains("{EAN13}") && text.contains("{/EAN13}")) {
			try {
				result = text.substring(
						text.indexOf("{EAN13}") + 7, 
						text.indexOf("{/EAN13}"));
			} catch (Exception e) {
				// niepoprawna kolejność znaczników - zwracany jest pusty tekst
			}
		}
		
		return result;
	}
	
	//============================================
	
	@Override
	public String toString() {
		// Lists the parsed fields and both receipt lists, but not merchantLine or customerLine.
		return "TEPayResponse [type=" + type + ", mode=" + mode + ", serverDateTime=" + serverDateTime + ", terminalID=" + terminalId + ", txID=" + txId + ", hostTxID="
				+ hostTxId + ", txnError=" + txnError + ", result=" + result + ", resultText=" + resultText + ", currency=" + currency + ", amount=" + amount + ", pin=" + pin
				+ ", serial=" + serial + ", validTo=" + validTo + ", receiptMerchant=" + merchantReceiptLines + ", receiptCustomer=" + customerReceiptLines + "]";
	}
	
	//============================================
	
}
