package unnamed;

class SupplierReturnDocumentType extends PageTemplate {

	final MainController parameters;

	/**
	 * The printed, withCopy and duplex flags go to PageTemplate. Parameters supplies the optional
	 * custom column lines.
	 */
	SupplierReturnDocumentType(boolean printed, boolean withCopy, boolean duplex, MainController parameters) {
		super(printed, withCopy, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		// This document type is never offered, whatever the menu configuration says.
		return false;
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.0");
	}
	
	@Override
	public DocumentContext getSource() {
		DocumentContext customList = null;
		String[] customLines = parameters.getLines();
		if (customLines != null) {
			customList = ColumnFactory.createOptionList("ZwrotDoDostawcy", customLines);
		}
		DocumentContext defaultList = ColumnFactory.createOptionList("ZwrotDoDostawcy", OptionLists.getColumnSpecsByDefault(1010), AppSettings.getMenuConfig());
		return OptionLists.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.1");
	}

	@Override
	public ReportDocument createPanel(PaperSize2 paperSize) {
		// withCopy is passed twice, and the comment label gets a trailing colon.
		return ColumnFactory.createSettingsItem(new SupplierReturnColumns(this), withCopy, withCopy,
				true, true, false,
				Messages2.getInstance().getString("TVEZwrotDoDostawcy.Komentarz") + ":", false);
	}

	@Override
	public void applyChanges(DocumentItem document, CalendarDate issuedValue, boolean needGenerate) {
	}

	@Override
	public IconProvider getKind() {
		return DocumentIcons.supplierReturn;
	}

	@Override
	public String getCode() {
		return "ZwrotDoDostawcy";
	}
}
