/*
 * Defines the supplier return document type, which isAvailable keeps hidden. Title and label come
 * from message keys "0" and "1"; getSource merges any configured lines with the defaults for code
 * 1010 under the key "ZwrotDoDostawcy".
 */
package unnamed;

class SupplierReturnDocumentType extends PageTemplate {

	final LineSource parameters;

	SupplierReturnDocumentType(boolean printed, boolean withCopy, boolean duplex, LineSource parameters) {
		super(printed, withCopy, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.0");
	}
	
	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		String[] customLines = parameters.getLines();
		if (customLines != null) {
			customList = VisualElementsFactory.createOptionList("ZwrotDoDostawcy", customLines);
		}
		NodeTree defaultList = VisualElementsFactory.createOptionList("ZwrotDoDostawcy", DocumentViewFactory.getColumnSpecsByDefault(1010), AppSettings.getMenuConfig());
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.1");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		// withCopy fills both the second and third flags, and this is the only type here that
		// passes a caption, the comment message followed by a colon, instead of null.
		return VisualElementsFactory.createSettingsItem(new SupplierReturnColumns(this), withCopy, withCopy,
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
