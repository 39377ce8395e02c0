package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Static stock availability checks against the main application's database device.
 */
public class StockChecker2 {

    /**
     * Sprawdza czy istnieje wystarczająca ilość towaru na stanie
     *
     * @param goods ID towaru
     * @param qty sprawdzana ilość; null: 1 albo dostępny stan, jeżeli jest
     * dodatni i mniejszy od 1
     * @param itemResult kod operacji; sprawdzane są tylko wybrane kody
     * @param hostForm formatka hosta
     * @return true - stan magazynowy wystarczający, false - niewystarczający
     */
    public static boolean checkStockAvailable(Value2 goods, INumber qty, int itemResult, PosWindow hostForm) {
        // Operation codes not listed below are not checked and always return true.
        boolean result = true;

        RecordStore2 stockService = MainApplication.getDatabase().getDevice();
        switch (itemResult) {
            case 10:
            case 1007:
            case 1009:
            case 1010:
            case 1013:
            case 1015:
                try {
                    INumber oldAmount;
                    // With no quantity given, 1 is checked; if stock is positive but below 1 (for
                    // example 0.4), the available stock is used instead, so fractional remainders
                    // still pass.
                    if (qty == null) {
                        qty = TNumbersFactory.ONE;
                        oldAmount = stockService.getAmount(goods);
                        int cmp = qty.compareTo(oldAmount);
                        if (cmp > 0) {
                            if (oldAmount.isPositive()) {
                                qty = oldAmount;
                            }
                        }
                    }
                    // trySetAmount decides whether the stock is sufficient; when it fails, the
                    // user is shown the current amount.
                    if (!stockService.trySetAmount(goods, qty)) {
                        result = false;
                        hostForm.showInfo("Brak wystarczającej ilości towaru na stanie",
                                "Brak wystarczajacej ilości towaru na stanie. Dostępny stan: " + stockService.getAmount(goods));
                    }
                } catch (ShiftException ex) {
                    MainApplication.getLogger().log(Level.SEVERE, Messages.getInstance().getString("Błąd podczas wczytywaniu stanu towaru"));
                    ex.printStackTrace();
                    // A read failure is treated as insufficient stock.
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * Sprawdza czy istnieje wystarczająca ilość towaru na stanie
     *
     * @param goodsId ID towaru
     * @param qty sprawdzana ilość
     * @return true - stan magazynowy wystarczający, false - niewystarczający
     */
    public static boolean isStockEnough(Value2 goodsId, INumber qty) throws ShiftException {
        // Returns false both when stock is insufficient and when reading it fails.
        try {
            return MainApplication.getDatabase().getDevice().trySetAmount(goodsId, qty);
        } catch (ShiftException ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
