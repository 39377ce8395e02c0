/*
 * Defines the external delivery acceptance document type, which isAvailable keeps hidden.
 * getSource builds a default column list from an inline table of column specs, optionally builds a
 * second list from the configured lines in parameters, and merges the two under the shared key
 * "ExternalDeliveryCorrectionAcceptiation". Title and label are message lookups with trailing
 * spaces, and the code string matches the one ExternalDeliveryCorrectionDocumentType returns.
 */
package unnamed;

class ExternalDeliveryAcceptanceDocumentType extends PageTemplate {

	/**
	 * Source of configured column lines; getSource calls getLines on it each time, so it must not
	 * be null.
	 */
	final LineSource parameters;

	ExternalDeliveryAcceptanceDocumentType(boolean printable, boolean selectable, boolean duplex, final LineSource parameters) {
		super(printable, selectable, duplex);
		this.parameters = parameters;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public String getTitle() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_przyjecia_zewnetrznego")+"   ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		String[] customLines = parameters.getLines();
		// A null result means no configured lines: customList stays null and only the defaults
		// reach the merge.
		if (customLines != null) {
			customList = VisualElementsFactory.createOptionList("ExternalDeliveryCorrectionAcceptiation", customLines);
		}
		// Each spec is "NAME/width/header", e.g. "LP/30/" plus the looked-up LP text gives column
		// LP at width 30; headers starting with <HTML> use <BR> to split the caption over two
		// lines. The PRICENETTOPURCHASE entry takes its name from the DocumentColumn constant's
		// string form instead of a literal.
		String[] fullColumns = new String[]{"LP/30/"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.LP"), 
				"BARCODE/100/"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Kod"), "PRODUCTNAME/260/"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Nazwa"), "UNITNAME/60/"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Jm"),
				"ORIGINALPRODUCTCOUNT/120/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna")+"<BR> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.ilosc"), "PRODUCTCOUNT/60/"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Ilosc"),
				"PRICENETTO/110/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena")+"<BR> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Sprzedazy"), "ORGINALPRICENETTO/110/<HTML>"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Orginalna_Cena")+"<BR> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"),
				"VATRATE/90/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Stawka")+" <BR>"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Vat"), DocumentColumn.PRICENETTOPURCHASE +"/110/<HTML>"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Cena")+" <BR>"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu"), "PURCHASENETTOAFTERCORRECTIONVALUE/110/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto")+" "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu")+" <BR>"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.po_korekcie"),
				"PURCHASEBRUTTOAFTERCORRECTIONVALUE/110/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto")+" "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu")+" <BR>"+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.po_korekcie"), "PURCHASENETTOVALUE/110/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc")+" "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu")+" <BR> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Netto"), "PURCHASEBRUTTOVALUE/110/<HTML> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Wartosc")+" "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.zakupu")+" <BR> "+Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Brutto")};

		// Unlike the custom list, the default list is also given the menu configuration.
		NodeTree defaultList = VisualElementsFactory.createOptionList("ExternalDeliveryCorrectionAcceptiation", fullColumns, AppSettings.getMenuConfig());
		// Both lists use the same key, so the merge combines column definitions for one document;
		// customList may be null here.
		return DocumentViewFactory.mergeColumnDefinitions( customList, defaultList);
	}

	@Override
	public String getLabel() {
		return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.AKCEPTACJA_PRZYJECIA_ZEWNETRZNEGO")+" ";
	}

	@Override
	public PrintFormat3 createPanel(final PaperSize2 paperSize) {
		// ProductColumns, not one of the layouts defined alongside this type, supplies the panel's
		// columns.
		return VisualElementsFactory.createSettingsItem(new ProductColumns(this), true, false,
				false, true, true, null, true);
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
		// Same code string as ExternalDeliveryCorrectionDocumentType, so the code alone does not
		// tell these two types apart.
		return "ExternalDeliveryCorrection";
	}
}
