package unnamed;

/**
 * Loss (waste) document; never offered since isAvailable always returns false.
 */
class WasteDocument extends ActionPageTemplate {

    final MainController mainController;

    WasteDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, DeliveryDocument item, boolean posSysEnabled, MainController filter) {
        super(enabled, editEnabled, saveEnabled, item, posSysEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getCaption() {
        return " " + Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dokument_Straty") + "  ";
    }

    @Override
    public DocumentContext getColumnOptions() {
        DocumentContext documentOptionList = null;
        String[] filterNames = mainController.getFilterNames();
        if (filterNames != null) {
            documentOptionList = ColumnFactory.createOptionList("Waste", filterNames);
        }
        return OptionLists.mergeColumnDefinitions(
                documentOptionList,
                ColumnFactory.createOptionList(
                        "Waste",
                        OptionLists.getColumnSpecsByDefault(1007),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getTitle() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.DOKUMENT_STRATY") + " ";
    }

    @Override
    public ReportDocument createPrintLayout(PaperSize2 paperSize) {
        return ColumnFactory.createSettingsItem(
                new WasteColumns(this), true, true, true, false, false,
                Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Powod") + ":", false);
    }

    @Override
    public void prepareItem(DocumentItem item, CalendarDate today, boolean nextYearSetting) throws DataException {
        try {
            item.setTax(item.getEditor().getProduct().getTax());
            item.setWeight(item.getEditor().getProduct().getWeight());
            completeItem(item, today);
        } catch (TypedMessageException e) {
            e.printStackTrace();
            throw new DataException(e.getMessage(), e);
        }
    }

    @Override
    public IconProvider getIcon() {
        return DocumentIcons.waste;
    }

    @Override
    public String getDocumentKey() {
        return "Waste";
    }

}
