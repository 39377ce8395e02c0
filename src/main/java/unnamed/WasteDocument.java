/*
 * Describes the waste document page: its title, label, icon and code, plus a column option tree
 * merging the LineSource's lines with the 1007 defaults under the "Waste" key. isAvailable always
 * returns false. The print panel is a settings item over WasteColumns with the first three options
 * true and the Powod message plus a colon as caption. applyChanges copies the item info's minimum
 * stock into tax and its price into weight, then runs applyDefault.
 */
package unnamed;

class WasteDocument extends ActionPageTemplate {

    final LineSource mainController;

    WasteDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, ReceiptState item, boolean posSysEnabled, LineSource filter) {
        super(enabled, editEnabled, saveEnabled, item, posSysEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String getTitle() {
        return " " + Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Dokument_Straty") + "  ";
    }

    @Override
    public NodeTree getSource() {
        NodeTree documentOptionList = null;
        String[] filterNames = mainController.getLines();
        // Null lines leave the first tree null, so only the defaults go into the merge.
        if (filterNames != null) {
            documentOptionList = VisualElementsFactory.createOptionList("Waste", filterNames);
        }
        return DocumentViewFactory.mergeColumnDefinitions(
                documentOptionList,
                VisualElementsFactory.createOptionList(
                        "Waste",
                        DocumentViewFactory.getColumnSpecsByDefault(1007),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.DOKUMENT_STRATY") + " ";
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        return VisualElementsFactory.createSettingsItem(
                new WasteColumns(this), true, true, true, false, false,
                Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Powod") + ":", false);
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate today, boolean nextYearSetting) throws DocumentException, DataException {
        // A TypedMessageException is printed and rethrown as DataException, and if a setter fails,
        // applyDefault does not run.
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
        return DocumentIcons.waste;
    }

    @Override
    public String getCode() {
        return "Waste";
    }

}
