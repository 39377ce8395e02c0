/*
 * Defines how the contract document is offered and printed: isAvailable always reports false,
 * getSource builds column options only from the defaults for code 1011 with no configured lines,
 * and the settings panel lays columns out through ContractColumns.
 */
package unnamed;


class ContractDocumentType extends PageTemplate {

	ContractDocumentType(boolean printable, boolean selectable, boolean duplex) {
		super(printable, selectable, duplex);
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kontrakt");
	}

	@Override
	public NodeTree getSource() {
		return VisualElementsFactory.createOptionList("Kontrakt", DocumentViewFactory.getColumnSpecsByDefault(1011), AppSettings.getMenuConfig());
	}

	@Override
	public String getLabel() {
		return Messages2.getInstance().getString("KONTRAKT");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		// ContractColumns receives this instance, but its column list does not read anything from
		// it.
		return VisualElementsFactory.createSettingsItem(new ContractColumns(this), false, false,
				false, true, true, null, false);
	}

	@Override
	public void applyChanges(DocumentItem document, CalendarDate issuedValue, boolean needGenerate) {
	}

	@Override
	public IconProvider getKind() {
		return DocumentIcons.contract;
	}

	@Override
	public String getCode() {
		return "Contract";
	}
}
