/*
 * Persists two sets of business details as name/value rows of the "Config" parameter table, in
 * group "_DaneSklepu" or "_DaneFirmy". Both public save methods take the same path:
 * writeConfigFields clears the group's stored keys, then saveSection writes each fixed field and
 * each KontoBankowe list entry, flattened into index-numbered keys. loadCompanyData reverses this
 * by reading one group's rows into a FieldStruct and regrouping the numbered keys into a list. The
 * fixed key list appears in all three of these methods and has to stay the same in each.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.Iterator;

import pl.com.galnolix.pos72db.DocFormatConfig;
import pl.com.galnolix.pos72db.SettingKey;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.TypedField;
import unnamed.ValueList3;
import unnamed.DbConnectionException;

public class CompanyDataConfig {
    
    /**
     * Rolls back through rollbackIfActive. SQLException and DbConnectionException are only
     * printed, so a failed rollback never replaces the error that led here.
     */
    private static void rollback(DbConnection conn) throws DbConnectionException {
        try {
            conn.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Clears the group's stored fixed keys before saveSection rewrites them, so a field that is
     * now null does not keep its old value. Keys are lowercased to match how saveSection stores
     * them, for example "ZIPCode" becomes "zipcode". Because Number and Rola are cleared
     * conditionally, saving a config that lacks them leaves their stored values in place.
     */
    private static void writeConfigFields(DbConnection conn, String configGroup, FieldAccessor config)  throws SqlParseException, DataException {
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Name".toLowerCase(), false);
        // Number and Rola are deleted only when config.hasField reports true for them. The other
        // fixed keys are deleted every time.
        if (config.hasField("Number")) {
            DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Number".toLowerCase(), false);
        }
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "City".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "ZIPCode".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Street".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "House".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Apartment".toLowerCase(), false);
        
        
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "BankName".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "BankAccount".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "NIP".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "PhoneNumber".toLowerCase(), false);
        if (config.hasField("Rola")) {
            DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Rola".toLowerCase(), false);
        }
        
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Wojewodztwo".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Powiat".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Gmina".toLowerCase(), false);
        DocFormatConfig.deleteParamValue(conn, "Config", configGroup, "Poczta".toLowerCase(), false);
        
        // Runs last, after every fixed key is cleared and before saveSection writes anything new.
        DocFormatConfig.deleteBankAccountParams(conn, configGroup, false);
    }

    /**
     * Writes config into group "_DaneSklepu". A transaction is begun and committed here only when
     * isConnected reports false; otherwise the writes run on the connection as it is and nothing
     * is committed here. Any Throwable, including runtime errors, is rolled back if this method
     * began the transaction, then rethrown as DetailedException.
     */
    public static void saveStoreData(DbConnection dbConn, FieldAccessor config) throws DetailedException, DbConnectionException {
        boolean transactionStarted = false;
        try {
            if (!dbConn.isConnected()) {
                dbConn.beginTransaction();
                transactionStarted = true;
            }
            String configGroup = "_DaneSklepu";
            saveSection(dbConn, config, configGroup);
            if (transactionStarted) {
                dbConn.commit();
            }
        } catch (Throwable ex) {
            if (transactionStarted) {
                rollback(dbConn);
            }
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            // Runs on every path, so the connection is closed even when the caller passed one that
            // was already connected.
            dbConn.close();
        }
    }

    /**
     * Same flow as saveStoreData, but it targets "_DaneFirmy", which is the group loadCompanyData
     * reads when invoiceData is true.
     */
    public static void saveCompanyData(DbConnection dbConn, FieldAccessor config) throws DetailedException, DbConnectionException {
        boolean transactionStarted = false;
        try {
            if (!dbConn.isConnected()) {
                dbConn.beginTransaction();
                transactionStarted = true;
            }
            String configGroup = "_DaneFirmy";
            saveSection(dbConn, config, configGroup);
            if (transactionStarted) {
                dbConn.commit();
            }
        } catch (Throwable ex) {
            if (transactionStarted) {
                rollback(dbConn);
            }
            throw new DetailedException(ex.getMessage(), ex);
        } finally {
            dbConn.close();
        }
    }

    /**
     * Deletes the group's known keys first, then walks every field of config once. Fixed keys,
     * listed below, are written as single values. Among all other fields only KontoBankowe is
     * stored, and any remaining names are ignored.
     */
    private static void saveSection(DbConnection dbConn, FieldAccessor config, String configGroup) throws DetailedException, SqlParseException, DataException, DbConnectionException {
        writeConfigFields(dbConn, configGroup, config);
        
        Iterator<TypedField> iterator = config.fieldNames();
        while (iterator.hasNext()) {
            TypedField field = iterator.next();
            String fieldName = field.getName();
            // The match is case-insensitive. A name added only to this list would be written
            // without first being cleared by writeConfigFields.
            if (   !fieldName.equalsIgnoreCase("Name")
                && !fieldName.equalsIgnoreCase("Number")
                && !fieldName.equalsIgnoreCase("City")
                && !fieldName.equalsIgnoreCase("ZIPCode")
                && !fieldName.equalsIgnoreCase("Street")
                && !fieldName.equalsIgnoreCase("BankName")
                && !fieldName.equalsIgnoreCase("BankAccount")
                && !fieldName.equalsIgnoreCase("NIP")
                && !fieldName.equalsIgnoreCase("PhoneNumber")
                && !fieldName.equalsIgnoreCase("Rola")
                && !fieldName.equalsIgnoreCase("House")
                && !fieldName.equalsIgnoreCase("Apartment")
                && !fieldName.equalsIgnoreCase("Poczta")
                && !fieldName.equalsIgnoreCase("Wojewodztwo")
                && !fieldName.equalsIgnoreCase("Powiat")
                && !fieldName.equalsIgnoreCase("Gmina")) {
                if (fieldName.equalsIgnoreCase("KontoBankowe")) {
                    // The value has to be a ValueList3 whose items are FieldAccessor structs. Any
                    // other type throws ClassCastException, which the save methods wrap in
                    // DetailedException.
                    ValueList3 bankAccounts = (ValueList3) field.getValue();
                    for (int i = 0; i < bankAccounts.size(); i++) {
                        FieldAccessor bankAccount = (FieldAccessor)bankAccounts.getItem(i);
                        
                        // Each account becomes four keys that carry its list index. For example,
                        // the number of account 1 is stored as "kontobankowe_1_numer" after
                        // lowercasing, and loadCompanyData rebuilds the list from these names.
                        String fieldNameBankNazwa = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "BankNazwa";
                        String fieldNameNazwa = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "Nazwa";
                        String fieldNameNumer = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "Numer";
                        String fieldNameDomyslne = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "Domyslne";
                        
                        String bankName = "";
                        String nazwa = "";
                        String numer = "";
                        // Sub-fields that are missing are saved as empty text, and Domyslne as 0,
                        // so every index always gets all four keys.
                        Integer domyslne = 0;
                        
                        if (bankAccount.getValue("BankNazwa") != null) {
                            bankName = bankAccount.getString("BankNazwa");
                        }
                        if (bankAccount.getValue("Nazwa") != null) {
                            nazwa = bankAccount.getString("Nazwa");
                        }
                        if (bankAccount.getValue("Numer") != null) {
                            numer = bankAccount.getString("Numer");
                        }
                        if (bankAccount.getValue("Domyslne") != null) {
                            domyslne = bankAccount.getInteger("Domyslne");
                        }

                        DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldNameBankNazwa.toLowerCase(), bankName);
                        DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldNameNazwa.toLowerCase(), nazwa);
                        DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldNameNumer.toLowerCase(), numer);
                        DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldNameDomyslne.toLowerCase(), domyslne.toString());
                    }
                }
            } else {
                try {
                    // Number and Rola are stored as integer text, or "0" when null, and the cast
                    // requires an Integer value. Other fixed fields have to hold a String and are
                    // skipped when null, so after writeConfigFields has cleared them they stay
                    // absent.
                    if (fieldName.equalsIgnoreCase("Number") || fieldName.equalsIgnoreCase("Rola")) {
                        if (field.getValue() != null) {
                            DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldName.toLowerCase(), ((Integer)field.getValue()).toString());
                        } else {
                            DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldName.toLowerCase(), "0");
                        }
                    } else {
                        if (field.getValue() != null) {
                            DocFormatConfig.saveParamValue(dbConn, "Config", configGroup, fieldName.toLowerCase(), (String)field.getValue());
                        }
                    }
                } catch (SqlParseException ex) {
                    rollback(dbConn);
                    throw new DetailedException(ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Reads group "_DaneFirmy" when invoiceData is true and "_DaneSklepu" otherwise, plus the BDO
     * number from group "_pcm". Every fixed field is present in the result: missing text fields
     * become empty strings and Number and Rola become 0, so callers need no null checks for them.
     */
    public static FieldAccessor loadCompanyData(DbConnection dbConn, boolean invoiceData) throws DetailedException {
        FieldStruct companyData = new FieldStruct();
        try {
            // Set only when the stored value is non-null; otherwise the result has no "bdo" field.
            String registrationBDONumber = DocFormatConfig.readParamValueByName(dbConn, SettingKey.registerNumberBDO.toString(), "_pcm", false);
            if (registrationBDONumber != null) {
                companyData.setString("bdo", registrationBDONumber);
            }
            String configGroup = invoiceData ? "_DaneFirmy" : "_DaneSklepu";
            RefreshableView companyDataRecords = DocFormatConfig.readParamGroup(dbConn, "Config", configGroup);
            // Each row's Name becomes the field name and its Value becomes the content. Number and
            // Rola are parsed with new Integer, so stored text that is not a whole number throws
            // NumberFormatException, which is not among the exceptions caught below.
            while (companyDataRecords.next()) {
                FieldAccessor companyDataRecord = companyDataRecords.getModel();
                String name = companyDataRecord.getString("Name");
                if (name.equalsIgnoreCase("Number")) {
                    companyData.setInteger(name, new Integer(companyDataRecord.getString("Value")));
                } else if (name.equalsIgnoreCase("Rola")) {
                    companyData.setInteger(name, new Integer(companyDataRecord.getString("Value")));
                } else {
                    companyData.setString(name, companyDataRecord.getString("Value"));
                }
            }
            companyDataRecords.close();
            // Also adds an empty "Value" field, a key that saveSection never writes.
            if (!companyData.hasField("Name") || companyData.getString("Name") == null) {
                companyData.setString("Name", new String());
            }
            if (!companyData.hasField("Value") || companyData.getString("Value") == null) {
                companyData.setString("Value", new String());
            }
            
            if (!companyData.hasField("City") || companyData.getString("City") == null) {
                companyData.setString("City", new String());
            }
            if (!companyData.hasField("ZIPCode") || companyData.getString("ZIPCode") == null) {
                companyData.setString("ZIPCode", new String());
            }
            if (!companyData.hasField("Street") || companyData.getString("Street") == null) {
                companyData.setString("Street", new String());
            }
            
            if (!companyData.hasField("House") || companyData.getString("House") == null) {
                companyData.setString("House", new String());
            }
            if (!companyData.hasField("Apartment") || companyData.getString("Apartment") == null) {
                companyData.setString("Apartment", new String());
            }
            
            if (!companyData.hasField("BankName") || companyData.getString("BankName") == null) {
                companyData.setString("BankName", new String());
            }
            if (!companyData.hasField("BankAccount") || companyData.getString("BankAccount") == null) {
                companyData.setString("BankAccount", new String());
            }
            if (!companyData.hasField("NIP") || companyData.getString("NIP") == null) {
                companyData.setString("NIP", new String());
            }
            if (!companyData.hasField("PhoneNumber") || companyData.getString("PhoneNumber") == null) {
                companyData.setString("PhoneNumber", new String());
            }
            if (!companyData.hasField("Number") || companyData.getInteger("Number") == null) {
                companyData.setInteger("Number", new Integer(0));
            }
            if (!companyData.hasField("Rola") || companyData.getInteger("Rola") == null) {
                companyData.setInteger("Rola", new Integer(0));
            }
            if (!companyData.hasField("Poczta") || companyData.getString("Poczta") == null) {
                companyData.setString("Poczta", new String());
            }
            if (!companyData.hasField("Wojewodztwo") || companyData.getString("Wojewodztwo") == null) {
                companyData.setString("Wojewodztwo", new String());
            }
            if (!companyData.hasField("Powiat") || companyData.getString("Powiat") == null) {
                companyData.setString("Powiat", new String());
            }
            if (!companyData.hasField("Gmina") || companyData.getString("Gmina") == null) {
                companyData.setString("Gmina", new String());
            }
            
            // Rebuilds the account list starting at index 0 and stops at the first index that has
            // no Numer key. For example, keys for indexes 0 and 1 but not 2 give two accounts,
            // while keys for 0 and 2 only stop after index 0.
            StructValue bankAccounts= new StructValue(DataType4.STRUCT);
            
            for (int i = 0; ; i++) {
                String fieldNameBankNazwa = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "BankNazwa";
                String fieldNameNazwa = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "Nazwa";
                String fieldNameNumber = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "Numer";
                String fieldNameDomyslne = "KontoBankowe" + "_" + Integer.toString(i) + "_" + "Domyslne";
                
                String bankName = "";
                String nazwa = "";
                String numer = "";
                String domyslne = "0";
                
                if (!companyData.hasField(fieldNameNumber)) {
                    break;
                }
                
                if (companyData.hasField(fieldNameBankNazwa)) {
                    bankName = companyData.getString(fieldNameBankNazwa);
                }
                if (companyData.hasField(fieldNameNazwa)) {
                    nazwa = companyData.getString(fieldNameNazwa);
                }
                if (companyData.hasField(fieldNameNumber)) {
                    numer = companyData.getString(fieldNameNumber);
                }
                if (companyData.hasField(fieldNameDomyslne)) {
                    domyslne = companyData.getString(fieldNameDomyslne);
                }
                               
                FieldStruct bankAccount = new FieldStruct();
                bankAccount.setString("BankNazwa", bankName);
                bankAccount.setString("Nazwa", nazwa);
                bankAccount.setString("Numer", numer);
                // Domyslne defaults to "0" when absent, so parseInt here gets a number whenever
                // the stored text is numeric.
                bankAccount.setInteger("Domyslne", Integer.parseInt(domyslne));
                            
                // Reads Domyslne straight from companyData rather than from the defaulted local.
                // An account whose Domyslne is 1 overwrites BankName and BankAccount with its bank
                // name and number; if several accounts are 1, the last one in index order wins.
                if (Integer.parseInt(companyData.getString(fieldNameDomyslne)) == 1) {
                    if (companyData.hasField("BankName"))
                        companyData.removeField("BankName");
                    companyData.setString("BankName", bankName);
                    if (companyData.hasField("BankAccount"))
                        companyData.removeField("BankAccount");
                    companyData.setString("BankAccount", numer);
                }
                            
                bankAccounts.add(bankAccount);
            } 
            // The list is set even when it is empty, so KontoBankowe is always present in the
            // result.
            companyData.setTable("KontoBankowe", bankAccounts);
        } catch (SqlParseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return companyData;
    }
}
