/*
 * Builds the SQL for reading category groups and hands it to DbFactory.readIterator together with
 * a CatGroupMapper, so each returned view yields mapped group records. One entry point reads all
 * active groups with no parameters. The other reads groups changed since a timestamp, optionally
 * only the active ones, ordered by LASTUPDATE.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;

/** Implementuje pobieranie danych  CategoryGroup
 */
public class CategoryGroupQuery {

   /** Identyfikators generator. */
   private static UdrIdFactory connection = null;

   /** Metoda odpowiedzialna za wybieranie rekordów
    * @return ciąg sql
    */
   private static String baseSelect() {
      return "SELECT  CategoryGroup.*  FROM CategoryGroup ";
   }

   private static String activeSelect() {
      // Active means isActive equals 1; the filter is appended to the shared base select.
      return baseSelect() + " WHERE isActive =1 ";
   }

   public static RefreshableView fetchActive( UdrIdFactory generator, DbConnection conn ) throws SqlParseException {
      // The active query has no placeholders, so the parameter list stays empty.
      ArrayList params = new ArrayList();
      return DbFactory.readIterator( conn, activeSelect(), params, new CatGroupMapper( generator ), true );
   }

   public static RefreshableView fetchUpdatedSince( UdrIdFactory generator, DbConnection conn, boolean onlyActive, CalendarDate timestamp )
         throws SqlParseException {
      try {
         return DbFactory.readIterator( conn, buildQuery( onlyActive ), buildParams( timestamp ),
               new CatGroupMapper( generator ), true );
      }
      catch( SqlParseException ex ) {
         // The parse error is rewrapped with the same message and the original exception as cause.
         throw new SqlParseException( ex.getMessage(), ex );
      }
   }

   private static String buildQuery( boolean onlyActive ) {
      // Example: onlyActive true gives the base select plus WHERE LASTUPDATE>=? AND IsActive=1
      // ORDER BY LASTUPDATE; the single placeholder is bound by buildParams.
      String q = baseSelect() + " WHERE CategoryGroup.LASTUPDATE>=?";
      if( onlyActive )
         q = q + " AND CategoryGroup.IsActive=1";
      q = q + " ORDER BY CategoryGroup.LASTUPDATE";
      return q;
   }

   private static ArrayList buildParams( CalendarDate timestamp ) {
      ArrayList params = new ArrayList();
      // Binds the timestamp to placeholder 1, the only one buildQuery produces.
      params.add( DbFactory.createParam( 1, timestamp ) );
      return params;
   }
}
