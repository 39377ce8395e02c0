package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigStore5;
import unnamed.DocumentType6;
import unnamed.IngredientCheckMode;
import unnamed.PaymentFormType;
import unnamed.Pcm72TestDatabase;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleItemState;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.VdprMode;

/**
 * A sale on the PC Market database as the receipt page and its payment dialog work it: a coffee by
 * its code and a tea by its barcode (10.46 + 4.92), 20.00 paid in cash with 4.62 given back, and
 * the receipt closed; it is saved active with both lines, its total, the cash payment and the
 * stock of both products lowered.
 */
class ReceiptSaleTest {

    @Test
    void receiptByCodeAndBarcodePaidInCashIsSavedWithStockLowered(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // two products as the README adds them: code, net price and VAT, stock, a barcode
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);"
                        + "insert into KodDod (TowId, Kod, IleWKodzie, Kolejnosc) values (currval('towar_towid_seq'), '5901234123457', 1, 1)");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);

                // the code field of the receipt page: each code or barcode ended with Enter becomes a line
                for (String code : new String[] {"101", "5901234123457"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("15.38")));

                // the payment dialog: 20.00 on the cash button, the change confirmed, then accepted
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                SaleItemState cash = null;
                for (int i = 0; i < home.getLineCount(); i++) {
                    if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        cash = home.getLine(i);
                    }
                }
                cash.setAmount(TNumbersFactory.createNumber("20"));
                assertEquals(0, payments.getRemaining().compareTo(TNumbersFactory.createNumber("-4.62")));
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("15.38", Pcm72TestDatabase.rows(st, "select Razem::numeric(15, 2) from Dok where TypDok = 21 and Aktywny = 1"));
                    assertEquals("1 1 10.46 2 1 4.92", Pcm72TestDatabase.rows(st,
                            "select TowId, IloscPlus::int, (Netto + Podatek)::numeric(15, 2) from PozDok order by NrPozycji"));
                    // the cash payment: form 0 in PLN, 20 paid, 4.62 given back
                    assertEquals("1000 0;20;20;1;PLN;1;1;4.62;4.62;1.0000;20;20;", Pcm72TestDatabase.rows(st,
                            "select Znaczenie, Tekst from TekstDok where Znaczenie >= 1000"));
                    assertEquals("99 49", Pcm72TestDatabase.rows(st, "select StanMag::int from IsTw order by TowId"));
                }
            }
        }
    }

}
