package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.ApplicationContext;
import unnamed.CalendarDate;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigStore5;
import unnamed.DiscountMode;
import unnamed.DiscountSource2;
import unnamed.DocumentType6;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.NoOpCallback3;
import unnamed.PaymentFormType;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.ReceiptDocument3;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleItemState;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.UdrIdFactoryProvider;
import unnamed.VdprMode;

/**
 * A sale closed as a VAT invoice at the till (Zapisz jako fakturę VAT) on the PC Market database:
 * two coffees and a tea with a 2.00 receipt discount and the buyer's NIP typed on the receipt,
 * paid in cash and saved; the invoice window for that receipt (ReceiptRefundFactory.createSessionEditor,
 * all its lines) takes the buyer with that NIP (a receipt's NIP and its payer's must agree) and issues
 * the invoice: a TypDok 36 numbered in its own series (FVKL),
 * with the receipt's total, lines and number, and the buyer.
 */
class TillInvoicePcmTest {

    @Test
    void saleClosedAsInvoiceIsSavedAsInvoiceOfItsReceipt(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0); insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Kawa', '101', 8.50, 2300, 1), (1, 1, 'Herbata', '102', 6.00, 800, 1);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100), (2, 1, 50);"
                        + "insert into Kontrahent (Nazwa, Skrot, Miasto, Kod, Ulica, Nip, Telefon, KodKarty, KartaAktywna, TermWaznKarty, Staly, RabatOdb, Odbiorca)"
                        + " values ('Jan Kowalski', 'Kowalski', 'Warszawa', '00-001', 'Prosta 1', '1234563218', '600100200', '', 0, '2030-12-31', 1, 0, 1)");
            }
            ConfigStore5 config = db.posConfig(dir, "Section: Printers\n\tVATInvoice: None\nEndSection: Printers\n");
            try (LoggedInPos login = new LoggedInPos(config)) {
                PcPos7Database pos = login.pos;
                Pcm72TestDatabase.setStatic(MainApplication.class, "config", config);
                ReceiptRefundFactory.setApplication(pos);
                ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
                java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class,
                        String.class, ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", null, false, null));

                // the sale: three lines by code, the NIP button's number, 50.00 in cash, the receipt closed
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                for (String code : new String[] {"101", "102", "101"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                // Rabat kw. par. 2.00: the lines' prices take it (27.40 gives 25.40)
                receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber("2"), DiscountSource2.NOT_DEFINED);
                // the NIP button hands its digits to the receipt (ReceiptCustomer.setNip)
                receipt.getHeader().setDigits("1234563218");
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    SaleItemState line = home.getLine(i);
                    if (line.getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        line.setAmount(TNumbersFactory.createNumber("50"));
                    }
                }
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);

                // the invoice window for the receipt just saved: its lines put on, the buyer with that NIP, issued
                ReceiptDocument3 invoice = ReceiptRefundFactory.createSessionEditor(receipt.getHeader(), new String[0], false);
                invoice.prepareInvoice();
                invoice.initializeItems();
                invoice.setCustomer(pos.getPaymentTypes().findDiscount(UdrIdFactoryProvider.create().intId(1)));
                invoice.commit();
                invoice.prepareInvoice();
                invoice.setDueDate(invoice.getIssueDate());
                invoice.setCashPaid(invoice.getInvoicedAmount());
                invoice.issue(new NoOpCallback3());

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // the invoice has the receipt's total and its lines' discounted net prices, no discount taken again
                    assertEquals("FVKL 25.40 Jan Kowalski", Pcm72TestDatabase.rows(st, "select left(NrDok, 4), Razem::numeric(15, 2), (select Nazwa from Kontrahent k"
                            + " join DokKontr dk on dk.KontrId = k.KontrId where dk.DokId = d.DokId) from Dok d where TypDok = 36"));
                    assertEquals("1 7.8862 2 5.5556 1 7.8862", Pcm72TestDatabase.rows(st, "select TowId, CenaPoRab from PozDok where DokId = (select DokId from Dok where TypDok = 36) order by Kolejnosc"));
                    assertEquals("t", Pcm72TestDatabase.rows(st, "select (select NrDok from Dok where TypDok = 21) = Tekst from TekstDok where Znaczenie = 29"));
                }
            } finally {
                Pcm72TestDatabase.setStatic(MainApplication.class, "config", null);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
            }
        }
    }

}
