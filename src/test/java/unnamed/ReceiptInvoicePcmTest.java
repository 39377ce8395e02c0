package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.MainContext;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * An invoice for a saved receipt on the PC Market database, as the window "Faktura do paragonu"
 * works it: the receipt read from the database, all its lines put on the invoice, its customer
 * (DokKontr, whose NIP the receipt read back carries) chosen as the buyer and the invoice issued; it
 * is saved as a TypDok 36 document with the receipt's lines and total and the buyer.
 */
class ReceiptInvoicePcmTest {

    @Test
    void invoiceForReceiptIsSavedWithItsLinesTotalAndBuyer(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // a paid receipt of KASA1: 2 x Kawa 8.50 (23%) + 1 x Herbata 6.00 (8%) = 23.00, sold to a customer with a NIP (DokKontr)
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0); insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Kod, CenaDet, Stawka) values (1, 1, 'Kawa', '101', 8.50, 2300), (1, 1, 'Herbata', '102', 6.00, 800);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100), (2, 1, 50);"
                        + "insert into Dok (TypDok, NrDok, Data, MagId, UzId, Aktywny, KolejnyWDniu, DataDod, DataPom, Zmiana, Netto, Podatek, Razem, DoZaplaty, Zaplacono, Kwota1, Kwota2, Kwota3, Param3, Param4)"
                        + " values (21, 'PA/1/KASA1', date_trunc('day', localtimestamp), 1, 1, 1, 3, date_trunc('day', localtimestamp), localtimestamp, localtimestamp, 19.38, 3.62, 23.00, 23.00, 23.00, 0, 0, 0, 36000, 36000);"
                        + "insert into DokKasa (DokId, KasaId) values (1, 1); insert into DokKontr (DokId, KontrId) values (1, 1);"
                        + "insert into PozDok (DokId, NrPozycji, Kolejnosc, TowId, TypPoz, IloscPlus, IloscMinus, PoziomCen, Metoda, CenaDomyslna, CenaPrzedRab, RabatProc, CenaPoRab, Wartosc, CenaDet, CenaMag, Stawka, TypTowaru, IleWZgrzewce, StawkaDod, Netto, Podatek)"
                        + " values (1, 1, 1, 1, 4, 2, 0, 1, 0, 6.9106, 6.9106, 0, 6.9106, 17.00, 8.50, 0, 2300, 0, 0, 0, 13.82, 3.18),"
                        + " (1, 2, 2, 2, 4, 1, 0, 1, 0, 5.5556, 5.5556, 0, 5.5556, 6.00, 6.00, 0, 800, 0, 0, 0, 5.56, 0.44);"
                        + "insert into TekstDok (DokId, Znaczenie, Tekst) values (1, 1000, '1;23.00;23.00;1;PLN;1;1;0.00;0.00;1');"
                        + "insert into Kontrahent (Nazwa, Skrot, Miasto, Kod, Ulica, Nip, Telefon, KodKarty, KartaAktywna, TermWaznKarty, Staly, RabatOdb, Odbiorca)"
                        + " values ('Jan Kowalski', 'Kowalski', 'Warszawa', '00-001', 'Prosta 1', '1234563218', '600100200', '', 0, '2030-12-31', 1, 0, 1)");
            }
            // the invoice goes to no printer
            ConfigStore5 config = db.posConfig(dir, "Section: Printers\n\tVATInvoice: None\nEndSection: Printers\n");
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            Pcm72TestDatabase.setStatic("database", pos);
            Pcm72TestDatabase.setStatic("config", config);
            // the program's settings as the start reads them (DelegatingStore is the main package's own)
            java.lang.reflect.Constructor<?> store = Class.forName("pl.com.galnolix.pcpos7.application.main.DelegatingStore")
                    .getDeclaredConstructor(ConfigStore5.class);
            store.setAccessible(true);
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings((MainContext) store.newInstance(config), LoggerFactory.createNullLogger()));
            ReceiptRefundFactory.setApplication(pos);
            ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
            try {
                pos.initialize();
                new PrivilegeController2(pos.getCustomers(), null, false);
                pos.getCustomers().flush();
                Operator2 kasjer = pos.getCustomers().find(ids.intId(1));
                NoOpCallback3 currencies = new NoOpCallback3();
                pos.getCards().addItemListener(currencies);
                currencies.await();
                for (int i = 0; i < 100 && pos.getDiscounts().getLines().length == 0; i++) {
                    Thread.sleep(100);
                }
                // the program's context with its settings, as the start makes it (its window left out)
                java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class,
                        String.class, ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", null, false, null));
                // the invoice editor of the window, the receipt taken by "Wybierz paragon" and all its lines ticked
                InvoiceEditor invoice = new InvoiceEditor(null, pos, "1", kasjer, null, (FieldGroup) null, false, new HashMap(), new String[0], false);
                invoice.setReceipt(pos.getDiscounts().getLineState(ids.intId(1), false));
                for (int j = 0; j < invoice.getPositionCount(0); j++) {
                    invoice.setQuantity(0, j, invoice.getItem(0, j).getQuantity());
                }
                invoice.setCustomer(pos.getPaymentTypes().findDiscount(ids.intId(1)));
                invoice.commit();
                invoice.prepareInvoice();
                invoice.setDueDate(invoice.getIssueDate());
                invoice.setCashPaid(invoice.getInvoicedAmount());
                invoice.issue(PcPos7Database.createCache());

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("19.38 23.00 Jan Kowalski", Pcm72TestDatabase.rows(st, "select Netto::numeric(15, 2), Razem::numeric(15, 2), (select Nazwa from Kontrahent k join DokKontr dk"
                            + " on dk.KontrId = k.KontrId where dk.DokId = d.DokId) from Dok d where TypDok = 36"));
                    assertEquals("1 2 2 1", Pcm72TestDatabase.rows(st, "select TowId, IloscPlus::int from PozDok where DokId = (select DokId from Dok where TypDok = 36) order by Kolejnosc"));
                }
            } finally {
                Pcm72TestDatabase.setStatic("database", null);
                Pcm72TestDatabase.setStatic("settings", null);
                Pcm72TestDatabase.setStatic("config", null);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
                pos.shutdown();
            }
        }
    }

}
