/*
 * Builds SQL text and positional parameter lists for cash registers stored in the Kasa table. The
 * select methods read all registers, only the active ones of one fixed type and kind, or just
 * check that a given KasaId exists. saveSql and buildSaveParams must be called with the same
 * newObject flag, because both decide between insert and update from it and the parameter
 * positions follow that choice.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class PrinterQueries {

    public static String selectKasaIdSql() {

        StringBuilder sqlCodeBuilder = new StringBuilder();
        sqlCodeBuilder.append(
                "SELECT KASAId FROM Kasa WHERE KasaId=? ");
        return sqlCodeBuilder.toString();
    }

    public static String selectAllSql() {

        StringBuilder sqlCodeBuilder = new StringBuilder();

        sqlCodeBuilder.append("Select KasaID,MagID,Numer,Nazwa,Rodzaj,Typ,AKtywny,Stanowisko");
        sqlCodeBuilder.append(" From Kasa");

        return sqlCodeBuilder.toString();
    }

    public static String selectActiveSql() {

        StringBuilder sqlCodeBuilder = new StringBuilder();

        sqlCodeBuilder.append("Select KasaID,MagID,Numer,Nazwa,Rodzaj,Typ,AKtywny,Stanowisko");
        sqlCodeBuilder.append(" From Kasa");
        // Active registers are those with this fixed Typ, Rodzaj 3 and a positive Aktywny value.
        sqlCodeBuilder.append(" Where Typ='").append("DF_PC_POS_7" + "'");
        sqlCodeBuilder.append(" And Rodzaj = 3");
        sqlCodeBuilder.append(" And Aktywny>0 ");

        return sqlCodeBuilder.toString();
    }   

    public static String saveSql(Boolean newObject) {

        // false selects the INSERT, whose eight placeholders follow the column list with KasaID
        // first. true selects the UPDATE, with KasaId bound last.
        if (!newObject) {
            return "Insert Into Kasa(KasaID,MagID,Numer,Nazwa,Rodzaj,Typ,AKtywny,Stanowisko)  Values (?,?,?,?,?,?,?,?)";
        }
        return "Update Kasa set MagId=?,Numer=?,Nazwa=?,ROdzaj=?,Typ=?,Aktywny=?,Stanowisko=? Where KasaId=?";
    }
/**
 * 
 * @param fields
 * @param newObject
 * @param numbr
 * @return
 * @throws DetailedException 
 * 
 * Tworzy listę parametrów dla kodu SQL użytego do zapisu danych
 */
    public static ArrayList buildSaveParams(FieldAccessor fields, Boolean newObject, UdrIdFactory numbr) throws DetailedException {

        ArrayList qParams = new ArrayList<>();
        
        DataException tmpEx = null;

        Value2 id ;
        String nazwa;
        Value2 magId;
        String rodzaj ;
        
        Integer magsazynId;
        Integer numer;
        Integer rodzajint;
        Integer aktywny;
        
        String stanowisko;
        try {
           id = fields.getValue("PrinterId"); 
           nazwa = fields.getString("Name"); 
           magId  = fields.getValue("StockId"); 
           magsazynId  =  new Integer(numbr.getIntValue(magId));
           // The Type field fills the text column Typ, while Kind fills the integer column Rodzaj.
           rodzaj  = fields.getString("Type"); 
           stanowisko =fields.getString("StationName");
           rodzajint =fields.getInteger("Kind");
           numer  = fields.getInteger("Number"); 
           // A deleted register is saved with Aktywny 0, so selectActiveSql leaves it out;
           // otherwise Aktywny is 1.
           aktywny  = fields.getBoolean("IsDeleted")?0:1;
            
            if (newObject==false) {//Insert
                qParams.add(new SqlParam(FieldType.INTEGER,new Integer(numbr.getIntValue(id)),1));
                qParams.add(new SqlParam(FieldType.INTEGER,magsazynId,2));
                qParams.add(new SqlParam(FieldType.INTEGER,numer,3));
                qParams.add(new SqlParam(FieldType.STRING,nazwa,4));
                qParams.add(new SqlParam(FieldType.INTEGER,rodzajint,5));
                qParams.add(new SqlParam(FieldType.STRING, rodzaj,6));
                qParams.add(new SqlParam(FieldType.INTEGER,aktywny,7));
                qParams.add(new SqlParam(FieldType.STRING,stanowisko,8));
            }
            else {
                // Update order: the seven column values take positions 1 to 7 and the register id
                // goes in the WHERE placeholder at 8.
                qParams.add(new SqlParam(FieldType.INTEGER,magsazynId,1));
                qParams.add(new SqlParam(FieldType.INTEGER,numer,2));
                qParams.add(new SqlParam(FieldType.STRING,nazwa,3));
                qParams.add(new SqlParam(FieldType.INTEGER,rodzajint,4));
                qParams.add(new SqlParam(FieldType.STRING,rodzaj,5));
                qParams.add(new SqlParam(FieldType.INTEGER,aktywny,6));            
                qParams.add(new SqlParam(FieldType.STRING,stanowisko,7));
                Integer idTable = new Integer(numbr.getIntValue(id));
                qParams.add(new SqlParam(FieldType.INTEGER,idTable.intValue(),8));
            }
            
            return qParams;
        } catch (DataException ex) {
            tmpEx = ex;
            // Any field read or id conversion error is wrapped in a DetailedException, and no
            // parameter list is returned.
            throw (new DetailedException("[TPcmPrinter:savePrinterListaWithId] Błąd odczytu kasy", tmpEx));
        }    
    }

}
