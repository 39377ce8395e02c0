/*
 * Wraps a row of the Vat table, keyed by the integer rate Stawka, with an optional Nazwa column
 * that is detected by loadFlags and must be probed before instances are built. The static
 * arithmetic helpers read a rate as hundredths of a percent. isRateUsed, findMaxRate, loadAll and
 * deleteByRate query or change the table, and save only ever inserts. Database methods close the
 * connection when closeConnection is true, though loadAll and deleteByRate hand that choice to
 * SqlDbQueries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class Vat extends ParamBase implements Cloneable {
   private static boolean hasName;
   private String[] keyColumns;
   private String tableName;

   /**
    * The flag is only ever set to true. A SqlParseException is printed and swallowed, and a
    * DataException propagates.
    */
   public static void loadFlags(DbConnection db, boolean closeConnection) throws DataException {
      try {
         HashSet colNames = SqlDbQueries.getColumnNames(db, "Vat", false);
         if (colNames.contains("nazwa")) {
            hasName = true;
         }
      } catch (SqlParseException e) {
         e.printStackTrace();
      } finally {
         if (closeConnection) {
            db.close();
         }

      }

   }

   public Vat() {
      this.keyColumns = new String[]{"Stawka"};
      this.tableName = "Vat";
      this.fillFromRow(new FieldStruct());
   }

   public Vat(FieldAccessor row) {
      this.keyColumns = new String[]{"Stawka"};
      this.tableName = "Vat";
      this.fillFromRow(row);
   }

   public void setRate(Integer value) {
      this.setInteger("Stawka", value);
   }

   public Integer getRate() {
      return this.getInteger("Stawka");
   }

   /**
    * A name is ignored when the table has no Nazwa column.
    */
   public void setName(String value) {
      if (hasName) {
         this.setString("Nazwa", value);
      }
   }

   private void fillFromRow(FieldAccessor row) {
      this.params = new HashMap();
      this.defineInteger("Stawka", row);
      if (hasName) {
         this.defineString("Nazwa", row, true);
      }

      super.markAllSaved();
   }

   /**
    * moveDecimalPoint(-4) turns 2300 into 0.23, so a value of 100 becomes 100 × 1.23 = 123. A rate
    * of zero or less returns the value unchanged.
    */
   public static INumber addVat(int vatID, INumber value) {
      return vatID <= 0 ? value : value.multiply(TNumbersFactory.createNumber(vatID).moveDecimalPoint(-4).add(TNumbersFactory.ONE));
   }

   public static INumber extractNet(int vatID, INumber value) {
      // Reverses addVat: 123 divided by 1.23 gives 100, with 4 as divideStd's second argument.
      return vatID <= 0 ? value : value.divideStd(TNumbersFactory.createNumber(vatID).moveDecimalPoint(-4).add(TNumbersFactory.ONE), 4);
   }

   /**
    * With rate 2300 and value 100 the result is 23. A rate of zero or less gives zero.
    */
   public static INumber vatAmount(int vatID, INumber value) {
      return vatID <= 0 ? TNumbersFactory.ZERO : value.multiply(TNumbersFactory.createNumber(vatID).moveDecimalPoint(-4));
   }

   public static boolean isRateUsed(DbConnection connection, Integer value, boolean closeConnection) throws DataException {
      boolean result = false;

      try {
         // limitSql caps the result at one row, since only existence of a product using the rate
         // matters. A SqlParseException results in true, so the rate is treated as in use.
         String query = SqlDbQueries.limitSql(connection, 1, "select TowId from Towar where Stawka = :dStawka");
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInteger("dStawka", value));
         FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, params, (RowTransformer)null, false);
         if (row != null) {
            result = true;
         } else {
            result = false;
         }
      } catch (SqlParseException ignored) {
         result = true;
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

      return result;
   }

   /**
    * No update path exists. With generateGenID true, an existing rate is left untouched and only a
    * missing one is inserted. With it false, the insert is always attempted. resetAll runs in both
    * cases after success.
    */
   public void save(boolean generateGenID, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
      try {
         if (generateGenID) {
            ArrayList params = this.listFields(true);
            String query = "select Stawka from " + this.tableName + " where Stawka = :dStawka";
            boolean recExists = false;
            // A null rate skips the lookup, so the insert goes ahead.
            if (this.getRate() != null) {
               FieldAccessor row = SqlDbQueries.readStructOrNull(connection, query, params, (RowTransformer)null, false);
               if (row != null) {
                  recExists = true;
               }
            }

            if (!recExists) {
               SqlDbQueries.executeWrite(connection, this.buildInsertSql(this.tableName, new String[0], this.keyColumns), this.listFields(false), "", false);
            }
         } else {
            SqlDbQueries.executeWrite(connection, this.buildInsertSql(this.tableName, new String[0], this.keyColumns), this.listFields(false), "", false);
         }

         this.resetAll();
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

   }

   @Override
   public Object clone() {
      Vat cloned = new Vat();
      super.copyInto(cloned.params);
      return cloned;
   }

   /**
    * The row iterator is returned open, and closeConnection is passed on to openRowIterator
    * instead of being handled here.
    */
   public static RefreshableView loadAll(DbConnection connection, boolean closeConnection) throws SqlParseException {
      String query = "Select * from Vat";
      return SqlDbQueries.openRowIterator(connection, query, SqlDbQueries.newParamList(), new VatRowMapper(), closeConnection);
   }

   public static Vat findMaxRate(DbConnection connection, boolean closeConnection) throws SqlParseException {
      try {
         Vat vat = null;
         String query = "Select * from Vat";
         // VatRowMapper keeps only Stawka, so each Vat built below holds just its rate.
         RefreshableView vatRates = SqlDbQueries.openRowIterator(connection, query, SqlDbQueries.newParamList(), new VatRowMapper(), false);

         while(vatRates.next()) {
            FieldAccessor rateRecord = vatRates.getModel();
            Vat rate = new Vat(rateRecord);
            // Keeps the larger rate, so rows 0, 800 and 2300 end with 2300. An empty table returns
            // null.
            if (vat == null || vat.getRate() < rate.getRate()) {
               vat = rate;
            }
         }

         vatRates.close();
         return vat;
      } catch (Throwable e) {
         // Any failure, including one from the loop, is rethrown as a SqlParseException with the
         // original as its cause.
         throw new SqlParseException(e.getMessage(), e);
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }
   }

   public static void deleteByRate(DbConnection connection, int rate, boolean closeConnection) throws SqlParseException {
      String query = "delete from Vat where Stawka = :dStawka";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dStawka", rate));
      SqlDbQueries.executeWrite(connection, query, params, "", closeConnection);
   }
}
