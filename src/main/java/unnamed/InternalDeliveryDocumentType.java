/*
 * Defines the internal delivery document type, available when menu entry 1002 is enabled.
 * getSource merges any configured lines with the default specs for the same code under the key
 * "InternalDelivery", and the settings panel lays out columns through InternalDeliveryColumns.
 * isPrintable and isSelectable are overridden.
 */
package unnamed;

class InternalDeliveryDocumentType extends PageTemplate {

	final LineSource parameters;

	InternalDeliveryDocumentType(boolean printable, boolean selectable, boolean duplex, LineSource parameters) {
		super(printable, selectable, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return AppSettings.getMenuConfig().isEnabled(1002);
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dostawa_wewnetrzna") + "  ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		String[] customLines = parameters.getLines();
		if (customLines != null) {
			// Only non-null configured lines produce a custom list; otherwise the merge receives
			// null.
			customList = VisualElementsFactory.createOptionList("InternalDelivery", customLines);
		}
		NodeTree defaultList = VisualElementsFactory.createOptionList("InternalDelivery", DocumentViewFactory.getColumnSpecsByDefault(1002), AppSettings.getMenuConfig());
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.PRZYJECIE_WEWNETRZNE");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		return VisualElementsFactory.createSettingsItem(new InternalDeliveryColumns(this), false, false,
				true, true, true, null, false);
	}

	@Override
	public void applyChanges(DocumentItem document, CalendarDate issuedValue, boolean needGenerate) {
	}

	@Override
	public IconProvider getKind() {
		return DocumentIcons.internalDelivery;
	}

	@Override
	public boolean isPrintable() {
		// Reads the static DeliveryDocumentFactory2.printEnabled at each call, so every instance
		// reports the same value.
		return DeliveryDocumentFactory2.printEnabled;
	}

	@Override
	public boolean isSelectable() {
		// True whatever was passed as the selectable constructor argument.
		return true;
	}

	@Override
	public String getCode() {
		return "InternalDelivery";
	}
}
