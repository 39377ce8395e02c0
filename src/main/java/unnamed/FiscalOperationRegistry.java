/*
 * Keeps one list of monitoring objects for the whole process, one object per fiscal printer
 * operation, and exposes it through the module list interface. initOperations clears the shared
 * list and then, for each operation, creates a linked object with a fixed numeric id and a
 * localized name, stores it in a static field and appends it. getModules hands the list out as a
 * new array, and setModules appends further operation-type objects to the same list. Because the
 * fields and the list are static, every instance and every constructor call shares and resets the
 * same state.
 */
package unnamed;

import java.util.ArrayList;

public class FiscalOperationRegistry  implements ModuleListAccessor {

    public static MonitoringObject startReceipt;                           //  Rozpoczęcie wydruku paragonu
    public static MonitoringObject cancelReceipt;                          //  Anulowanie bieżącego paragonu
    public static MonitoringObject cashInDeposit;                          //  Wydruk potwierdzenia wpłaty do kasy
    public static MonitoringObject cashOutWithdrawal;                      //  Wydruk potwierdzenia wypłaty z kasy
    public static MonitoringObject displayMessage;                         //  Wyświetlenie komunikatu na wyświetlaczu drukarki
    public static MonitoringObject endReceipt;                             //  Zakończenie wydruku paragonu
    public static MonitoringObject cashierLogout;                          //  Wylogowanie kasjera
    public static MonitoringObject cashierLogin;                           //  Zalogowanie kasjera
    public static MonitoringObject nonFiscalShiftReceipt;                  //  Wydruk niefiskalnego paragonu zmiany
    public static MonitoringObject dailyReport;                            //  Wydruk raportu dobowego
    public static MonitoringObject periodicReport;                         //  Wydruk raportu okresowego
    public static MonitoringObject itemSaleLine;                           //  Wydruk pozycji sprzedaży towaru
    public static MonitoringObject packagingSaleLine;                      //  Wydruk pozycji sprzedaży opakowania
    public static MonitoringObject receiptSubtotal;                        //  Wydruk podsumy wartości paragonu
    public static MonitoringObject cashBalancePrint;                       //  Wydruk aktualnego stanu gotówki na kasie
    public static MonitoringObject cancelItemSale;                         //  Anulowanie pozycji sprzedaży towaru
    public static MonitoringObject cancelPackagingSale;                    //  Anulowanie pozycji sprzedaży opakowania
    public static MonitoringObject paymentConfirmation;                    //  Wydruk potwierdzenia zapłaty za rachunek
    public static MonitoringObject discountLine;                           //  Wydruk linii z rabatem lub narzutem kwotowym
    public static MonitoringObject prepaidReceipt;                         //  Wydruk pokwitowania prepaid
    public static MonitoringObject advancePrint;                           //  Wydruk pozycji zaliczki
    public static MonitoringObject cancelAdvance;                          //  Anulowanie pozycji zaliczki

    /**
     * This raw list is shared by all instances. It holds the objects from initOperations in
     * creation order, followed by any that setModules appended, and getModules returns both kinds.
     */
    static ArrayList operations = new ArrayList();

    /**
     * Every construction runs initOperations again. That creates new objects, reassigns the static
     * fields and refills the shared list with one full set.
     */
    public FiscalOperationRegistry() {
        initOperations();
    }

    /**
     * Rebuilds the whole set. It must run before the static fields are read, because until it runs
     * they are still null.
     */
    static void initOperations() {
        // Clearing first stops repeated calls from stacking duplicate sets. It also removes any
        // objects that setModules appended earlier.
        operations.clear();
        // This localized category text is looked up once. It is passed as the fifth argument to
        // every operation except the prepaid receipt.
        String s = MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Drukarki_fiskalne");
        // Only the prepaid receipt needs this, because its category comes from the paymentServices
        // text instead of s.
        MonitorTexts txt = new MonitorTexts();

        // Each call has the same arguments: a numeric id, a fixed Polish name, a fixed group
        // label, a localized name looked up by key, the category text and a null last argument.
        // The ids start at 150001 and rise in creation order.
        startReceipt = MonitoringFactory.createLinkedObject(150001, "Rozpoczęcie wydruku paragonu fiskalnego", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Rozpoczecie_wydruku_paragonu_fiskalnego"), s, null);
        operations.add(startReceipt);
        cancelReceipt = MonitoringFactory.createLinkedObject(150002, "Anulowanie nieżacego paragonu", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Anulowanie_biezacego_paragonu"), s, null);
        operations.add(cancelReceipt);
        cashInDeposit = MonitoringFactory.createLinkedObject(150003, "Wydruk potwierdzenia wpłaty do kasy", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_potwierdzenia_wplaty_do_kasy"), s, null);
        operations.add(cashInDeposit);
        cashOutWithdrawal = MonitoringFactory.createLinkedObject(150004, "Wydruk potwierdzenia wypłaty z kasy", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_potwierdzenia_wyplaty_z_kasy"), s, null);
        operations.add(cashOutWithdrawal);
        // The id jumps from 150004 to 150006 here, so the ids are not consecutive, and a list
        // position can't be turned into an id by simple arithmetic.
        displayMessage = MonitoringFactory.createLinkedObject(150006, "Wyświetlenie komunikatu na wyświetlaczu drukarki", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wyswietlenie_komunikatu_na_wyswietlaczu_drukarki"), s, null);
        operations.add(displayMessage);
        endReceipt = MonitoringFactory.createLinkedObject(150007, "Zakończenie wydruku paragonu", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Zakonczenie_wydruku_paragonu"), s, null);
        operations.add(endReceipt);
        // Another gap follows: 150007 is followed by 150010, so this method never assigns 150008
        // or 150009.
        cashierLogout = MonitoringFactory.createLinkedObject(150010, "Wylogowanie kasjera", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wylogowanie_kasjera"), s, null);
        operations.add(cashierLogout);
        cashierLogin = MonitoringFactory.createLinkedObject(150011, "Zalogowanie kasjera", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Zalogowanie_kasjera"), s, null);
        operations.add(cashierLogin);
        nonFiscalShiftReceipt = MonitoringFactory.createLinkedObject(150012, "Wydruk niefiskalnego paragonu zmiany", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_niefiskalnego_paragonu_zmiany"), s, null);
        operations.add(nonFiscalShiftReceipt);
        dailyReport = MonitoringFactory.createLinkedObject(150013, "Wydruk raportu dobowego", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_raportu_dobowego"), s, null);
        operations.add(dailyReport);
        periodicReport = MonitoringFactory.createLinkedObject(150014, "Wydruk raportu okresowego", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_raportu_okresowego"), s, null);
        operations.add(periodicReport);
        // The sale lines take 150015 and 150016. From here up to 150025 the ids run without gaps.
        itemSaleLine = MonitoringFactory.createLinkedObject(150015, "Wydruk pozycji sprzedaży towaru", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_pozycji_sprzedazy_towaru"), s, null);
        operations.add(itemSaleLine);
        packagingSaleLine = MonitoringFactory.createLinkedObject(150016, "Wydruk pozycji sprzedaży opakowania", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_pozycji_sprzedazy_opakowania"), s, null);
        operations.add(packagingSaleLine);
        receiptSubtotal = MonitoringFactory.createLinkedObject(150017, "Wydruk podsumy wartości paragonu", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_podsumy_wartosci_paragonu"), s, null);
        operations.add(receiptSubtotal);
        cashBalancePrint = MonitoringFactory.createLinkedObject(150018, "Wydruk aktualnego stanu gotówki na kasie", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_aktualnego_stanu_gotowki_w_kasie"), s, null);
        operations.add(cashBalancePrint);
        cancelItemSale = MonitoringFactory.createLinkedObject(150019, "Anulowanie pozycji sprzedaży towaru", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Anulowanie_pozycji_sprzedazy_towaru"), s, null);
        operations.add(cancelItemSale);
        cancelPackagingSale = MonitoringFactory.createLinkedObject(150020, "Anulowanie pozycji sprzedaży opakowania", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Anulowanie_pozycji_sprzedazy_opakowania"), s, null);
        operations.add(cancelPackagingSale);
        paymentConfirmation = MonitoringFactory.createLinkedObject(150021, "Wydruk potwierdzenia zapłaty za rachunek", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_potwierdzenia_zaplaty_za_rachunek"), s, null);
        operations.add(paymentConfirmation);
        discountLine = MonitoringFactory.createLinkedObject(150022, "Wydruk linii z rabatem lub narzutem kwotowym", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_linii_z_rabatem_lub_narzutem_kwotowym"), s, null);
        operations.add(discountLine);
        // This is the only entry with a different category. It uses the payment services text, so
        // it is grouped apart from the other operations that share s.
        prepaidReceipt = MonitoringFactory.createLinkedObject(150023, "Wydruk pokwitowania prepaid", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_pokwitowania_prepaid"), txt.paymentServices, null);
        operations.add(prepaidReceipt);
        advancePrint = MonitoringFactory.createLinkedObject(150024, "Wydruk zaliczki/rozliczenia zaliczki", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Wydruk_pozycji_zaliczki"), s, null);
        operations.add(advancePrint);
        // After this add, the list always holds exactly 22 entries, one for each static field.
        cancelAdvance = MonitoringFactory.createLinkedObject(150025, "Anulowanie zaliczki/rozliczenia zaliczki", "Drukarki fiskalne", MessageBundle13.getInstance().getString("TFiscalPrinterFactory.Anulowanie_pozycji_zaliczki"), s, null);
        operations.add(cancelAdvance);

    }

    /**
     * Copies the list into a new array in list order, so callers can't add or remove registry
     * entries through the array. An empty list gives a zero-length array.
     */
    @Override
    public MonitoringObject[] getModules() {
        // Zwróć listę wszystkich zarejestrowanych operacji
        return (MonitoringObject[]) operations.toArray(new MonitoringObject[operations.size()]);
    }

    /**
     * This method appends; it does not replace. Objects of any other type are skipped, and there
     * is no duplicate check, so an object passed twice, or one already created by initOperations,
     * is added again.
     */
    @Override
    public void setModules(MonitoringObject[] modules) {
        // Dołącz przekazane obiekty typu operacji
        for (MonitoringObject module : modules) {
            // A null element throws NullPointerException at this call. Elements handled before it
            // stay in the list, so part of the batch may already have been added.
            if (module.getType() == ObjectType.OperationType)
                operations.add(module);
        }
    }

}
