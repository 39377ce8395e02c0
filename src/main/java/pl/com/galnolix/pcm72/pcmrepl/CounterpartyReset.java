/*
 * Strips one counterparty's identifying data. It first finds the date of the newest active
 * document of type 14. It then saves the counterparty's DocumentText field lists onto its matching
 * documents dated from then on. Next it overwrites the counterparty with the given pseudonym and
 * blank details, deletes its description rows, invalidates its loyalty cards and account links,
 * and withdraws active consents. Each step is logged as a control event. findDocIds is called with
 * disconnected false so the shared connection stays open until resetCounterparty itself closes it.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.List;

import unnamed.Counterparty;
import unnamed.ContractorConsent;
import unnamed.ContractorOption;
import unnamed.ControlEvent;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DocumentText;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;

public class CounterpartyReset {

    //<editor-fold defaultstate="collapsed" desc=" Private methods ">
    
    private static CalendarDate loadLastDocDate(
        DbConnection connection,
        boolean disconnected
        ) throws Throwable {

        try {

            CalendarDate date = DateFactory.of(1800, 1, 1);

            String sql = 
                "select max(Data) as DataBo from Dok " +
                "where TypDok=:dTypDok and Aktywny=1" ;

            ArrayList params = SqlDbQueries.newParamList();

            params.add(SqlDbQueries.paramInt("dTypDok", 14));


            FieldAccessor q = SqlDbQueries.readStructOrNull(connection, sql, params, (RowTransformer) null, false);

            // Both a null row and a null DataBo leave the fallback in place, since SQL max over no
            // matching rows yields a null value rather than no row.
            if (
                (q != null) &&
                (q.getObject("DataBo") != null)
                ) {

                date = DateFactory.fromDate(q.getDate("DataBo"));
            }

            return date;

        } catch ( Throwable e ) {

            // Any failure, including an Error, is rethrown as a checked Exception that keeps the
            // original message and cause.
            throw new Exception(e.getMessage(), e);
        }
    }

    /**
     * Joins the ids with commas and no spaces, e.g. {7, 4, 82} gives 7,4,82; an empty array gives
     * an empty string.
     */
    private static String joinIds( int[] ids ) {

        String result = "";

        for ( int i = 0; i < ids.length; i++ ) {

            if (i > 0 ) {

                result += "," ;
            }

            result += Integer.toString( ids[i] ) ;
        }

        return result;
    }
    
    /**
     * Returns, as Integer objects in the order the database yields them, the DokId of each
     * document that meets all of these conditions: it is linked to kontrId, its Data is on or
     * after fromDate, its TypDok is in docTypes, and it has no non-empty TekstDok row whose
     * Znaczenie is in the meaning list chosen by kind. kind 0 selects meaningsMain; any other
     * value selects meaningsAlt.
     */
    private static ArrayList findDocIds(
        DbConnection connection,
        CalendarDate fromDate,
        int kontrId,
        int kind,
        boolean disconnected
        ) throws Throwable {

        int[] docTypes = {
            7,4,82,26,2,5,27,34,37,32,33,44,40,36,91,31,81,51,1,6,3 
        };

        // meaningsMain and meaningsAlt each hold 18 codes, and only the one matching kind is
        // written into the query.
        int[] meaningsMain = {
            88,93,89,90,91,92,147,148,145,146,149,150,151,152,
            153,154,94,95 
        };
 
        int[] meaningsAlt = {
            157,162,158,159,160,161,167,168,165,166,169,170,171,172,
            173,174,163,164
        };

        ArrayList result = new ArrayList();
        
        try {

            String sql = "select DokId from Dok " ;

            /*
             * kind 0: dokumenty powiazane przez DokKontr,
             * w przeciwnym razie przez DokDodKth ze Znaczenie = 1
             */
            if (kind == 0) {
              
                // PostgreSQL and MySQL get a trailing limit 1 inside each exists subquery, while
                // every other database type gets select top 1 at its start; the same split repeats
                // for each subquery below.
                if ( connection.getDatabaseType() == DatabaseType.POSTGRESQL ||
                     connection.getDatabaseType() == DatabaseType.MYSQL ) {
                    
                     sql += "where exists (select DokId from DokKontr " ;
                } else {
                    
                     sql += "where exists (select top 1 DokId from DokKontr " ;             
                }
                                    
                sql += " where DokId = Dok.DokId and KontrId = " ;
                // kontrId is an int, so it is appended as a plain number literal; only the date
                // goes in as a bound parameter.
                sql += kontrId ;
                
                
                if ( connection.getDatabaseType() == DatabaseType.POSTGRESQL ||
                     connection.getDatabaseType() == DatabaseType.MYSQL ) {
                    
                     sql += " limit 1) " ;
                } else {
                    
                     sql += ") ";             
                }

            } else {

                if ( connection.getDatabaseType() == DatabaseType.POSTGRESQL ||
                     connection.getDatabaseType() == DatabaseType.MYSQL ) {
                 
                     sql += "where exists (select DokId from DokDodKth " ;
                } else {
                    
                     sql += "where exists (select top 1 DokId from DokDodKth " ; 
                }
                
                sql += " where DokId = Dok.DokId and KontrId = " ;
                sql += kontrId ;
                sql += " and Znaczenie = " ;
                sql += "1" ;          

                if ( connection.getDatabaseType() == DatabaseType.POSTGRESQL ||
                     connection.getDatabaseType() == DatabaseType.MYSQL ) {
                 
                     sql += " limit 1) " ;
                } else {
                   
                     sql += ") " ;
                }
            }       
            
            // dData is bound to fromDate further down, and documents dated exactly on it are
            // included.
            sql += "and   Data >= :dData ";

            sql += "and   TypDok in (\r\n" ;

            sql += joinIds( docTypes ) ;

            sql += ") " ;

            
            
            if ( connection.getDatabaseType() == DatabaseType.POSTGRESQL ||
                 connection.getDatabaseType() == DatabaseType.MYSQL ) {
                 
                 sql += "and   not exists (select DokId from TekstDok " ;
            } else {
                
                 sql += "and   not exists (select top 1 DokId from TekstDok " ;             
            }

            // A document is excluded only when a listed meaning already holds non-empty text; rows
            // with an empty Tekst do not exclude it.
            sql += " where DokId = Dok.DokId and Tekst <> '' " ;
                
            sql += " and Znaczenie in (" ;
            
            if (kind == 0) {
                
                sql += joinIds( meaningsMain ) ;
                sql += ")" ;            
            } else {
                
                sql += joinIds( meaningsAlt ) ;
                sql += ")" ;  
            }
            
            if ( connection.getDatabaseType() == DatabaseType.POSTGRESQL ||
                 connection.getDatabaseType() == DatabaseType.MYSQL ) {
                
                 sql += " limit 1)" ;
            } else {
                
                 sql += ")" ;             
            }



            try {

                ArrayList parms = SqlDbQueries.newParamList();

                parms.add(SqlDbQueries.paramDateTime("dData", fromDate));

                // Each row's DokId goes through DataUtils.toInt and is boxed, and
                // resetCounterparty unboxes it again.
                RefreshableView qu = SqlDbQueries.openRowIterator(connection, sql, parms, (RowTransformer) null, false);

                while (qu.next()) {

                    int id = DataUtils.toInt(qu.getModel().getObject("DokId"));

                    result.add(Integer.valueOf(id));
                }

                qu.close();

            } catch ( Throwable e ) {

                throw new Exception(e.getMessage(), e);

            } finally {

                // Both this and the outer finally close the connection only when disconnected is
                // true; resetCounterparty always passes false, so neither close runs on its calls.
                if (disconnected) {

                    connection.close() ;
                }
            }

            return result;

        } catch ( Throwable e ) {

            throw new Exception(e.getMessage(), e);

        } finally {

            if (disconnected) {

                connection.close() ;
            }
        }
    }
    
    //</editor-fold>

    public static void resetCounterparty(
        DbConnection connection,        
        int kontrId,
        String pseudonim,
        boolean disconnected
        ) throws Throwable {

        // inc records whether this method began the transaction, and therefore whether it must
        // commit or roll back itself.
        boolean inc = false;

        try {

            CalendarDate docDateFrom = loadLastDocDate(connection, disconnected);

            /*
             * Usuń z dokumentów opisy i pseudokody kontrahenta
             */ 
            
            ArrayList fields ;
            ArrayList docIds;
            DocumentText txt;
            int dokId ;

            fields = Counterparty.buildExportFields(connection, kontrId, false) ;

            // Passing false keeps findDocIds from closing the connection that the rest of this
            // method still uses.
            docIds = findDocIds( connection, docDateFrom, kontrId, 0, false ) ;

            for (int i = 0; i < docIds.size(); i++) {

                dokId = ((Integer)docIds.get(i)).intValue() ;

                for (int j = 0; j < fields.size(); j++) {

                    txt = (DocumentText) fields.get(j);

                    // The same field objects are reused for every document. markAllSaved and
                    // setDokId run before each saveOrUpdate, so each save targets the current
                    // dokId.
                    txt.markAllSaved();

                    txt.setDokId( dokId ) ;

                    txt.saveOrUpdate(true, connection, false);
                }
            }

            
            fields = Counterparty.buildAltExportFields(connection, kontrId, false) ;

            // The second pass repeats the first with the alternate field list and kind 1, so it
            // also checks the alternate meaning codes.
            docIds = findDocIds( connection, docDateFrom, kontrId, 1, false ) ;

            for (int i = 0; i < docIds.size(); i++) {

                dokId = ((Integer)docIds.get(i)).intValue() ;

                for (int j = 0; j < fields.size(); j++) {

                    txt = (DocumentText) fields.get(j);

                    txt.markAllSaved();

                    txt.setDokId( dokId ) ;

                    txt.saveOrUpdate(true, connection, false);
                }
            }

            
            
            
            /*
             * Zmień pseudokod i nazwę kontrahenta
             */ 
            
            if ( ! connection.isConnected() ) {
            
                // A transaction is begun only when isConnected() reports false. The document text
                // saves above run before this point, so a later rollback does not undo them.
                connection.beginTransaction() ;
                
                inc = true ;
            }
            

            // When a transaction was begun, this load and every write after it commit or roll back
            // together.
            Counterparty k = Counterparty.loadById( connection, kontrId, false );
            
            // The name becomes the pseudonym, and every other identifying text field is set to an
            // empty string, not null.
            k.setName(pseudonim) ;
            
            k.setTransferLine1("") ;
            k.setTransferLine2("") ;
            
            k.setShortName("") ;

            k.setStreet("") ;
            k.setHouseNumber("") ;
            k.setFlatNumber("") ;

            k.setCode("") ;
            k.setCity("") ;
            k.setPostOffice("") ;

            k.setPhone("") ;
            k.setFax("") ;
            k.setEmail("") ;

            k.setBank("") ;
            k.setAccount("") ;

            k.setNip("") ;

            k.setPersonId(-1) ;

            k.setActive(0) ;

            k.saveToDb( true, connection, false ) ;
            

            /*
             * Usun opisy, daty, adresy i kod kontrahenta
             */ 
            
            String cctr = Integer.toString( kontrId ) ;

            // Six where clauses target KontrOpis rows of this counterparty by Znaczenie, including
            // the whole 8000 to 9999 range in sqlkt; the three ContractorOption codes are read
            // from the enum at run time.
            String sqlkt = "where (Znaczenie in (61,62) or (Znaczenie>=8000 and Znaczenie<=9999)) and KontrId=" + cctr ;
            String sqlNotes = "where Znaczenie in (115,116,117) and KontrId=" + cctr ;
            String sqldat = "where Znaczenie in (63,64,65,66,67,68,69,70,71,72,73,74,75,76,77) and KontrId=" + cctr ;
            String sqlOwnAccount = "where Znaczenie=" + Integer.toString( ContractorOption.znkoNaszeKonto.getCode() ) + " and KontrId=" + cctr ;
            String sqlMotherCard = "where Znaczenie=" + Integer.toString( ContractorOption.znkoKartaMatka.getCode() ) + " and KontrId=" + cctr ;
            String sqlBirthDate = "where Znaczenie=" + Integer.toString( ContractorOption.znkoDataUrodzenia.getCode() ) + " and KontrId=" + cctr ;
 
            // The card and account updates stamp the current database time through getdate() on
            // cards and accounts of this counterparty.
            String sqlKarty = "update KartaLoj set Uniewazniono=getdate(), Posiadacz='', Opis1='', Opis2='' where KontoId in (select KontoId from kontoLoj where KontrId=" + Integer.toString( kontrId ) + ")" ;
            String sqlKonta = "update KontoLoj set Zmiana=getdate() where KontrId=" + Integer.toString( kontrId ) ;
            // sqlPow1 and sqlPow2 touch the accounts on the far side of each PowKontLoj link, one
            // statement for each direction.
            String sqlPow1 = "update KontoLoj set Zmiana=getdate() where KontoId in (select NoweKontoId from PowKontLoj where StareKontoId in (select KontoId from KontoLoj where KontrId=" + Integer.toString( kontrId ) + "))" ;
            String sqlPow2 = "update KontoLoj set Zmiana=getdate() where KontoId in (select StareKontoId from PowKontLoj where NoweKontoId in (select KontoId from KontoLoj where KontrId=" + Integer.toString( kontrId ) + "))" ;
            String sqlPowDel1 = "delete from PowKontLoj where NoweKontoId in (select KontoId from KontoLoj where KontrId=" + Integer.toString( kontrId ) + ")" ;
            String sqlPowDel2 = "delete from PowKontLoj where StareKontoId in (select KontoId from KontoLoj where KontrId=" + Integer.toString( kontrId ) + ")" ;

            
            SqlDbQueries.executeStatic(connection, "delete from KontrOpis " + sqlkt, "", false);
            SqlDbQueries.executeStatic(connection, "delete from KontrOpis " + sqlNotes, "", false);
            SqlDbQueries.executeStatic(connection, "delete from KontrOpis " + sqldat, "", false);
            SqlDbQueries.executeStatic(connection, "delete from KontrOpis " + sqlOwnAccount, "", false);        
            SqlDbQueries.executeStatic(connection, "delete from KontrOpis " + sqlMotherCard, "", false);        
            SqlDbQueries.executeStatic(connection, "delete from KontrOpis " + sqlBirthDate, "", false);        

            SqlDbQueries.executeStatic(connection, sqlKarty, "", false);
            SqlDbQueries.executeStatic(connection, sqlKonta, "", false);
            SqlDbQueries.executeStatic(connection, sqlPow1, "", false);
            SqlDbQueries.executeStatic(connection, sqlPow2, "", false);
            // The link deletes must run after sqlPow1 and sqlPow2, because those updates find the
            // linked accounts through the PowKontLoj rows deleted here; in the reverse order the
            // linked accounts would not be touched.
            SqlDbQueries.executeStatic(connection, sqlPowDel1, "", false);
            SqlDbQueries.executeStatic(connection, sqlPowDel2, "", false);        

            
            List consents = ContractorConsent.findByContractor(connection, kontrId);
            
            for (int i = 0; i < consents.size(); i++) {
                
                ContractorConsent c = (ContractorConsent) consents.get(i);
                
                // Only consents with status 1 are withdrawn. Each gets a control event with action
                // 112 and new status 0 before its own status is set to 0. A null status throws
                // NullPointerException here.
                if ( c.getStatus().intValue() == 1 ) {
                    
                    ControlEvent e = new ControlEvent();
                    
                    e.setAkcja(112);
                    e.setKontrId(kontrId) ;
                    e.setZgId( c.getConsentId() ) ;
                    e.setWersja( c.getVersion() ) ;
                    e.setNowyStatus(0) ;
                    e.setKiedy( DateFactory.now().toIsoString() ) ;

                    e.save(true, connection, false);

                    c.setStatus(0);
                    c.save(true, connection, false ) ;

                    // Pauses 10 ms after each withdrawn consent, so the timestamps of consecutive
                    // events are at least that far apart.
                    Thread.sleep(10);
                }
            }
                
            
            /*
             * Zapisz zmianę kontrahenta do ControlEvents
             */ 

            ControlEvent e = new ControlEvent();
                    
            // Action 111 records the change to the counterparty itself and is written only after
            // every earlier step has succeeded.
            e.setAkcja(111);
            e.setKontrId(kontrId) ;       
            e.setKiedy( DateFactory.now().toIsoString() ) ;

            e.save(true, connection, false);

            
            if (inc) {

                // Commits only a transaction begun here; otherwise the caller's transaction stays
                // open for the caller to finish.
                connection.commit();
            }

        } catch (Throwable e) {

            // A rollback is tried only for a transaction begun here and only while the connection
            // still reports connected; the error is then rethrown wrapped.
            if (inc && connection.isConnected()) {

                connection.rollbackIfActive();
            }

            throw new Exception(e.getMessage(), e);

        } finally {

            // With disconnected true the connection is closed on success and on failure, after any
            // commit or rollback above.
            if (disconnected) {

                connection.close();
            }
        }
    }
}
