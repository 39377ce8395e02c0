/*
 * Refreshes the repository's printable section. The constructor fetches that section once, so
 * refresh keeps acting on the same object even if the repository would later return another.
 */
package unnamed;

class PriceContextImpl implements Refreshable {
	
	/**
	 * 
	 * @uml.property  name="printableSection"
	 * @uml.associationEnd  
	 */
	private PrintableSection printableSection = null;
	/**
	 * 
	 * @uml.property  name="repository"
	 * @uml.associationEnd  
	 */
	private DocumentService repository = null;

	@Override
	public void refresh() {
		printableSection.refresh();
	}

	/**
	 * 
	 * @uml.property  name="repository"
	 */
	public PriceContextImpl(DocumentService repository) {
		this.repository = repository;
		this.printableSection = this.repository.getPrintableSection();
	}

}
