/*
 * Implements TransactionReader over a given ApplicationState. A barcode is looked up as a name
 * among the device's keys, and each matching record is read and wrapped as a ProductItem. Lookup
 * failures become BarcodeException.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.ApplicationState;
import unnamed.BarcodeException;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.TransactionItem2;
import unnamed.TransactionReader;
import unnamed.Value2;

class ProductNameReader implements TransactionReader {

    final ApplicationState database;

    ProductNameReader(ApplicationState database) {
        super();
        this.database = database;
    }

    @Override
    public TransactionItem2[] readTransactions(String barcode) throws BarcodeException {

        // A null database is rejected up front with its own message, rather than failing inside
        // the lookup.
        if (database != null) {

            try {
                
                // One barcode can map to several keys, giving one ProductItem per key in the order
                // the keys are returned.
                Value2[] ids = database.getDevice().getKeysByName(barcode);
                
                TransactionItem2[] result = new TransactionItem2[ids.length];

                for (int i = 0; i < ids.length; i++) {
                    FieldAccessor data = database.getDevice().getRecord(ids[i]);
                    
                    result[i] = new ProductItem(data, database);
                }

                return result;
            } catch (ShiftException ex) {
                throw new BarcodeException("Błąd podczas odczytu nazwy towaru", ex);
            } catch (MessageException ex) {
                // MessageException yields an empty array rather than an error, so callers see no
                // match. ShiftException and DataException are wrapped with distinct messages.
                return new TransactionItem2[0];
            } catch (DataException ex) {
                throw new BarcodeException("Błąd podczas odczytu towaru", ex);
            }

        } else {
            throw new BarcodeException("Baza danych nie została zainicjalizowana");
        }

    }
    
}
