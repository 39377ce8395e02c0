/*
 * Holds five strings fixed at construction and returns each one unchanged from its Cashier getter.
 * Nothing is checked, so a null or empty argument comes back exactly as given.
 */
package unnamed;

/**
 * Operator entry built from five texts, kept in the order the Cashier interface reads them.
 */
class PaymentEntryImpl implements Cashier {

    private final String title;
    private final String subtitle;
    private final String footer;
    private final String cashier;
    private final String date;

    /**
     * All five parameters are Strings, so swapped arguments still compile; callers must follow
     * this title, subtitle, footer, cashier, date order.
     */
    PaymentEntryImpl(String title, String subtitle, String footer, String cashier, String date) {
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.cashier = cashier;
        this.date = date;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getFooter() {
        return footer;
    }

    @Override
    public String getCashier() {
        return cashier;
    }

    @Override
    public String getDate() {
        return date;
    }
}
