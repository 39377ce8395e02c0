/*
 * Reports which of the given document keys already appear in stored document texts. The
 * PCMDocumentKey values are gathered from the input list and queried against TekstDok in chunks of
 * 50. Each hit is cut to its first three semicolon-separated parts before it is compared with the
 * requested keys. Hits go into a set, so a key found several times is returned once, as a row of
 * the single table DocsExist.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DocExistenceChecker {
    
    public static FieldAccessor findExistingDocs(ValueList3 list, DbConnection conn) throws SqlParseException, DataException {
        
        StructValue data = new StructValue(DataType4.STRUCT);
        Set docs = new HashSet();
        
        List wszystkieIdentyfikatory = new ArrayList();
        List<List> groups;
        for (int i = 0; i < list.size(); i++) {
            FieldAccessor existrecord = (FieldAccessor) list.getItem(i);
            wszystkieIdentyfikatory.add(existrecord.getString("PCMDocumentKey"));
        }
        
        RefreshableView rowiterator;

        // Chunks of 50 keep the number of LIKE terms in one statement bounded.
        groups = CollectionUtils.partition(wszystkieIdentyfikatory, 50);
        for (List<String> identyfikatory : groups) {
        
            StringBuilder identyfikatoryParsed = new StringBuilder("");
            for (String identyfikator : identyfikatory) {
                // apostrofy podwajane, aby klucz nie zamknął literału SQL
                identyfikatoryParsed.append(" td.Tekst LIKE ").append("'").append(identyfikator == null ? null : identyfikator.replace("'", "''")).append("%' OR");
            }
        
            // Drops the trailing " OR" (three characters), so two keys a;b;c; and d;e;f; give
            // td.Tekst LIKE 'a;b;c;%' OR td.Tekst LIKE 'd;e;f;%'.
            identyfikatoryParsed = new StringBuilder(identyfikatoryParsed.substring(0, (identyfikatoryParsed.length() - 3)));
 
            StringBuilder sql = new StringBuilder("SELECT td.* ");
            sql.append(" FROM TekstDok td ");
            sql.append(" WHERE ( ").append(identyfikatoryParsed).append(" ) ");
            sql.append(" AND td.Znaczenie=:dZnaczenie ");

            ArrayList paramlist = SqlDbQueries.newParamList();
            paramlist.add(SqlDbQueries.paramInt("dZnaczenie", 16));

            rowiterator = SqlDbQueries.openRowIterator(conn, sql.toString(), paramlist, (RowTransformer) null, false);
            while (rowiterator.next()) {
                String[] identinfo = rowiterator.getModel().getString("tekst").split(";");

                if (identinfo.length < 3) 
                    continue;
                
                // Rebuilds the key in the form the callers send, so text a;b;c;d becomes a;b;c;
                // and is kept only if that exact string was requested in this chunk; the LIKE
                // alone also matches texts whose leading segments merely start with a shorter key.
                String ident = identinfo[0] + ";" + identinfo[1] + ";" + identinfo[2] + ";";
                if (identyfikatory.contains(ident)) 
                    docs.add(ident);
            } 
            rowiterator.close();
        }
                             
        Iterator<String> docit = docs.iterator();
        while (docit.hasNext()) {
            FieldStruct docrow = new FieldStruct();
            docrow.setString("PCMDocumentKey", docit.next());
            
            data.add(docrow);
        }
        FieldStruct o = new FieldStruct();
        o.setTable("DocsExist", data);
        return o;
    }
}
