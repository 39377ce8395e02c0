/*
 * Texts for a printout: title, subtitle, footer, cashier name and date.
 */
package unnamed;

public interface Cashier {


    String getTitle();

    String getSubtitle();

    String getFooter();

    String getCashier();

    String getDate();
}
