package unnamed;

class ReceiptRulesCallback{
	final ReceiptRulesPanel dialog;
		
	ReceiptRulesCallback(ReceiptRulesPanel dialog){
		this.dialog = dialog;
	}
	
	// Called from the positions list; acts on the view the panel is shown in
	public void confirm(){
		this.dialog.view.setEnabled(true);
		this.dialog.view.relayout();
	}
}
