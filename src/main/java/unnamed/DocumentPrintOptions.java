/*
 * Print settings handed to the printer, fixed at construction: whether this is a copy, whether to
 * print everything, and how many copies, plus the owning editor.
 */
package unnamed;

class DocumentPrintOptions implements SyncOptions {

    private boolean printAll = false;

    private boolean isCopy = false;

    private int copies = 0;
    
	final DeliveryDocument2 editor;
	     
    
	public DocumentPrintOptions(DeliveryDocument2 owner,boolean isCopy, boolean printAll, int copies){

		super();
		
		this.editor = owner;
		
		this.printAll = printAll;
		this.isCopy = isCopy;
		this.copies = copies;
		
	}


	@Override
	public boolean isPrintAll() {
		
		return this.printAll;
	}


	@Override
	public boolean isCopy() {
		
		return this.isCopy;
	}


	@Override
	public int getCopies() {

		return this.copies;
	}

}
