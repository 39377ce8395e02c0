package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * The direct exchange with PC Market (DatabaseDataSource, as ExchangeFactory.createRemoteSession
 * makes it) on a database loaded from stubs/pcm72: an RCP event of a drawer opening only bumps the
 * operator's counter and is reported saved with ExtDokId "0"; a cash deposit (KP) is booked on the
 * cashier's open shift.
 */
class CashierClearingServiceRcpTest {

    @Test
    void drawerOpeningEventIsSaved() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            DatabaseDataSource exchange = exchange(ReceiptMode3.Online, db);
            FieldStruct event = new FieldStruct();
            event.setInteger("PosId", 1);
            event.setString("OperatorExtId", "1");
            event.setInteger("EventId", 1);
            event.setDate("EventTime", new Date());
            event.setInteger("Type", 0);
            event.setInteger("OpenDrawer", 1);
            assertEquals("0", exchange.calculateLoyalty(event).getString("ExtDokId"));
        }
    }

    /**
     * A register of PC-POS Premium (one to one) sends a KP of 50.00 linked to an issue document
     * while its cashier's shift (Dok 70, linked in PowiazanieUz) is open: the shift's deposits
     * (Netto) and cash (Kwota1) grow by 50.00.
     */
    @Test
    void cashDepositIsBookedOnTheOpenShift() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); Connection jdbc = db.connect(); Statement st = jdbc.createStatement()) {
            st.execute("update Kasa set Rodzaj = 1, Typ = 'KS_PCPosPremium';"
                    + "insert into Dok (TypDok, NrDok, Data, MagId, UzId, Aktywny, Opcja2, Opcja3, Opcja4, Param1, Param2,"
                    + " Param5, Param6, Netto, Podatek, NettoUslugi, PodatekUslugi, NettoMag, PodatekMag, NettoDet, NettoDetUslugi,"
                    + " PodatekDetUslugi, Razem, Kwota1, Kwota2, Kwota3, Kwota4, Kwota5, Kwota6, Kwota7, Kwota8, Kwota9)"
                    + " values (70, 'ZM/1', localtimestamp, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);"
                    + "insert into PowiazanieUz (UzId, RodzajPow, Id) values (1, 1, 1)");
            DatabaseDataSource exchange = exchange(ReceiptMode3.Premium_OneToOne_No_Write_Receipt, db);
            FieldStruct form = new FieldStruct();
            form.setInteger("paymentformtype", 0);
            form.setString("PaymentFormExtId", "1");
            form.setValue("Value", new BigDecimal("50.00"));
            form.setValue("ValueInCurrency", new BigDecimal("50.00"));
            form.setValue("Change", BigDecimal.ZERO);
            form.setValue("ChangeInCurrency", BigDecimal.ZERO);
            StructValue forms = new StructValue(DataType4.STRUCT);
            forms.add(form);
            FieldStruct pln = new FieldStruct();
            pln.setString("CurrencyExtId", "1");
            pln.setBoolean("IsDefault", true);
            pln.setValue("CurrencyRate", BigDecimal.ONE);
            pln.setValue("Total", new BigDecimal("50.00"));
            pln.setValue("TotalInCurrency", new BigDecimal("50.00"));
            pln.setValue("Change", BigDecimal.ZERO);
            pln.setValue("ChangeInCurrency", BigDecimal.ZERO);
            pln.setValue("PaymentForms", forms);
            StructValue currencies = new StructValue(DataType4.STRUCT);
            currencies.add(pln);
            FieldStruct kp = new FieldStruct();
            kp.setInteger("Type", 3);
            kp.setInteger("LinkType", 18);
            kp.setInteger("linkToAnotherDoc", 0);
            kp.setInteger("PosId", 1);
            kp.setInteger("SystemNumber", 1);
            kp.setString("DocNumber", "KP/1");
            kp.setDate("DateTime", new Date());
            kp.setString("OperatorExtId", "1");
            kp.setString("OperatorName", "Kasjer");
            kp.setValue("CurrencyInfo", currencies);
            exchange.sendReceipt(kp);
            assertEquals("50.00 50.00", Pcm72TestDatabase.rows(st,
                    "select cast(Netto as decimal(15, 2)), cast(Kwota1 as decimal(15, 2)) from Dok where DokId = 1"));
        }
    }

    /** The exchange in the given mode, begun on the database. */
    private static DatabaseDataSource exchange(ReceiptMode3 mode, Pcm72TestDatabase db) throws Exception {
        DatabaseDataSource exchange = new DatabaseDataSource(mode, "org.postgresql.Driver", "postgres", db.url(), "",
                LoggerFactory.createNullLogger(), 1, false, true, MainApplication.getVersionInfo(), false, false, false,
                false, false, false, true, true, false, true, false, false, false, false, false);
        exchange.beginExchange();
        return exchange;
    }
}
