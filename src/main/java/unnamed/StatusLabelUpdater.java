/*
 * Event-thread task for CheckTaxPayerDialog.showStatus: with autoClose set it closes the dialog
 * through setModal, otherwise it shows the status in bold.
 */
package unnamed;

class StatusLabelUpdater implements Runnable {
	final String text;
	final CheckTaxPayerDialog dialog;
	StatusLabelUpdater(CheckTaxPayerDialog dialog,String text){this.dialog = dialog;this.text = text;}
	public void run(){
		if (dialog.autoClose){
			try{dialog.setModal(false);}catch(ProcessingException e){e.printStackTrace();};
		}
		else
			dialog.statusLabel.setText(String.format("<html><b>%s</b></html>", text));
	}
}
