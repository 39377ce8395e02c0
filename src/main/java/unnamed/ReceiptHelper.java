/*
 * Static helpers for receipt flows on a DialogView. They choose a product from a list, read a
 * price while showing the product's limits, and print an original and a copy of a receipt set with
 * retries that the user controls. selectProduct and readPrice only prompt; neither checks the
 * price against the limits.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

public class ReceiptHelper {

    protected static INumber readPrice(DialogView view, ProductLine3 product) throws DeviceException2 {
        String prompt = "Podaj cen\u0119 produktu";
        // A null product leaves the bare prompt, with no title or limits.
        if (product != null) {
            prompt += "\n" + product.getTitle();
            prompt += "\nWarto\u015b\u0107 minimalna: " + StringUtils.padTo(product.getMinValue().toStringFormatted("0.00"), 10, ' ');
            prompt += "\nWarto\u015b\u0107 maksymalna:" + StringUtils.padTo(product.getMaxValue().toStringFormatted("0.00"), 10, ' ');
        }

        DialogAnswer2 answer = view.askNumber(prompt, false);

        if (answer.getResult() == DialogResult5.CANCEL) {
            throw new DeviceException2("Anulowano podczas podawania ceny produktu");
        }
        return answer.getNumber();
    }

    protected static ProductLine3 selectProduct(DialogView view, List products) throws DeviceException2 {
        ProductLine3 selectedProduct = null;
        // An empty list returns null without opening a dialog.
        if (!products.isEmpty()) {
            String[] items = new String[products.size()];
            for (int i = 0; i < products.size(); i++) {
                items[i] = describeProduct((ProductLine3) products.get(i));
            }

            DialogAnswer2 answer = view.askChoice("Wybierz produkt", items);
            if (answer.getResult() == DialogResult5.CANCEL) {
                throw new DeviceException2("Anulowano podczas wybierania produktu");
            }
            String formtedText = answer.getText();
            // Maps the chosen text back to a product by rebuilding each description. The loop does
            // not stop at a match, so among identical descriptions the last one wins, and no match
            // returns null.
            for (Iterator it = products.iterator(); it.hasNext();) {
                ProductLine3 product = (ProductLine3) it.next();
                if (formtedText.equals(describeProduct(product))) {
                    selectedProduct = product;
                }
            }

        }
        return selectedProduct;
    }

    private static String describeProduct(ProductLine3 product) {
        // A zero value means a price range: value 0, min 5 and max 50 are described as "Title
        // (5.00 - 50.00)". Otherwise the fixed value is shown.
        String cenaMinMax = product.getValue().isZero() ?
                product.getMinValue().toStringFormatted("0.00") + " - " + product.getMaxValue().toStringFormatted("0.00")
                : product.getValue().toStringFormatted("0.00");
        return product.getTitle() + " (" + cenaMinMax + ")";
    }

    protected static void printReceiptSet(ReceiptSet receipts, MessageSink sink, Logger2 log, PaymentCallback callback) {
        if (!receipts.isPrintable()) {
            return;
        }
        sink.display("\"ePay\" - drukowanie pokwitowa\u0144...");
        try {
            // A failed original is logged and reported, but the tear-off prompt and the copy still
            // follow. A failed copy is only logged.
            printCopy(callback, receipts.getOriginalLines(), receipts.getOriginalFooter(), sink);
        } catch (ProcessException ex) {
            log.log(Level.SEVERE, "B\u0142\u0105d przy pr\u00f3bie wydruku orygina\u0142u  pokwitowania.", ex);
            sink.report("Uwaga!!! Nie uda\u0142o si\u0119 wydrukowa\u0107 pokwitowania");
        }
        sink.report("\"ePay\": Oderwij wydruk dla klienta");
        try {
            printCopy(callback, receipts.getCopyLines(), receipts.getCopyFooter(), sink);
        } catch (ProcessException ex) {
            log.log(Level.SEVERE, "B\u0142\u0105d przy pr\u00f3bie wydruku kopii pokwitowania.", ex);
        }
    }

    protected static void printCopy(PaymentCallback callback, String[] lines, String footer, MessageSink sink) throws ProcessException {
        boolean printed = false;
        // Repeats sendCommand until it succeeds. If the user declines the retry question, the last
        // error is wrapped in a ProcessException, which printReceiptSet catches.
        while (!printed) {
            sink.display("Trwa wydruk pokwitowania...");
            try {
                callback.sendCommand(lines, footer);
                printed = true;
            } catch (Throwable e) {
                boolean retry = sink.askYesNo("B\u0142\u0105d podczas wydruku.\n" + e.getMessage() + "\n\nCzy powt\u00f3rzy\u0107 pr\u00f3b\u0119?");
                if (!retry) {
                    throw new ProcessException("B\u0142\u0105d podczas wydruku pokwitowania", e);
                }
            }
        }
    }

}
