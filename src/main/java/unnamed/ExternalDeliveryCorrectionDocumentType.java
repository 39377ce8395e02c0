/*
 * Defines the external delivery correction document type, whose title, label and column source
 * change with the acceptance state given to the constructor. acceptanceKind, issueAccepted and
 * receiptAccepted steer getTitle and getSource, while getLabel looks at accepted instead, so title
 * and label can disagree for one instance. getSource merges optional configured lines with default
 * product column specs for code 1008, using the same key for both lists.
 */
package unnamed;

class ExternalDeliveryCorrectionDocumentType extends PageTemplate {

	final int acceptanceKind;
	final boolean issueAccepted;
	final boolean receiptAccepted;
	final LineSource parameters;
	final boolean accepted;

	ExternalDeliveryCorrectionDocumentType(boolean printable, boolean selectable, boolean duplex, int acceptanceKind, boolean issueAccepted, boolean receiptAccepted, LineSource parameters, boolean accepted) {
		super(printable, selectable, duplex);
		this.acceptanceKind = acceptanceKind;
		this.issueAccepted = issueAccepted;
		this.receiptAccepted = receiptAccepted;
		this.parameters = parameters;
		this.accepted = accepted;
	}

	@Override
	public boolean isAvailable() {
		// Checks code 1008 even when acceptanceKind is 1024.
		return AppSettings.getMenuConfig().isEnabled(1008);
	}

	@Override
	public String getTitle() {
		String Title = "";

		// 1024: external issue acceptance, 1008: external receipt discrepancy
		if (this.acceptanceKind == 1024) {
			Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_wydania_zewnetrznego");
		} else {
			// Order matters: with kind 1008, issueAccepted=false gives discrepancy,
			// issueAccepted=true with receiptAccepted=false gives acceptance, and both true falls
			// through to the discrepancy branch below. Any kind other than 1024 or 1008 reaches
			// the final acceptance title.
			if ((acceptanceKind == 1008) && (!issueAccepted)) { 
				Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozbieznosc_przyjecia_zewnetrznego");
			} else {
				if ((acceptanceKind == 1008) && (!receiptAccepted)) { 
					Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_przyjecia_zewnetrznego");
				} else {
					if (acceptanceKind == 1008) { 
						Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozbieznosc_przyjecia_zewnetrznego");
					} else {
						Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_przyjecia_zewnetrznego");
					}
				}
			}
		}
		return Title+"   ";
	}

	@Override
	public NodeTree getSource() {
		NodeTree customList = null;
		NodeTree defaultList = null;
		String ketForSource = "";
		String[] customLines = parameters.getLines();
		if (customLines != null) {
			// Reduces to issueAccepted && !receiptAccepted, matching the key the default list gets
			// below; e.g. issueAccepted=true, receiptAccepted=false yields
			// "ExternalDeliveryCorrection" for both lists.
			ketForSource = !receiptAccepted && (issueAccepted || receiptAccepted) ?  "ExternalDeliveryCorrection" :  "DiscrepancyFromExternalDelivery";
			customList = VisualElementsFactory.createOptionList(ketForSource, customLines);
		}

		String listeSource = "";

		if (receiptAccepted) {
			listeSource = "DiscrepancyFromExternalDelivery";
			defaultList = VisualElementsFactory.createOptionList(listeSource, DocumentViewFactory.getProductColumnSpecsForType(1008, true), AppSettings.getMenuConfig());
		} else {
			// receiptAccepted is false in this branch, so only issueAccepted decides; this path
			// alone asks for product specs with the flag false.
			if ((issueAccepted) || (receiptAccepted)) {
				listeSource = "ExternalDeliveryCorrection";
				defaultList = VisualElementsFactory.createOptionList(listeSource, DocumentViewFactory.getProductColumnSpecsForType(1008, false), AppSettings.getMenuConfig());
			} else {
			listeSource = "DiscrepancyFromExternalDelivery";
			defaultList = VisualElementsFactory.createOptionList(listeSource, DocumentViewFactory.getProductColumnSpecsForType(1008, true), AppSettings.getMenuConfig());
			}
		}		
		return DocumentViewFactory.mergeColumnDefinitions(customList, defaultList);
	}

	@Override
	public String getLabel() {
		String Title = "";
		if (this.acceptanceKind == 1024) {
			Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Akceptacja_wydania_zewnetrznego")+ "   ";
		} else {
			// Uses accepted rather than issueAccepted or receiptAccepted; kinds other than 1024
			// and 1008 get the upper-case acceptance label with a single trailing space.
			if ((acceptanceKind == 1008) && (!this.accepted)) { 
				Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozbieznosc_przyjecia_zewnetrznego")+ "   ";
			} else {
				Title = Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.AKCEPTACJA_PRZYJECIA_ZEWNETRZNEGO")+" ";
			}
		}
		return Title;
	}

	@Override
	public PrintFormat3 createPanel(PaperSize2 paperSize) {
		// withCopy and receiptAccepted are passed through, so the panel depends on this instance's
		// state, unlike every other type here, whose last flag is a constant.
		return VisualElementsFactory.createSettingsItem(new ExternalDeliveryCorrectionColumns(this), withCopy, false,
				false, true, true, null, this.receiptAccepted);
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
		return "ExternalDeliveryCorrection";
	}
}
