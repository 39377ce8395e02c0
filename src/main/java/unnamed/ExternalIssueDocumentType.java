/*
 * Defines the external issue document type, available when menu entry 1015 is enabled; the same
 * code 1015 selects the default column specs, which getSource merges with any configured lines
 * under the key "WydanieZewnetrzne". The settings panel uses ExternalIssueColumns bound to this
 * instance.
 */
package unnamed;

class ExternalIssueDocumentType extends PageTemplate {

	final LineSource parameters;

	ExternalIssueDocumentType(boolean printable, boolean selectable, boolean duplex, LineSource parameters) {
		super(printable, selectable, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return AppSettings.getMenuConfig().isEnabled(1015);
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wydanie_zewnetrzne") + "  ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		String[] customLines = parameters.getLines();
		// Without configured lines customList stays null and the merge works from the defaults
		// alone.
		if (customLines != null) {
			customList = VisualElementsFactory.createOptionList("WydanieZewnetrzne", customLines);
		}
		NodeTree defaultList = VisualElementsFactory.createOptionList("WydanieZewnetrzne", DocumentViewFactory.getColumnSpecsByDefault(1015), AppSettings
				.getMenuConfig());
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.WYDANIE_ZEWNETRZNE");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		// ExternalIssueColumns keeps this instance and reads its withCopy flag whenever columns
		// are requested, not once here.
		return VisualElementsFactory.createSettingsItem(new ExternalIssueColumns(this), true, true,
				true, true, true, null, false);
	}

	@Override
	public void applyChanges(DocumentItem document, CalendarDate issuedValue, boolean needGenerate) {
	}

	@Override
	public IconProvider getKind() {
		return DocumentIcons.externalIssue;
	}

	@Override
	public String getCode() {
		return "ExternalIssue";
	}
}
