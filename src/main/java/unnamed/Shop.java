/*
 * Maps one row of the Sklep table and offers finders by store number, warehouse, serial number and
 * id. detectOptionalColumns sets two static flags for the optional KrajId and OkrZamkniety
 * columns. populate reads those flags, so detectOptionalColumns must run before any Shop is built,
 * or those columns are never loaded. Most finders join Kontrahent on SklepId = KontrId and can
 * limit results to active contractors. toRecord copies the fields into a fresh FieldStruct with
 * dates as java.util.Date, and save writes the row back as an update or insert.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class Shop extends ParamBase implements Cloneable {

    /**
     * These flags are shared by all instances and are only ever set to true. Nothing shown resets
     * them.
     */
    private static boolean hasKrajId = false;
    private static boolean hasOkrZamkniety = false;

    private static String[] keyColumns = {"SklepId" };
    private static String tableName = "Sklep";

    /**
     * Returns false until detectOptionalColumns finds the column.
     */
    public static boolean isKrajIdSupported() { return hasKrajId; }

    public static void detectOptionalColumns(DbConnection db, boolean dispose) throws DataException {
        try {
            HashSet columnNames = SqlDbQueries.getColumnNames(db, tableName, false);
            // Names are matched in lower case against the set returned by getColumnNames.
            if (columnNames.contains("krajid"))
                hasKrajId = true;
            if (columnNames.contains("okrzamkniety"))
                hasOkrZamkniety = true;
        } catch (SqlParseException ex) {
            // A parse failure is printed and swallowed, leaving both flags as they were.
            ex.printStackTrace();
        } finally {
            if (dispose) db.close();
        }
    }

    public Shop() {
        populate(new FieldStruct());
    }

    public Shop(FieldAccessor iter) {
        populate(iter);
    }

    public void setId(Integer value) {
        setInteger("SklepId", value);
    }

    public Integer getId() {
        return getInteger("SklepId");
    }

    public void setWarehouseId(Integer value) {
        setInteger("MagId", value);
    }

    public Integer getWarehouseId() {
        return getInteger("MagId");
    }

    public Integer getStoreNumber() {
        return getInteger("NrSklepu");
    }

    public String getSerialNumber() {
        return getString("NrSeryjny");
    }

    public Integer getRole() {
        return getInteger("Rola");
    }

    public CalendarDate getExportConfirmed() {
        return getDate("PotwEksport");
    }

    public Integer getFullImport() {
        return getInteger("PelnyImport");
    }

    public CalendarDate getLastImport() {
        return getDate("OstImport");
    }

    public CalendarDate getRequestedImport() {
        return getDate("WymImport");
    }

    public CalendarDate getLastExport() {
        return getDate("OstEksport");
    }

    public CalendarDate getBusinessDate() {
        // Read as a timestamp, matching defineTimestamp in populate, but returned as CalendarDate.
        return getTimestamp("DataBO");
    }

    public Integer getNextDayBoCounter() {
        return getInteger("KolejnyWDniuBO");
    }

    public Integer getCountryId() {
        // Without the column the field was never defined, so null is returned without reading it.
        // getClosedDate does the same for OkrZamkniety.
        if (!hasKrajId) return null;
        return getInteger("KrajId");
    }

    // OkrZamkniety
    public CalendarDate getClosedDate() {
        if (!hasOkrZamkniety) return null;
        return getTimestamp("OkrZamkniety");
    }

    private void populate(FieldAccessor fields) {
        params = new HashMap();
        defineInteger("SklepId", fields);
        defineInteger("MagId", fields);
        defineInteger("NrSklepu", fields);
        defineString("NrSeryjny", fields);
        defineInteger("Rola", fields);
        defineInteger("PelnyImport", fields);
        defineDate("PotwEksport", fields);
        defineDate("OstImport", fields);
        defineDate("WymImport", fields);
        defineDate("OstEksport", fields);
        defineTimestamp("DataBO", fields, true);
        defineInteger("KolejnyWDniuBO", fields);
        // The two optional columns are defined only when detected. The other twelve are always
        // defined.
        if (hasKrajId) defineInteger("KrajId", fields);
        if (hasOkrZamkniety) defineTimestamp("OkrZamkniety", fields, true);
        markAllSaved();
    }

    public FieldAccessor toRecord() {
        FieldStruct record = new FieldStruct();
        Date tmpDate;

        record.setInteger("SklepId", getId());
        record.setInteger("MagId", getWarehouseId());
        record.setInteger("NrSklepu", getStoreNumber());
        record.setString("NrSeryjny", getSerialNumber());
        record.setInteger("Rola", getRole());
        record.setInteger("PelnyImport", getFullImport());
        // Each date is converted with toJavaDate. A null date goes through a Date-typed local, so
        // the Date overload of setDate is chosen.
        if (getExportConfirmed() == null) {
            tmpDate = null;
            record.setDate("PotwEksport", tmpDate);
        } else {
            record.setDate("PotwEksport", getExportConfirmed().toJavaDate());
        }
        if (getLastImport() == null) {
            tmpDate = null;
            record.setDate("OstImport", tmpDate);
        } else {
            record.setDate("OstImport", getLastImport().toJavaDate());
        }
        if (getRequestedImport() == null) {
            tmpDate = null;
            record.setDate("WymImport", tmpDate);
        } else {
            record.setDate("WymImport", getRequestedImport().toJavaDate());
        }
        if (getLastExport() == null) {
            tmpDate = null;
            record.setDate("OstEksport", tmpDate);
        } else {
            record.setDate("OstEksport", getLastExport().toJavaDate());
        }
        if (getBusinessDate() == null) {
            tmpDate = null;
            record.setDate("DataBO", tmpDate);
        } else {
            record.setDate("DataBO", getBusinessDate().toJavaDate());
        }
        if (getNextDayBoCounter() == null) {
            Integer tmpInteger = null;
            record.setInteger("KolejnyWDniuBO", tmpInteger);
        } else {
            record.setInteger("KolejnyWDniuBO", getNextDayBoCounter());
        }
        // getCountryId and getClosedDate yield null when their column is unsupported, so the
        // record always carries KrajId and OkrZamkniety, possibly as null.
        if (getCountryId() == null) {
            Integer tmpInteger = null;
            record.setInteger("KrajId", tmpInteger);
        } else {
            record.setInteger("KrajId", getCountryId());
        }
        if (getClosedDate() == null) {
            tmpDate = null;
            record.setDate("OkrZamkniety", tmpDate);
        } else {
            record.setDate("OkrZamkniety", getClosedDate().toJavaDate());
        }

        return record;
    }

    public static Shop findByStoreNumber(DbConnection db, int nrSklepu, boolean tylkoAktywni) throws SqlParseException {

        Shop sklep = null;
        ArrayList args = SqlDbQueries.newParamList();
        // This is an inner join, so a shop without a matching Kontrahent row is never returned.
        // tylkoAktywni adds the K.Aktywny=1 filter.
        String sql = "select S.* from Sklep S join Kontrahent K on (S.SklepId=K.KontrId) where S.NrSklepu = :dNrSklepu";
        if (tylkoAktywni) {
            sql += " and K.Aktywny=1";
        }
        args.add(SqlDbQueries.paramInt("dNrSklepu", nrSklepu));
        // Always passes true as the dispose flag to readStructOrNull, while the other finders take
        // it from the caller.
        FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, args, null, true);
        if (iter != null) sklep = new Shop(iter);
        return sklep;
    }

    public static Shop findByStoreNumberLocked(DbConnection db, int nrSklepu, boolean tylkoAktywni, boolean dispose) throws SqlParseException {

        Shop sklep = null;
        ArrayList args = SqlDbQueries.newParamList();
        String sql = "select S.* from Sklep S join Kontrahent K on (S.SklepId=K.KontrId) where S.NrSklepu = :dNrSklepu";
        if (tylkoAktywni) {
            sql += " and K.Aktywny=1";
        }
        args.add(SqlDbQueries.paramInt("dNrSklepu", nrSklepu));
        // Same query as findByStoreNumber, but the caller's dispose flag decides whether the
        // connection is closed.
        FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, args, null, dispose);
        if (iter != null) sklep = new Shop(iter);
        return sklep;
    }

    public static Shop findByWarehouse(DbConnection db, int magId, boolean tylkoAktywni, boolean dispose) throws SqlParseException {

        Shop sklep = null;
        ArrayList args = SqlDbQueries.newParamList();
        String sql = "select S.* from Sklep S join Kontrahent K on (S.SklepId=K.KontrId) where S.MagId = :dMagId";
        if (tylkoAktywni) {
            sql += " and K.Aktywny=1";
        }
        args.add(SqlDbQueries.paramInt("dMagId", magId));

        FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, args, null, dispose);
        // The result stays null when no shop uses this warehouse.
        if (iter != null) sklep = new Shop(iter);

        return sklep;
    }

    public static Shop findBySerialNumber(DbConnection db, String nrSeryjny, boolean dispose) {
        // The empty central serial number turns off the KontrOpis condition in
        // findBySerialAndCentral.
        return findBySerialAndCentral(db, nrSeryjny,"", dispose);
    }

    /**
	 * Odnalezienie sklepu na podstawie jego numeru seryjnego i numeru seryjnego centralnego MM
	 * @param db
	 * @param nrSeryjny
	 * @param centralaNrSeryjny
	 * @param dispose
	 */
	public static Shop findBySerialAndCentral(DbConnection db, String nrSeryjny, String centralaNrSeryjny, boolean dispose) {

		Shop sklep = null;
		RefreshableView iter = null;
		try {
			ArrayList args = SqlDbQueries.newParamList();
			// Without a central serial number, only the shop's own serial number and an active
			// contractor are required.
			String sql = "select Sklep.* from Sklep join Kontrahent k on (Sklep.SklepId = k.KontrId) where NrSeryjny = :dNrSeryjny and Aktywny = 1";
			args.add(SqlDbQueries.paramString("dNrSeryjny", nrSeryjny));

			// A central number that is neither null nor zero-length adds an exists check. It needs
			// a KontrOpis row whose Znaczenie is the code of znkoNrSeryjnyCentraliMM and whose
			// Tekst equals that number.
			if (centralaNrSeryjny != null && centralaNrSeryjny.length() > 0) {
				sql = "select Sklep.* from Sklep join Kontrahent k on (Sklep.SklepId = k.KontrId) where NrSeryjny = :dNrSeryjny and Aktywny = 1 and exists (select 1 from KontrOpis ko where ko.KontrId=k.KontrId and ko.Znaczenie=:dZnaczenie and ko.Tekst=:dNrSeryjnyCentrali)";
				args.add(SqlDbQueries.paramString("dNrSeryjnyCentrali", centralaNrSeryjny));
				args.add(SqlDbQueries.paramInt("dZnaczenie", ContractorOption.znkoNrSeryjnyCentraliMM.getCode()));
			}

			iter = SqlDbQueries.openRowIterator(db, sql, args, null, dispose);
			while (iter.next()) {
				// A second row fails the lookup, so a serial number must match at most one active
				// shop. The exception is wrapped and rethrown below.
				if (sklep != null) throw new Exception("Jest wiecej niz 1 sklep z podanym numerem seryjnym: " + nrSeryjny);
				sklep = new Shop(iter.getModel());
			}
			iter.close();
			// Clearing the reference keeps the finally block from closing the iterator a second
			// time.
			iter = null;
		} catch (Throwable e) {
			// Any failure is wrapped in a plain Exception with the same message and rethrown
			// without a throws clause.
			throw sneakyThrow(new Exception(e.getMessage(), e));
		} finally {
			if(iter != null) iter.close();
		}
		return sklep;
	}

    public static Shop findById(DbConnection db, int sklepId, boolean dispose) throws SqlParseException {

        Shop sklep = null;
        ArrayList args = SqlDbQueries.newParamList();
        // There is no Kontrahent join here, so inactive shops are found as well.
        String sql = "select * from " + tableName + " where SklepId = :dSklepId";
        args.add(SqlDbQueries.paramInt("dSklepId", sklepId));

        FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, args, null, dispose);
        if (iter != null) sklep = new Shop(iter);

        return sklep;
    }

    public void save(boolean mozeIstniec, DbConnection db, boolean dispose) throws SqlParseException, DataException {

        try {
            String sql;

            if (mozeIstniec) {
                // The same list binds the lookup by SklepId and, when a row is found, the update.
                ArrayList params = listFields(true);
                sql = "select SklepId from " + tableName + " where SklepId = :dSklepId";

                FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
                // An existing row is updated. Otherwise, or when mozeIstniec is false, a row is
                // inserted, and the result of executeWrite is not used.
                boolean istnieje = (iter != null);

                if (istnieje) {
                    sql = buildUpdateSql(true, tableName, keyColumns,  new String[0]);
                    SqlDbQueries.executeWrite(db, sql, params, "", false);
                } else {
                    sql = buildInsertSql(tableName, new String[0], keyColumns);
                    SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
                }
            } else {
                sql = buildInsertSql(tableName, new String[0], keyColumns);
                SqlDbQueries.executeWrite(db, sql, listFields(false), "", false);
            }
            // Runs only after a successful write. dispose closes the connection either way.
            resetAll();
        } finally {
            if (dispose) db.close();
        }
    }

    public Object clone() {
        // The copy starts empty and receives this shop's fields through copyInto.
        Shop copy = new Shop();
        super.copyInto(copy.params);
        return copy;
    }

    // Rzuca wyjatek bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the wrapped checked Exception escape. The return type lets callers
        // write throw.
        throw (T) thrown;
    }
}
