/*
 * Describes one page whose title, label, option key and default columns all switch on the document
 * type held by the ReceiptState, so a single class covers both internal document kinds. getSource
 * merges the LineSource's lines with the chosen defaults. isAvailable always returns false,
 * applyChanges leaves items unchanged, and the print panel is a settings item over
 * InternalTransferColumns.
 */
package unnamed;

class InternalTransferDocument extends PageTemplate {

    /**
     * The document type is fetched from this state again on every title, label and source call,
     * not stored at construction.
     */
    final ReceiptState item;
    final LineSource factory;

    InternalTransferDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, ReceiptState item, LineSource filter) {
        super(enabled, editEnabled, saveEnabled);
        this.item = item;
        this.factory = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        // Title and label use the same two message keys with the same trailing space, so they
        // always match for a given type.
        if (item.getDocumentType() == 1020) {
            return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.PRZYJECIE_WEWNETRZNE") + " ";
        } else {
            return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod_wewnetrzny") + " ";
        }
    }

    @Override
    public NodeTree getSource() {
        NodeTree documentOptionList = null;
        String[] filterNames = factory.getLines();
        if (filterNames != null) {
            // Example: type 1020 gives key "PW" here and the 1020 defaults below; type 1021 or any
            // other value gives "RW" here and the 1021 defaults.
            documentOptionList = VisualElementsFactory.createOptionList(item.getDocumentType() == 1020 ? "PW" : "RW", filterNames);
        }
        String dms = null;
        int defaultTypeCode;
        // 1020 is the internal receipt (PW), anything else uses the internal issue (RW) defaults
        if (item.getDocumentType() == 1020) {
            dms = "PW";
            defaultTypeCode = 1020;
        } else {
            dms = "RW";
            defaultTypeCode = 1021;
        }
        NodeTree defaultColumnOptionList = VisualElementsFactory.createOptionList(
                dms,
                DocumentViewFactory.getColumnSpecsByDefault(defaultTypeCode),
                AppSettings.getMenuConfig());
        return DocumentViewFactory.mergeColumnDefinitions(documentOptionList, defaultColumnOptionList);
    }

    @Override
    public String getLabel() {
        if (item.getDocumentType() == 1020) {
            return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.PRZYJECIE_WEWNETRZNE") + " ";
        } else {
            return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Rozchod_wewnetrzny") + " ";
        }
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        return VisualElementsFactory.createSettingsItem(
                new InternalTransferColumns(this), false, false, false, true, true, null, false);
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate today, boolean nextYearSetting) {
    }

    @Override
    public IconProvider getKind() {
        return DocumentIcons.internalTransfer;
    }

    public boolean isInternalDocument() {
        return true;
    }

    @Override
    public String getCode() {
        // The same code string "Waste" is returned by WasteDocument.
        return "Waste";
    }

}
