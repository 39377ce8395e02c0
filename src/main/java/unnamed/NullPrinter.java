/*
 * Print engine whose print and close do nothing, so callers can hold a PrintEngine that produces
 * no output.
 */
package unnamed;

/**
 * Drukarka - nie wykonuje żadnych akcji - pusta
 */
class NullPrinter implements PrintEngine {

    @Override
    public void print(final PrintFormat3 format, final DataSource6 data, final int copies, final boolean firstPageOnly, final boolean repeatReportHeader) {
    }

    @Override
    public void close() {
    }
}
