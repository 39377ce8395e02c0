/*
 * Reads and writes the company's details (two name lines, city, postal code, street, bank,
 * account, NIP and phone), each stored as its own konfig row in group 'Firma' and keyed by
 * parnazwa. readCompanyInfo fetches all keys in one select made of scalar subqueries and passes
 * that row to CompanyInfoMapper through a cursor. writeCompanyInfo opens one transaction and
 * upserts each key through upsertConfig. upsertConfig calls hasConfigRecord, which uses
 * SingleColumnMapper, to choose between update and insert. readCompanyInfo and writeCompanyInfo
 * close the given connection in finally, so each call needs its own connection.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DetailedException;
import unnamed.CauseWrappedException;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

class CompanyInfoDb {

    /**
     * Returns the model of the first row, or null when the cursor yields no row. SQL, connection
     * and data errors are each rethrown as DetailedException, with the connection URL in the
     * message and the cause attached.
     */
    static FieldAccessor readCompanyInfo( DbConnection connection) throws DetailedException {

        // Each column is a scalar subquery on one 'Firma' key, so a missing key gives null in that
        // column rather than removing the row. The aliases are the names the row carries into the
        // mapper.
        final String sqlQuery = "select " +
                        "(select parwartosc from konfig where pargrupa='Firma' and parnazwa='Nazwa1') as name," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Nazwa2') as name2," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Miasto') as city," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Kod') as ZipCode," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Ulica') as Street," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Bank') as BankName," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Konto') as BankAccount," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='NIP') as NIP," +
                        " (select parwartosc from konfig where pargrupa='Firma' and parnazwa='Telefon') as PhoneNumber" 
                        ;
        
        // A null connection is rejected before the try, so the finally block never calls close on
        // null.
        if( connection == null ){
            throw new DetailedException("[Blad] IDbReportController Funkcje te mogą działać tylko jeżeli program pracuje "
                    + "na bazie  zdalnej i ma przereplikowane wszystkie paragony");
        }
        
        try {
            
            // The statement and result set are handed to SimpleResultSet below together with the
            // connection.
            PreparedStatement preparedStatement = connection.prepareStatement( sqlQuery );
            ResultSet resultSet = preparedStatement.executeQuery();

            // CompanyInfoMapper is passed as the row transformer, so its column layout and
            // transform shape the model that getModel returns.
            RefreshableView refreshable = DataUtils.openCursor(
                                            new SimpleResultSet( resultSet, connection, preparedStatement ), 
                                            new CompanyInfoMapper() );

            // next() positions the cursor on the row and must come before getModel. When it
            // returns false there is no row, and the method returns null.
            if ( ! refreshable.next() ) return null;
            else return refreshable.getModel();

        } catch (SQLException ex) {
            throw new DetailedException("[Blad] IDbReportController" + connection.getUrl() + "[Blad] IDbReportController "
                    + "Funkcje te mogą działac tylko jeżeli program pracuje "
                    + "na bazie  zdalnej i ma przereplikowane wszystkie paragony", ex);
        } catch (DbConnectionException ex) {
            throw new DetailedException("[Blad] IDbReportController" + connection.getUrl() + "[Blad] IDbReportController "
                    + "Funkcje te mogą działac tylko jeżeli program pracuje "
                    + "na bazie  zdalnej i ma przereplikowane wszystkie paragony", ex);
        } catch (DataException ex) {
            throw new DetailedException("[Blad] IDbReportController " + connection.getUrl() 
                    + " [Blad] IDbReportController "
                    + "Funkcje te mogą działac tylko jeżeli program pracuje "
                    + "na bazie  zdalnej i ma przereplikowane wszystkie paragony", ex);
        } finally{
            // Runs after the return value has been computed and also after any rethrow, so the
            // connection is closed on success and on every handled error.
            connection.close();
        }
    }
    
    /**
     * Writes companyInfo into the 'Firma' keys inside one transaction and commits them together. A
     * parse, begin or data failure rolls back every key written so far and is rethrown as
     * DetailedException. companyInfoGroup is passed unchanged to each DbFactory.write as its group
     * argument.
     */
    static void writeCompanyInfo( FieldAccessor companyInfo, String companyInfoGroup, DbConnection connection ) throws DetailedException {
        // Each key has a select, update and insert that share the same where clause, so the
        // existence check and the update address the same row.
        final String selectCompanyNameLine1 = " select parnazwa from  konfig "
                 + " where pargrupa='Firma' "
                 + "and parnazwa='Nazwa1'";
        final String updateCompanyNameLine1 = " UPDATE konfig SET parwartosc =? "
                + "where pargrupa='Firma' and parnazwa='Nazwa1'";
        final String insertCompanyNameLine1 = " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                + "  values ('Firma','Nazwa1',?)";

        final String selectCompanyNameLine2 = " select parnazwa from  konfig  "
                + "where pargrupa='Firma' "
                + "and parnazwa='Nazwa2'";
        final String updateCompanyNameLine2 = " UPDATE konfig SET parwartosc =? "
                + "where pargrupa='Firma' and parnazwa='Nazwa2'";
        final String insertCompanyNameLine2 = " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                + "  values ('Firma','Nazwa2',?)";
        // The column name that SingleColumnMapper reads from each existence-check result.
        final String parNazwa = "parnazwa";
        try {
            // The transaction must be open before the first upsert, so that all writes below
            // commit or roll back as one unit.
            beginTransaction( connection );
            // Carriage returns are dropped, then the text is split on the first newline only,
            // giving at most two parts. Example: "A\r\nB\nC" becomes "A\nB\nC", which splits into
            // "A" and "B\nC".
            String[] companyName = companyInfo.getString( "Name" ).replaceAll("\r","").split("\n",2);
            // split always returns at least one element, even for "", so this branch always runs.
            // An empty first line skips the write and leaves the stored Nazwa1 unchanged.
            if(companyName.length > 0){
                if(companyName[0].length() != 0) 
                    upsertConfig( selectCompanyNameLine1, updateCompanyNameLine1, insertCompanyNameLine1, companyName[0],
                          parNazwa, companyInfoGroup, connection );
                
            }
            // In a second part, any further newlines become spaces, so "B\nC" is stored as "B C".
            // A name ending in a newline, such as "A\n", splits into "A" and "", so nothing is
            // written to Nazwa2.
            if(companyName.length > 1){
                if(companyName[1].length() != 0){
                    companyName[1]=companyName[1].replaceAll("\n"," ");
                    upsertConfig( selectCompanyNameLine2, updateCompanyNameLine2, insertCompanyNameLine2, companyName[1],
                          parNazwa, companyInfoGroup, connection );
                }
            } else {
                upsertConfig( selectCompanyNameLine2, updateCompanyNameLine2, insertCompanyNameLine2, "", parNazwa,
                        companyInfoGroup, connection );
            }
           
            // The remaining keys are upserted with whatever value the accessor returns; unlike the
            // name lines, an empty value is still written.
            final String selectCompanyCity = " select parnazwa from  konfig "
                + " where pargrupa='Firma' "
                + "and parnazwa='Miasto'";
            upsertConfig( selectCompanyCity, 
                    " UPDATE konfig SET parwartosc =? "
                    + "where pargrupa='Firma' and parnazwa='Miasto'",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','Miasto',?)", 
                    companyInfo.getString("city"), parNazwa, companyInfoGroup, connection 
            );
            // This check selects every column, which still includes parnazwa, the column that
            // hasConfigRecord maps by name.
            final String selectCompanyZIPCode = " select * from  konfig "
                    + " where pargrupa='Firma' "
                    + "and parnazwa='Kod'";
            upsertConfig( selectCompanyZIPCode, 
                    " UPDATE konfig SET parwartosc =? "
                    + " where pargrupa='Firma' and parnazwa='Kod'",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','Kod',?)",
                    companyInfo.getString("ZipCode"),
                    parNazwa, companyInfoGroup, connection
            );
            final String selectCompanyStreet = " select * from  konfig "
                    + " where pargrupa='Firma'"
                    + " and parnazwa='Ulica'";
            upsertConfig( selectCompanyStreet, 
                    " UPDATE konfig SET parwartosc =? "
                    + " where pargrupa='Firma' and parnazwa='Ulica'",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','Ulica',?)", 
                    companyInfo.getString("Street"), parNazwa, companyInfoGroup, connection
            );
            final String selectCompanyBankName = " select * from  konfig "
                    + " where pargrupa='Firma' "
                    + "and parnazwa='Bank'";
            upsertConfig( selectCompanyBankName, 
                    " UPDATE konfig SET parwartosc =? "
                    + " where pargrupa='Firma' and parnazwa='Bank'",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','Bank',?)",
                    companyInfo.getString("BankName"), parNazwa, companyInfoGroup, connection
            );
            final String selectCompanyBankAccount= " select * from  konfig "
                    + " where pargrupa='Firma' "
                    + "and parnazwa='Konto'";
            upsertConfig( selectCompanyBankAccount, 
                    " UPDATE konfig SET parwartosc =? "
                    + " where pargrupa='Firma' and parnazwa='Konto'",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','Konto',?)",
                    companyInfo.getString("BankAccount"), parNazwa, companyInfoGroup, connection
            );
            final String selectCompanyNIP = " select * from  konfig "
                    + " where pargrupa='Firma' "
                    + "and parnazwa='NIP'";
            upsertConfig( selectCompanyNIP, 
                    " UPDATE konfig SET parwartosc =? "
                    + " where pargrupa='Firma' and parnazwa='NIP' ",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','NIP',?)", 
                    companyInfo.getString("NIP"), parNazwa, companyInfoGroup, connection
            );
            final String sselectCompanyPhoneNumber = " select * from  konfig "
                    + " where pargrupa='Firma' "
                    + "and parnazwa='Telefon'";
            upsertConfig( sselectCompanyPhoneNumber, 
                    " UPDATE konfig SET parwartosc =? "
                    + " where pargrupa='Firma' and parnazwa='Telefon'",
                    " insert into  konfig (pargrupa,parnazwa,parwartosc)"
                    + "  values ('Firma','Telefon',?)",
                    companyInfo.getString("PhoneNumber"), parNazwa, companyInfoGroup, connection
            );
            // Commit runs only after every key has been written. A commit failure surfaces as
            // IllegalStateException, which none of the catches below handle.
            commitTransaction( connection );
        } catch (SqlParseException ex ){
            // Rollback comes before the rethrow so that partly written keys are discarded before
            // the caller sees the error.
            rollbackTransaction( connection );
            throw new DetailedException( ex.getMessage(), ex );
        } catch ( CauseWrappedException ex ){
            // If the transaction cannot begin, this rolls back and reports the error to the caller.
            rollbackTransaction( connection );
            throw new DetailedException( ex.getMessage(), ex );
        } catch (DataException ex){
            rollbackTransaction( connection );
            // Data errors are reported under a fixed tag instead of the cause's message; the cause
            // is still attached.
            throw new DetailedException( "[TPcmDbController:printerWrite]", ex );
        } finally {
            // Runs after commit or after rollback, so the connection is closed once the
            // transaction has ended either way.
            connection.close();
        }

    }

    /**
     * Runs checkText with no bound parameters and reports whether it returned a row, mapping
     * columnName through SingleColumnMapper. A SqlParseException is printed and leaves readRecord
     * null, so the result is false and upsertConfig then takes the insert branch.
     */
    static boolean hasConfigRecord( final DbConnection connection, final String checkText, final String columnName) throws DataException  {
        FieldAccessor readRecord = null;
        try {
            readRecord = DbFactory.readStructOrNull( connection, checkText,
                       DbFactory.newParamList(), new SingleColumnMapper( columnName ), false );
        } catch (SqlParseException ex) {
            ex.printStackTrace();
        }
        if (readRecord != null) {
            return true;
        } else return false;
    }
    
    /**
     * Runs updateText when checkText finds a row and insertText otherwise, binding configText as
     * the only parameter of either statement. configName is used only for the existence check, and
     * configGroup goes to DbFactory.write.
     */
    private static void upsertConfig( final String checkText, final String updateText, final String insertText,
            final String configText, final String configName, final String configGroup, final DbConnection connection) 
            throws SqlParseException, DataException {
        if ( hasConfigRecord(connection,checkText,configName) ) {
            DbFactory.write( 
                    connection, updateText, DbFactory.stringParamList(configText), configGroup, false
            );
        } else {
            DbFactory.write( 
                    connection, insertText, DbFactory.stringParamList(configText), configGroup, false 
            );
        }
    }
    
    /**
     * Converts both checked errors from starting a transaction into CauseWrappedException, keeping
     * the message and the cause, so writeCompanyInfo needs only one catch for them.
     */
    private static void beginTransaction(  DbConnection connection) 
            throws CauseWrappedException {
        try {
            connection.beginTransaction();
        } catch (DatabaseException ex) {
            throw new CauseWrappedException(ex.getMessage(),ex);
        } catch (DbConnectionException ex) {
            // A connection error while starting the transaction stops the writes that follow.
            throw new CauseWrappedException(ex.getMessage(),ex);
        } 
    }

    /**
     * Converts commit failures into an unchecked IllegalStateException, so callers need no checked
     * handler; writeCompanyInfo's catches do not roll back for it.
     */
    private static void commitTransaction(  DbConnection connection) {
        try {
            connection.commit();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }

    /**
     * Prints rollback failures and does not rethrow them, so the error that triggered the rollback
     * is the one the caller receives.
     */
    private static void rollbackTransaction( DbConnection connection) {
        try {
            connection.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

}
