/*
 * Reads PointsRule ids. findByExternalId returns the RuleId of the row with a given ExternalId, or
 * null when none matches, and listByType collects the RuleIds of every row with a given Type. Each
 * id is built through a factory from UdrIdFactoryProvider. A SqlParseException is wrapped in a
 * plain Exception and rethrown without being declared.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.DataException;

public class PointsRuleDao {
   public static Value2 findByExternalId(DbConnection conn, String externalId) throws DataException {
      try {
         String sql = "select RuleId from PointsRule where ExternalId = :dExternalId";
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramString("dExternalId", externalId));
         // A null result here means no row matched, and it becomes a null return below.
         FieldAccessor data = SqlDbQueries.readStructOrNull(conn, sql, params, (RowTransformer)null, false);
         return data == null?null:UdrIdFactoryProvider.create().intId(DataUtils.toInt(data.getObject("RuleId")));
      } catch (SqlParseException e) {
         // rethrow throws the wrapping Exception as it is, so callers get a checked Exception that
         // the declared DataException does not cover.
         throw rethrow(new Exception(e.getMessage(), e));
      }
   }

   public static List listByType(DbConnection conn, int type) throws DataException {
      try {
         // pozwala przechwycic SqlParseException rzucony bez deklaracji
         if (false) {
            throw (SqlParseException) null;
         }
         // Stays empty when no rule has the type; an empty list is returned, not null.
         ArrayList ids = new ArrayList();
         String sql = "select RuleId from PointsRule where Type = :dType";
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInt("dType", type));

         RefreshableView view = null;
         try {
         // The loop body is empty: each pass of next() moves to the next row, and the update
         // clause adds that row's id.
         for(view = SqlDbQueries.openRowIterator(conn, sql, params, (RowTransformer)null, false); view.next(); ids.add(
               UdrIdFactoryProvider.create().intId(DataUtils.toInt(view.getModel().getObject("RuleId"))))) {
            ;
         }
         } finally {
         // Releases the view once iteration ends, also when an exception leaves early.
         if (view != null) {
            view.close();
         }
         }
         return ids;
      } catch (SqlParseException e) {
         // Same wrapping as in findByExternalId: the caller sees a plain Exception carrying the
         // SqlParseException as its cause.
         throw rethrow(new Exception(e.getMessage(), e));
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
