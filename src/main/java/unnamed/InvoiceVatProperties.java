/*
 * Describes the VAT invoice document type: its label and title from the message bundle, its code
 * and icon, the column option list shown for it, and a print panel chosen by paper size. The
 * option list merges user-defined template lines from the settings source with the default column
 * specs.
 */
package unnamed;

/**
 * 
 * <p>Wspierane formaty wydruku fakury VAT.</p>
 */
class InvoiceVatProperties extends PageTemplate {
	
	/**
	 * Source of user column template lines, set by the constructor and read by getSource.
	 */
	private LineSource settings = null;
	
	public InvoiceVatProperties(boolean incoming, boolean negative, boolean lot, LineSource settings) {
		super(incoming, negative, lot);
		this.settings = settings;
	}
	
	@Override
	public boolean isAvailable(){ return false; }
	
	@Override
	public String getTitle() {
		return DeliveryMessages.getInstance().getString("TDeliveryDocumentPropertiesFactory.Faktura_Vat")+" "; //$NON-NLS-1$				
	}

	@Override
	public NodeTree getSource() {
		
		NodeTree user = null;
		
		// When the source yields no lines, user stays null and only the default list goes into the
		// merge.
		String[] templates = this.settings.getLines();
		
		if(templates != null){
			user = VisualElementsFactory.createOptionList("InvoiceVat", templates);
		}
		
		return DocumentViewFactory.mergeColumnDefinitions(
			user,
			VisualElementsFactory.createOptionList(
				"InvoiceVat", 
				DocumentViewFactory.getColumnSpecsByDefault(31), 
				AppSettings.getMenuConfig()
			)
		);
		
	}

	@Override
	public String getLabel() {
		return DeliveryMessages.getInstance().getString("TDeliveryDocumentPropertiesFactory.Faktura_Vat"); //$NON-NLS-1$
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 size) {
		
		DeliveryDocumentColumns cols = new DeliveryDocumentColumns(this);
		// Only the A4 panel is built from the column set; a size not listed yields null.
		switch(size){
			
			case Size57mm: return VisualElementsFactory.createSpacerItem();
			case Size80mm: return VisualElementsFactory.createGlueItem();
			case SizeA4: return VisualElementsFactory.createSeparatorItem(cols);
			
			default: return null;
		}
	}

	@Override
	public void applyChanges(DocumentItem item, CalendarDate date, boolean exists) { }

	@Override
	public IconProvider getKind() {
		return DocumentTypes.invoiceVatIcon;
	}

	@Override
	public String getCode() {
		return "InvoiceVat";
	}

}
