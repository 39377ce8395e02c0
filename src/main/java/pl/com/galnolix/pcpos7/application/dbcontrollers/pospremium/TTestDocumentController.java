/*
 * Console test that builds one receipt document in memory and passes it to
 * ReceiptDocumentBuilder.cancelReceiptForced over a pooled ODBC connection. The document has
 * header totals and a CurrencyInfo table of five entries, each holding a nested PaymentForms table
 * of five. It also has a DocItems table of five, which makes 5 + 25 + 5 nested records. Every id
 * in it is the integer id 1, and the currency and payment form entries are read from the database
 * by that id. Errors are printed, and the closing log entry runs in every case that main handles.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.CurrencyDbFactory;
import pl.com.galnolix.pos72db.PaymentFormDb;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DetailedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DatabaseManager;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.ConfigException2;

public class TTestDocumentController
{

    private static Logger2 createLogger()
    {
        // tworzenie loggera
        Logger2  log = null;
        try {
            log = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_",
                    1048576, 16, Level.INFO);
        } catch( LogException ex ) {
            ex.printStackTrace();
        }
        return log;
    }

    public static void main(String[] args) throws ConfigException2
    {   UdrIdFactory idFactory = UdrIdFactoryProvider.create();

        // idFactory, created above, is the factory passed to the currency and payment form reads.
        // main returns without any database work if no logger can be made.
        Logger2 log = createLogger();
        if (log == null) {
            return;
        }
        log.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");

        // przekazanie loggera
        PosPremiumDb.setLogger(log);
        // rejestracja systemowego identyfikatora UDR
        PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
        try {
            // rejestracja sterownika serwera bazy danych
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
            // The pool is created only after a successful connection; a failed connection lands in
            // the SQLException catch with no pool to close.
            DatabaseManager manager = DbFactory.createPool(DriverManager.getConnection(
                    "jdbc:odbc:pcposdemo", "dba", "<password>"), 10,"Baza testowa",
                    1, null);

            try {

                FieldStruct document = new FieldStruct();

                // A second factory builds the id 1 value used throughout the document.
                UdrIdFactory idFactory2 = UdrIdFactoryProvider.create();

                INumber  liczba;
                String li ="70200";
                // All six header totals hold this one number, 70200.
                liczba =TNumbersFactory.createNumber(li);
                // udrid fills DocId, OperatorId, ShiftId, VatRateId and ProductId. It is also the
                // key for every currency and payment form read and is passed twice to
                // cancelReceiptForced.
                Value2 udrid = idFactory2.intId(1);


                document.setValue("DocId",udrid);
                document.setValue("DateTime",        new Date());
                document.setValue("OperatorId",           udrid);
                document.setValue("CustomerCardCode",         "as");
                document.setValue("PostalCode",               "kot");
                document.setValue("TotalDiscount",        liczba.asBigDecimal());
                document.setValue("TotalBrutto",          liczba.asBigDecimal());
                document.setValue("TotalNetto",           liczba.asBigDecimal());
                document.setValue("DepositSold",          liczba.asBigDecimal());
                document.setValue("DepositReturned",      liczba.asBigDecimal());
                document.setValue("TotalToPay",           liczba.asBigDecimal());
                document.setValue("ShiftId",                 udrid);
                
                
                // Five currency entries; entry i gets 77 + i for every amount, so entry 0 holds 77
                // and entry 4 holds 81.
                StructValue bufortabl2 = new StructValue(DataType4.STRUCT);
                for (int i=0;i<5;i++){
                    FieldStruct currencyBuffer = new FieldStruct();


                    
                    // Read anew for each entry, so all five entries refer to the currency with id
                    // 1; its Code becomes CurrencyCode.
                    FieldAccessor model = CurrencyDbFactory.readByIdWithFlag(idFactory, udrid, manager.getConnection(), true);
                    System.out.println(model.getValue("CurrencyId"));

                    currencyBuffer.setValue("Currency",           model);
                    currencyBuffer.setValue("CurrencyRate",      TNumbersFactory.createNumber(77+i).asBigDecimal());
                    currencyBuffer.setValue("CurrencyCode",          model.getString("Code"));
                    currencyBuffer.setValue("Total",             TNumbersFactory.createNumber(77+i).asBigDecimal());
                    currencyBuffer.setValue("TotalInCurrency",   TNumbersFactory.createNumber(77+i).asBigDecimal());
                    currencyBuffer.setValue("Change",            TNumbersFactory.createNumber(77+i).asBigDecimal());
                    currencyBuffer.setValue("ChangeInCurrency",  TNumbersFactory.createNumber(77+i).asBigDecimal());

                       //zagnieżdżenie 2  podtabela
                    StructValue bufortabl = new StructValue(DataType4.STRUCT);
                    // Five payment form entries per currency. The amounts use the outer i, not j,
                    // so all five entries under currency entry 2 carry 79, while Description runs
                    // from "Description2 0" to "Description2 4".
                    for (int j=0;j<5;j++){
                        FieldStruct paymentFormBuffer = new FieldStruct();

                        paymentFormBuffer.setValue("Value",            TNumbersFactory.createNumber(77+i).asBigDecimal());
                        paymentFormBuffer.setValue("ValueInCurrency",  TNumbersFactory.createNumber(77+i).asBigDecimal());
                        paymentFormBuffer.setValue("Description",             "Description"+i+" "+j);

                        // The payment form with id 1 is read again for each of the 25 entries.
                        FieldAccessor paymentformmodel=PaymentFormDb.readById(idFactory,udrid,manager.getConnection());
                        paymentFormBuffer.setValue("PaymentForm",                paymentformmodel);
                       // An add failure here is not caught locally. It reaches the DataException
                       // catch and abandons the whole document, whereas a failure adding a
                       // currency entry below only skips that entry.
                       bufortabl.add(paymentFormBuffer);
                    }
                    currencyBuffer.setValue("PaymentForms", bufortabl);
                    //zagniezdzenie2 np platnosc gotowka wartosc


                    try
                    {
                        bufortabl2.add(currencyBuffer);
                    } catch( DataException e )
                    {
                        e.printStackTrace();
                    }

                }
                document.setValue("CurrencyInfo", bufortabl2);
                
                // Five document items with amounts 77 to 81; a failed add here also abandons the
                // document.
                StructValue bufortabl4 = new StructValue(DataType4.STRUCT);
                for (int i=0;i<5;i++){
                    FieldStruct buforDocRecord=new FieldStruct();

                    buforDocRecord.setValue("VatRateId",      udrid);
                    buforDocRecord.setValue("VatRateTaxFree",    0);  
                    buforDocRecord.setValue("VatRateValue",   TNumbersFactory.createNumber(77+i).asBigDecimal());
                    buforDocRecord.setValue("ProductId",         udrid);
                    buforDocRecord.setValue("ProductType",       0);
                    buforDocRecord.setValue("BasePrice",      TNumbersFactory.createNumber(77+i).asBigDecimal());
                    buforDocRecord.setValue("Price",          TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("DiscountType",      0 );
                    buforDocRecord.setValue("DiscountValue",  TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("TotalDiscount",  TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("TotalBrutto",    TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("TotalNetto",     TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("TotalVat",       TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("Quantity",       TNumbersFactory.createNumber (77+i).asBigDecimal());
                    buforDocRecord.setValue("Storno",              1);
                    buforDocRecord.setValue("IsReturn",            0);

                    bufortabl4.add(buforDocRecord);
                }
               document.setValue("DocItems", bufortabl4);

              try{
              // Sends the completed document, with the identity query written inline and udrid
              // filling both id arguments.
              ReceiptDocumentBuilder.cancelReceiptForced(document,
                      manager.getConnection(),
                      "Select @@IDENTITY as LastId",
                      udrid,
                      udrid,
                      true, null, true, false);
              
              }catch (DatabaseException ex ){//dodatkowa obsuuga wyjatków
            	  
                  // Rethrows a DatabaseException as a DetailedException; the outer catch prints it,
                  // which also skips manager.close().
                  throw new  DetailedException( ex.getMessage(), ex );
              }
            } catch( DbConnectionException connectionException2 ) {
                connectionException2.printStackTrace();
            } catch( DataException e ) {
                e.printStackTrace();
            } catch( SqlParseException e ) {
                e.printStackTrace();
            }
                // Reached after the inner try completes or after any of the three catches above;
                // an error raised before the pool exists never gets here.
                manager.close();
        } catch( SQLException e ) {
            e.printStackTrace();
        } catch( ClassNotFoundException e ) {
            e.printStackTrace();
        } catch( DetailedException e ) {
            e.printStackTrace();
        }
        
        // Also runs after any of the outer catches; only an exception that escapes main skips it.
        log.log(Level.INFO, "Koniec pracy, Test bazy Premium ");

    }	

    }
