/*
 * Describes the external order document page: its title, label, icon and code, plus a column
 * option tree. That tree merges the LineSource's lines with the default column specs for 1012
 * under the "ZamowienieZewnetrzne" key. Availability is whether the menu configuration enables
 * 1012, applyChanges leaves items unchanged, and the print panel is a settings item over
 * ExternalOrderColumns.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ExternalOrderDocument extends PageTemplate {

    final LineSource mainController;

    ExternalOrderDocument(boolean enabled, boolean editEnabled, boolean saveEnabled, LineSource filter) {
        super(enabled, editEnabled, saveEnabled);
        mainController = filter;
    }

    @Override
    public boolean isAvailable() {
        return AppSettings.getMenuConfig().isEnabled(1012);
    }

    @Override
    public String getTitle() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zamowienie_zewnetrzne") + "  ";
    }

    @Override
    public NodeTree getSource() {
        NodeTree documentOptionList = null;
        String[] filterNames = mainController.getLines();
        // With no lines from the LineSource the first tree stays null, and the merge works from
        // the defaults alone.
        if (filterNames != null) {
            documentOptionList = VisualElementsFactory.createOptionList("ZamowienieZewnetrzne", filterNames);
        }
        return DocumentViewFactory.mergeColumnDefinitions(
                documentOptionList,
                VisualElementsFactory.createOptionList(
                        "ZamowienieZewnetrzne",
                        DocumentViewFactory.getColumnSpecsByDefault(1012),
                        AppSettings.getMenuConfig()));
    }

    @Override
    public String getLabel() {
        return Messages2.getInstance().getString("TVEDeliveryDocumentsFactory.Zamowienie");
    }

    @Override
    public PrintFormat3 createPanel(PaperSize2 paperSize) {
        // All boolean options are false and no caption is given; the printed columns still follow
        // withCopy through ExternalOrderColumns.
        return VisualElementsFactory.createSettingsItem(
                new ExternalOrderColumns(this), false, false, false, false, false, null, false);
    }

    @Override
    public void applyChanges(DocumentItem item, CalendarDate today, boolean nextYearSetting) {
    }

    @Override
    public IconProvider getKind() {
        return IconRegistry.externalOrder;
    }

    @Override
    public String getCode() {
        return "OrderExternal";
    }
}
