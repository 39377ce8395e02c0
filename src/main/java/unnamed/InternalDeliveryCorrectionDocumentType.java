/*
 * Defines the internal delivery correction document type, available when menu entry 1010 is
 * enabled. getSource merges any configured lines with the product column specs for code 1010 under
 * the key "RefundInternalDelivery", and the panel uses InternalDeliveryCorrectionColumns bound to
 * this instance.
 */
package unnamed;

class InternalDeliveryCorrectionDocumentType extends PageTemplate {

	final LineSource parameters;

	InternalDeliveryCorrectionDocumentType(boolean printable, boolean selectable, boolean duplex, LineSource parameters) {
		super(printable, selectable, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return AppSettings.getMenuConfig().isEnabled(1010);
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zwrot_do_dostawy_wewnetrznej") + "  ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		String[] customLines = parameters.getLines();
		if (customLines != null) {
			customList = VisualElementsFactory.createOptionList("RefundInternalDelivery", customLines);
		}
		// Asks for product column specs with the flag true, as the discrepancy path of
		// InternalDeliveryDiscrepancyDocumentType does, rather than getColumnSpecsByDefault.
		NodeTree defaultList = VisualElementsFactory.createOptionList("RefundInternalDelivery", DocumentViewFactory.getProductColumnSpecsForType(1010, true), AppSettings.getMenuConfig());
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zwrot_do_dostawy_wewnetrznej2");
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		return VisualElementsFactory.createSettingsItem(new InternalDeliveryCorrectionColumns(this), false, false,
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
	public boolean isSelectable() {
		return true;
	}

	@Override
	public String getCode() {
		// Same code string as InternalDeliveryDiscrepancyDocumentType returns.
		return "InternalDeliveryCorrection";
	}
}
