/*
 * Defines the formula document type, which isAvailable keeps hidden. getSource merges any
 * configured lines with the default specs for code 10 under the key "Formula", and the settings
 * panel lays out columns through FormulaColumns.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class FormulaDocumentType extends PageTemplate {

	final LineSource parameters;

	FormulaDocumentType(boolean printable, boolean selectable, boolean duplex, LineSource parameters) {
		super(printable, selectable, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dokument_receptury") + " ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		String[] customLines = parameters.getLines();
		if (customLines != null) {
			customList = VisualElementsFactory.createOptionList("Formula", customLines);
		}
		NodeTree defaultList = VisualElementsFactory.createOptionList("Formula", DocumentViewFactory.getColumnSpecsByDefault(10), AppSettings
				.getMenuConfig());
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.RECEPTURA");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		// withCopy is forwarded as the third flag; FormulaColumns also reads it to choose its
		// column list.
		return VisualElementsFactory.createSettingsItem(new FormulaColumns(this), false, withCopy,
				true, false, false, null, false);
	}

	@Override
	public void applyChanges(DocumentItem document, CalendarDate issuedValue, boolean needGenerate) {
	}

	@Override
	public IconProvider getKind() {
		// The icon comes from IconRegistry, not DocumentIcons like the other types here.
		return IconRegistry.newReceipt;
	}

	@Override
	public String getCode() {
		return "Formula";
	}
}
