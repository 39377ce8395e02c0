/*
 * Defines the internal delivery document type for discrepancies and acceptances, available when
 * menu entry 1004 is enabled. One test, not discrepancy and accepted, chooses between the
 * acceptance and discrepancy variants of the title, label and column source. getSource merges
 * optional configured lines with defaults for code 1004 under a key that follows the same test, so
 * both lists always share a key.
 */
package unnamed;

class InternalDeliveryDiscrepancyDocumentType extends PageTemplate {

	final boolean discrepancy;
	final boolean accepted;
	final LineSource parameters;

	InternalDeliveryDiscrepancyDocumentType(boolean printable, boolean selectable, boolean duplex, boolean discrepancy, boolean accepted, LineSource parameters) {
		super(printable, selectable, duplex);
		this.discrepancy = discrepancy;
		this.accepted = accepted;
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return AppSettings.getMenuConfig().isEnabled(1004);
	}

	@Override
	public String getTitle() {
		// E.g. discrepancy=false, accepted=true gives the acceptance title; discrepancy=true gives
		// the discrepancy title whatever accepted is, as does accepted=false.
		if (!discrepancy && accepted) {
			return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_dostawy_wewnetrznej")+"   ";
		} else {
			return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozbieznosc_dostawy_wewnetrznej")+"   ";
		}
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		NodeTree defaultList = null;
		String ketForSource = null;
		String fileFor = null;

		String[] customLines = parameters.getLines();
		if (customLines != null) {
			ketForSource = !discrepancy && accepted ? "InternalDeliveryCorrection" : "DiscrepancyFromInternalDelivery";
			customList = VisualElementsFactory.createOptionList(ketForSource, customLines);
		}

		if (!discrepancy && accepted) {
			ketForSource = "InternalDeliveryCorrection";
			// The acceptance path takes the default specs for 1004 while the discrepancy path
			// takes product specs with the flag true, so the two variants draw on different spec
			// sources for the same code.
			defaultList = VisualElementsFactory.createOptionList(ketForSource, DocumentViewFactory.getColumnSpecsByDefault(1004), AppSettings.getMenuConfig());
		} else {
			ketForSource = "DiscrepancyFromInternalDelivery";
			defaultList = VisualElementsFactory.createOptionList(ketForSource, DocumentViewFactory.getProductColumnSpecsForType(1004, true), AppSettings.getMenuConfig());
		}
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		if (!discrepancy && accepted) {
			return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.AKCEPTACJA_PRZYJECIA_WEWNETRZNEGO")+" ";
		} else {
			return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozbieznosc_dostawy_wewnetrznej2")+"   ";
		}
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		return VisualElementsFactory.createSettingsItem(new InternalDeliveryDiscrepancyColumns(this), false, false,
				true, true, true, null, true);
	}

	@Override
	public void applyChanges(DocumentItem document, CalendarDate issuedValue, boolean needGenerate) {
	}

	@Override
	public IconProvider getKind() {
		return DocumentIcons.correction;
	}

	@Override
	public String getCode() {
		// Shares the code string of InternalDeliveryCorrectionDocumentType, so the code alone
		// cannot tell the two apart.
		return "InternalDeliveryCorrection";
	}
}
