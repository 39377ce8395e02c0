/*
 * Runnable that talks to one device for the stocktaking panel. When an import source is set, it
 * connects and shows the result with the device's label. Otherwise it sends stock data chosen by
 * whichever radio button is selected. Only DeviceException5 is caught, and it is reported as a
 * device communication error dialog.
 */
package unnamed;

class StocktakingTask implements Runnable {

    final Device data;
    final StocktakingPanel panel;

    StocktakingTask(StocktakingPanel panel, Device data) {
        this.panel = panel;
        this.data = data;
    }

    @Override
    public void run() {

        try {
            if (panel.importSource != null) {

                panel.importSource.showMessage(data.connect(), data.getLabel());

            } else {
                // Document items are sent only when a document exists. Otherwise the remaining
                // radio checks decide, and if none of them is selected nothing is sent.
                if (panel.documentItemsRadio.isSelected() && panel.document != null) {
                    data.setStockData(panel.document);
                } else if (panel.allProductsRadio.isSelected()) {
                    // The boolean passed to createLabelData separates the all-products case (true)
                    // from the selected-assortments case (false).
                    data.setStockData(panel.assortmentsSource.createLabelData(true));
                } else if (panel.selectedAssortmentsRadio.isSelected()) {
                    data.setStockData(panel.assortmentsSource.createLabelData(false));
                }
            }
        } catch (DeviceException5 e) {
            panel.dialogs.showError(
                    Translations.getInstance().getString("TVEStocktaking.Blad"),
                    Translations.getInstance().getString("TVEStocktaking.Komunikacja_z_inwentaryzatorem"), e);
        }
    }

}
