/*
 * Receives price-plan events and, for each plan record, prints one promotion label page through
 * the print queue, with PriceLabelData resolving the label fields. When several plans are created,
 * each one is handled as a single update. Batch end is passed to the queue as finish, and both
 * print and close as reset. While it is being built, PriceLabelData calls back into getPrice and
 * uses the logger.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

public class PriceLabelPrinter implements PricePlanCallback {

    private ConfigurableLabel printQueue;
    private ProductTable3 priceProvider;
    Logger2 logger;

    public PriceLabelPrinter(ConfigurableLabel aPrintQueue, ProductTable3 productDatabase, Logger2 aLogger) {
        printQueue = aPrintQueue;
        priceProvider = productDatabase;
        logger = aLogger;
    }

    @Override
    public void onChanged() {
        if (priceProvider != null) {
            priceProvider.reload();
        }
    }

    @Override
    public void onPlanUpdated(CalendarDate dateFrom, CalendarDate dateTill, FieldAccessor plan, boolean discountStarted) {
        try {
            // The monitoring record is added before printing, so it is written even when the label
            // then fails.
            MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.labelPrinter, pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes.printLabel, "");
            printQueue.printPage(new PriceLabelData(this, dateFrom, dateTill, plan, discountStarted), 1, false);
        } catch (Exception ex) {
            // Errors are logged and not rethrown, so in onPlanCreated one failing plan does not
            // stop the remaining labels.
            logger.log(Level.SEVERE, "Błąd podczas wydruku etykietki", ex);
        }
    }

    @Override
    public void onPlanCreated(CalendarDate dateFrom, CalendarDate dateTill, ValueList3 activePlans, boolean discountStarted) {
        for (int i = 0; i < activePlans.size(); i++) {
            onPlanUpdated(dateFrom, dateTill, (FieldAccessor) activePlans.getItem(i), discountStarted);
        }
    }

    public INumber getPrice(FieldAccessor promotion) throws ProductQueryException, DataException {
        // The index is passed on unchecked, so getPrice1 decides what happens to a product the
        // provider does not hold.
        int idx = priceProvider.indexOf(promotion.getValue("productid"));
        return priceProvider.getPrice1(idx, true);
    }

    @Override
    public void endBatch() {
        printQueue.finish();
    }

    /**
     * The label printer prints its pending page when reset.
     */
    @Override
    public void print() {
        printQueue.reset();
    }

    @Override
    public void onClosed() {
        printQueue.reset();
    }
}
