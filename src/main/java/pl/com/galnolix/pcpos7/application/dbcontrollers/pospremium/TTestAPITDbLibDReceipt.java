/*
 * Runs four receipt-sales reads against a database reached through an ODBC data source and prints
 * the results to standard output. main creates a file logger, installs it and a session identifier
 * provider on PosPremiumDb, opens a JDBC connection and wraps it in a pooled DatabaseManager. It
 * then calls ReceiptSalesDao once per read, in sequence, each time with a connection taken from
 * that manager. printReceipt walks one detailed receipt model and its nested tables, while
 * printReceiptRows prints one flat line per row of a counter view. Failures are printed as stack
 * traces and not rethrown, so later steps and the closing log message can still run.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;

import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataExchangeException;
import unnamed.DatabaseManager;
import unnamed.DateException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.Logger2;
import unnamed.LogException;
import unnamed.LoggerFactory;
import unnamed.RefreshableView;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;

public class TTestAPITDbLibDReceipt {

    /**
     * Returns null instead of throwing when LoggerFactory raises LogException, so every caller
     * must test the result; main does this before any database work.
     */
    private static Logger2 createLogger() {
        Logger2 result = null;
        try {
            result = LoggerFactory.createFileLogger("pl.com.galnolix.pcpos.log", "c:\\Projects\\PcPos7 Premium\\test_", 1048576, 16, Level.INFO);
        } catch (LogException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    public static void main(String[] args) throws DatabaseException, DbConnectionException {
       
        Logger2 logger = createLogger();
        // Without a logger nothing has been set on PosPremiumDb yet, so main returns before
        // loading the driver or opening any connection.
        if (logger == null) {
            return;
        }
        
        logger.log(Level.INFO, "Rozpoczęcie pracy, Test bazy Premium ");
        
        // Both settings are static on PosPremiumDb and are made before the first database call, so
        // they are already in place for every read that follows.
        PosPremiumDb.setLogger(logger);
        PosPremiumDb.setSessionProvider(UdrIdFactoryProvider.create());
        
        try {
            
            // Loading the JDBC-ODBC bridge class by name registers it with DriverManager, which
            // needs it to resolve the jdbc:odbc URL on the next line. If the class is absent,
            // ClassNotFoundException jumps to the outer catch and no connection is ever opened.
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");   
               
            Connection awtConnection = DriverManager.getConnection("jdbc:odbc:pcposdemo","dba","PASSWORD");
           
            // Every read below takes its connection from this manager through getConnection, and
            // the manager is closed once the reads end.
            DatabaseManager databaseManager = DbFactory.createPool(awtConnection, 10,"Baza testowa", 1,null);
            
            
            // The three nested try blocks catch DataException, DataExchangeException and
            // DbConnectionException separately. Any of them skips the remaining reads, but control
            // still reaches databaseManager.close().
            try {
            try {
                try {

                    databaseManager.getConnection();
                    // Takes the integer arguments 1, 1 and 500 with both flags false. The result
                    // is a RefreshableView that is read one row at a time, not a list that is
                    // already loaded.
                    RefreshableView view = ReceiptSalesDao.receiptReadDetailedList(Integer.valueOf(1), Integer.valueOf(1),Integer.valueOf(500),  databaseManager.getConnection(), false, false); 
                  
                    // next drives the view: each pass prints the current model, and the loop
                    // ends once next returns false.
                    while(view.next())
                      printReceipt(view.getModel());
                    
                    System.out.println("################################ pluCountersRead");
                    // The view variable is reused here. printReceiptRows consumes this view and
                    // expects ReceiptId, ProductExtId, Quantity, TotalBrutto and TotalDiscount on
                    // each row.
                    view = ReceiptSalesDao.readAndResetSalesCounters(Integer.valueOf(1),databaseManager.getConnection(), false); 
                    printReceiptRows(view);
                 
                    System.out.println("################################ pluCountersRead");
                    view = ReceiptSalesDao.readPluCounters(Integer.valueOf(1), Integer.valueOf(1),Integer.valueOf(1000),  databaseManager.getConnection(), false);
                    printReceiptRows(view);
                
                   
                    // fromDate stays at the current moment. groupingPeriodentryDate also starts at
                    // now so that it still holds a usable value if the parse below fails.
                    CalendarDate fromDate = DateFactory.now();
                    CalendarDate groupingPeriodentryDate = DateFactory.now();
                    try{
                        // Parses a fixed date with the yyyyMMdd pattern. On DateException the
                        // stack trace is printed and the current-time default set above is kept,
                        // so readFiscalData still runs.
                        groupingPeriodentryDate = DateFactory.parse("yyyyMMdd","20070807");
                    }
                    catch(DateException e){
                        e.printStackTrace();
                    }
                      
                    // The grouping date is passed before fromDate. The returned ValueList3 is
                    // walked by index and not through a view.
                    ValueList3 lista =ReceiptSalesDao.readFiscalData(Integer.valueOf(1),groupingPeriodentryDate, fromDate,databaseManager.getConnection() );
                    
                    // An empty list prints nothing. Each item is cast to FieldAccessor, and the
                    // cast must hold because none of the surrounding catches handle
                    // ClassCastException.
                    for(int i= 0 ; i < lista.size(); i++ )
                    {
                        FieldAccessor accessor = (FieldAccessor)lista.getItem(i);
                        System.out.println(accessor.getValue("ReceiptId") + " " + accessor.getString("VatRateExtId") + " " + accessor.getBigDecimal("TotalNetto") + " " + accessor.getBigDecimal("TotalVat") + " " + accessor.getBigDecimal("TotalBrutto"));
                    }
                    
                }
                catch (DataException ex) {
                    ex.printStackTrace();
                }
            } catch (DataExchangeException ex) {
                ex.printStackTrace();
            }
            } catch (DbConnectionException ex) {
                ex.printStackTrace();
            }
            
            
            databaseManager.close();
        } catch (SQLException ex) {
           ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
      
        // Reached after the caught SQLException and ClassNotFoundException as well as after a
        // normal run, so the end message is logged in those cases too.
        logger.log(Level.INFO, "Koniec pracy, Test bazy Premium ");
    }

    /**
     * Prints one receipt model: first a separator line, then the header fields on one line, then
     * the AdditionalLoyaltyCoupon, CurrencyInfo, DocItems and DeletedDocItems tables in that
     * order. A DataException on any field stops the rest of this receipt and is printed, and the
     * caller's loop then moves to the next row.
     */
    private static void printReceipt(FieldAccessor accessor) { 
        System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        try {
            System.out.println(accessor.getInteger("PosId") + " " +
                               accessor.getInteger("SystemNumber") + " " +    
                               accessor.getInteger("Type") + " "
                               + accessor.getDate("DateTime") + " " +
                               "extId " + accessor.getString("OperatorExtId") + " " +
                               accessor.getString("CustomerCardCode")  + " " +
                               accessor.getString("PostalCode") + " "  +
                               accessor.getBigDecimal("TotalDiscount") + " " +
                               accessor.getBigDecimal("TotalBrutto")  + " " +
                               accessor.getBigDecimal("TotalNetto") + " " +
                               accessor.getBigDecimal("TotalVat") + " " +
                               accessor.getBigDecimal("PricePurchase") + " " +
                               accessor.getBigDecimal("DepositSold") + " "  +
                               accessor.getBigDecimal("DepositReturned")   + " " +
                               accessor.getBigDecimal("DepositReturned")   + " " +
                               accessor.getBigDecimal("TotalToPay")
                               );
            
            System.out.println(">>>>>>kupon");
            // Coupon items are cast to String, whereas the items of the other tables here are
            // FieldAccessor structs.
            ValueList3 coupons = accessor.getTable("AdditionalLoyaltyCoupon");
            for(int i = 0; i < coupons.size(); i++){   
                System.out.println((String)coupons.getItem(i));
            }
            
            System.out.println(">>>>>>CurrencyInfo");
          // Each CurrencyInfo item carries flat amount fields, a nested Currency struct and its
          // own PaymentForms table, printed in that order.
          ValueList3 list =  accessor.getTable("CurrencyInfo");
          
         
          for( int i= 0; i < list.size(); i++)
          {
              FieldAccessor listItem = (FieldAccessor)list.getItem(i);
              System.out.println("extId" +    listItem.getString("CurrencyExtId")    + " " +
                                listItem.getBigDecimal("CurrencyRate")              + " " +
                                listItem.getString("CurrencyCode")                  + " " +
                                listItem.getBigDecimal("Total")                     + " " +
                                listItem.getBigDecimal("TotalInCurrency")           + " " +
                                listItem.getBigDecimal("Change")                    + " " +
                                listItem.getBigDecimal("ChangeInCurrency"));
              
              // The label uses the loop index, so the first currency prints as Currency0.
              // getStruct("Currency") is called again for each field that is read.
              System.out.println("-------Currency" + i +" " +
                                listItem.getStruct("Currency").getBoolean("IsDeleted")              + " " +
                                listItem.getStruct("Currency").getBoolean("IsReadOnly")             + " " +
                                listItem.getStruct("Currency").getString("Name")                    + " " +
                                listItem.getStruct("Currency").getBigDecimal("Rate")                + " " +
                                listItem.getStruct("Currency").getString("Code")                    + " " +
                                listItem.getStruct("Currency").getBoolean("IsDefaultCurrency")      + " " +
                                listItem.getStruct("Currency").getBoolean("IsPayoutAllowed")     + " " +
                                listItem.getStruct("Currency").getString("Abbreviation")
                                );
              
              
              // PaymentForms is a table nested inside each CurrencyInfo row. Its loop uses its own
              // index g, so i keeps counting currencies. Each payment line also reads fields from
              // a nested PaymentForm struct.
              ValueList3 lista1 = listItem.getTable("PaymentForms");
              System.out.println("PaymentForms ");
              for( int g= 0; g  < lista1.size(); g++)
              {
                FieldAccessor l=(FieldAccessor)lista1.getItem(g);
               System.out.println("  " + 
                                 l.getBigDecimal("Value") + " " +
                                 l.getBigDecimal("ValueInCurrency") + " " +
                                 l.getString("Description") + " " +
                                 l.getStruct("PaymentForm").getValue("PaymentFormId") + " " +
                                 "extId " + l.getStruct("PaymentForm").getString("PaymentFormExtId") +
                                 l.getStruct("PaymentForm").getBoolean("IsDeleted") + " " +
                                 l.getStruct("PaymentForm").getBoolean("IsReadOnly") + " " +
                                 l.getStruct("PaymentForm").getString("Name") + " " +
                                 l.getStruct("PaymentForm").getBoolean("IsChangeAllowed") + " " +
                                 l.getStruct("PaymentForm").getInteger("Type") 
                                 );               
              }
               
          }
         
        
           // list is reused for DocItems and then for DeletedDocItems. Both tables print the same
           // item fields in the same order.
           list  = accessor.getTable("DocItems"); 
           for(int i=0;i < list.size(); i++)
           {
                FieldAccessor l=(FieldAccessor)list.getItem(i);
               System.out.println(
                    l.getInteger("VatRateTaxFree") + " " +
                    l.getBigDecimal("VatRateValue") + " " +
                    l.getValue("ProductId")  + " " +
                    l.getInteger("ProductType") +" " +
                    l.getBigDecimal("BasePrice") + " " +
                    l.getBigDecimal("Price") + " " +
                    l.getInteger("DiscountType") + " " +
                    l.getBigDecimal("DiscountValue") + " " +
                    l.getBigDecimal("TotalDiscount") + " " +
                    l.getBigDecimal("TotalBrutto") + " " +
                    l.getBigDecimal("TotalNetto") + " " +
                    l.getBigDecimal("TotalVat") + " " +
                    l.getBigDecimal("Quantity") + " " +
                    l.getInteger("Storno") + " " +
                    l.getInteger("IsReturn") 
                  );
               
           }
           
           
           list  = accessor.getTable("DeletedDocItems"); 
           for(int i=0;i < list.size(); i++)
           {
                FieldAccessor l=(FieldAccessor)list.getItem(i);
                // The label is printed once per deleted row, not once per table, so an empty
                // DeletedDocItems table prints nothing at all.
                System.out.println("DeletedDocItems");
               System.out.println(
                    l.getInteger("VatRateTaxFree") + " " +
                    l.getBigDecimal("VatRateValue") + " " +
                    l.getValue("ProductId")  + " " +
                    l.getInteger("ProductType") +" " +
                    l.getBigDecimal("BasePrice") + " " +
                    l.getBigDecimal("Price") + " " +
                    l.getInteger("DiscountType") + " " +
                    l.getBigDecimal("DiscountValue") + " " +
                    l.getBigDecimal("TotalDiscount") + " " +
                    l.getBigDecimal("TotalBrutto") + " " +
                    l.getBigDecimal("TotalNetto") + " " +
                    l.getBigDecimal("TotalVat") + " " +
                    l.getBigDecimal("Quantity") + " " +
                    l.getInteger("Storno") + " " +
                    l.getInteger("IsReturn") 
                  );
               
           }
           
        } catch (DataException ex) {
            ex.printStackTrace();
        }
        
    }

    /**
     * Prints one line per row until next returns false. A DataException ends the loop early.
     */
    static void printReceiptRows(RefreshableView view )
    {
       try {
            while(view.next())
            {
                // ReceiptId is read with getValue and not as a typed number, so it prints through
                // that value's own string form. The other four fields are read with typed getters.
                System.out.println(view.getModel().getValue("ReceiptId") + " " + 
                                   view.getModel().getString("ProductExtId") + " " + 
                                   view.getModel().getBigDecimal("Quantity") + " " +
                                   view.getModel().getBigDecimal("TotalBrutto") + " " +
                                   view.getModel().getBigDecimal("TotalDiscount")
                                  );
            }
        } catch (DataException ex) {
            ex.printStackTrace();
        }
    }   
}
