/*
 * Turns a terminal prompt request into an on-screen dialog and records the answer to send back.
 * The constructor reads the request fields from packet 0 of a TerminalResponse3. run, executed as
 * a Runnable, shows a confirmation or dialog through the owner's display. It then sets result and
 * done, unless the session was cancelled in the meantime. getFormatCode and getFormatLength give
 * the zero-padded code and length that accompany the result.
 */
package unnamed;

class PromptRequest implements Runnable {
	private String text;
	private SessionCancelCheck cancelCheck;
	private boolean done;
	private String result;
	private String[] menuItems;
	private PartyRole role;
	private UserRole operatorLevel;
	private ButtonSet2 dialogType;
	private InputType inputType;
	private String rawParams;
	/**
	 * Value 2 selects the cashier role with operator level; any other value means the customer.
	 */
	private int cashierFlag;
	/**
	 * 1 is a confirmation, 2 an amount input, 5 or 6 a menu, 8 a menu with a caption; other values
	 * leave text and dialogType null.
	 */
	private int requestType;
	private int timeoutSeconds;
	final CardPaymentHandler2 owner;

	public PromptRequest(CardPaymentHandler2 owner, TerminalResponse3 response, SessionCancelCheck cancelCheck) {
		this.owner = owner;
		this.done = false;
		this.result = "";
		this.menuItems = null;

		// Fields 3 to 6 of the first packet are the parameter text, cashier flag, request type and
		// timeout; a non-numeric flag, type or timeout throws NumberFormatException.
		this.rawParams = response.getField(0, 3);
		this.cashierFlag = Integer.parseInt(response.getField(0, 4));
		this.requestType = Integer.parseInt(response.getField(0, 5));
		this.timeoutSeconds = Integer.parseInt(response.getField(0, 6));
		if (this.cashierFlag == 2) {
			this.role = PartyRole.CASHIER;
			this.operatorLevel = UserRole.OPERATOR;
		} else {
			this.role = PartyRole.CUSTOMER;
			this.operatorLevel = UserRole.CUSTOMER;
		}

		if (this.requestType == 1) {
			this.text = this.rawParams;
		} else if (this.requestType == 2) {
			this.text = this.rawParams;
			this.dialogType = ButtonSet2.OkCancel;
			this.inputType = InputType.Amount;
		} else if (this.requestType == 2){
			this.text = this.rawParams;
			this.dialogType = ButtonSet2.OkCancel;
			this.inputType = InputType.AlphaNum;
		} else if ((this.requestType == 5) || (this.requestType == 6)) {
			this.menuItems = StringUtils.split(this.rawParams, "\\$");
			this.dialogType = ButtonSet2.Menu;
			this.inputType = InputType.None;
		} else if (this.requestType == 8) {
			// The text before the first $ becomes the caption with <D1> removed, and the rest are
			// $-separated items; e.g. "Pick<D1>$1>Yes$2>No" gives caption "Pick" and items "1>Yes"
			// and "2>No". Without any $ the substring call throws.
			this.text = this.rawParams.substring(0, this.rawParams.indexOf("$"));
			this.text = this.text.replaceAll("<D1>", "");
			this.menuItems = StringUtils.split(this.rawParams.substring(this.rawParams.indexOf("$") + 1), "\\$");
			this.dialogType = ButtonSet2.Menu;
			this.inputType = InputType.None;
		}
		this.cancelCheck = cancelCheck;
	}

	@Override
	public void run() {
		boolean accepted = false;
		DialogResponse response = null;
		String buttonText = "0";
		if (this.requestType == 1) {
			accepted = this.owner.display.confirmAction(this.text, this.cancelCheck, this.role);
		} else {
			String caption = "Terminal pyta...";
			String params = "";

			if (this.dialogType == ButtonSet2.Menu) {
				String[] arr = this.menuItems;
				// Only the text after each item's first '>' is shown, and items are joined with
				// ';', so the example above becomes "Yes;No".
				for (String menuItem:arr) {
					String temp = menuItem.substring(menuItem.indexOf(">") + 1) + ";";

					params += temp;
				}
				if (params.endsWith(";")) {
					params = params.substring(0, params.length() - 1);
				}
				caption = this.text;
			} else {
				params = this.text;
			}

			response = this.owner.display.showDialog(this.dialogType,
					caption, params, this.inputType, 10,
					this.timeoutSeconds, this.operatorLevel, this.cancelCheck);

			// Cancel answers "0". A menu choice answers its 1-based position, matched by displayed
			// text, so choosing "No" gives "2". Other dialogs answer with the entered text.
			if (response.getResult() == DialogResult6.Cancel) {
				buttonText = "0";
			} else if (this.dialogType == ButtonSet2.Menu) {
				for (int i = 0; i < this.menuItems.length; i++) {
					if (this.menuItems[i].substring(this.menuItems[i].indexOf(">") + 1).equals(response.getText())) {
						buttonText = Integer.toString(i + 1);
					}
				}
			} else {
				buttonText = StringUtils.encode(StringUtils.encode(response.getText()));
			}
		}

		// A cancelled session leaves done false and result unchanged, so the caller sees no
		// answer.
		if (!this.cancelCheck.isCancelled()) {
			this.done = true;
			if (this.requestType == 1) {
				// The confirmation answer is inverted: accepted sends "0", rejected sends "1".
				this.result = (accepted ? "0" : "1");
			} else {
				this.result = buttonText;
			}
		}
	}

	public boolean isDone() {
		return this.done;
	}

	public String getResult() {
		return this.result;
	}

	/**
	 * Type 8 is reported as 05, the plain menu code; other types as their own number in two
	 * digits, e.g. 2 gives "02".
	 */
	public String getFormatCode() {
		if (this.requestType == 8) {
			return String.format("%02d", new Object[]{5});
		}
		return String.format("%02d", new Object[]{requestType});
	}

	/**
	 * Three-digit length of the result, e.g. "2" gives "001", and "000" before run has set an
	 * answer.
	 */
	public String getFormatLength() {
		return String.format("%03d", new Object[]{ this.result.length() });
	}
}
