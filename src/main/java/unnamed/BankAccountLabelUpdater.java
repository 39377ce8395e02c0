/*
 * Runs on the Swing event thread for CheckTaxPayerDialog.showBankAccount, putting the text in bold
 * into its bank account label.
 */
package unnamed;

class BankAccountLabelUpdater implements Runnable {
	final String text;
	final CheckTaxPayerDialog dialog;
	BankAccountLabelUpdater(CheckTaxPayerDialog dialog,String text){this.dialog = dialog;this.text = text;}
	public void run()
	{
		dialog.bankAccountLabel.setText(String.format("<html><b>%s</b></html>", text));
	}
}
