package unnamed;

/**
 * Document using key Receipt but titled with the loss-document text; never offered because
 * isAvailable is false.
 */
class ReceiptDocument2 extends ActionPageTemplate {

    final MainController mainController;

    ReceiptDocument2(boolean enabled, boolean editEnabled, boolean saveEnabled, DeliveryDocument item, boolean posSysEnabled, MainController filter) {
        super(enabled, editEnabled, saveEnabled, item, posSysEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getCaption() {
        return " ";
    }

    @Override
    public DocumentContext getColumnOptions() {
        DocumentContext documentOptionList = null;
        String[] filterNames = mainController.getFilterNames();
        if (filterNames != null) {
            documentOptionList = ColumnFactory.createOptionList("Receipt", filterNames);
        }
        return OptionLists.mergeColumnDefinitions(
                documentOptionList,
                ColumnFactory.createOptionList(
                        "Receipt",
                        OptionLists.getColumnSpecsByDefault(1),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getTitle() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.DOKUMENT_STRATY") + " ";
    }

    @Override
    public ReportDocument createPrintLayout(PaperSize2 paperSize) {
        return Application.getMainPrinter().getReport("FOdb", PrinterFactory.getDefaultOptions());
    }

    @Override
    public void prepareItem(DocumentItem item, CalendarDate today, boolean regenerate) throws DataException {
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
        return DocumentIcons.receipt;
    }

    @Override
    public String getDocumentKey() {
        return "Receipt";
    }

}
