/*
 * Describes a receipt page whose column option tree merges the LineSource's lines with the type 1
 * defaults under the "Receipt" key. Its print panel is the main printer's "FOdb" template, loaded
 * or created from the default invoice print format. The title is a single space, and the label
 * comes from the DOKUMENT_STRATY message key. isAvailable always returns false, and applyChanges
 * copies the info's minimum stock into tax and its price into weight before applyDefault.
 */
package unnamed;

class ReceiptDocument2 extends ActionPageTemplate {

    final LineSource mainController;

    ReceiptDocument2(boolean enabled, boolean editEnabled, boolean saveEnabled, ReceiptState item, boolean posSysEnabled, LineSource filter) {
        super(enabled, editEnabled, saveEnabled, item, posSysEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        return " ";
    }

    @Override
    public NodeTree getSource() {
        NodeTree documentOptionList = null;
        String[] filterNames = mainController.getLines();
        if (filterNames != null) {
            documentOptionList = VisualElementsFactory.createOptionList("Receipt", filterNames);
        }
        return DocumentViewFactory.mergeColumnDefinitions(
                documentOptionList,
                VisualElementsFactory.createOptionList(
                        "Receipt",
                        DocumentViewFactory.getColumnSpecsByDefault(1),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.DOKUMENT_STRATY") + " ";
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        return ReceiptRefundFactory.getMainPrinter().loadOrCreateTemplate("FOdb", DefaultTemplates.getPrintFormatInvoice());
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate today, boolean regenerate) throws DocumentException, DataException {
        // A TypedMessageException from these steps is printed and rethrown as DataException, and
        // if a setter fails first, applyDefault does not run.
        try {
            item.setTax(item.getEditor().getItemInfo().getMinStock());
            item.setWeight(item.getEditor().getItemInfo().getPrice());
            applyDefault(item, today);
        } catch (TypedMessageException e) {
            e.printStackTrace();
            throw new DataException(e.getMessage(), e);
        }
    }

    @Override
    public IconProvider getKind() {
        return DocumentIcons.receipt;
    }

    @Override
    public String getCode() {
        return "Receipt";
    }

}
