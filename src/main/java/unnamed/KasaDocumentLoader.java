/*
 * Loads the documents of types 33 and 5 booked for one cash register and changed after a given
 * moment, each with its TekstDok rows attached as a table. A second cursor reads the text rows and
 * is registered as the TekstDokTable source of a DocRowMapper keyed on DokId. That mapper then
 * shapes every row of the main query. Both queries are ordered by DokId.
 */
package unnamed;

import java.util.ArrayList;

public class KasaDocumentLoader {
    
    public static ValueList3 loadDocuments(int kasaId, CalendarDate zmiana, CalendarDate okresZamkniety, DbConnection conn) throws SqlParseException, DataException {
        
        ArrayList paramlist;
        RefreshableView rowiterator;
        StructValue data;
        ArrayList doctypelist = new ArrayList();
        doctypelist.add(Integer.valueOf(33));
        doctypelist.add(Integer.valueOf(5));
        
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT Dok.DokId, Dok.TypDok, Dok.Data, Dok.TerminPlat,  ");
        sql.append("  DokKontr.KontrId as KontrId, DokDodKth.KontrId as DokDokDodKthKontrId, DokKasa.KasaId ");
        sql.append("FROM Dok ");
        sql.append(" JOIN DokKasa ON (Dok.DokId = DokKasa.DokId) ");
        sql.append(" LEFT JOIN DokKontr ON (DokKontr.DokId = Dok.DokId) ");
        sql.append(" LEFT JOIN DokDodKth ON (DokDodKth.DokId = Dok.DokId AND DokDodKth.Znaczenie = 1) ");
        sql.append("WHERE ");
        sql.append(" DokKasa.KasaId = :dKasaId ");
        sql.append(" AND Dok.Zmiana > :dZmiana ");
        // With a null okresZamkniety both the date filter and its parameter are left out, so
        // documents of any date qualify.
        if (okresZamkniety!=null) 
            sql.append(" AND Dok.Data > :dOkresZamkniety ");
        // Only documents that have at least one TekstDok row with Znaczenie 16 are loaded.
        sql.append(" AND EXISTS (SELECT t.dokId from TekstDok t WHERE t.DokId = Dok.DokId AND t.Znaczenie = 16 ) ");        
        sql.append(" AND Dok.TypDok IN " + CollectionUtils.toSqlList(doctypelist, false) + " ");
        sql.append("ORDER BY Dok.DokId ");
        
        paramlist = SqlDbQueries.newParamList();
        paramlist.add(SqlDbQueries.paramInt("dKasaId", kasaId));
        paramlist.add(SqlDbQueries.paramDateTime("dZmiana", zmiana));
        if (okresZamkniety!=null)
            paramlist.add(SqlDbQueries.paramDateTime("dOkresZamkniety", okresZamkniety));

        // The text query filters only by type and change time, not by register or Znaczenie. It
        // reuses the same parameter list, of which it names only dZmiana.
        RefreshableView tekstcursor = SqlDbQueries.openRowIterator(conn, 
                "select TekstDok.* from TekstDok join Dok on (Dok.DokId=TekstDok.DokId) where Dok.TypDok in " + CollectionUtils.toSqlList(doctypelist, false) + " and Dok.Zmiana>:dZmiana order by TekstDok.DokId", 
                paramlist, new TekstDokRowMapper(), false);
        
        DocRowMapper docmapper = new DocRowMapper();
        docmapper.setKeyColumns(new String[] { "DokId" });
        docmapper.addSource("TekstDokTable", tekstcursor);

        data = new StructValue(DataType4.STRUCT);
        rowiterator = SqlDbQueries.openRowIterator(conn, sql.toString(), paramlist, docmapper, true);
        while (rowiterator.next()) {
            data.add(rowiterator.getModel());
        }   
        rowiterator.close();
        return data;
    }
    
}
