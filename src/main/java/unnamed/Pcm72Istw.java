/*
 * Keeps per-warehouse stock rows in Istw, keyed by TowId and MagId, in step with a document's
 * PozDok positions, either applying them or reverting them. The public entry points pass a reverse
 * flag to a dispatcher that picks one of four variants by database type. Each variant first
 * inserts zero rows into Istw for products the document's warehouse lacks and, in shop mode,
 * inserts missing SklepFlagi rows. It then aggregates positions per product, adjusts StanMag by
 * TypPoz (and CenaMag when asked), and finally stamps Towar or SklepFlagi. Instances wrap one Istw
 * row as named fields, loaded by the read methods and written back by save.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Rekord tabeli Istw (stan towaru w magazynie) wraz z aktualizacja stanow na podstawie pozycji dokumentu.
 */
public class Pcm72Istw extends ParamBase implements Cloneable {
   
    //Primary key ... seperated by comma
    private String[] keyColumns = {"TowId", "MagId"};
    /**
     * Used with keyColumns (TowId, MagId) by save to build the INSERT and UPDATE statements, so
     * each Istw row is identified by its product and warehouse pair.
     */
    private String tableName = "Istw";
    
    /**
     * Aktualizuje stan danych dokumentu
     */
    public static void aktualizujStanyDok(DbConnection tenant, final int pDokId,
            final boolean cenaSzczegol,
            final ItemKind2 uSklepFlagi, boolean closeConnection) {
        // reverse=false, so this method always applies the document's changes.
        aktualizujStanyDokWgBazy(tenant, pDokId, cenaSzczegol, uSklepFlagi, false, closeConnection);
    }

    /**
     * Wycofuje zmiany stanow wprowadzone przez dokument.
     */
    public static void cofnijStanyDok(DbConnection tenant, final int pDokId,
            boolean closeConnection) {
        // Reversal uses the same branches as the forward update. It passes cenaSzczegol=false and
        // ItemKind2.Nie, so only StanMag is reverted and only Towar.Zmiana is stamped.
        aktualizujStanyDokWgBazy(tenant, pDokId, false, ItemKind2.Nie, true, closeConnection);
    }

    /**
     * Wybiera wariant aktualizacji stanow wedlug typu bazy danych.
     */
    private static void aktualizujStanyDokWgBazy(DbConnection tenant, final int pDokId,
            boolean cenaSzczegol,
            ItemKind2 uSklepFlagi,
            final boolean reverse,
            boolean closeConnection) {
        // The database type picks the statement form. Sybase applies the changes row by row in
        // Java, MySQL and PostgreSQL use a temporary table, and all other types use one UPDATE
        // with a WITH clause.
        if (tenant.getDatabaseType() == DatabaseType.SYBASE) {
            // Only this branch does the stock arithmetic in Java with INumber and writes each row
            // back through save; the other three change Istw with one SQL UPDATE.
            aktualizujStanyDokSybase(tenant, pDokId, cenaSzczegol, uSklepFlagi, reverse, closeConnection);
        } else if (tenant.getDatabaseType() == DatabaseType.MYSQL) {
            aktualizujStanyDokMySql(tenant, pDokId, cenaSzczegol, uSklepFlagi, reverse, closeConnection);
        } else if (tenant.getDatabaseType() == DatabaseType.POSTGRESQL) {
            aktualizujStanyDokPostgreSql(tenant, pDokId, cenaSzczegol, uSklepFlagi, reverse, closeConnection);
        } else {
            // Every database type not matched above takes the WITH ... UPDATE ... FROM form.
            aktualizujStanyDokDefault(tenant, pDokId, cenaSzczegol, uSklepFlagi, reverse, closeConnection);
        }
    }

    /**
     * MySQL: zmiany zbierane w tymczasowej tabeli w pamieci, Istw aktualizowane wielotabelowym UPDATE.
     */
    private static void aktualizujStanyDokMySql(DbConnection tenant,
            final int pDokId,
            boolean cenaSzczegol,
            ItemKind2 uSklepFlagi,
            final boolean reverse,
            boolean closeConnection) {
        // The outer try only hands any Throwable, including the checked Exception built in the
        // inner catch, to sneakyThrow, so the method needs no throws clause.
        try {
            try {
                
                // Subquery text for the document's warehouse, spliced into both the seed insert
                // and the final WHERE; limit 1 keeps it to one row so the equality comparisons
                // stay scalar. pDokId is an int, so concatenation only ever inserts digits.
                String magIdTabela = "select MagId from Dok where DokId="+Integer.toString(pDokId)+" limit 1";
                // Seeds a zero row (stock, block, price, min and max all 0) for each document
                // product that has no Istw row in the document's warehouse yet. The UPDATE below
                // only changes existing rows, so without this step stock for a product new to the
                // warehouse would not be recorded. group by TowId gives one insert per product
                // even when several positions repeat it.
                String sqlInsert = "insert into Istw (TowId, MagId, StanMag, BlokadaMag, CenaMag, StanMin, StanMax) "
                        + " select max(P.TowId), max(D.MagId), 0, 0, 0, 0, 0 from PozDok P join Dok D on (P.DokId=D.DokId) "
                        + " where P.DokId=:dDokId1 "
                        + " and not exists(select 1 from Istw I where I.TowId=P.TowId AND I.MagId=("+magIdTabela+")) "
                        + " group by P.TowId";
                ArrayList insertParams = SqlDbQueries.newParamList();
                insertParams.add(SqlDbQueries.paramInt("dDokId1", pDokId));
                insertParams.add(SqlDbQueries.paramInt("dDokId2", pDokId));
                SqlDbQueries.executeWrite(tenant, sqlInsert, insertParams, "", false);

                Integer sklepId = null;
                // Finds the shop whose MagId is the document's warehouse; sklepId stays null when
                // the lookup returns no row or a null SklepId.
                FieldAccessor nSklepIddOld = SqlDbQueries.readStructOrNull(tenant, "select SklepId from Sklep where MagId = (select MagId from Dok where DokId="+Integer.toString(pDokId)+")", SqlDbQueries.newParamList(), (RowTransformer)null, false);
                if(nSklepIddOld!=null && nSklepIddOld.getValue("SklepId")!=null) {
                    sklepId = DataUtils.toInt(nSklepIddOld.getValue("SklepId"));
                }
                // Shop mode needs a shop id; a warehouse with no Sklep row falls back to Towar
                // mode, so prices still reach Towar.CenaEw and no SklepFlagi statement is built
                // with a null id.
                if(uSklepFlagi==ItemKind2.SklepFlagi && sklepId==null) {
                    uSklepFlagi=ItemKind2.Towar;
                }
                if (uSklepFlagi==ItemKind2.SklepFlagi) {
                    // Creates the shop's flag row for each document product that lacks one,
                    // seeding NarzCenaZak and NarzCenaDet from the product's CenaEw and CenaDet,
                    // clearing the four block flags, stamping the three dates with getdate() and
                    // setting Aktywny to 1. sklepId is non-null here because of the fallback
                    // above, so the unboxing in Integer.toString receives a value.
                    SqlDbQueries.executeStatic(tenant, "insert into SklepFlagi (SklepId, TowId, BlokDostawcow, BlokCenyZak, BlokCenSp, BlokZmian, "
                            + "NarzCenaZak, NarzCenaDet, "
                            + " Zmiana, ZmianaIstotna, ZmianaTylkoCen, Aktywny) "
                            + " select "+Integer.toString(sklepId)+", max(P.TowId), 0, 0, 0, 0, T.CenaEw, T.CenaDet, getdate(), getdate(), getdate(), 1 "
                            + "from PozDok P join Towar T on (P.TowId=T.TowId)  where P.DokId="+Integer.toString(pDokId)+" and not exists"
                            + "(select 1 from SklepFlagi S where S.TowId=P.TowId AND S.SklepId="+Integer.toString(sklepId)+") "
                            + "group by P.TowId ",
                        "", false);
                }

                // Name of the per-document temporary table; the DokId suffix keeps tables for
                // different documents apart. The same name is used by the create, the update and
                // both drops.
                String w_zmianastanu = "zmianastanu" + Integer.toString(pDokId);
                // `Towar` i `P` polaczono po `TowId`
                String stan_dok;
                // One row per product: IloscPlus and IloscMinus summed, Ilosc as the net sum, and
                // TypPoz and TypTowaru taken as max over the product's positions, so mixed TypPoz
                // values collapse to the highest code. Example: two positions of one product with
                // IloscPlus 5 and 3 and no minus give IloscPlus 8 and Ilosc 8. The memory engine
                // and TowId primary key belong to this MySQL form only.
                stan_dok = "create temporary table " + w_zmianastanu + " (primary key(TowId)) engine=memory as \n\r( \n\r select \n\r  max(P.TowId) as TowId, \n\r  max(P.TypPoz) as TypPoz, \n\r  sum(P.IloscPlus) as IloscPlus, \n\r  sum(P.IloscMinus) as IloscMinus, \n\r  sum(P.IloscPlus-P.IloscMinus) as Ilosc, \n\r  max(T.TypTowaru) as TypTowaru \n\r";
                // Price columns are added only when the average warehouse price must be
                // recomputed. WartMag is the value of the net quantity and CenaMag its unit price,
                // 0 when the net quantity is 0. Example: 10 units at 5 plus 10 at 8 give WartMag
                // 130, Ilosc 20, CenaMag 6.5.
                if (cenaSzczegol) {
                    stan_dok = stan_dok+"  , (select typdok from dok where dokid="+Integer.toString(pDokId)+") as TypDok \n\r"+
                        ", sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus)) as WartMag \n\r"+
                        " , case when (sum(P.IloscPlus-P.IloscMinus)<>0) then sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus))/sum(P.IloscPlus-P.IloscMinus) else 0 end as CenaMag \n\r";
                }
                // Closes the select and the parenthesis opened after 'as'; positions whose TowId
                // has no Towar row drop out through this join.
                stan_dok = stan_dok+" from PozDok P, Towar T where P.TowId = T.TowId and P.DokId = "+Integer.toString(pDokId)+" group by P.TowId \n\r ) \n\r";
                
                // Drop statement shared by the cleanup before the create and the cleanup at the
                // end.
                String stan_dok_delete = "drop table "+w_zmianastanu;

                String stan_istw_set;
                // Forward stock rule: products with TypTowaru 2 or 3 keep StanMag; otherwise
                // TypPoz 1 and 2 add the net quantity, 3 replaces StanMag with IloscPlus, 4
                // subtracts the net quantity, 7 subtracts only IloscMinus, and any other TypPoz
                // leaves StanMag as it is. Example: StanMag 50 with TypPoz 4, IloscPlus 3,
                // IloscMinus 0 becomes 47.
                stan_istw_set = " Update Istw, "+w_zmianastanu+" \n\r Set \n\r Istw.StanMag = \n\r case \n\r  when \n\r    not ("+w_zmianastanu+".TypTowaru="+Integer.toString(2)+" or "+w_zmianastanu+".TypTowaru="+Integer.toString(3)+"         ) then \n\r "+
                    "   case \n\r      when "+w_zmianastanu+".TypPoz=1 then Istw.StanMag+("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=2 then Istw.StanMag+("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=3 then "+w_zmianastanu+".IloscPlus \n\r "+
                    "     when "+w_zmianastanu+".TypPoz=4 then Istw.StanMag-("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=7 then Istw.StanMag-("+w_zmianastanu+".IloscMinus) \n\r "+
                    "   else Istw.StanMag end \n\r else Istw.StanMag end \n\r";

                // The reverse rule flips each sign of the forward one. TypPoz 3 has no branch
                // here, so on reversal it falls to else and StanMag keeps its current value.
                if ( reverse ) {
                    stan_istw_set = " Update Istw, "+w_zmianastanu+" \n\r Set \n\r Istw.StanMag = \n\r case \n\r  when \n\r    not ("+w_zmianastanu+".TypTowaru="+Integer.toString(2)+" or "+w_zmianastanu+".TypTowaru="+Integer.toString(3)+"         ) then \n\r "+
                        "   case \n\r      when "+w_zmianastanu+".TypPoz=1 then Istw.StanMag-("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=2 then Istw.StanMag-("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r "+
                        "     when "+w_zmianastanu+".TypPoz=4 then Istw.StanMag+("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=7 then Istw.StanMag+("+w_zmianastanu+".IloscMinus) \n\r "+
                        "   else Istw.StanMag end \n\r else Istw.StanMag end \n\r";
                    // Reversal never recomputes CenaMag, whatever the caller passed, and only the
                    // plain Zmiana stamp runs afterwards.
                    cenaSzczegol = false;
                    uSklepFlagi = ItemKind2.Nie;
                }

                // Weighted average price. For TypPoz 1 or 2 with a positive document price, when
                // stock, old price and the stock after the change are all positive the result is
                // (StanMag*CenaMag + WartMag)/(StanMag + Ilosc); otherwise the document price is
                // taken as is. TypPoz 4 removes value instead, and only for TypDok 4. Example:
                // stock 20 at 4 plus 10 at 7 gives (80+70)/30 = 5. Other TypPoz values keep
                // CenaMag.
                if (cenaSzczegol) {
                    stan_istw_set = stan_istw_set + " ,Istw.CenaMag= \n\r case \n\r "+
                        "  when ("+w_zmianastanu+".TypPoz=1 and "+w_zmianastanu+".CenaMag>0) then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag+"+w_zmianastanu+".Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)+"+w_zmianastanu+".WartMag)/(Istw.StanMag+"+w_zmianastanu+".Ilosc) else "+w_zmianastanu+".CenaMag end) \n\r "+
                        "  when ("+w_zmianastanu+".TypPoz=2 and "+w_zmianastanu+".CenaMag>0) then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag+"+w_zmianastanu+".Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)+"+w_zmianastanu+".WartMag)/(Istw.StanMag+"+w_zmianastanu+".Ilosc) else "+w_zmianastanu+".CenaMag end) \n\r "+
                        "  when ("+w_zmianastanu+".TypPoz=4 and "+w_zmianastanu+".TypDok=4 and "+w_zmianastanu+".CenaMag>0 )      then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag-"+w_zmianastanu+".Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)-"+w_zmianastanu+".WartMag)/(Istw.StanMag-"+w_zmianastanu+".Ilosc) else "+w_zmianastanu+".CenaMag end) \n\r "+
                        "else Istw.CenaMag end \n\r";
                }

                // Limits the update to the document's warehouse; Istw rows of the same products in
                // other warehouses are not joined and stay unchanged.
                stan_istw_set = stan_istw_set + " Where (Istw.TowId="+w_zmianastanu+".TowId and Istw.MagId=("+magIdTabela+")) ";

                ArrayList paramsTmp = SqlDbQueries.newParamList();
                // A table left by an earlier failed call for the same document on this connection
                // would make the create fail, since the final drop runs only on success; dropping
                // it first lets a retry proceed.
                if(SqlDbQueries.tableExists(w_zmianastanu,tenant,false)) {
                    SqlDbQueries.executeWrite(tenant, stan_dok_delete, paramsTmp, "", false);
                }
                // The temporary table must exist before the UPDATE that joins it, so the order of
                // these two writes is fixed.
                SqlDbQueries.executeWrite(tenant, stan_dok, paramsTmp, "", false);
                SqlDbQueries.executeWrite(tenant, stan_istw_set, paramsTmp, "", false);

                // The second statement stays empty in Nie mode and is then skipped.
                String sklep_sql_update="";
                String sklep_sql_update2="";

                ArrayList paramsSklep = SqlDbQueries.newParamList();
                // Stamps products after the stock update. Nie only sets Towar.Zmiana. Towar also
                // copies a positive CenaPoRab into Towar.CenaEw and sets ZmianaTylkoCen, while
                // zero-price positions only get Zmiana; a negative price matches neither
                // statement. SklepFlagi does the same Towar work, then writes the price into
                // SklepFlagi.NarzCenaZak for the looked-up shop.
                switch (uSklepFlagi) {
                    case Nie:
                        sklep_sql_update =  " update Towar, PozDok set Zmiana = getdate() "
                        +" where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId)";
                        break;

                    case Towar:
                        sklep_sql_update =  " update Towar, PozDok set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = PozDok.CenaPoRab "
                        +" where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab>0) ";

                        // Positions with CenaPoRab 0 still stamp Zmiana but leave CenaEw as it is.
                        sklep_sql_update2 =  " update Towar, PozDok set Zmiana = getdate() "
                        +" where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab=0) ";
                        break;

                    case SklepFlagi:
                        String sklep_sql_update0 =  " update Towar, PozDok set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = PozDok.CenaPoRab "
                        +" where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab>0) ";

                        String sklep_sql_update0_2 =  " update Towar, PozDok set Zmiana = getdate() "
                        +" where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab=0) ";

                        // The Towar statements use only dDokId, so they run now with a one-element
                        // list; clearing it lets the list be rebuilt with dSklepId and then dDokId
                        // for the shop statements after the switch.
                        paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                        SqlDbQueries.executeWrite(tenant, sklep_sql_update0, paramsSklep, "", false);
                        SqlDbQueries.executeWrite(tenant, sklep_sql_update0_2, paramsSklep, "", false);
                        paramsSklep.clear();

                        // Shop rows get the purchase price in NarzCenaZak only from positions with
                        // a positive price; SklepFlagi.SklepId ties the update to the looked-up
                        // shop.
                        sklep_sql_update =  " update SklepFlagi, PozDok set Zmiana = getdate(), ZmianaTylkoCen = getdate(), NarzCenaZak = PozDok.CenaPoRab "
                        +" where (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab>0) ";

                        sklep_sql_update2 =  " update SklepFlagi, PozDok set Zmiana = getdate() "
                        +" where (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab=0) ";

                        // The boxed id is non-null here, because shop mode is kept only when a
                        // shop was found.
                        paramsSklep.add(SqlDbQueries.paramInteger("dSklepId",sklepId));
                        break;
                }

                // Added in every mode, so after the switch the list holds dDokId alone for Nie and
                // Towar, and dSklepId plus dDokId for SklepFlagi.
                paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                SqlDbQueries.executeWrite(tenant, sklep_sql_update, paramsSklep, "", false);
                // Skipped when empty, which happens only in Nie mode.
                if(sklep_sql_update2.length()>0) {
                    SqlDbQueries.executeWrite(tenant, sklep_sql_update2, paramsSklep, "", false); //ZmianaDaty
                }

                // This drop runs only when everything above succeeded; after a failure the table
                // stays and is removed by the existence check at the start of the next call for
                // this document.
                SqlDbQueries.executeWrite(tenant, stan_dok_delete, paramsSklep, "", false);
            } catch (Throwable t) {
                // Wraps any failure in a checked Exception with a method tag; all four variants
                // use the public method's name in the tag, so the message does not show which
                // database branch ran.
                throw new Exception("[Pcm72Istw.aktualizujStanyDok] " + t.getMessage(), t);
            } finally {
                // Runs on success and on failure, so a caller that hands over the connection gets
                // it closed either way.
                if (closeConnection) {
                    tenant.close();
                }
            }
        } catch (Throwable _dummy_exception_) {
            // sneakyThrow rethrows the wrapped Exception with its type unchanged, letting it leave
            // a method that declares no throws clause.
            throw sneakyThrow(_dummy_exception_);
        }
    }

    /**
     * PostgreSQL: zmiany zbierane w tabeli tymczasowej, usuwanej zawsze w bloku finally.
     */
    private static void aktualizujStanyDokPostgreSql(DbConnection tenant,
            final int pDokId,
            boolean cenaSzczegol,
            ItemKind2 uSklepFlagi,
            final boolean reverse,
            boolean closeConnection) {
        // Same wrapping as the MySQL variant, with the temporary table name declared between the
        // two try levels.
        try {
        // Declared outside the inner try so finally can see it; it stays empty until just before
        // the temporary table is built, and an empty name means there is nothing to drop.
        String w_zmianastanu = "";
        try {
            
            // Same warehouse subquery as the MySQL variant, spliced into the seed insert and the
            // final WHERE.
            String magIdTabela = "select MagId from Dok where DokId="+Integer.toString(pDokId)+" limit 1";
            // Seeds zero Istw rows for document products missing in the warehouse, so the UPDATE
            // ... FROM below has a target row for each of them.
            String sqlInsert = "insert into Istw (TowId, MagId, StanMag, BlokadaMag, CenaMag, StanMin, StanMax) "+
                    " select max(P.TowId), max(D.MagId), 0, 0, 0, 0, 0 from PozDok P join Dok D on (P.DokId=D.DokId) "+
                    " where P.DokId=:dDokId1 "+
                    " and not exists(select 1 from Istw I where I.TowId=P.TowId AND I.MagId=("+magIdTabela+")) "+
                    " group by P.TowId";
            ArrayList insertParams = SqlDbQueries.newParamList();
            insertParams.add(SqlDbQueries.paramInt("dDokId1", pDokId));
            insertParams.add(SqlDbQueries.paramInt("dDokId2", pDokId));
            SqlDbQueries.executeWrite(tenant, sqlInsert, insertParams, "", false);

            Integer sklepId = null;
            // Shop lookup and Towar fallback follow the same rules as in the MySQL variant.
            FieldAccessor nSklepIddOld = SqlDbQueries.readStructOrNull(tenant, "select SklepId from Sklep where MagId = (select MagId from Dok where DokId="+Integer.toString(pDokId)+")", SqlDbQueries.newParamList(), (RowTransformer)null, false);
            if(nSklepIddOld!=null && nSklepIddOld.getValue("SklepId")!=null) {
                sklepId = DataUtils.toInt(nSklepIddOld.getValue("SklepId"));
            }
            if(uSklepFlagi==ItemKind2.SklepFlagi && sklepId==null) {
                uSklepFlagi=ItemKind2.Towar;
            }
            if (uSklepFlagi==ItemKind2.SklepFlagi) {
                // Here CenaEw and CenaDet are wrapped in max, so every selected column is either
                // grouped or aggregated under group by P.TowId.
                SqlDbQueries.executeStatic(tenant, "insert into SklepFlagi (SklepId, TowId, BlokDostawcow, BlokCenyZak, BlokCenSp, BlokZmian, "+
                        "NarzCenaZak, NarzCenaDet, "+
                        " Zmiana, ZmianaIstotna, ZmianaTylkoCen, Aktywny) "+
                        " select "+Integer.toString(sklepId)+", max(P.TowId), 0, 0, 0, 0, max(T.CenaEw), max(T.CenaDet), getdate(), getdate(), getdate(), 1 "+
                        "from PozDok P join Towar T on (P.TowId=T.TowId)  where P.DokId="+Integer.toString(pDokId)+" and not exists"+
                        "(select 1 from SklepFlagi S where S.TowId=P.TowId AND S.SklepId="+Integer.toString(sklepId)+") "+
                        "group by P.TowId ",
                        "", false);
            }

            // Assigned only after the seed insert and shop steps, so a failure in those leaves the
            // name empty and finally skips the drop.
            w_zmianastanu = "zmianastanu" + Integer.toString(pDokId);
            String stan_dok;
            // Same per-product aggregation as the MySQL variant, as a plain temporary table with
            // no key or engine clause.
            stan_dok = "create temporary table " + w_zmianastanu + "  as \n\r( \n\r select \n\r  max(P.TowId) as TowId, \n\r  max(P.TypPoz) as TypPoz, \n\r  sum(P.IloscPlus) as IloscPlus, \n\r  sum(P.IloscMinus) as IloscMinus, \n\r  sum(P.IloscPlus-P.IloscMinus) as Ilosc, \n\r  max(T.TypTowaru) as TypTowaru \n\r";
            if (cenaSzczegol) {
                stan_dok = stan_dok+"  , (select typdok from dok where dokid="+Integer.toString(pDokId)+") as TypDok \n\r"+
                    ", sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus)) as WartMag \n\r"+
                    " , case when (sum(P.IloscPlus-P.IloscMinus)<>0) then sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus))/sum(P.IloscPlus-P.IloscMinus) else 0 end as CenaMag \n\r";
            }
            stan_dok = stan_dok+" from PozDok P, Towar T where P.TowId = T.TowId and P.DokId = "+Integer.toString(pDokId)+" group by P.TowId \n\r ) \n\r";

            String stan_istw_set;
            // SET targets are unqualified because PostgreSQL does not accept a table prefix on the
            // assigned column; right-hand sides may still use Istw. and the temporary table name.
            // The stock rules match the MySQL variant.
            stan_istw_set = " Update Istw \n\r Set \n\r StanMag = \n\r case \n\r  when \n\r    not ("+w_zmianastanu+".TypTowaru="+Integer.toString(2)+" or "+w_zmianastanu+".TypTowaru="+Integer.toString(3)+"         ) then \n\r "+
                "   case \n\r      when "+w_zmianastanu+".TypPoz=1 then StanMag+("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=2 then StanMag+("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=3 then "+w_zmianastanu+".IloscPlus \n\r "+
                "     when "+w_zmianastanu+".TypPoz=4 then StanMag-("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=7 then StanMag-("+w_zmianastanu+".IloscMinus) \n\r "+
                "   else StanMag end \n\r else StanMag end \n\r";

            // Reverse form with flipped signs; TypPoz 3 again has no branch and keeps StanMag.
            if ( reverse ) {
                stan_istw_set = " Update Istw \n\r Set \n\r StanMag = \n\r case \n\r  when \n\r    not ("+w_zmianastanu+".TypTowaru="+Integer.toString(2)+" or "+w_zmianastanu+".TypTowaru="+Integer.toString(3)+"         ) then \n\r "+
                    "   case \n\r      when "+w_zmianastanu+".TypPoz=1 then StanMag-("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=2 then StanMag-("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r "+
                    "     when "+w_zmianastanu+".TypPoz=4 then StanMag+("+w_zmianastanu+".IloscPlus-"+w_zmianastanu+".IloscMinus) \n\r      when "+w_zmianastanu+".TypPoz=7 then StanMag+("+w_zmianastanu+".IloscMinus) \n\r "+
                    "   else StanMag end \n\r else StanMag end \n\r";
                // Reversal forces plain Zmiana stamping and no price change here too.
                cenaSzczegol = false;
                uSklepFlagi = ItemKind2.Nie;
            }

            // Same weighted average as the MySQL variant. PostgreSQL evaluates every SET
            // expression against the row as it was before this UPDATE, so StanMag here is the
            // stock before the change, as in the Sybase branch. Unqualified StanMag resolves to
            // Istw, since the temporary table has no such column.
            if (cenaSzczegol) {
                stan_istw_set = stan_istw_set + " ,CenaMag= \n\r case \n\r "+
                    "  when ("+w_zmianastanu+".TypPoz=1 and "+w_zmianastanu+".CenaMag>0) then (case when (StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag+"+w_zmianastanu+".Ilosc)>0) then ((StanMag*Istw.CenaMag)+"+w_zmianastanu+".WartMag)/(StanMag+"+w_zmianastanu+".Ilosc) else "+w_zmianastanu+".CenaMag end) \n\r "+
                    "  when ("+w_zmianastanu+".TypPoz=2 and "+w_zmianastanu+".CenaMag>0) then (case when (StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag+"+w_zmianastanu+".Ilosc)>0) then ((StanMag*Istw.CenaMag)+"+w_zmianastanu+".WartMag)/(StanMag+"+w_zmianastanu+".Ilosc) else "+w_zmianastanu+".CenaMag end) \n\r "+
                    "  when ("+w_zmianastanu+".TypPoz=4 and "+w_zmianastanu+".TypDok=4 and "+w_zmianastanu+".CenaMag>0 )      then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag-"+w_zmianastanu+".Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)-"+w_zmianastanu+".WartMag)/(Istw.StanMag-"+w_zmianastanu+".Ilosc) else "+w_zmianastanu+".CenaMag end) \n\r "+
                    "else Istw.CenaMag end \n\r";
            }

            // The FROM list adds the temporary table as a second source; the WHERE below supplies
            // the join condition, and Istw rows with no match are not touched.
            stan_istw_set=stan_istw_set+" from "+w_zmianastanu +" \n\r";

            stan_istw_set = stan_istw_set + " Where (Istw.TowId="+w_zmianastanu+".TowId and Istw.MagId=("+magIdTabela+")) ";

            ArrayList paramsTmp = SqlDbQueries.newParamList();
            // The create precedes the UPDATE that reads the table; removing it is left to finally.
            SqlDbQueries.executeWrite(tenant, stan_dok, paramsTmp, "", false);
            SqlDbQueries.executeWrite(tenant, stan_istw_set, paramsTmp, "", false);


            String sklep_sql_update="";
            String sklep_sql_update2="";

            ArrayList paramsSklep = SqlDbQueries.newParamList();
            // Same three modes as the MySQL variant, written as UPDATE ... FROM PozDok with the
            // join in WHERE.
            switch (uSklepFlagi) {
                case Nie:
                    sklep_sql_update =  " update Towar set Zmiana = getdate() from PozDok " +
                    " where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId)";

                    break;

                case Towar:
                    sklep_sql_update =  " update Towar set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = PozDok.CenaPoRab  from PozDok" +
                    " where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab>0) ";

                    sklep_sql_update2 =  " update Towar set Zmiana = getdate()  from PozDok" +
                    " where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab=0) ";
                    break;

                case SklepFlagi:
                    String sklep_sql_update0 =  " update Towar set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = PozDok.CenaPoRab  from PozDok"+
                    " where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab>0) ";

                    String sklep_sql_update0_2 =  " update Towar set Zmiana = getdate()  from PozDok" +
                    " where (Towar.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab=0) ";

                    // Runs the Towar statements with dDokId alone, then clears the list for the
                    // shop statements.
                    paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                    SqlDbQueries.executeWrite(tenant, sklep_sql_update0, paramsSklep, "", false);
                    SqlDbQueries.executeWrite(tenant, sklep_sql_update0_2, paramsSklep, "", false);
                    paramsSklep.clear();

                    sklep_sql_update =  " update SklepFlagi set Zmiana = getdate(), ZmianaTylkoCen = getdate(), NarzCenaZak = PozDok.CenaPoRab  from PozDok"
                    +" where (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab>0) ";

                    sklep_sql_update2 =  " update SklepFlagi set Zmiana = getdate()  from PozDok"
                    +" where (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=PozDok.TowId and PozDok.DokId= :dDokId and PozDok.CenaPoRab=0) ";

                    paramsSklep.add(SqlDbQueries.paramInteger("dSklepId",sklepId));
                    break;
            }

            // Appended last in every mode; in shop mode the list then holds dSklepId and dDokId.
            paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
            SqlDbQueries.executeWrite(tenant, sklep_sql_update, paramsSklep, "", false);
            if(sklep_sql_update2.length()>0) {
                SqlDbQueries.executeWrite(tenant, sklep_sql_update2, paramsSklep, "", false);
            }
        } catch (Throwable t) {
            throw new Exception("[Pcm72Istw.aktualizujStanyDok] " + t.getMessage(), t);
        } finally {
            // The drop runs on success and on failure; its own errors are swallowed so they
            // neither replace the original exception nor stop the connection from being closed.
            try {
                if(w_zmianastanu.length()>0) {
                    SqlDbQueries.executeWrite(tenant, "drop table "+w_zmianastanu, SqlDbQueries.newParamList(), "", false);
                }
            } catch (Throwable _dummy_throwable_) {
            }
            // Closed after the drop, because the drop still needs the connection.
            if (closeConnection) {
                tenant.close();
            }
        }
        } catch (Throwable _dummy_exception_) {
            throw sneakyThrow(_dummy_exception_);
        }
    }

    /**
     * Pozostale bazy: zmiany zbierane w wyrazeniu WITH i aplikowane jednym UPDATE ... FROM.
     */
    private static void aktualizujStanyDokDefault(DbConnection tenant, final int pDokId,
            boolean cenaSzczegol,
            ItemKind2 uSklepFlagi,
            final boolean reverse,
            boolean closeConnection) {
        // Same two-level try as the other variants.
        try {
            try {
                // Seeds zero Istw rows as in the other variants, here with the warehouse subquery
                // bound to :dDokId2 instead of concatenated.
                String sqlInsert = "insert into Istw (TowId, MagId, StanMag, BlokadaMag, CenaMag, StanMin, StanMax) "+
                        " select max(P.TowId), max(D.MagId), 0, 0, 0, 0, 0 from PozDok P join Dok D on (P.DokId=D.DokId) "+
                        " where P.DokId=:dDokId1 "+
                        " and not exists(select 1 from Istw I where I.TowId=P.TowId AND I.MagId=(select MagId from Dok where DokId=:dDokId2)) "+
                        " group by P.TowId";
                ArrayList insertParams = SqlDbQueries.newParamList();
                insertParams.add(SqlDbQueries.paramInt("dDokId1", pDokId));
                insertParams.add(SqlDbQueries.paramInt("dDokId2", pDokId));
                SqlDbQueries.executeWrite(tenant, sqlInsert, insertParams, "", false);

                Integer sklepId = null;
                // Shop lookup and Towar fallback as in the other variants.
                FieldAccessor nSklepIddOld = SqlDbQueries.readStructOrNull(tenant, "select SklepId from Sklep where MagId = (select MagId from Dok where DokId="+Integer.toString(pDokId)+")", SqlDbQueries.newParamList(), (RowTransformer)null, false);
                if(nSklepIddOld!=null && nSklepIddOld.getValue("SklepId")!=null) {
                    sklepId = DataUtils.toInt(nSklepIddOld.getValue("SklepId"));
                }
                if(uSklepFlagi==ItemKind2.SklepFlagi && sklepId==null) {
                    uSklepFlagi=ItemKind2.Towar;
                }
                if (uSklepFlagi==ItemKind2.SklepFlagi) {
                    // Creates missing SklepFlagi rows for the shop; sklepId is non-null in this
                    // mode.
                    SqlDbQueries.executeStatic(tenant, "insert into SklepFlagi (SklepId, TowId, BlokDostawcow, BlokCenyZak, BlokCenSp, BlokZmian, "+
                            "NarzCenaZak, NarzCenaDet, "+
                            " Zmiana, ZmianaIstotna, ZmianaTylkoCen, Aktywny) "+
                            " select "+Integer.toString(sklepId)+", max(P.TowId), 0, 0, 0, 0, max(T.CenaEw), max(T.CenaDet), getdate(), getdate(), getdate(), 1 "+
                            "from PozDok P join Towar T on (P.TowId=T.TowId)  where P.DokId="+Integer.toString(pDokId)+" and not exists"+
                            "(select 1 from SklepFlagi S where S.TowId=P.TowId AND S.SklepId="+Integer.toString(sklepId)+") "+
                            "group by P.TowId ",
                        "", false);
                }

                // Here the variable holds the start of a WITH clause rather than a table name, and
                // the quoted aliases keep the columns' exact case.
                String w_zmianastanu = "with zmianastanu as \n\r( \n\r select \n\r  max(P.TowId) as \"TowId\", \n\r  max(P.TypPoz) as \"TypPoz\", \n\r  sum(P.IloscPlus) as \"IloscPlus\", \n\r  sum(P.IloscMinus) as \"IloscMinus\", \n\r  sum(P.IloscPlus-P.IloscMinus) as \"Ilosc\", \n\r  max(T.TypTowaru) as \"TypTowaru\" \n\r";
                if (cenaSzczegol) {
                    // Price columns as in the temporary-table variants; TypDok comes from a
                    // subquery bound to :dDokId3.
                    w_zmianastanu = w_zmianastanu+"  , (select typdok from dok where dokid=:dDokId3) as \"TypDok\" \n\r"+
                        ", sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus)) as \"WartMag\" \n\r"+
                        " , case when (sum(P.IloscPlus-P.IloscMinus)<>0) then sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus))/sum(P.IloscPlus-P.IloscMinus) else 0 end as \"CenaMag\" \n\r";
                }

                String sql;
                // Both branches append the same select tail; only the SET expression differs, and
                // reversal also turns off price recomputation and the Towar price stamps.
                if(reverse) {
                    sql = w_zmianastanu+" from PozDok P, Towar T where P.TowId = T.TowId and P.DokId = :dDokId1 group by P.TowId \n\r ) \n\r";
                    sql = sql+" Update Istw \n\r Set \n\r Istw.StanMag = \n\r case \n\r  when \n\r    not (zmianastanu.TypTowaru="+Integer.toString(2)+" or zmianastanu.TypTowaru="+Integer.toString(3)+"         ) then \n\r "+
                                "   case \n\r      when zmianastanu.TypPoz=1 then Istw.StanMag-(zmianastanu.IloscPlus-zmianastanu.IloscMinus) \n\r      when zmianastanu.TypPoz=2 then Istw.StanMag-(zmianastanu.IloscPlus-zmianastanu.IloscMinus) \n\r "+
                                "     when zmianastanu.TypPoz=4 then Istw.StanMag+(zmianastanu.IloscPlus-zmianastanu.IloscMinus) \n\r      when zmianastanu.TypPoz=7 then Istw.StanMag+(zmianastanu.IloscMinus) \n\r "+
                                "   else Istw.StanMag end \n\r else Istw.StanMag end \n\r";
                    cenaSzczegol = false;
                    uSklepFlagi = ItemKind2.Nie;
                } else {
                    sql = w_zmianastanu+" from PozDok P, Towar T where P.TowId = T.TowId and P.DokId = :dDokId1 group by P.TowId \n\r ) \n\r";
                    // Forward stock rule, identical to the temporary-table variants: TypPoz 3 sets
                    // an absolute stock and 7 subtracts only IloscMinus.
                    sql = sql+" Update Istw \n\r Set \n\r Istw.StanMag = \n\r case \n\r  when \n\r    not (zmianastanu.TypTowaru="+Integer.toString(2)+" or zmianastanu.TypTowaru="+Integer.toString(3)+"         ) then \n\r "+
                                "   case \n\r      when zmianastanu.TypPoz=1 then Istw.StanMag+(zmianastanu.IloscPlus-zmianastanu.IloscMinus) \n\r      when zmianastanu.TypPoz=2 then Istw.StanMag+(zmianastanu.IloscPlus-zmianastanu.IloscMinus) \n\r      when zmianastanu.TypPoz=3 then zmianastanu.IloscPlus \n\r "+
                                "     when zmianastanu.TypPoz=4 then Istw.StanMag-(zmianastanu.IloscPlus-zmianastanu.IloscMinus) \n\r      when zmianastanu.TypPoz=7 then Istw.StanMag-(zmianastanu.IloscMinus) \n\r "+
                                "   else Istw.StanMag end \n\r else Istw.StanMag end \n\r";
                }

                // Weighted average as in the other SQL variants; the statement is still open and
                // gets its FROM clause below.
                if (cenaSzczegol) {
                    sql = sql + " ,Istw.CenaMag= \n\r case \n\r "+
                        "  when (zmianastanu.TypPoz=1 and zmianastanu.CenaMag>0) then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag+zmianastanu.Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)+zmianastanu.WartMag)/(Istw.StanMag+zmianastanu.Ilosc) else zmianastanu.CenaMag end) \n\r "+
                        "  when (zmianastanu.TypPoz=2 and zmianastanu.CenaMag>0) then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag+zmianastanu.Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)+zmianastanu.WartMag)/(Istw.StanMag+zmianastanu.Ilosc) else zmianastanu.CenaMag end) \n\r "+
                        "  when (zmianastanu.TypPoz=4 and zmianastanu.TypDok=4 and zmianastanu.CenaMag>0 )      then (case when (Istw.StanMag>0 and Istw.CenaMag>0 and (Istw.StanMag-zmianastanu.Ilosc)>0) then ((Istw.StanMag*Istw.CenaMag)-zmianastanu.WartMag)/(Istw.StanMag-zmianastanu.Ilosc) else zmianastanu.CenaMag end) \n\r "+
                        "else Istw.CenaMag end \n\r";
                }

                // Joins Istw to the WITH result by product and to the document's warehouse; in
                // this UPDATE ... FROM form only joined Istw rows are changed.
                sql = sql+" FROM Istw INNER JOIN zmianastanu ON (Istw.TowId=zmianastanu.TowId and Istw.MagId=(select MagId from Dok where DokId=:dDokId2)) ";

                // All three placeholders of the combined statement are bound at once, and the WITH
                // clause plus the UPDATE go out as a single write.
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dDokId1", pDokId));
                params.add(SqlDbQueries.paramInt("dDokId2", pDokId));
                params.add(SqlDbQueries.paramInt("dDokId3", pDokId));
                SqlDbQueries.executeWrite(tenant, sql, params, "", false);

                String sklep_sql_update="";
                String sklep_sql_update2="";

                ArrayList paramsSklep = SqlDbQueries.newParamList();
                // Same stamping modes, written as UPDATE ... FROM with an inner join to PozDok.
                switch (uSklepFlagi) {
                    case Nie:
                        sklep_sql_update =  " update towar set Zmiana = getdate() from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId)";
                        break;

                    case Towar:
                        sklep_sql_update =  " update towar set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = P.CenaPoRab from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab>0)";

                        sklep_sql_update2 =  " update towar set Zmiana = getdate() from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab=0)";
                        break;

                    case SklepFlagi:
                        String sklep_sql_update0 =  " update towar set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = P.CenaPoRab from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab>0)";

                        String sklep_sql_update0_2 =  " update towar set Zmiana = getdate() from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab=0)";

                        // Towar statements run first with dDokId alone, then the list is cleared
                        // and rebuilt for the shop statements.
                        paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                        SqlDbQueries.executeWrite(tenant, sklep_sql_update0, paramsSklep, "", false);
                        SqlDbQueries.executeWrite(tenant, sklep_sql_update0_2, paramsSklep, "", false);
                        paramsSklep.clear();

                        sklep_sql_update =  " update SklepFlagi set Zmiana = getdate(), ZmianaTylkoCen = getdate(), NarzCenaZak = P.CenaPoRab from SklepFlagi "
                        +" inner join PozDok P on (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab>0)";

                        sklep_sql_update2 =  " update SklepFlagi set Zmiana = getdate() from SklepFlagi "
                        +" inner join PozDok P on (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab=0)";

                        paramsSklep.add(SqlDbQueries.paramInteger("dSklepId",sklepId));
                        break;
                }

                // dDokId goes last in every mode.
                paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                SqlDbQueries.executeWrite(tenant, sklep_sql_update, paramsSklep, "", false);
                if(sklep_sql_update2.length()>0) {
                    SqlDbQueries.executeWrite(tenant, sklep_sql_update2, paramsSklep, "", false);
                }
            } catch (Throwable t) {
                // Same tag as the other variants.
                throw new Exception("[Pcm72Istw.aktualizujStanyDok] " + t.getMessage(), t);
            } finally {
                if (closeConnection) {
                    tenant.close();
                }
            }
        } catch (Throwable _dummy_exception_) {
            throw sneakyThrow(_dummy_exception_);
        }
    }

    /**
     * Sybase: zmiany liczone w Javie i zapisywane rekord po rekordzie.
     */
    private static void aktualizujStanyDokSybase(DbConnection tenant, final int pDokId,
            boolean cenaSzczegol,
            ItemKind2 uSklepFlagi,
            final boolean reverse,
            boolean closeConnection) {
        // Same two-level try as the other variants.
        try {
            try {
                // Seeds zero Istw rows so the per-row lookup in the loop below finds a record for
                // each product on the document.
                String sqlInsert = "insert into Istw (TowId, MagId, StanMag, BlokadaMag, CenaMag, StanMin, StanMax) "+
                        " select max(P.TowId), max(D.MagId), 0, 0, 0, 0, 0 from PozDok P join Dok D on (P.DokId=D.DokId) "+
                        " where P.DokId=:dDokId1 "+
                        " and not exists(select 1 from Istw I where I.TowId=P.TowId AND I.MagId=(select MagId from Dok where DokId=:dDokId2)) "+
                        " group by P.TowId";
                ArrayList insertParams = SqlDbQueries.newParamList();
                insertParams.add(SqlDbQueries.paramInt("dDokId1", pDokId));
                insertParams.add(SqlDbQueries.paramInt("dDokId2", pDokId));
                SqlDbQueries.executeWrite(tenant, sqlInsert, insertParams, "", false);

                Integer sklepId = null;
                // Shop lookup and Towar fallback as in the other variants.
                FieldAccessor nSklepIddOld = SqlDbQueries.readStructOrNull(tenant, "select SklepId from Sklep where MagId = (select MagId from Dok where DokId="+Integer.toString(pDokId)+")", SqlDbQueries.newParamList(), (RowTransformer)null, false);
                if(nSklepIddOld!=null && nSklepIddOld.getValue("SklepId")!=null) {
                    sklepId = DataUtils.toInt(nSklepIddOld.getValue("SklepId"));
                }
                if(uSklepFlagi==ItemKind2.SklepFlagi && sklepId==null) {
                    uSklepFlagi=ItemKind2.Towar;
                }
                if (uSklepFlagi==ItemKind2.SklepFlagi) {
                    // Missing SklepFlagi rows are created before the stamping statements at the
                    // end.
                    SqlDbQueries.executeStatic(tenant, "insert into SklepFlagi (SklepId, TowId, BlokDostawcow, BlokCenyZak, BlokCenSp, BlokZmian, "+
                            "NarzCenaZak, NarzCenaDet, "+
                            " Zmiana, ZmianaIstotna, ZmianaTylkoCen, Aktywny) "+
                            " select "+Integer.toString(sklepId)+", max(P.TowId), 0, 0, 0, 0, max(T.CenaEw), max(T.CenaDet), getdate(), getdate(), getdate(), 1 "+
                            "from PozDok P join Towar T on (P.TowId=T.TowId)  where P.DokId="+Integer.toString(pDokId)+" and not exists"+
                            "(select 1 from SklepFlagi S where S.TowId=P.TowId AND S.SklepId="+Integer.toString(sklepId)+") "+
                            "group by P.TowId ",
                        "", false);
                }

                // Per-product aggregate like the other variants, but also returning MagId and
                // TypDok on every row, which the loop below uses to load Istw and to test the
                // TypPoz 4 price case.
                String sql = " select \n\r  max(P.TowId) as TowId, \n\r  max(P.TypPoz) as TypPoz, \n\r  sum(P.IloscPlus) as IloscPlus, \n\r  sum(P.IloscMinus) as IloscMinus, \n\r  sum(P.IloscPlus-P.IloscMinus) as Ilosc, \n\r  "+
                               "max(T.TypTowaru) as TypTowaru, \n\r  (select MagId from dok where dokid=:dDokId2) as MagId, \n\r  (select typdok from dok where dokid=:dDokId3) as TypDok \n\r";
                // WartMag and CenaMag exist in the result only in this case; the loop tests for
                // them with hasField.
                if (cenaSzczegol) {
                    sql = sql+", sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus)) as WartMag \n\r"+
                        " , case when (sum(P.IloscPlus-P.IloscMinus)<>0) then sum(P.CenaPoRab*(P.IloscPlus-P.IloscMinus))/sum(P.IloscPlus-P.IloscMinus) else 0 end as CenaMag \n\r";
                }

                // Both branches append the same FROM clause; reversal only switches off price
                // recomputation and forces Nie mode for the stamps.
                if ( reverse ) {
                    sql = sql+" from PozDok P, Towar T where P.TowId = T.TowId and P.DokId = :dDokId1 group by P.TowId \n\r";
                    cenaSzczegol = false;
                    uSklepFlagi = ItemKind2.Nie;
                } else {
                    sql = sql+" from PozDok P, Towar T where P.TowId = T.TowId and P.DokId = :dDokId1 group by P.TowId \n\r";
                }

                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dDokId1", pDokId));
                params.add(SqlDbQueries.paramInt("dDokId2", pDokId));
                params.add(SqlDbQueries.paramInt("dDokId3", pDokId));

                // Each aggregated row drives one read-modify-write of an Istw record: load by
                // TowId and MagId, adjust in Java, then save.
                RefreshableView open = SqlDbQueries.openRowIterator(tenant, sql, params, (RowTransformer)null, false);
                while(open.next()) {
                    FieldAccessor record = open.getModel();
                    int towId = DataUtils.toInt(record.getValue("TowId"));
                    int typPoz = record.getInteger("TypPoz");
                    int typTowaru = record.getInteger("TypTowaru");
                    int magId = DataUtils.toInt(record.getValue("MagId"));

                    // Quantities become INumber values so the stock arithmetic below uses INumber
                    // add and subtract.
                    INumber iloscPlus = TNumbersFactory.createNumber(record.getNumeric("IloscPlus"));
                    INumber iloscMinus = TNumbersFactory.createNumber(record.getNumeric("IloscMinus"));
                    INumber ilosc = TNumbersFactory.createNumber(record.getNumeric("Ilosc"));

                    // Boxed; it is read only in the TypPoz 4 price branch.
                    Integer typDok = record.getInteger("TypDok");
                    INumber wartMag = null;
                    INumber cenaMag = null;
                    // Both price fields are present only when the query added them, that is when
                    // cenaSzczegol was true on entry; otherwise they stay null and the price
                    // branches skip.
                    if(record.hasField("WartMag") && record.hasField("CenaMag")) {
                        wartMag = TNumbersFactory.createNumber(record.getNumeric("WartMag"));
                        cenaMag = TNumbersFactory.createNumber(record.getNumeric("CenaMag"));
                    }
                    // closeConnection false keeps the connection open for the rest of the loop; a
                    // product with no Istw row is skipped.
                    Pcm72Istw istw = wczytajDlaTowMagId(tenant, towId, magId, false);
                    if(istw!=null) {
                        INumber staryStan = istw.getStanMag();
                        if ( reverse ) {
                            if(typTowaru!=2 && typTowaru!=3) {
                                // The reverse switch mirrors the forward one below; TypPoz 3 has
                                // no case, so its stock stays as it is.
                                switch (typPoz) {
                                    case 1:
                                    case 2:
                                        istw.setStanMag(istw.getStanMag().subtract( ilosc ));
                                        break;
                                    case 4:
                                        istw.setStanMag(istw.getStanMag().add( ilosc ));
                                        break;
                                    case 7:
                                        istw.setStanMag(istw.getStanMag().add( iloscMinus ));
                                        break;
                                }
                            }
                        } else {
                            // Products with TypTowaru 2 or 3 skip the stock change; the same
                            // exclusion applies to the price step.
                            if(typTowaru!=2 && typTowaru!=3) {
                                switch (typPoz) {
                                    case 1:
                                    case 2:
                                        istw.setStanMag(istw.getStanMag().add( ilosc ));
                                        break;
                                    case 3:
                                        // TypPoz 3 sets the stock to IloscPlus outright instead of
                                        // adding.
                                        istw.setStanMag(iloscPlus);
                                        break;
                                    case 4:
                                        istw.setStanMag(istw.getStanMag().subtract( ilosc ));
                                        break;
                                    case 7:
                                        // TypPoz 7 removes only the minus quantity, ignoring
                                        // IloscPlus.
                                        istw.setStanMag(istw.getStanMag().subtract( iloscMinus ));
                                        break;
                                }
                            }
                        }

                        // The price is computed from StanMag before the change above. Example:
                        // stock 20 becomes 30 after +10, so the divisor is 20+10=30.
                        if (cenaSzczegol && typTowaru!=2 && typTowaru!=3) {
                            switch (typPoz) {
                                case 1:
                                case 2: {
                                    // A document price of zero or less leaves CenaMag unchanged.
                                    if(cenaMag!=null && cenaMag.isPositive()) {
                                        INumber newCena =istw.getCenaMag();
                                        // When the old stock, the old price or the resulting stock
                                        // is not positive, newCena keeps the current CenaMag.
                                        // Example: old stock 0 with 10 received at 7 leaves
                                        // CenaMag as it was.
                                        if(staryStan.isPositive() && istw.getCenaMag().isPositive() && (staryStan.add(ilosc).isPositive()) ) {
                                            // Weighted average passed to divideStd with 4 as its
                                            // second argument. Example: stock 20 at 4 plus 10
                                            // units worth 70 gives (80+70)/30 = 5.
                                            newCena = staryStan.multiply(istw.getCenaMag()).add(wartMag).divideStd(staryStan.add(ilosc),4);
                                        }
                                        istw.setCenaMag(newCena);
                                    }
                                }
                                break;
                                case 4: {
                                    // Value removal applies only when TypDok is 4. Example: stock
                                    // 30 at 5, removing 10 units worth 50, gives (150-50)/20 = 5.
                                    if(typDok.intValue()==4 && cenaMag!=null && cenaMag.isPositive()) {
                                        INumber newCena =istw.getCenaMag();
                                        if(staryStan.isPositive() && istw.getCenaMag().isPositive() && (staryStan.subtract(ilosc).isPositive()) ) {
                                            newCena = staryStan.multiply(istw.getCenaMag()).subtract(wartMag).divideStd(staryStan.subtract(ilosc),4);
                                        }
                                        istw.setCenaMag(newCena);
                                    }
                                }
                                break;
                            }
                        }
                        // save(true) checks that the row exists and updates it, inserting
                        // otherwise; it leaves the connection open.
                        istw.save(true, tenant, false);
                    }
                }
                // Closed once all rows are processed, before the stamping statements.
                open.close();

                String sklep_sql_update="";
                String sklep_sql_update2="";

                ArrayList paramsSklep = SqlDbQueries.newParamList();
                // Same stamping modes as the other variants.
                switch (uSklepFlagi) {
                    case Nie:
                        sklep_sql_update =  " update towar set Zmiana = getdate() from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId)";

                        break;

                    case Towar:
                        sklep_sql_update =  " update towar set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = P.CenaPoRab from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab>0)";

                        sklep_sql_update2 =  " update towar set Zmiana = getdate() from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab=0)";
                        break;

                    case SklepFlagi:
                        String sklep_sql_update0 =  " update towar set Zmiana = getdate(), ZmianaTylkoCen = getdate(), CenaEw = P.CenaPoRab from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab>0)";

                        String sklep_sql_update0_2 =  " update towar set Zmiana = getdate() from Towar "
                        +" inner join Pozdok P on (Towar.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab=0)";

                        // Towar statements run with dDokId alone, then the list is rebuilt for the
                        // shop statements.
                        paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                        SqlDbQueries.executeWrite(tenant, sklep_sql_update0, paramsSklep, "", false);
                        SqlDbQueries.executeWrite(tenant, sklep_sql_update0_2, paramsSklep, "", false);
                        paramsSklep.clear();

                        sklep_sql_update =  " update SklepFlagi set Zmiana = getdate(), ZmianaTylkoCen = getdate(), NarzCenaZak = P.CenaPoRab from SklepFlagi "
                        +" inner join PozDok P on (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab>0)";

                        sklep_sql_update2 =  " update SklepFlagi set Zmiana = getdate() from SklepFlagi "
                        +" inner join PozDok P on (SklepFlagi.SklepId=:dSklepId and SklepFlagi.TowId=P.TowId and P.DokId= :dDokId and P.CenaPoRab=0)";

                        paramsSklep.add(SqlDbQueries.paramInteger("dSklepId",sklepId));
                        break;
                }
                // dDokId goes last in every mode.
                paramsSklep.add(SqlDbQueries.paramInt("dDokId",pDokId));
                SqlDbQueries.executeWrite(tenant, sklep_sql_update, paramsSklep, "", false);
                if(sklep_sql_update2.length()>0) {
                    SqlDbQueries.executeWrite(tenant, sklep_sql_update2, paramsSklep, "", false);
                }

            } catch (Throwable t) {
                throw new Exception("[Pcm72Istw.aktualizujStanyDok] " + t.getMessage(), t);
            } finally {
                if (closeConnection) {
                    tenant.close();
                }
            }
        } catch (Throwable _dummy_exception_) {
            throw sneakyThrow(_dummy_exception_);
        }
    }

    /**
     * Ustawia StanMin, StanMax i CenaMag towaru; pola z wartoscia null pozostaja bez zmian.
     */
    public static void aktualizujStanMinMaxCena(DbConnection tenant, final int aTowId,
            final INumber stanMin, final INumber stanMax, final INumber cena, boolean closeConnection) {
        try {
            try {
                // With nothing to set no statement is sent; the return still passes through
                // finally, so the connection is closed when requested.
                if( stanMin==null && stanMax==null && cena==null ) return;

                // The SET list is built only from the non-null values, with a comma before every
                // item after the first.
                String sql = "update Istw set ";
                String setValues = "";
                ArrayList setParams = SqlDbQueries.newParamList();
                if (stanMin!=null) {
                    // Example: stanMin and cena given, stanMax null, yields 'update Istw set
                    // StanMin = :dStanMin , CenaMag = :dCenaMag where TowId = :dTowId'.
                    if (setValues.length()>0) {
                        setValues = setValues + ",";
                    }
                    setValues = setValues + " StanMin = :dStanMin ";
                    setParams.add(SqlDbQueries.paramNumber("dStanMin",stanMin));
                }
                if (stanMax!=null) {
                    if (setValues.length()>0) {
                        setValues = setValues + ",";
                    }
                    setValues = setValues + " StanMax = :dStanMax ";
                    setParams.add(SqlDbQueries.paramNumber("dStanMax",stanMax));
                }
                if (cena!=null) {
                    if (setValues.length()>0) {
                        setValues = setValues + ",";
                    }
                    setValues = setValues + " CenaMag = :dCenaMag ";
                    setParams.add(SqlDbQueries.paramNumber("dCenaMag",cena));
                }
                // Filters on TowId only, so the values are written to the product's Istw rows in
                // every warehouse.
                sql = sql + setValues+ "where TowId = :dTowId";
                setParams.add(SqlDbQueries.paramInt("dTowId",aTowId));
                SqlDbQueries.executeWrite(tenant, sql, setParams, "", false);
            } catch (Throwable t) {
                // Unlike the other methods, the message gets no method tag.
                throw new Exception(t.getMessage(), t);
            } finally {
                if (closeConnection) {
                    tenant.close();
                }
            }
        } catch (Throwable _dummy_exception_) {
            throw sneakyThrow(_dummy_exception_);
        }
    }

    /**
     * Loads every Istw row for a product, one per warehouse, as records; returns an empty list
     * when there are none.
     */
    public static ArrayList wczytajDlaTow(DbConnection tenant,
            int aTowId, boolean closeConnection) {
        try {
            ArrayList res = new ArrayList();
            try {
                String sql = "select * from Istw where TowId=:dTowId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dTowId", aTowId));
                RefreshableView open = SqlDbQueries.openRowIterator(tenant, sql, params, (RowTransformer)null, false);
                while(open.next()) {
                    // Each row is wrapped through the FieldAccessor constructor, so the record
                    // starts from the row's values.
                    res.add(new Pcm72Istw(open.getModel()));
                }
                open.close();
                return res;
            } catch (Throwable t) {
                throw new Exception("[Pcm72Istw.wczytajDlaTow] " + t.getMessage(), t);
            } finally {
                if (closeConnection) {
                    tenant.close();
                }
            }
        } catch (Throwable _dummy_exception_) {
            throw sneakyThrow(_dummy_exception_);
        }
    }


    /**
     * Loads the single Istw row for a product and warehouse, or returns null when none exists; the
     * Sybase branch relies on that null to skip a product.
     */
    public static Pcm72Istw wczytajDlaTowMagId(DbConnection tenant,
            int aTowId,  int aMagId, boolean closeConnection) {
        try {
            Pcm72Istw result = null;
            try {
                String sql = "select * from Istw where TowId=:dTowId and MagId = :dMagId";
                ArrayList params = SqlDbQueries.newParamList();
                params.add(SqlDbQueries.paramInt("dTowId", aTowId));
                params.add(SqlDbQueries.paramInt("dMagId", aMagId));
                FieldAccessor record = SqlDbQueries.readStructOrNull(tenant, sql, params, (RowTransformer)null, false);
                if(record!=null) {
                    result = new Pcm72Istw(record);
                }
                return result;
            } catch (Throwable t) {
                throw new Exception("[Pcm72Istw.wczytajDlaTowMagId] " + t.getMessage(), t);
            } finally {
                if (closeConnection) {
                    tenant.close();
                }
            }
        } catch (Throwable _dummy_exception_) {
            throw sneakyThrow(_dummy_exception_);
        }
    }
    
    /**
     * clone starts from this constructor before copying values over.
     */
    public Pcm72Istw() {
        // Create empty data structure
        FieldStruct params = new FieldStruct();

        // Add fields into structure with default values
        populate(params);
    }

    /**
     * Used by both load methods to wrap a fetched row.
     */
    public Pcm72Istw(FieldAccessor params) {
        // Add fields into structure with external values
        populate(params);
    }
    
    /**
     * Accessors use the same field names that populate defines; only TowId, MagId, StanMag and
     * CenaMag have getters, which are the fields the code in this class reads.
     */
    public void setTowId(Integer value) {setInteger("TowId", value);}
    public Integer getTowId() {return getInteger("TowId");}
      
    public void setMagId(Integer value) {setInteger("MagId", value);}
    public Integer getMagId() {return getInteger("MagId");}
      
    public void setStanMag(INumber value) {setNumber("StanMag", value);}
    public INumber getStanMag() {return getNumber("StanMag");}
      
    public void setBlokadaMag(INumber value) {setNumber("BlokadaMag", value);}
      
    public void setCenaMag(INumber value) {setNumber("CenaMag", value);}
    public INumber getCenaMag() {return getNumber("CenaMag");}
      
    public void setStanMin(INumber value) {setNumber("StanMin", value);}
      
    public void setStanMax(INumber value) {setNumber("StanMax", value);}
      
    public void setRezerwacjaMag(INumber value) {setNumber("RezerwacjaMag", value);}

    /**
     * Replaces the field map with a new one and defines the eight Istw columns against the given
     * accessor, TowId and MagId as integers and the rest as numbers; markAllSaved runs only after
     * every field exists.
     */
    private void populate(FieldAccessor params) {
        // Add fields to the hash table
        this.params = new HashMap();
        defineInteger("TowId", params);
        defineInteger("MagId", params);
        defineNumber("StanMag", params);
        defineNumber("BlokadaMag", params);
        defineNumber("CenaMag", params);
        defineNumber("StanMin", params);
        defineNumber("StanMax", params);
        defineNumber("RezerwacjaMag", params);

        super.markAllSaved();
    }

    /**
     * update=false always inserts. update=true first checks whether a row with this TowId and
     * MagId exists and updates it, or inserts when it does not or when either key is null.
     */
    public void save(boolean update, DbConnection tenant, boolean closeConnection) throws SqlParseException, DataException {
        try {
            if (!update) {
                SqlDbQueries.executeWrite(tenant, buildInsertSql(tableName, new String[0], keyColumns), listFields(false), "", false);
            } else {
                // get list of params to be saved
                ArrayList params = listFields(true);

                // The existence query binds :dTowId and :dMagId from the same parameter list built
                // for the update.
                String sql = "select TowId from " + tableName + " where TowId = :dTowId and MagId=:dMagId";

                boolean recordExists = false;
                // A null key skips the lookup and leads to an insert.
                if(getTowId()!=null && getMagId()!=null && SqlDbQueries.readStructOrNull(tenant, sql, params, (RowTransformer)null, false)!=null) {
                    recordExists=true;
                }

                // if record doesn't exist, insert it
                if (!recordExists) {
                    SqlDbQueries.executeWrite(tenant, buildInsertSql(tableName, new String[0], keyColumns), listFields(false), "", false);
                } else {
                    SqlDbQueries.executeWrite(tenant, buildUpdateSql(true, tableName, keyColumns, new String[0]), params, "", false);
                }
            }
            // resetAll runs only when the write succeeded; an exception propagates past it.
            resetAll();
        } finally {
            if (closeConnection) {
                tenant.close();
            }
        }
    }

    /**
     * Builds a fresh record and hands its params map to copyInto, so the copy gets this record's
     * fields.
     */
    @Override
    public Object clone() {
        Pcm72Istw newParams = new Pcm72Istw();
        super.copyInto(newParams.params);
        return newParams;
    }
    
    /**
     * The generic cast is erased at run time, so any Throwable, checked or not, is rethrown
     * without a throws clause; the RuntimeException return type lets callers write throw
     * sneakyThrow(t). It never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

}
