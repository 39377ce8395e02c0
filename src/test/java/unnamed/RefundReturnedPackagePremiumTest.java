package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * "Zwrot do paragonu" of a receipt with a coffee and a returned bottle (a packaging line, IsReturn
 * 1) on a new PC-POS Premium database: each refund line keeps its receipt line's IsReturn, and the
 * receipt read again for the next refund has nothing of its lines left to refund; the refund window
 * shows each line's discount from the receipt (the coffee's 1.00 and the receipt's 2.00, none on the bottle) and its sale price;
 * the supervisor's view of the saved refund shows its number and each line's quantity on the receipt.
 */
class RefundReturnedPackagePremiumTest {

    @TempDir
    File dir;

    @Test
    void refundLinesKeepTheReturnedPackaging() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                        + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                        + "insert into Operator (LoginName, FirstName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Jan', 'Kasjer', '"
                        + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                        + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                        + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                        + "insert into VatRate (Value, IsActive) values (2300, 1);"
                        + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                        + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                        + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                        + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 1, 0, 0, 0, 1),"
                        + " ('Butelka', 1, 1, 1, 0.50, 0.50, 0.50, 0.50, 1, 0, 0, 0, 0, 1);"
                        + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1), ('201', 2, 1, 1, 'Butelka', 1);"
                        + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                    st.execute(row);
                }
            }
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                FieldStruct drawer = new FieldStruct();
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
                java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(
                        ConfigStore5.class, String.class, pl.com.galnolix.pcpos7.application.main.ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
                // the sale: a coffee, and a bottle brought back (the receipt's "zwrot opakowania")
                SaleTransaction sale = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true, null, true, true,
                        true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false, false, false, false, false, false,
                        VdprMode.VDPR_STANDARD, 0, false);
                for (String code : new String[] {"101", "201"}) {
                    ReceiptLineEditor line = (ReceiptLineEditor) sale.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.setReturnPackaging("201".equals(code));
                    if ("101".equals(code)) {
                        line.setDiscount(TNumbersFactory.ONE);
                    }
                    line.commit();
                }
                // Rabat kw. par. 2.00: the coffee's price takes it (the bottle is a package)
                sale.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber("2"), DiscountSource2.NOT_DEFINED);
                sale.getSession().getDefaultCurrency().setAmountPaid(sale.getTotal());
                sale.getSession().commit();
                sale.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
                // the refund window's "Rabat z paragonu": the coffee's 1.00 and 2.00 off, none on the bottle
                ReceiptRefundFactory.setApplication(MainApplication.getCoreService());
                ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
                MainApplication.initSerialization(dir.getPath(), LoggerFactory.createNullLogger());
                FiscalDocument window = ReceiptRefundFactory.createReturnEditor(login.pos.getDiscounts().getSaleCount(1, 2), false, false);
                ItemSource3 offered = window.getSourceItems();
                assertEquals("3.00 0.00", offered.getDiscount(0).toStringFormatted("0.00") + " " + offered.getDiscount(1).toStringFormatted("0.00"));
                // its "Cena", offered and taken: each line's sale price before the discount
                IndexedItem taken = window.getItemList().createItem(false);
                taken.setReceiptPosition(0);
                taken.setQuantity(TNumbersFactory.ONE);
                taken.commit();
                assertEquals("10.46 0.50 10.46", offered.getBaseAmount(0).toStringFormatted("0.00") + " " + offered.getBaseAmount(1).toStringFormatted("0.00")
                        + " " + window.getItemList().getPrice(0).toStringFormatted("0.00"));
                // the refund of both lines
                ReceiptRefund refund = new ReceiptRefund(login.pos.getDiscounts().getSaleCount(1, 2), new StructValue(DataType4.STRUCT),
                        MainApplication.getCoreService().getSession().getOperator());
                refund.refundItem(0, TNumbersFactory.ONE);
                refund.refundItem(1, TNumbersFactory.ONE);
                refund.setPaymentForm(login.pos.getDiscounts().findItem(UdrIdFactoryProvider.create().intId(1)));
                login.pos.getDiscounts().addSale(refund);
                // the supervisor's view of the refund: its number, the coffee's quantity on the receipt
                ReceiptRefundDocument view = new ReceiptRefundDocument(refund);
                assertEquals("ZWPAR/n/n 1.000", view.getNote().replaceAll("[0-9]+", "n") + " " + view.getEntry(0).getTax().toStringFormatted("0.000"));
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("1 0 2 1 | 1 0 2 1", Pcm72TestDatabase.rows(st, "select i.ProductId, i.IsReturn from ReceiptItem i join Receipt r on r.PosId = i.PosId"
                            + " and r.ReceiptId = i.ReceiptId where r.Type = 1 order by i.ProductId") + " | " + Pcm72TestDatabase.rows(st,
                            "select i.ProductId, i.IsReturn from ReceiptItem i join Receipt r on r.PosId = i.PosId and r.ReceiptId = i.ReceiptId where r.Type = 8 order by i.ProductId"));
                }
                // what the refund window offers of each line: its quantity less the quantity refunded before
                Receipt5 again = login.pos.getDiscounts().getSaleCount(1, 2);
                assertEquals("0 0", again.getItemAt(0).getQuantity().subtract(again.getItemAt(0).getAlreadyRefundedQuantity()).asInt() + " "
                        + again.getItemAt(1).getQuantity().subtract(again.getItemAt(1).getAlreadyRefundedQuantity()).asInt());
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
            Pcm72TestDatabase.setStatic("license", null);
            ReceiptRefundFactory.setApplication((pl.com.galnolix.pcpos7.application.main.Transaction) null);
        }
    }
}
