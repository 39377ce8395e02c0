package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

class DbOps {
    /**
     * Deletes one record with sql and reports it under idName with a copy of topId, with IsDeleted
     * set from deleteData. A failed delete closes the locker before the error is rethrown, so the
     * caller must not reuse it.
     */
    static FieldAccessor deleteUdr(DbConnection dbLocker, Value2 topId, String sql, String idName) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:udrDelete1] Niepoprawny locker");
        }
        try {
            ret = deleteData(dbLocker, sql);
        }
        catch(DetailedException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:udrDelete1]" + dbLocker.getUrl() + " Błąd podczas usuwania danych z bazy");
        }
        fieldStruct.setIdentifier(idName, topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    /**
     * Unlike the other deletes, the statement runs through saveData with aParams. IsDeleted
     * reports its result.
     */
    static FieldAccessor deleteProduct(DbConnection dbLocker, Value2 topId, String sql, ArrayList aParams) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:productDelete] Niepoprawny locker");
        }
        try {
            ret = saveData(dbLocker, sql, aParams);
        }
        catch(DetailedException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:productDelete]" + dbLocker.getUrl() + " Błąd podczas usuwania danych z bazy");
        }
        fieldStruct.setIdentifier("ProductId", topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    static FieldAccessor deleteCurrency(DbConnection dbLocker, Value2 topId, String sql) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:currencyDelete] Niepoprawny locker");
        }
        try {
            ret = deleteData(dbLocker, sql);
        }
        catch(DetailedException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:currencyDelete]" + dbLocker.getUrl() + " Błąd podczas usuwania danych z bazy", e);
        }
        fieldStruct.setIdentifier("CurrencyId", topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    /**
     * When testPermission is true, an operator for whom OperatorSql.hasSpecialPermission holds is
     * refused before any delete. The locker stays open on failure, and only SqlParseException is
     * wrapped, so the refusal reaches the caller unchanged.
     */
    static FieldAccessor deleteOperator(DbConnection dbLocker, Value2 topId, String sql/*deleteOperatorCmd*/, UdrIdFactory udrIdFactory, boolean testPermission) throws DetailedException {
        int i;
        FieldStruct fieldStruct = new FieldStruct();
        boolean ret = false;
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorDelete] Niepoprawny locker");
        }
        try {
            //sprawndz czy operator posiada prawo logowania do pcm
            if(testPermission && OperatorSql.hasSpecialPermission(dbLocker, topId, udrIdFactory)){
                throw new DetailedException("Operator z prawem logowania do PCM nie może być usunięty");
            }
            ret = deleteData(dbLocker, sql);
        }
        catch(SqlParseException e){
            throw new DetailedException("[TPcmDbLib:operatorDelete]" + dbLocker.getUrl() + " Błąd podczas usuwania operatora z bazy", e);
        }
        fieldStruct.setIdentifier("OperatorId", topId.copy());
        fieldStruct.setBoolean("IsDeleted", new Boolean(ret));
        return fieldStruct;
    }

    /**
     * Runs selectStatement and returns a cursor mapped by VatRateMapper. The statement is handed
     * to SimpleResultSet with its result set and is not closed here. On any failure the locker is
     * closed before the exception is rethrown.
     */
    static RefreshableView readVatRate(DbConnection dbLocker, String selectStatement, UdrIdFactory udrIdFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:readVatRateObject] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            ResultSet rs = prepalredStatement.executeQuery();
            result = new SimpleResultSet(rs, dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:readVatRateObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(result, new VatRateMapper(udrIdFactory));
    }

    /**
     * Reads operators through DbFactory.readIterator with an empty parameter list, passing
     * ascOrder through. A parse failure does not close the locker.
     */
    static RefreshableView readOperator(DbConnection dbLocker, String sql, UdrIdFactory udrIdFactory, boolean ascOrder) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorReadObject] Niepoprawny locker");
        }
        try {
            return DbFactory.readIterator(dbLocker, sql, DbFactory.newParamList(), new OperatorRecordMapper(udrIdFactory), ascOrder);
        }
        catch(SqlParseException e){
            throw new DetailedException("[TPcmDbLib:operatorReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
    }

    static RefreshableView readCustomer(DbConnection dbLocker, String selectStatement, UdrIdFactory udrIdFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:customerReadObject] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            ResultSet rs = prepalredStatement.executeQuery();
            result = new SimpleResultSet(rs, dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(result, new CustomerMapper(udrIdFactory));
    }

    static FieldAccessor readCustomerById(DbConnection dbLocker, String selectStatement, UdrIdFactory udrIdFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:customerReadObjectById] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            ResultSet rs = prepalredStatement.executeQuery();
            result = new SimpleResultSet(rs, dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        // An empty result ends in the not-found error rather than an empty struct.
        RefreshableView refreshable = DataUtils.openCursor(result, new CustomerMapper(udrIdFactory));
        try {
            if(!refreshable.isReady()){
                throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Brak kontrahenta w bazie");
            }
            return refreshable.getModel();
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:customerReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        finally {
            // refresh runs after getModel has already produced the returned value. It also runs
            // after the not-found and read errors.
            refreshable.refresh();
        }
    }

    static FieldAccessor readOperatorById(DbConnection dbLocker, String selectStatement, UdrIdFactory uidFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            ResultSet rs = prepalredStatement.executeQuery();
            result = new SimpleResultSet(rs, dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        RefreshableView refreshable = DataUtils.openCursor(result, new OperatorRecordMapper(uidFactory));
        try {
            if(!refreshable.isReady()){
                throw new DetailedException("[TPcmDbLib:operatorReadObjectById" + dbLocker.getUrl() + "] Brak operatora w bazie");
            }
            return refreshable.getModel();
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:operatorReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        finally {
            refreshable.refresh();
        }
    }

    /**
     * Saves an operator and its PCM rights in this order: optional duplicate-id check, the record
     * write through sql and aParams, the new id lookup, removal of rights 57, 58 and 59, then one
     * insert per permission list. Returns a struct mirroring the saved fields with the resolved
     * OperatorId.
     */
    static FieldAccessor saveOperator(DbConnection dbLocker, FieldAccessor fields, String sql/*insertOperatorCmd*/, ArrayList aParams, String insertPermissionsCmd, ArrayList aPermissions, String selectIdCmd, String idExistsErrMsg, boolean checkIfIdExists, String selectMaxCmd, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:operatorSaveObject] Niepoprawny locker");
        }
        Value2 topId;
        PreparedStatement prepalredStatement = null;
        // Stays -1 if selectMaxCmd returns no row. That value then goes into the permission
        // delete, the permission rows and the returned OperatorId.
        int maxOperatorId = -1; // ile sql max z numerem id operatora
        try {
            // Any row from selectIdCmd aborts the save with idExistsErrMsg before anything is
            // written.
            if(checkIfIdExists){
                prepalredStatement = dbLocker.prepareStatement(selectIdCmd);
                ResultSet rs = prepalredStatement.executeQuery();
                if(rs.next()){
                    prepalredStatement.close();
                    throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " " + idExistsErrMsg);
                }
                prepalredStatement.close();
            }
            // tresc rekordu
            topId = fields.getValue("OperatorId");
            saveData(dbLocker, sql, aParams);
            // dla nowych operatorow
            if(topId.isNull()){
                // The new OperatorId is not returned by the write. It is read with selectMaxCmd
                // right after it, so this query must run on the same locker after the record is
                // saved and before any permission row is written.
                Statement s = dbLocker.createStatement();
                ResultSet result = s.executeQuery(selectMaxCmd);
                if(result.next()){
                    maxOperatorId = result.getInt(1);
                }
                s.close();
            }
            // wyczysc uprawnienia z tabeli Uprawnienie
            String deletePCMRightsCmd = "Delete From Uprawnienie Where Rodzaj in(57,58,59) And UzId=";
            if(topId.isNull()){
                deletePCMRightsCmd = deletePCMRightsCmd + new Integer(maxOperatorId).toString();
            }
            else {
                deletePCMRightsCmd = deletePCMRightsCmd + new Integer(idFactory.getIntValue(topId)).toString();
            }
            prepalredStatement = dbLocker.prepareStatement(deletePCMRightsCmd);
            prepalredStatement.execute();
            prepalredStatement.close();
            // zapisz uprawnienia do tableli Uprawnienie
            for(int i=0; i<aPermissions.size(); i++){
                ArrayList aPermission = (ArrayList)aPermissions.get(i);
                if(topId.isNull()){
                    aPermission.add(new SqlParam(FieldType.INTEGER, new Integer(maxOperatorId), 1));
                }
                else {
                    aPermission.add(new SqlParam(FieldType.INTEGER, new Integer(idFactory.getIntValue(topId)), 1));
                }
                saveData(dbLocker, insertPermissionsCmd, aPermission);
                aPermission.clear();
            }
        }
        catch(SQLException e){
            // On any failure both caller lists are emptied. The locker is left open here, unlike
            // in the read and cash-transfer methods.
            aPermissions.clear();
            aParams.clear();
            throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        catch(Exception e){
            aParams.clear();
            aPermissions.clear();
            throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " Błąd zapisu operatora do bazy", e);
        }
        finally {
            try{
                if(prepalredStatement != null){
                    prepalredStatement.close();
                }
            }
            catch(SQLException ee){
            }
        }
        // The caller's lists are emptied on success as well as on failure, so callers must rebuild
        // them for each save.
        aParams.clear();
        aPermissions.clear();
        // struktura dla opakowania tableli Operator
        FieldStruct fieldStruct = new FieldStruct();
        if(topId.isNull()){
            // dla nowego rekordu
            fieldStruct.setIdentifier("OperatorId", idFactory.intId(maxOperatorId));
        }
        else{
            fieldStruct.setIdentifier("OperatorId", topId.copy());
        }
        try {
            fieldStruct.setString("Identifier", fields.getString("Identifier"));
            fieldStruct.setString("Name", fields.getString("Name"));
            fieldStruct.setString("FamilyName", fields.getString("FamilyName"));
            fieldStruct.setString("Description", fields.getString("Description"));
            fieldStruct.setString("EncodedPassword", fields.getString("EncodedPassword"));
            fieldStruct.setString("RoleKey", fields.getString("RoleKey"));
            fieldStruct.setString("RoleName", fields.getString("RoleName"));
            fieldStruct.setBoolean("IsReadOnly", fields.getBoolean("IsReadOnly"));
            fieldStruct.setBoolean("IsDeleted", fields.getBoolean("IsDeleted"));
            fieldStruct.setString("PrepaidUser", fields.getString("PrepaidUser"));
            fieldStruct.setString("PrepaidPassword", fields.getString("PrepaidPassword"));
            // pola opcjonalne
            if(fields.isNull("PosId")){
                fieldStruct.setIdentifier("PosId", fields.getValue("PosId"));
            }
            if(fields.isNull("IsOffline")){
                fieldStruct.setBoolean("IsOffline", fields.getBoolean("IsOffline"));
            }
            if(fields.isNull("IdCardCode")){
                fieldStruct.setString("IdCardCode", fields.getString("IdCardCode"));
            }
            if(fields.isNull("CashierNumber")){
                fieldStruct.setInteger("CashierNumber", fields.getInteger("CashierNumber"));
            }
            return fieldStruct;
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:operatorSaveObject]" + dbLocker.getUrl() + " Błąd tworzenie obiektu udr", e);
        }
    }

    /**
     * Saves a cash transfer document with its positions, currency rows and its link to the cash
     * session, and returns a Dok struct. The header always goes through sql and aParams. For an
     * existing document the dependent rows are deleted first and then written again.
     */
    static FieldAccessor saveCashTransfer(DbConnection dbLocker, FieldAccessor fields, String sql/*insertCashTransferCmd*/, ArrayList aParams, String insertDocPosCmd, ArrayList aPositions, String insertDokWalutaCmd, ArrayList aParamsWaluta, String sesjaId, String selectMaxCmd, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject] Niepoprawny locker");
        }
        final String BLANK = "";
        Value2 topId;
        PreparedStatement prepalredStatement = null;
        int maxDokId = -1; // ile sql max z numerem id dokumentu
        String retId = BLANK;
        try {
            // tresc rekordu
            topId = fields.getValue("DocId");
            if(topId.isNull()){
                // dla nowego rekordu oblicz najwkisze N-ty w dniu
                prepalredStatement = dbLocker.prepareStatement("Select Max(KolejnyWDniu) From Dok Where Data=?");
                // The date comes from the parameter with index 3, so the count uses the same day
                // the document is saved under. Only the first such parameter is used.
                for(int i=0; i<aParams.size(); i++){
                    if(((SqlParam)aParams.get(i)).getIndex() == 3){
                        prepalredStatement.setTimestamp(1, (Timestamp)((SqlParam)aParams.get(i)).getValue());
                        break;
                    }
                }
                ResultSet rs = prepalredStatement.executeQuery();
                int Nasteptny = 0;
                if(rs.next()){
                	Nasteptny = rs.getInt(1);
                }
                Nasteptny++;
                // dodaj kolejny numer w dniu jako parametr
                aParams.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(Nasteptny), 4));
            }
            else{
                // dla istniejacego dokumentu wyczysc tekst dokumentu, dane o walucie do DokWaluta i dane o kasie do DokKasa
                Integer integerId = new Integer(idFactory.getIntValue(topId));
                prepalredStatement = dbLocker.prepareStatement("Delete from DokKasa Where DokId=?");
                prepalredStatement.setString(1, integerId.toString());
                prepalredStatement.executeUpdate();
                prepalredStatement = dbLocker.prepareStatement("Delete from TekstDok Where DokId=?");
                prepalredStatement.setString(1, integerId.toString());
                prepalredStatement.executeUpdate();
                prepalredStatement = dbLocker.prepareStatement("Delete from DokWaluta Where DokId=?");
                prepalredStatement.setString(1, integerId.toString());
                prepalredStatement.executeUpdate();
            }
            saveData(dbLocker, sql, aParams);
            // pobierz DokId
            if(topId.isNull()){
                Statement s = dbLocker.createStatement();
                ResultSet rs = s.executeQuery(selectMaxCmd);
                if(rs.next()){
                    maxDokId = DataUtils.toInt(rs.getObject(1));
                }
                s .close();
                retId = (new Integer(maxDokId)).toString();
            }
            else{
                retId = (new Integer(idFactory.getIntValue(topId))).toString();
            }
            // zapisz pozycje
            for(int i=0; i<aPositions.size(); i++){
                ArrayList aParamsPos = (ArrayList)aPositions.get(i);
                // retId is the decimal text of the document id. Every position and currency row
                // receives it as parameter 1, and each list is emptied after its insert.
                aParamsPos.add(new SqlParam(FieldType.NUMBER, new BigDecimal(retId), 1));
                saveData(dbLocker, insertDocPosCmd, aParamsPos);
                aParamsPos.clear();
            }
            aPositions.clear();
            // dodaj DokWalute
            for(int i=0; i<aParamsWaluta.size(); i++){
                ArrayList aParamsDokWaluta = (ArrayList)aParamsWaluta.get(i);
                aParamsDokWaluta.add(new SqlParam(FieldType.NUMBER, new BigDecimal(retId), 1));
                saveData(dbLocker, insertDokWalutaCmd, aParamsDokWaluta);
                aParamsDokWaluta.clear();
            }
            aParamsWaluta.clear();
            // informacja, ze DokId wiaze sie z daa kasa z tabela DokKasa
            PreparedStatement insertStatement = dbLocker.prepareStatement("Insert Into DokKasa(DokId,KasaId) Values(?,?)");
            insertStatement.setBigDecimal(1, new BigDecimal(retId));
            insertStatement.setBigDecimal(2, new BigDecimal(sesjaId));
            insertStatement.execute();
            insertStatement.close();
        }
        catch(SQLException e){
            dbLocker.close();
            aParams.clear();
            aPositions.clear();
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        catch(Exception e){
            dbLocker.close();
            aPositions.clear();
            aParams.clear();
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject]" + dbLocker.getUrl()+ " Błąd zapisu do bazy danych", e);
        }
        finally {
            try{
                if(prepalredStatement != null) {
                    prepalredStatement.close();
                }
            }
            catch(SQLException ee){
            }
        }
        aParams.clear();
        // struktura dla opakowania tableli Dok
        FieldStruct fieldStruct = new FieldStruct();
        if(topId.isNull()){
            fieldStruct.setIdentifier("DocId", idFactory.intId(maxDokId));
        }
        else{
            fieldStruct.setIdentifier("DocId", topId.copy());
        }
        try {
            fieldStruct.setIdentifier("OperatorId", fields.getValue("OperatorId"));
            fieldStruct.setInteger("DocCounter", fields.getInteger("DocCounter"));
            fieldStruct.setDate("Date", fields.getDate("DateTime"));
            fieldStruct.setString("DocFormattedNumber", fields.getString("DocFormattedNumber"));
            // DocNumber carries the same formatted number as DocFormattedNumber.
            fieldStruct.setString("DocNumber", fields.getString("DocFormattedNumber"));
            fieldStruct.setString("Description", fields.getString("Description"));
            // Only DocType "PayIn", in any letter case, gives IN. Every other type is reported as
            // OUT.
            if(fields.getString("DocType").equalsIgnoreCase("PayIn")){
                fieldStruct.setString("TransferDirection", "IN");
            }
            else{
                fieldStruct.setString("TransferDirection", "OUT");
            }
            fieldStruct.setBigDecimal("TransferValue", fields.getBigDecimal("TotalPaymentValue"));
            // The transfer is always reported in the default currency: a fresh identifier, rate
            // one, an empty code, and CurrencyValue equal to TransferValue.
            fieldStruct.setIdentifier("CurrencyId", DataUtils.newIdentifier());
            fieldStruct.setBigDecimal("CurrencyRate", TNumbersFactory.ONE.asBigDecimal());
            fieldStruct.setString("CurrencyCode", "");
            fieldStruct.setBoolean("IsDefaultCurrency", Boolean.valueOf(true));
            fieldStruct.setBigDecimal("CurrencyValue", fields.getBigDecimal("TotalPaymentValue"));
            fieldStruct.setString("OperatorFamilyName", fields.getString("OperatorFamilyName"));
            return fieldStruct;
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:cashTransferSaveObject]" + dbLocker.getUrl() + " Błąd utworzenia obiektu udr", e);
        }
    }

    static RefreshableView readPaymentForm(DbConnection dbLocker, String selectStatement, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:paymentFormReadObject] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            ResultSet rs = prepalredStatement.executeQuery();
            result = new SimpleResultSet(rs, dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObject]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        return DataUtils.openCursor(result, new PaymentFormMapper(idFactory));
    }

    /**
     * Saves a payment form through insertCmd. A new form (null PaymentFormId) with checkIfExists
     * false gets the next ParNazwa number in the PosPaymentForm group. checkIfExists must not be
     * null, since it is unboxed inside the try and would fail the save.
     */
    static FieldAccessor savePaymentForm(DbConnection dbLocker, FieldAccessor fields, String insertCmd, ArrayList aParams, Boolean checkIfExists, UdrIdFactory idFactory) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject] Niepoprawny locker");
        }
        Integer iId = new Integer(0);
        Value2 topId;
        try {
            PreparedStatement prepalredStatement = null;
            // tresc rekordu
            topId = fields.getValue("PaymentFormId");
            // dla nowej formy platnosci wyznacz kolejna ParNazwa
            if(topId.isNull() && !checkIfExists){
                // nowa ParNazwa
                int Nasteptny = 0;
                // szukaj ParNazwa
                prepalredStatement = dbLocker.prepareStatement("SELECT MAX(ParNazwa) FROM Konfig Where ParGrupa='PosPaymentForm'");
                ResultSet rs = prepalredStatement.executeQuery();
                if(rs.next()){
                    // ParNazwa is stored as text, so the maximum is trimmed and parsed: a stored "
                    // 4" gives 5, passed as the string "5" in parameter 2. With no stored form the
                    // maximum is NULL and the first number is 1. A value that is not an integer
                    // fails the save with the locker closed.
                    String savedName = rs.getString(1);
                    if(savedName == null){
                        Nasteptny = 0;
                    }
                    else {
                        Nasteptny = (new Integer(savedName.trim())).intValue();
                    }
                }
                Nasteptny = Nasteptny + 1;
                iId = new Integer(Nasteptny);
                aParams.add(new SqlParam(FieldType.STRING, iId.toString(), 2));
                prepalredStatement.close();
            }
            saveData(dbLocker, insertCmd, aParams);
        }
        catch(SQLException e){
            dbLocker.close();
            aParams.clear();
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject]" + dbLocker.getUrl() + " Błąd zapisu do bazy danych", e);
        }
        aParams.clear();
        // struktura dla opakowania formy platnosci
        FieldStruct fieldStruct = new FieldStruct();
        // For a new form saved with checkIfExists true no number was computed. iId is then still 0
        // and the returned id is built from 0.
        if(topId.isNull()){
            fieldStruct.setIdentifier("PaymentFormId", idFactory.intId(iId.intValue()));
        }
        else{
            fieldStruct.setIdentifier("PaymentFormId", topId.copy());
        }
        try {
            fieldStruct.setString("Name", fields.getString("Name"));
            fieldStruct.setBoolean("IsChangeAllowed", fields.getBoolean("IsChangeAllowed"));
            fieldStruct.setInteger("Type", fields.getInteger("Type"));
            fieldStruct.setBoolean("IsReadOnly", fields.getBoolean("IsReadOnly"));
            fieldStruct.setBoolean("IsDeleted", fields.getBoolean("IsDeleted"));
            if(fields.isNull("PaymentServiceName")){
                fieldStruct.setString("PaymentServiceName", fields.getString("PaymentServiceName"));
            }
            return fieldStruct;
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:paymentFormSaveObject]" + dbLocker.getUrl() + " Błąd podczas tworzenia obiektu udr", e);
        }
    }

    static FieldAccessor readPaymentFormById(DbConnection dbLocker, String selectStatement, UdrIdFactory uidFactory, boolean ascOrder) throws DetailedException {
        if(dbLocker == null){
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById] Niepoprawny locker");
        }
        PreparedStatement prepalredStatement = null;
        SimpleResultSet result = null;
        try {
            prepalredStatement = dbLocker.prepareStatement(selectStatement);
            ResultSet rs = prepalredStatement.executeQuery();
            result = new SimpleResultSet(rs, dbLocker, prepalredStatement);
        }
        catch(SQLException e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        catch(Exception e){
            dbLocker.close();
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        RefreshableView refreshable = DataUtils.openCursor(result, new PaymentFormMapper(uidFactory));
        try {
            if(!refreshable.isReady()){
                throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Brak operatora w bazie");
            }
            return refreshable.getModel();
        }
        catch(DataException e){
            throw new DetailedException("[TPcmDbLib:paymentFormReadObjectById]" + dbLocker.getUrl() + " Błąd odczytu danych z bazy", e);
        }
        finally {
            // Unlike the other by-id reads, refresh runs only when ascOrder is true.
            if(ascOrder)
                refreshable.refresh();
        }
    }
}
