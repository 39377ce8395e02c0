/*
 * Consumer that takes a trade document, builds a product input panel for the sale, and shows it as
 * a tab inside the sale's window through an EmbeddedPanelWindow. A non-empty sale title selects a
 * simple titled panel; otherwise a 15x20 group list panel is used. Panel construction errors are
 * printed and then shown as a message with an empty title.
 */
package unnamed;

class SaleStarter implements NavigatorConsumer {
    final ProductPanel2 sale;

    public SaleStarter(ProductPanel2 sale, boolean flag) {
        this.sale = sale;
    }

    @Override
    public void accept(TradeDocument document) {
        GroupHolder groups = null;
        if (this.sale.title.length() > 0) {
            groups = PanelFactory3.createSimplePanel(this.sale.title, this.sale.theme);
        } else {
            groups = PanelFactory3.createGroupListPanel(15, 20, 3, 2, this.sale.theme);
        }

        ProductSearchListener searchListener = new ProductSearchListener(this.sale, document);
        AcceptAllFilter3 filter = new AcceptAllFilter3(this.sale);
        ConstantOneSupplier countProvider = new ConstantOneSupplier(this.sale);

        try {
            InputPanel inputPanel = PanelFactory3.createPanel(groups, searchListener, document.getDefaultSlot().getTable(), countProvider, false, "", "", "", filter, this.sale.window.getLogger(), PanelType.CardPanels, null, null, false, null, null, this.sale.theme, 30);
            // The new handle replaces sale.embeddedWindow before the tab is shown.
            this.sale.embeddedWindow = new EmbeddedPanelWindow(this.sale, inputPanel.getPanel());
            this.sale.window.showTab(this.sale.embeddedWindow, true);
        } catch (PatternException e) {
            e.printStackTrace();
            this.sale.window.showMessage("", e.getMessage());
        }

    }
}
