/*
 * Drives a data-exchange service through a fixed series of write, rewrite and delete steps from
 * the console, then reads receipts back. main expects a configuration file and a log file path,
 * opens a file logger, loads the configuration, gives the logger to PosPremiumDb and opens a
 * linked channel that yields the service shared by every test method. Each test builds FieldStruct
 * records keyed by string field names, sometimes with nested StructValue lists, passes them to one
 * service call per step, and prints START, STOP and step labels to standard output. The tests run
 * in the order main calls them, and the receipt test streams a RefreshableView through
 * printReceipts into printReceipt. Most calls catch their own checked exception and print its
 * stack trace, so a failing step normally lets the next one run.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DataType4;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.Logger2;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.ProductException;
import unnamed.ReceiptController3;
import unnamed.ReceiptService2;
import unnamed.RefreshableView;
import unnamed.ShiftException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;

/**
 * Klasa do testowania API do wymiany danych ze źródłami zewnętrznymi POS Premium
 */
public class TTestDataExchangeAPI {

    /**
     * Loaded once in main from the first argument and read only there, as the first argument to
     * openLinkedChannel; it stays null until main assigns it.
     */
    private static ConfigStore5 configuration = null;

    /**
     * Needs at least two arguments: the configuration file path first and the log file path
     * second. Any further arguments are ignored.
     */
    public static void main(String[] args) {
        try {
            // With fewer than two arguments, the generic Exception is thrown at once and caught by
            // the last handler in main. Its stack trace is printed, and no logger, configuration
            // or channel is ever created.
            if (args.length < 2)
            {
                // This message is all the caller sees. It lands on standard error through
                // printStackTrace, because the logger doesn't exist yet.
                throw new Exception("Potrzebne są dwa parametry wywołania: 1 - plik konfiguracyjny, 2 - plik logu");
            }
            // If the file logger can't be created, openLog prints the LogException and returns
            // null. This log call then throws NullPointerException, which the generic handler
            // prints, so no test runs.
            Logger2   log = openLog(args[1]);
            log.log(Level.INFO, "Rozpoczęcie pracy, Test DataExchangeAPI ");

            //dostęp do konfiguracji i połączenia do bazy danych
            configuration = ConfigFactory.createFileConfig(args[0], "LocalResources", "UserConfigPath");
            //tutaj ustawiamy dostęp do parametrów połączenia ogólnego z bazą
            PosPremiumDb.setLogger(log);

            //otwarcie połączenia ze źródłem zdalnym dajacym dostęp do zasilania Premium w dane
            UdrIdFactory idFactory = UdrIdFactoryProvider.create();
            // Called after the configuration is loaded and the same logger is handed to
            // PosPremiumDb. The result is declared as ReceiptService2 but passed to test methods
            // that take ReceiptController3, so ReceiptService2 must be assignable to that type for
            // this to compile.
            ReceiptService2 serviceTest = PosPremiumDb.openLinkedChannel(configuration, log, idFactory);

            // The tests run in this order against one open channel. testProduct writes every VAT
            // rate, unit, group and category record that its product references before writing the
            // product, so it doesn't rely on records left by the earlier tests.
            testOperator(serviceTest);
            testVatRate(serviceTest);
            testUnitName(serviceTest);
            testBarcodeFormat(serviceTest);
            testCategory(serviceTest);
            testCurrency(serviceTest);
            testCustomer(serviceTest);
            testPaymentForm(serviceTest);
            testProductGroup(serviceTest);
            testProduct(serviceTest);
            // testReceipt only reads. It runs last, after all the write and delete steps above
            // have been sent.
            testReceipt(serviceTest);


            // Reached only when nothing thrown above escapes to the handlers below. The test
            // methods catch their own service exceptions, but anything else that reaches main's
            // catch blocks skips the disconnect.
            serviceTest.disconnect();

        } catch (ShiftException ex) {
            // ShiftException has its own branch, but it is handled exactly like the generic
            // branch: the stack trace is printed and main returns without disconnecting.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds ten VAT rate records that differ only in their ext id suffix and collects them in one
     * StructValue. The whole batch is then handed to applyDocumentFlag in a single call through an
     * ArrayCursor.
     */
    private static void testVatRate(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.VatRate");
        {
            StructValue vatRateSaveList = new StructValue(DataType4.STRUCT);

            for (int i = 0; i < 10; i++) {
                FieldStruct vatRate = new FieldStruct();

                // The suffix is the loop index. For example, i = 3 appends "3" to the fixed
                // prefix, so the ten records get ten distinct ext ids ending 0 through 9.
                vatRate.setString("VatRateExtId", "czesio2" + i);
                // Every record gets the same Value. The INumber from TNumbersFactory is converted
                // with asBigDecimal because the field is set through setBigDecimal.
                vatRate.setBigDecimal("Value", TNumbersFactory.createNumber(999).asBigDecimal());
                vatRate.setBoolean("IsTaxFree", false);
                vatRate.setBoolean("IsDeleted", false);
                vatRate.setBoolean("IsReadOnly", false);
                try {
                    // If add throws DataException, that record is printed and left out while the
                    // loop goes on, so the batch can hold fewer than ten records.
                    vatRateSaveList.add(vatRate);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            System.out.println("    vatRateSaveList");
            // The list is wrapped in an ArrayCursor before the call, and applyDocumentFlag
            // receives the cursor rather than the StructValue. testProduct sends its VAT rate in
            // the same way.
            ArrayCursor c = new  ArrayCursor(vatRateSaveList);
            try {
                // The second argument is false here and in testProduct's identical call.
                serviceTest.applyDocumentFlag(c, false);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }

        }
        System.out.println("STOP dataExchange.VatRate");
    }

    /**
     * Sends two records with the same ext id through removeItem, first under the INSERT label and
     * then under UPDATE. It then passes that ext id string to selectByName under the DELETE label.
     * The labels are printed by this method and don't come from the service.
     */
    private static void testUnitName(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.unitName");
        {
            FieldStruct unitName = new FieldStruct();

            unitName.setString("UnitNameExtId", "tomek");
            unitName.setString("Name", "lal,");
            // The key is passed exactly as written, spelling included. testProduct's unit record
            // uses the same key.
            unitName.setInteger("Precission", 3);
            unitName.setBoolean("IsDeleted", false);
            unitName.setBoolean("IsReadOnly", false);
            System.out.println("    INSERT unitNameWrite");
            try {
                // removeItem is the call used for every unit record in this file, including the
                // one testProduct writes for its product.
                serviceTest.removeItem(unitName);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //Update
        {
            // Same ext id as the first record. Only Name changes, so the second call is aimed at
            // the record sent just before.
            FieldStruct unitName2 = new FieldStruct();
            unitName2.setString("UnitNameExtId", "tomek");
            unitName2.setString("Name", "tomek2,");
            unitName2.setInteger("Precission", 3);
            unitName2.setBoolean("IsDeleted", false);
            unitName2.setBoolean("IsReadOnly", false);
            System.out.println("    UPDATE unitNameWrite");
            try {
                serviceTest.removeItem(unitName2);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //Delete
        {
            System.out.println("    DELETE unitNameDelete");
            try {
                // selectByName receives the ext id value, not the Name stored on either record.
                serviceTest.selectByName("tomek");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //Delete All
        System.out.println("    DELETE ALL EXT unitNameDeleteAll() NIE TESTUJE zeby nie usunac wszytkich obcych");

        System.out.println("STOP dataExchange.unitName");
    }

    /**
     * Sends barcode format records through addItems, each wrapped in a one-element FieldAccessor
     * array. The first record has a null ext id. Later records share one ext id and are sent
     * several times under INSERT and UPDATE labels, and setCommentText then receives that ext id
     * under the DELETE label.
     */
    private static void testBarcodeFormat(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.BarcodeFormat");

        {
            FieldStruct barcodeFormat = new FieldStruct();

            // The ext id is set to null explicitly, so this step covers a record without an ext
            // id. It shares no key with the records built after it.
            barcodeFormat.setString("BarcodeFormatExtId", null);
            barcodeFormat.setBoolean("IsDeleted", false);
            barcodeFormat.setString("Name", "123");
            barcodeFormat.setString("Prefix", "zxc");
            barcodeFormat.setInteger("NumberLength", 1);
            barcodeFormat.setInteger("PluGroupIdentifier", 2);
            barcodeFormat.setBoolean("PriceVerifier", true);
            barcodeFormat.setInteger("WeighedInterpretation", 4);
            barcodeFormat.setInteger("WeighedPrecision", 5);
            System.out.println("    INSERT NULL EXT_ID dataExchange.barcodeFormatWrite");
            try {
                // The FieldStruct goes inside a FieldAccessor array, so FieldStruct must be
                // assignable to FieldAccessor. Only a single record is sent per call.
                serviceTest.addItems(new FieldAccessor[]{barcodeFormat});
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }

        // Declared at method scope rather than inside a block, so the update block below can still
        // reach this record.
        FieldStruct barcodeFormat = new FieldStruct();

        barcodeFormat.setString("BarcodeFormatExtId", "test");
        barcodeFormat.setBoolean("IsDeleted", false);
        barcodeFormat.setString("Name", "1212323");
        barcodeFormat.setString("Prefix", "XXXXX");
        barcodeFormat.setInteger("NumberLength", 1);
        barcodeFormat.setInteger("PluGroupIdentifier", 2);
        barcodeFormat.setBoolean("PriceVerifier", false);
        barcodeFormat.setInteger("WeighedInterpretation", 4);
        barcodeFormat.setInteger("WeighedPrecision", 6);
        try {
            // The same record object is sent here and again straight after the INSERT label, so
            // the service gets it twice in a row with identical content.
            serviceTest.addItems(new FieldAccessor[]{barcodeFormat});
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }

        System.out.println("    INSERT dataExchange.barcodeFormatWrite");
        try {
            serviceTest.addItems(new FieldAccessor[]{barcodeFormat});
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }

        //Update
        {
            // Every field, including the ext id, equals the record above.
            FieldStruct barcodeFormat2 = new FieldStruct();

            barcodeFormat2.setString("BarcodeFormatExtId", "test");
            barcodeFormat2.setBoolean("IsDeleted", false);
            barcodeFormat2.setString("Name", "1212323");
            barcodeFormat2.setString("Prefix", "XXXXX");
            barcodeFormat2.setInteger("NumberLength", 1);
            barcodeFormat2.setInteger("PluGroupIdentifier", 2);
            barcodeFormat2.setBoolean("PriceVerifier", false);
            barcodeFormat2.setInteger("WeighedInterpretation", 4);
            barcodeFormat2.setInteger("WeighedPrecision", 6);
            try {
                serviceTest.addItems(new FieldAccessor[]{barcodeFormat});
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }

            System.out.println("    UPDATE dataExchange.barcodeFormatWrite");
            try {
                serviceTest.addItems(new FieldAccessor[]{barcodeFormat2});
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        {
            System.out.println("    DELETE dataExchange.barcodeFormatDeleteById");
            try {
                // setCommentText receives the ext id string shared by the records above.
                serviceTest.setCommentText("test");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }

        //Delete All
        System.out.println("    DELETE EXT ALL dataExchange.barcodeFormatDeleteAll() NIE TESTUJE zeby nie usunac wszytkich obcych");
        System.out.println("STOP dataExchange.BarcodeFormat");
    }

    /**
     * Writes one category with ten nested value records through a single writeCategory call. Every
     * later step in this method only builds records or prints labels.
     */
    private static void testCategory(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.category ");
        {
            FieldStruct categoryWrite = new FieldStruct();

            categoryWrite.setString("CategoryExtId", "TESTC");
            categoryWrite.setBoolean("IsDeleted", false);
            categoryWrite.setBoolean("IsReadOnly", false);
            categoryWrite.setString("Name", "zxc");

            StructValue categoryValues = new StructValue(DataType4.STRUCT);
            for (int i = 0; i < 10; i++) {

                // One value record per pass. The ext id suffix is the loop index, so the ten
                // values end 0 through 9.
                FieldStruct categoryValueAdd = new FieldStruct();
                categoryValueAdd.setString("CategoryValueExtId", "cosx" + i);
                // IsDeleted and IsReadOnly are set twice, first with boxed Boolean objects and
                // then with primitive false. Both calls carry false, so the record ends with false
                // for both either way.
                categoryValueAdd.setBoolean("IsDeleted", new Boolean(false));
                categoryValueAdd.setBoolean("IsReadOnly", new Boolean(false));
                categoryValueAdd.setString("Name", "miecio");
                categoryValueAdd.setBoolean("IsDeleted", false);
                categoryValueAdd.setBoolean("IsReadOnly", false);
                categoryValueAdd.setBoolean("IsChangeAllowed", true);
                // Every value record gets Type -1. testProduct's category values use the same
                // value.
                categoryValueAdd.setInteger("Type", -1);
                try {
                    // A value that add rejects with DataException is printed and dropped, and the
                    // loop goes on with the rest.
                    categoryValues.add(categoryValueAdd);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            // The nested list is attached before the write, so all the values travel with their
            // category in one writeCategory call.
            categoryWrite.setStructList("CategoryValues", categoryValues);
            System.out.println("    INSERT dataExchange.categoryWrite ");
            try {
                // writeCategory is the only call in this method that reaches the service.
                serviceTest.writeCategory(categoryWrite);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        {
            FieldStruct categoryValueAdd = new FieldStruct();

            categoryValueAdd.setString("CategoryValueExtId", "cosx" + 10);
            categoryValueAdd.setString("CategoryExtId", "TESTC");
            categoryValueAdd.setBoolean("IsDeleted", new Boolean(false));
            categoryValueAdd.setBoolean("IsReadOnly", new Boolean(false));
            categoryValueAdd.setString("Name", "wacek");
            System.out.println("    INSERT dataExchange.categoryValueAdd ");
        }

        //UPDATE
        {
            FieldStruct categoryValueAdd2 = new FieldStruct();
            categoryValueAdd2.setString("CategoryValueExtId", "cosx" + 10);
            categoryValueAdd2.setString("CategoryExtId", "TESTC");
            categoryValueAdd2.setBoolean("IsDeleted", new Boolean(false));
            categoryValueAdd2.setBoolean("IsReadOnly", new Boolean(false));
            categoryValueAdd2.setString("Name", "placek");
            System.out.println("    UPDATE dataExchange.categoryValueAdd ");
        }
        System.out.println("    DELETE dataExchange.categoryDeleteById ");
        //Delete All
        {
            System.out.println("    DELETE ALL EXT categoryDeleteAll() NIE TESTUJE zeby nie usunac wszytkich obcych");
        }

        System.out.println("STOP dataExchange.category ");
    }

    /**
     * The Code field has to be unique, so each run draws random numbers and builds codes from
     * them. scrollToItem receives an insert with a null ext id, then an insert with an ext id,
     * then an update that reuses that ext id and its code. setCustomerName then receives the ext
     * id under the DELETE label.
     */
    private static void testCurrency(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.currency");

        //INSERT null
        System.out.println("    *Code ma byc unikalna wiec nadawana jest losowo");
        // A single Random serves both draws, which are independent, so the two codes can happen to
        // match.
        Random random = new Random();
        // nextInt(9999) gives a value from 0 to 9998, so the code is "-TEST" followed by one to
        // four digits. For example, a draw of 42 gives "-TEST42".
        int randomNum = random.nextInt(9999);
        {
            FieldStruct currency = new FieldStruct();

            currency.setString("CurrencyExtId", null);
            currency.setBoolean("IsDeleted", false);
            currency.setBoolean("IsReadOnly", false);
            currency.setString("Name", "VVVVV");
            currency.setBigDecimal("Rate", TNumbersFactory.createNumber(10).asBigDecimal());
            // This code uses the first draw and is tied to the record without an ext id.
            currency.setString("Code", "-TEST"+ randomNum);
            currency.setBoolean("IsDefaultCurrency", false);
            currency.setBoolean("IsPayoutAllowed", false);
            System.out.println("    INSERT NULL EXT_ID dataExchange.currency");
            try {
                serviceTest.scrollToItem(currency);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //INSERT
        int randomNum2 = random.nextInt(9999);
        {
            FieldStruct currency = new FieldStruct();

            currency.setString("CurrencyExtId", "TESTcur");
            currency.setBoolean("IsDeleted", false);
            currency.setBoolean("IsReadOnly", false);
            currency.setString("Name", "VVVVV");
            currency.setBigDecimal("Rate", TNumbersFactory.createNumber(10).asBigDecimal());
            // This code uses the second draw. The update below reuses it, so both records under
            // this ext id carry the same code.
            currency.setString("Code", "-TEST"+randomNum2);
            currency.setBoolean("IsDefaultCurrency", false);
            currency.setBoolean("IsPayoutAllowed", false);
            System.out.println("    INSERT EXT_ID dataExchange.currency");
            try {
                serviceTest.scrollToItem(currency);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //Update
        {
            FieldStruct currency2 = new FieldStruct();

            currency2.setString("CurrencyExtId", "TESTcur");
            currency2.setBoolean("IsDeleted", false);
            currency2.setBoolean("IsReadOnly", false);
            currency2.setString("Name", "VVVVV");
            currency2.setBigDecimal("Rate", TNumbersFactory.createNumber(10).asBigDecimal());
            // Every field equals the previous record, Code included, so the update step resends
            // identical content under the same ext id.
            currency2.setString("Code", "-TEST"+randomNum2);
            currency2.setBoolean("IsDefaultCurrency", false);
            currency2.setBoolean("IsPayoutAllowed", false);
            System.out.println("    UPDATE EXT_ID dataExchange.currency");
            try {
                serviceTest.scrollToItem(currency2);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //DELETE
        {
            System.out.println("    DELETE currencyDelete");
            try {
                // setCustomerName receives the currency ext id string.
                serviceTest.setCustomerName("TESTcur");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }

        //Delete All
        System.out.println("    DELETE ALL EXT currencyDeleteAll() NIE TESTUJE zeby nie usunac wszytkich obcych");

        System.out.println("STOP dataExchange.currency");

    }

    /**
     * Writes a customer with ten nested cards through addItemFlagged, then writes a second record
     * with the same ext id, new field values and the same card list. setDescription then receives
     * the ext id under the DELETE label. The card blocks in between only build records and print
     * labels.
     */
    private static void testCustomer(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.customer");
        //INSERT
        FieldStruct customerWrite = new FieldStruct();

        customerWrite.setString("CustomerExtId", "edek");
        customerWrite.setBoolean("IsDeleted", false);
        customerWrite.setString("Name", "nXXXX");
        customerWrite.setString("City", "cXXXX");
        customerWrite.setString("ZIPCode", "zXXXX");
        customerWrite.setString("Street", "sXXXX");
        customerWrite.setString("House", "hXXXX");
        customerWrite.setString("BankName", "bXXXX");
        customerWrite.setString("BankAccount", "baXXXX");
        customerWrite.setString("NIP", "niXXXX");
        customerWrite.setString("PhoneNumber", "pnXXXX");
        customerWrite.setString("Email", "eXXXX");

        System.out.println("zapis samej wartosci: CustomerWrite");

        //Dopisuje karte
        StructValue cards = new StructValue(DataType4.STRUCT);
        // Ten cards with codes made from "aa" and the loop index, from "aa0" to "aa9".
        for (int i = 0; i < 10; i++) {

            FieldStruct card = new FieldStruct();
            card.setBoolean("IsDeleted", false);
            card.setString("CardCode", "aa" + i);
            // A new Date is taken on each pass and used for Date, ValidFrom and ValidUntil. Within
            // one card the three dates are equal, and each card carries the moment of its own
            // pass.
            Date now = new Date();
            card.setDate("Date", now);
            card.setDate("ValidFrom", now);
            card.setDate("ValidUntil", now);
            card.setBoolean("Lock", true);
            try {
                // A card that add rejects is printed and left out, so the list can hold fewer than
                // ten.
                cards.add(card);
            } catch (DataException ex) {
                ex.printStackTrace();
            }
        }
        // The list is attached under Cards before the write, so the cards go out with the customer
        // in the same call.
        customerWrite.setStructList("Cards", cards);
        System.out.println("    INSERT dataExchange.customerWrite");
        try {
            // The flags are true and false, the same pair used for the update below.
            serviceTest.addItemFlagged(customerWrite, true, false);
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }
        //Update
        {
            FieldStruct customerWrite2 = new FieldStruct();

            customerWrite2.setString("CustomerExtId", "edek");
            customerWrite2.setBoolean("IsDeleted", false);
            customerWrite2.setString("Name", "AAAA");
            customerWrite2.setString("City", "BBB");
            customerWrite2.setString("ZIPCode", "CCC");
            customerWrite2.setString("Street", "DDDD");
            customerWrite2.setString("House", "EEEE");
            customerWrite2.setString("BankName", "FFFF");
            customerWrite2.setString("BankAccount", "HHH");
            customerWrite2.setString("NIP", "JJJ");
            customerWrite2.setString("PhoneNumber", "pnYYYY");
            customerWrite2.setString("Email", "update");
            // The same StructValue instance used by the first record is attached here, so both
            // writes carry the same cards, dates included.
            customerWrite2.setStructList("Cards", cards);
            System.out.println("    UPDATE dataExchange.customerWrite");
            try {
                serviceTest.addItemFlagged(customerWrite2, true, false);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }

        //CUSTOMER NEW
        {
            System.out.println("    INSERT CARD dataExchange.customerAddCard");

            FieldStruct customerAddCard2 = new FieldStruct();

            customerAddCard2.setString("CustomerExtId", "edek");
            customerAddCard2.setString("CardCode", "aa11");
            customerAddCard2.setBoolean("IsDeleted", false);
            Date now = new Date();
            customerAddCard2.setDate("Date", now);
            customerAddCard2.setDate("ValidFrom", now);
            customerAddCard2.setDate("ValidUntil", now);
            customerAddCard2.setBoolean("Lock", true);
            System.out.println("    INSERT CARD dataExchange.customerAddCard");
        }
        //CUSTOMER EDIT
        {
            FieldStruct customerAddCard3 = new FieldStruct();

            customerAddCard3.setString("CustomerExtId", "edek");
            customerAddCard3.setString("CardCode", "aa11");
            customerAddCard3.setBoolean("IsDeleted", false);
            Date now = new Date();
            customerAddCard3.setDate("Date", now);
            customerAddCard3.setDate("ValidFrom", now);
            customerAddCard3.setDate("ValidUntil", now);
            customerAddCard3.setBoolean("Lock", true);
            System.out.println("    UPDATE CARD dataExchange.customerAddCard");
        }

        //  CUSTOMER SUSPEND
        {
            FieldStruct customerAddCard5 = new FieldStruct();

            customerAddCard5.setString("CustomerExtId", "edek");
            customerAddCard5.setString("CardCode", "aa1");
            System.out.println("    UPDATE CARD 1 dataExchange.customerCardSuspend");
        }
        //  CUSTOMER SUSPEND
        {
            FieldStruct customerAddCard6 = new FieldStruct();

            customerAddCard6.setString("CustomerExtId", "edek");
            customerAddCard6.setString("CardCode", "aa2");

            FieldStruct customerAddCard7 = new FieldStruct();

            customerAddCard7.setString("CustomerExtId", "edek");
            customerAddCard7.setString("CardCode", "aa3");
            System.out.println("    UPDATE CARD 2 dataExchange.customerCardSuspend");
        }
        //CUSTOMER RESTORE
        System.out.println("    UPDATE CARD 2 dataExchange.customerCardRestore");

        {
            System.out.println("    DELETE  dataExchange.customerDelete");
            try {
                // setDescription receives the customer ext id string.
                serviceTest.setDescription("edek");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //Delete All
        System.out.println("    DELETE ALL EXT currencyDeleteAll()) NIE TESTUJE zeby nie usunac wszytkich obcych");

        System.out.println("STOP dataExchange.customer");
    }

    /**
     * Sends payment form records through reverseItem: first with a null ext id, then with a fixed
     * ext id, then an update under that ext id. setTaxCode then receives the ext id under the
     * DELETE label.
     */
    private static void testPaymentForm(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.paymentForm");
        {
            FieldStruct paymentForm = new FieldStruct();

            // A null ext id, so this record shares no key with the two records below.
            paymentForm.setString("PaymentFormExtId", null);
            paymentForm.setBoolean("IsDeleted", false);
            paymentForm.setBoolean("IsReadOnly", false);
            paymentForm.setString("Name", "kat");
            paymentForm.setBoolean("IsChangeAllowed", true);
            paymentForm.setInteger("Type", 1);
            System.out.println("    INSERT NULL EXT_ID dataExchange.paymentFormWrite");
            try {
                serviceTest.reverseItem(paymentForm);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }

        // Declared at method scope and sent once under the INSERT label. Its Type is 1.
        FieldStruct paymentForm = new FieldStruct();

        paymentForm.setString("PaymentFormExtId", "TEST");
        paymentForm.setBoolean("IsDeleted", false);
        paymentForm.setBoolean("IsReadOnly", false);
        paymentForm.setString("Name", "update");
        paymentForm.setBoolean("IsChangeAllowed", true);
        paymentForm.setInteger("Type", 1);
        System.out.println("    INSERT  dataExchange.paymentFormWrite");
        try {
            serviceTest.reverseItem(paymentForm);
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }

        //Update
        {
            FieldStruct paymentForm2 = new FieldStruct();

            paymentForm2.setString("PaymentFormExtId", "TEST");
            paymentForm2.setBoolean("IsDeleted", false);
            paymentForm2.setBoolean("IsReadOnly", false);
            paymentForm2.setString("Name", "update");
            paymentForm2.setBoolean("IsChangeAllowed", true);
            // Type is the only field that differs from the record above, 2 instead of 1, so this
            // step changes just that value.
            paymentForm2.setInteger("Type", 2);

            System.out.println("    UPDATE  dataExchange.paymentFormWrite");
            try {
                serviceTest.reverseItem(paymentForm2);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //DELETE
        {
            System.out.println("    DELETE  dataExchange.paymentFormDelete");
            try {
                // setTaxCode receives the payment form ext id string.
                serviceTest.setTaxCode("TEST");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //DELETE ALL
        System.out.println("    DELETE ALL EXT paymentFormDeleteAll()) NIE TESTUJE zeby nie usunac wszytkich obcych");
        System.out.println("STOP dataExchange.paymentForm");
    }

    /**
     * Sends product group records through markItemVoid: first with a null ext id, then with a
     * fixed ext id, then again with identical content. setNoteText then receives the ext id under
     * the DELETE label.
     */
    private static void testProductGroup(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.productGroup");

        FieldStruct productGroup = new FieldStruct();

        // A null ext id, so this record has no key in common with the two below.
        productGroup.setString("ProductGroupExtId", null);
        productGroup.setBoolean("IsDeleted", false);
        productGroup.setBoolean("IsReadOnly", false);
        productGroup.setString("Name", "XXXXXX");
        System.out.println("    INSERT NULL EXT_ID dataExchange.productGroupWrite");
        try {
            serviceTest.markItemVoid(productGroup);
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }

        {
            FieldStruct productGroup1 = new FieldStruct();

            productGroup1.setString("ProductGroupExtId", "TEST");
            productGroup1.setBoolean("IsDeleted", false);
            productGroup1.setBoolean("IsReadOnly", false);
            productGroup1.setString("Name", "TEST");
            System.out.println("    INSERT  dataExchange.productGroupWrite");
            try {
                serviceTest.markItemVoid(productGroup1);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }

        //Update
        {
            FieldStruct productGroup2 = new FieldStruct();

            // Every field equals productGroup1, so the UPDATE step resends the same content.
            productGroup2.setString("ProductGroupExtId", "TEST");
            productGroup2.setBoolean("IsDeleted", false);
            productGroup2.setBoolean("IsReadOnly", false);
            productGroup2.setString("Name", "TEST");
            System.out.println("    UPDATE  dataExchange.productGroupWrite");
            try {
                serviceTest.markItemVoid(productGroup2);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }

        }
        //DELETE
        {
            System.out.println("    DELETE  dataExchange.productGroupWrite");
            try {
                // setNoteText receives the product group ext id string.
                serviceTest.setNoteText("TEST");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //DELETEALL
        System.out.println("    DELETE ALL EXT productGroupDeleteById NIE TESTUJE zeby nie usunac wszytkich obcych");

        System.out.println("STOP dataExchange.productGroup");
    }

    /**
     * Builds one product record and first writes the records it points to by ext id: a one-item
     * VAT rate batch, a unit, a product group and a category. It attaches barcode and category
     * lists, sends the product twice through buildReceipt, then passes its ext id to showMessage
     * under the DELETE label.
     */
    private static void testProduct(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.Product");
        {
            INumber x = TNumbersFactory.createNumber(16);
            FieldStruct product = new FieldStruct();

            // All four prices come from this single INumber of 16, so every price level is 16.
            INumber test = TNumbersFactory.createNumber(16);
            //Główna tabela
            product.setString("ProductExtId", "TESTER");
            product.setBoolean("IsDeleted", false);
            product.setBoolean("IsReadOnly", false);
            product.setString("Name", "123");

            // This matches the VAT rate written below. That loop runs only for i = 0, so its
            // single ext id is the same prefix followed by "0".
            product.setString("VatRateExtId", "sven0");
            // This matches the unit record the UNIT block writes through removeItem before the
            // product is sent.
            product.setString("UnitNameExtId", "mietek");
            // This matches the product group the following block writes through markItemVoid
            // before the product is sent.
            product.setString("ProductGroupExtId", "dziobak");
            product.setBigDecimal("Price1", test.asBigDecimal());
            product.setBigDecimal("Price2", test.asBigDecimal());
            product.setBigDecimal("Price3", test.asBigDecimal());
            product.setBigDecimal("Price4", test.asBigDecimal());

            product.setInteger("Type", 1);
            product.setInteger("PriceModifyLevel", 2);
            product.setString("PKWIU", "zupa");
            product.setInteger("IsExisable", 3);
            product.setInteger("IsSeparateFiscalPrinter", 4);
            product.setInteger("KitchenPrinterNumber", 8);
            product.setString("AbbrevName", "X");
            product.setString("DefaultBarcode", "xa");

            //Barcodes
            StructValue barcodes = new StructValue(DataType4.STRUCT);
            // The index runs from 10 to 19, which gives ten barcodes, all flagged IsDefault.
            // Multipliers run from 87 (77 + 10) to 96 (77 + 19).
            for (int i = 10; i < 20; i++) {
                FieldStruct barcode = new FieldStruct();

                // The concatenation already gives a String. The index is always two digits, so
                // codes within one pass stay distinct. The millisecond time makes them differ
                // between runs: i = 12 gives "c112" followed by the current epoch milliseconds.
                barcode.setString("Code", String.valueOf("c1" + i + new Date().getTime()));
                boolean isDefault = true;
                barcode.setBoolean("IsDefault", isDefault);
                barcode.setBigDecimal("Multiplier", TNumbersFactory.createNumber(77 + i).asBigDecimal());
                try {
                    barcodes.add(barcode);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            // This list is set under Barcodes now, and the same key is set again with barcodes2
            // before the product is sent.
            product.setStructList("Barcodes", barcodes);
            //VatRates Tabele
            StructValue vatRates = new StructValue(DataType4.STRUCT);
            // The bound is 1, so this batch holds exactly one VAT rate. Its ext id ends in 0.
            for (int i = 0; i < 1; i++) {
                FieldStruct vatRate = new FieldStruct();

                vatRate.setString("VatRateExtId", "sven" + i);
                vatRate.setBigDecimal("Value", TNumbersFactory.createNumber(999).asBigDecimal());
                vatRate.setBoolean("IsTaxFree", false);
                vatRate.setBoolean("IsDeleted", false);
                vatRate.setBoolean("IsReadOnly", false);
                try {
                    vatRates.add(vatRate);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            // Sent exactly as in testVatRate, as an ArrayCursor over the list with the flag false.
            ArrayCursor c = new  ArrayCursor(vatRates);
            try {
                serviceTest.applyDocumentFlag(c, false);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }

            { //UNIT
                FieldStruct unitName = new FieldStruct();

                unitName.setString("UnitNameExtId", "mietek");
                unitName.setString("Name", "lal,");
                unitName.setInteger("Precission", 3);
                unitName.setBoolean("IsDeleted", false);
                unitName.setBoolean("IsReadOnly", false);
                try {
                    // Same call and field layout as testUnitName, with the ext id the product
                    // references.
                    serviceTest.removeItem(unitName);
                } catch (DataExchangeException ex) {
                    ex.printStackTrace();
                }
            }
            {
                FieldStruct productGroup = new FieldStruct();

                productGroup.setString("ProductGroupExtId", "dziobak");
                productGroup.setBoolean("IsDeleted", false);
                productGroup.setBoolean("IsReadOnly", false);
                productGroup.setString("Name", "XXXXXX");
                try {
                    // Same call as testProductGroup, with the ext id the product references.
                    serviceTest.markItemVoid(productGroup);
                } catch (DataExchangeException ex) {
                    ex.printStackTrace();
                }
            }

            { //CATEGORY
                FieldStruct categoryWrite = new FieldStruct();

                // This category ext id differs from testCategory's. The value ext ids are built
                // the same way, suffixes 0 through 9, so the two categories send values with the
                // same ext ids.
                categoryWrite.setString("CategoryExtId", "edio");
                categoryWrite.setBoolean("IsDeleted", false);
                categoryWrite.setBoolean("IsReadOnly", false);
                categoryWrite.setString("Name", "zxc");

                StructValue categoryValues = new StructValue(DataType4.STRUCT);
                for (int i = 0; i < 10; i++) {

                    FieldStruct categoryValueAdd = new FieldStruct();
                    categoryValueAdd.setString("CategoryValueExtId", "cosx" + i);
                    categoryValueAdd.setBoolean("IsDeleted", new Boolean(false));
                    categoryValueAdd.setBoolean("IsReadOnly", new Boolean(false));
                    categoryValueAdd.setString("Name", "miecio");
                    categoryValueAdd.setBoolean("IsDeleted", false);
                    categoryValueAdd.setBoolean("IsReadOnly", false);
                    categoryValueAdd.setBoolean("IsChangeAllowed", true);
                    categoryValueAdd.setInteger("Type", -1);
                    try {
                        categoryValues.add(categoryValueAdd);
                    } catch (DataException ex) {
                        ex.printStackTrace();
                    }
                }
                categoryWrite.setStructList("CategoryValues", categoryValues);


                try {
                    // The category is written before the product, so its values already exist on
                    // the service side when the product refers to them.
                    serviceTest.writeCategory(categoryWrite);
                } catch (DataExchangeException ex) {
                    ex.printStackTrace();
                }
                // The product gets the list of value records under Categories, not the category
                // record itself. It is the same StructValue instance sent inside the category
                // above.
                product.setStructList("Categories", categoryValues);
            }


            StructValue barcodes2 = new StructValue(DataType4.STRUCT);
            // The same index and multiplier scheme as the first list, with prefix "xs", so these
            // codes differ from the first list's.
            for (int i = 10; i < 20; i++) {
                FieldStruct barcode = new FieldStruct();

                barcode.setString("Code", String.valueOf("xs" + i + new Date().getTime()));
                boolean isDefault = true;
                barcode.setBoolean("IsDefault", isDefault);
                barcode.setBigDecimal("Multiplier", TNumbersFactory.createNumber(77 + i).asBigDecimal());
                try {
                    barcodes2.add(barcode);
                } catch (DataException ex) {
                    ex.printStackTrace();
                }
            }
            // Set under the same key as the first list, just before the product is sent.
            product.setStructList("Barcodes", barcodes2);

            //Add product
            System.out.println("    INSERT dataExchange.productWrite");
            try {
                // buildReceipt can also throw ProductException, which gets its own handler. The
                // flags are true and false.
                serviceTest.buildReceipt(product, true, false);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            } catch (ProductException ex) {
                ex.printStackTrace();
            }
            System.out.println("    UPDATE dataExchange.productWrite");
            try {
                // The same record object is sent again without any field changed, so the UPDATE
                // step repeats the insert content.
                serviceTest.buildReceipt(product, true, false);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            } catch (ProductException ex) {
                ex.printStackTrace();
            }
            System.out.println("    DELETE dataExchange.productDelete");
            try {
                // showMessage receives the product ext id string.
                serviceTest.showMessage("TESTER");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //DELETE ALL
        {
            System.out.println("    DELETE ALL EXT productGroupDeleteById NIE TESTUJE zeby nie usunac wszytkich obcych");
        }

        System.out.println("STOP dataExchange.Product");
    }

    /**
     * Runs one queryComplex call with fixed numeric arguments, two nulls and a time range parsed
     * from strings, then prints every row the query returns.
     */
    private static void testReceipt(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.Receipt");

        //TEST queryReceipt
        {
            RefreshableView query = null;
            try {
                try {
                    // Both bounds are parsed with the pattern "yyyy-MM-dd HH:mm:ss.SSS". If either
                    // parse throws DateException, it is printed here and query keeps its initial
                    // null.
                    query = serviceTest.queryComplex(1, null, 40, null,
                            DateFactory.parse("yyyy-MM-dd HH:mm:ss.SSS", "2010-11-01 14:19:14.290"),
                            DateFactory.parse("yyyy-MM-dd HH:mm:ss.SSS", "2010-11-11 18:19:15.290")
                    );
                } catch (DateException ex) {
                    ex.printStackTrace();
                }
                // printReceipts can throw DataExchangeException, which the outer handler below
                // prints.
                printReceipts(query);

            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        System.out.println("STOP dataExchange.Receipt");
    }

    /**
     * Prints one receipt: a separator line, then a line of header fields, then the coupon list,
     * each currency entry with its nested Currency struct and PaymentForms table, and finally the
     * DocItems and DeletedDocItems rows. A DataException is caught at the end, which stops the
     * rest of this receipt, but the method still returns normally to the loop in printReceipts.
     */
    private static void printReceipt(FieldAccessor rc) throws DataException {
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        try {
            // Header fields are joined with single spaces into one line. Null values print as
            // "null" through string concatenation.
            System.out.println(

                    rc.getInteger("PosId") + " "
                    + rc.getInteger("SystemNumber") + " "
                    + rc.getInteger("Type") + " "
                    + rc.getDate("DateTime") + " "
                    + "extId " + rc.getString("OperatorExtId") + " "
                    + rc.getString("CustomerCardCode") + " "
                    + rc.getString("PostalCode") + " "
                    + rc.getBigDecimal("TotalDiscount") + " "
                    + rc.getBigDecimal("TotalBrutto") + " "
                    + rc.getBigDecimal("TotalNetto") + " "
                    + rc.getBigDecimal("TotalVat") + " "
                    + rc.getBigDecimal("PricePurchase") + " "
                    + rc.getBigDecimal("DepositSold") + " "
                    + rc.getBigDecimal("DepositReturned") + " "
                    + rc.getBigDecimal("DepositReturned") + " "
                    + rc.getBigDecimal("TotalToPay"));
            //kupon
            System.out.println(">>>>>>kupon");
            // An empty table leaves the loop without printing anything after the ">>>>>>kupon"
            // heading.
            ValueList3 adl = rc.getTable("AdditionalLoyaltyCoupon");
            for (int i = 0; i < adl.size(); i++) {
                // Coupon items are cast to String, so they must be strings. Any other type throws
                // ClassCastException, which the DataException handler doesn't catch.
                System.out.println((String) adl.getItem(i));
            }
            System.out.println(">>>>>>CurrencyInfo");
            ValueList3 curs = rc.getTable("CurrencyInfo");
            for (int i = 0; i < curs.size(); i++) {
                // Rows of CurrencyInfo are cast to FieldAccessor so their own fields and nested
                // tables can be read.
                FieldAccessor c = (FieldAccessor) curs.getItem(i);
                System.out.println(
                        "extId" + c.getString("CurrencyExtId") + " "
                        + c.getBigDecimal("CurrencyRate") + " "
                        + c.getString("CurrencyCode") + " "
                        + c.getBigDecimal("Total") + " "
                        + c.getBigDecimal("TotalInCurrency") + " "
                        + c.getBigDecimal("Change") + " "
                        + c.getBigDecimal("ChangeInCurrency"));

                // getStruct("Currency") is called again for each field printed. Each currency line
                // is tagged with the row index i.
                System.out.println("-------Currency" + i + " "
                        + c.getStruct("Currency").getBoolean("IsDeleted") + " "
                        + c.getStruct("Currency").getBoolean("IsReadOnly") + " "
                        + c.getStruct("Currency").getString("Name") + " "
                        + c.getStruct("Currency").getBigDecimal("Rate") + " "
                        + c.getStruct("Currency").getString("Code") + " "
                        + c.getStruct("Currency").getBoolean("IsDefaultCurrency") + " "
                        + c.getStruct("Currency").getBoolean("IsPayoutAllowed") + " "
                        + c.getStruct("Currency").getString("Abbreviation"));

                // Each currency row has its own PaymentForms table. The index z walks it inside
                // the loop over currencies.
                ValueList3 forms = c.getTable("PaymentForms");
                System.out.println("PaymentForms ");
                for (int z = 0; z < forms.size(); z++) {
                    FieldAccessor f = (FieldAccessor) forms.getItem(z);
                    // The payment form id is read with getValue rather than a typed getter, so
                    // whatever object it returns is printed through string concatenation.
                    System.out.println("  "
                            + f.getBigDecimal("Value") + " "
                            + f.getBigDecimal("ValueInCurrency") + " "
                            + f.getString("Description") + " "
                            + f.getStruct("PaymentForm").getValue("PaymentFormId") + " extId "
                            + f.getStruct("PaymentForm").getString("PaymentFormExtId")
                            + f.getStruct("PaymentForm").getBoolean("IsDeleted") + " "
                            + f.getStruct("PaymentForm").getBoolean("IsReadOnly") + " "
                            + f.getStruct("PaymentForm").getString("Name") + " "
                            + f.getStruct("PaymentForm").getBoolean("IsChangeAllowed") + " "
                            + f.getStruct("PaymentForm").getInteger("Type"));
                }
            }
            // Each document line is printed as fifteen space-separated values. The same fields are
            // printed for the deleted lines below.
            ValueList3 docs = rc.getTable("DocItems");
            for (int i = 0; i < docs.size(); i++) {
                FieldAccessor c = (FieldAccessor) docs.getItem(i);
                System.out.println(
                        c.getInteger("VatRateTaxFree") + " "
                        + c.getBigDecimal("VatRateValue") + " "
                        + c.getValue("ProductId") + " "
                        + c.getInteger("ProductType") + " "
                        + c.getBigDecimal("BasePrice") + " "
                        + c.getBigDecimal("Price") + " "
                        + c.getInteger("DiscountType") + " "
                        + c.getBigDecimal("DiscountValue") + " "
                        + c.getBigDecimal("TotalDiscount") + " "
                        + c.getBigDecimal("TotalBrutto") + " "
                        + c.getBigDecimal("TotalNetto") + " "
                        + c.getBigDecimal("TotalVat") + " "
                        + c.getBigDecimal("Quantity") + " "
                        + c.getInteger("Storno") + " "
                        + c.getInteger("IsReturn"));

            }

            // The docs variable is reused for the second table, and its previous rows are no
            // longer needed at this point.
            docs = rc.getTable("DeletedDocItems");

            for (int i = 0; i
                    < docs.size(); i++) {
                FieldAccessor c = (FieldAccessor) docs.getItem(i);
                // This heading is printed once before every deleted row, not once for the whole
                // table, and an empty table prints nothing.
                System.out.println("DeletedDocItems");
                System.out.println(
                        c.getInteger("VatRateTaxFree") + " "
                        + c.getBigDecimal("VatRateValue") + " "
                        + c.getValue("ProductId") + " "
                        + c.getInteger("ProductType") + " "
                        + c.getBigDecimal("BasePrice") + " "
                        + c.getBigDecimal("Price") + " "
                        + c.getInteger("DiscountType") + " "
                        + c.getBigDecimal("DiscountValue") + " "
                        + c.getBigDecimal("TotalDiscount") + " "
                        + c.getBigDecimal("TotalBrutto") + " "
                        + c.getBigDecimal("TotalNetto") + " "
                        + c.getBigDecimal("TotalVat") + " "
                        + c.getBigDecimal("Quantity") + " "
                        + c.getInteger("Storno") + " "
                        + c.getInteger("IsReturn"));

            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends an operator through splitItem with a random Role, then sends it again with Role 1 and
     * the same other fields. setReference then receives the ext id under the DELETE label.
     */
    private static void testOperator(ReceiptController3 serviceTest) {
        System.out.println("START dataExchange.operator");

        Random random = new Random();
        // nextInt(9999) gives 0 to 9998 and becomes the Role of the first write. The printed note
        // gives 4 as the usual upper bound, so most draws fall above it.
        int randomNum = random.nextInt(9999);

        FieldStruct operatorWrite = new FieldStruct();
        operatorWrite.setString("OperatorExtId", "zenek");
        operatorWrite.setString("Identifier", "logCzesiek");
        operatorWrite.setString("Name", "JAN");
        operatorWrite.setString("FamilyName", "Kowalski");
        operatorWrite.setString("Description", "lubi czekolade");
        // losowa rola, aby sprawdzic dodawanie profilu
        operatorWrite.setInteger("Role", randomNum);
        operatorWrite.setString("CashierNumber", "1");
        // CashierNumber is set as a String while IdCardCode is set as an Integer. The type depends
        // on the key, not on the value.
        operatorWrite.setInteger("IdCardCode", 1);
        // The int constructor makes a BigDecimal of exactly 1 with scale 0.
        operatorWrite.setBigDecimal("CashLimit", new BigDecimal(1));

        System.out.println("    INSERT dataExchange.operatorWrite");
        System.out.println("    * aby sprawdzic czy dodawany jest profil , profil losowy normalnie profil <= 4");
        try {
            serviceTest.splitItem(operatorWrite);
        } catch (DataExchangeException ex) {
            ex.printStackTrace();
        }
        {
            FieldStruct operatorWrite2 = new FieldStruct();
            operatorWrite2.setString("OperatorExtId", "zenek");
            operatorWrite2.setString("Identifier", "logCzesiek");
            operatorWrite2.setString("Name", "JAN");
            operatorWrite2.setString("FamilyName", "Kowalski");
            operatorWrite2.setString("Description", "lubi czekolade");
            // Role is the only field that differs from the first write, fixed at 1 instead of the
            // random value.
            operatorWrite2.setInteger("Role", 1);
            operatorWrite2.setString("CashierNumber", "1");
            operatorWrite2.setInteger("IdCardCode", 1);
            operatorWrite2.setBigDecimal("CashLimit", new BigDecimal(1));
            System.out.println("    UPDATE dataExchange.operatorWrite");
            try {
                serviceTest.splitItem(operatorWrite2);
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //Delete
        {
            System.out.println("    DELETE dataExchange.operatorDelete");
            try {
                // setReference receives the operator ext id string.
                serviceTest.setReference("zenek");
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
        }
        //DELETE ALL
        System.out.println("    DELETE ALL EXT operatorDeleteAll() NIE TESTUJE zeby nie usunac wszytkich obcych");


        System.out.println("STOP dataExchange.operator");
    }

    /**
     * Calls printReceipt on the model for as long as next() reports true. The first
     * DataException ends the whole listing.
     */
    static void printReceipts(RefreshableView query) throws DataExchangeException {
        // printReceipt catches its own DataException, so the one caught here comes from next() or
        // getModel(). If query is null, the first next() call throws NullPointerException, which
        // this handler doesn't catch.
        try {
            while (query.next()) {
                printReceipt(query.getModel());
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a file logger for the given path and returns it. If creation fails with
     * LogException, the stack trace is printed and null is returned, so the caller has to cope
     * with a null logger.
     */
    private static Logger2 openLog(String fName) {
        Logger2 log = null;
        try {
            // The size argument is written as 1024 * 1024, which evaluates to 1,048,576. The level
            // is INFO, so INFO and higher records are logged, and main's start message is INFO.
            log = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", fName, 1024 * 1024, 16, Level.INFO);
        } catch (LogException ex) {
            ex.printStackTrace();
        }
        return log;
    }
}
