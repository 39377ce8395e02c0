package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Helpers for stock value and stock quantity, read from the IsTw table per item and warehouse.
 */
public class WarehouseStock {
    /**
     * Wychodzi z bardzo prostego założenia... skoro stan magazynowy trzymamy 
     * jako wartość globalną to należy wyliczyć średnią wartość (średnia ważona 
     * ze stanu magazynowego).
     * Przypadek specjalny to ujemny stan magazynowy. 
     * @param wValuePlnInc200u Stan magazynowy wartościowy aktualne średnia 
     *                         ważona 200u
     * @param zValue200u       Ilość stan magazynowy
     * @param wLama            Wartość z jaką zawity nowy towar, ale jest to 
     *                         wartość w PLN
     * @param zLama            Nowa ilość zakupionego towaru (ujemna znaczy, 
     *                         że anulujemy zakup
     * @return Zwraca ważoną wartość, zakładmy, że za nowy towar pokryje się cena
     */
    public static INumber weightedAverage(INumber wValuePlnInc200u, 
                                          INumber zValue200u, 
                                          INumber wLama, 
                                          INumber zLama) {
        /* Ilość */
        INumber zNewValue200u = zValue200u.add(zLama);
        /* Wartość jest w przedziale */
        boolean bRangeValue8 = NumberRange2.isInRange(wValuePlnInc200u.asBigDecimal(), null);
        /* Przy zerowym lub ujemnym stanie, zerowej ilości po zakupie albo 
           wartości stanu spoza przedziału przyjmujemy cenę nowego towaru */
        if (zValue200u.isNegative() || zValue200u.isZero() || zNewValue200u.isZero() || !bRangeValue8) {
            // A zero, negative or out-of-range stock, or a purchase that brings the quantity to
            // exactly zero, makes the result the new goods' price, so the division below never
            // sees a zero divisor.
            return TNumbersFactory.createNumber(wLama);
        }
        /* Suma wartości stanu i nowego towaru */
        INumber qValue200u_2  = wValuePlnInc200u.multiply(zValue200u);
        // A negative zLama withdraws a purchase, so its value is subtracted from the total here.
        INumber qLamana_8 = wLama.multiply((zLama));
        INumber qRazem_8 = qValue200u_2.add(qLamana_8);
        // Weighted average with a scale of 4, e.g. 10 units at 5.00 plus 10 at 7.00 gives 120 / 20
        // = 6.0000.
        return qRazem_8.divideStd(zNewValue200u, 4);
    }

    /**
     * Zapytanie o podstawowy stan magazynowy
     * @param iIdWaru Towar dla którego pobieramy wartośc magazynową
     * @param iIdMag  Idetyfikator magazynu 
     * @param db      Połączenie do bazy
     * @param bManage Czy zamknąć połączenie do bazy
     * @return Otwarty iterator
     */
    public static RefreshableView queryWarehouseStock(int iIdWaru, 
                                              int iIdMag, 
                                              DbConnection db, 
                                              boolean bManage) throws SqlParseException {
        // The iterator is opened with management set by bManage; the finally block closes the
        // connection only if the iterator could not be opened.
        boolean bOpened = false;
        try {
            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("towid", iIdWaru));
            params.add(SqlDbQueries.paramInt("magid", iIdMag));
            RefreshableView view = SqlDbQueries.openRowIterator(db, "SELECT * FROM IsTw WHERE towid = :towid AND magid = :magid", 
                                                params, new WarehouseStockMapper(), bManage);
            bOpened = true;
            return view;
        } finally {
            // When bManage is true the iterator closes the connection once it is released; here
            // the connection is closed only when opening the iterator failed.
            if (bManage && !bOpened) {
                db.close();
            }
        }
    }

    /**
     * Pobiera stan magazynowy towaru
     * @param iIdWaru Towar dla którego pobieramy wartośc magazynową
     * @param iIdMag Identyfikator magazynu
     * @param db Połączenie do bazy
     * @param bManage Jeśli chcesz aby metoda zarządzała (zamykała połączenie)
     * @return Zwraca stan magazynowy albo zero, gdy brak wpisu
     * @throws SqlParseException W wypadku błędu odczytu
     */
    public static INumber getStockQuantity(int iIdWaru, 
                                           int iIdMag, 
                                           DbConnection db, 
                                           boolean bManage) throws SqlParseException {
        try {
            RefreshableView it = queryWarehouseStock(iIdWaru, iIdMag, db, bManage);
            try {
                // Only the first matching row is read; with no row the method falls through and
                // returns zero.
                if (it.next()) {
                    return FieldGetter.getNumber(it.getModel(), "StanMag");
                }
            } finally {
                // Called on every path, releasing the iterator before the method returns.
                it.close();
            }
        } catch (DataException ex) {
            // Only DataException is wrapped; other runtime exceptions pass through unchanged.
            throw new SqlParseException("Odczyt stanu towaru na " + "magazynie", ex);
        } 
        return TNumbersFactory.ZERO;
    }

}
