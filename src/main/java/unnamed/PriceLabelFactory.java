/*
 * Holds the database, the logger and an AssortmentLookup built on the cash drawer source, and
 * creates inventory stock sources for label printing.
 */
package unnamed;

class PriceLabelFactory {
    private AssortmentLookup settings = null;

    private RecordStore2 database = null;

    Logger2 logger = null;

    PriceLabelFactory(RecordStore2 aDatabase, RecordStore cashDrawer, Logger2 aLogger) {
        logger = aLogger;
        database = aDatabase;
        settings = new AssortmentLookup(this, cashDrawer);
    }

    StockDataSource createLabelData(boolean printWhole) {
        // Printing everything passes a fresh, empty FilterSet in place of the table from settings.
        return new InventoryStockSource(this, database, printWhole ? new FilterSet() : settings.getTable());
    }

    DataSource2 getSettings() {
        return settings;
    }
}
