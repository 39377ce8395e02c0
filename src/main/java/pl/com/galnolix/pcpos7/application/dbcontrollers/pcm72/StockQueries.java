/*
 * Supplies SQL for looking up, listing, inserting and updating rows of Magazyn, and builds the
 * matching positional parameters from a record. Pass the same update flag to getStockSaveQuery and
 * buildStockParams. The insert binds MagId first and the name second, while the update binds the
 * name first and MagId second, to follow its SET then WHERE order.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.DetailedException;
import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;

public class StockQueries {
    
    public static String getStockIdQuery() {
        return "SELECT MagId FROM Magazyn WHERE MagId=?";
    }

    public static String getStockListQuery(){
        return "Select MagId,Nazwa From Magazyn";
    }

    /**
     * update is unboxed, so a null flag throws NullPointerException.
     */
    public static String getStockSaveQuery(Boolean update){
        String sqlZapytanie = "";

        if(update) sqlZapytanie = "Update Magazyn set Nazwa=? Where MagId=?";
        else sqlZapytanie = "Insert Into Magazyn(MagId, Nazwa) Values (?,?)";

        return sqlZapytanie;
    }

    public static ArrayList buildStockParams(final FieldAccessor record, Boolean update, final UdrIdFactory idFactory)
            throws DetailedException {
        final ArrayList paramsList = new ArrayList();
        Integer idMagazynu = new Integer(0);

        try{
            String sNazwaMagazynu = record.getString("Name");
            Value2 warMagID = record.getValue("StockId");

            if(!update){
                // In both branches the StockId value is turned into an int by the given id
                // factory, so it must be convertible even for an update.
                idMagazynu = new Integer(idFactory.getIntValue(warMagID));

                paramsList.add(new SqlParam(FieldType.INTEGER, idMagazynu, 1));
                paramsList.add(new SqlParam(FieldType.STRING, sNazwaMagazynu, 2));
            }
            else
            {
                idMagazynu = new Integer(idFactory.getIntValue(warMagID));

                paramsList.add(new SqlParam(FieldType.STRING, sNazwaMagazynu, 1));
                paramsList.add(new SqlParam(FieldType.INTEGER, idMagazynu, 2));
            }
        }catch (DataException err){
            // Only DataException from reading the record is wrapped, with the original as cause.
            throw new DetailedException("[TPcmStock:writeStockListaWithId] Błąd odczytu magazynu", err);
        }

        return paramsList;       
    }
}
