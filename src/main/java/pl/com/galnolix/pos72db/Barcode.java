/*
 * Maps one row of the Barcode table onto a field map held by ParamBase, with typed getters and
 * setters for its six columns. Rows are keyed by the pair Code and ProductId. Static helpers load
 * the barcodes of a product or of a code, delete one product and code pair, and compare two
 * barcodes field by field. Rows read from an iterator become Barcode objects through the
 * FieldAccessor constructor. save either inserts, or first looks for the key and then updates or
 * inserts. Each method that takes closeConn closes the connection in a finally block when it is
 * true, so callers pass false to keep using it.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class Barcode extends ParamBase implements Cloneable {

    /**
     * Passed as the extra column list to both buildInsertSql and buildUpdateSql.
     */
    private String[] extraColumns = new String[0];
    /**
     * Passed to buildUpdateSql as the key columns; these are the same two columns the existence
     * check in save filters on.
     */
    private String[] keyColumns = new String[]{
	"Code", "ProductId"
    };
    private String tableName = "Barcode";

    /**
     * Returns one Barcode per row whose ProductId matches, in the order the query yields them, or
     * an empty list when none match.
     */
    public static ArrayList loadByProductId(DbConnection conn, int productId, boolean closeConn) {
	try {
	    RefreshableView rs = null;
	    ArrayList data = new ArrayList();

	    try {
		String sql = "select * from Barcode where ProductId = :dProductId";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dProductId", productId));
		rs = SqlDbQueries.openRowIterator(conn, sql, params, (RowTransformer) null, false);

		// The iterator advances through getModel; next turns false once the rows run out.
		while (rs.next()) {
		    data.add(new Barcode(rs.getModel()));
		}

		rs.close();
		// Clearing the reference keeps the finally block from closing the iterator a second time
		// after a normal pass.
		rs = null;
	    } catch (Throwable e) {
		// Any failure, including one thrown by close, is wrapped with the product id so the caller
		// can tell which load failed.
		throw new Exception("[Pos72Barcode.wczytajKody] prodId = " + Integer.toString(productId) + e.getMessage(), e);
	    } finally {
		if (rs != null) {
		    rs.close();
		}

		// Runs on both success and failure, so with closeConn true the connection cannot be reused
		// after this call, even when it throws.
		if (closeConn) {
		    conn.close();
		}

	    }

	    return data;
	} catch (Throwable e) {
	    // Lets the checked exception built above leave a method that declares no checked
	    // exceptions.
	    throw sneakyThrow(e);
	}
    }

    /**
     * Removes only rows matching both the product id and the code, so other codes of the same
     * product stay.
     */
    public static void deleteByProductAndCode(DbConnection conn, int productId, String code, boolean closeConn) {
	try {
	    try {
		String sql = "delete from Barcode where ProductId = :dProductId and Code = :dCode";
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramInt("dProductId", productId));
		params.add(SqlDbQueries.paramString("dCode", code));
		SqlDbQueries.executeWrite(conn, sql, params, "", false);
	    } catch (Throwable e) {
		throw new Exception("[Pos72Barcode.usunKod] prodId = " + Integer.toString(productId) + ", kod = " + code + "; " + e.getMessage(), e);
	    } finally {
		if (closeConn) {
		    conn.close();
		}

	    }
	} catch (Throwable e) {
	    throw sneakyThrow(e);
	}

    }

    /**
     * Two barcodes count as the same only when all six fields match. Code is compared with equals,
     * the int fields with !=, Multiplier with compareTo, and ProductName through
     * ParamBase.equalsString.
     */
    public static boolean sameAs(Barcode left, Barcode right) {
	if (!left.getCode().equals(right.getCode())) {
	    return false;
	} else if (left.getIsDefault() != right.getIsDefault()) {
	    return false;
	} else if (left.getMultiplier().compareTo(right.getMultiplier()) != 0) {
	    return false;
	} else if (left.getPriceLevel() != right.getPriceLevel()) {
	    return false;
	} else if (left.getProductId() != right.getProductId()) {
	    return false;
	} else {
	    return ParamBase.equalsString(left.getProductName(), right.getProductName());
	}
    }

    /**
     * Starts from an empty FieldStruct, so every field gets whatever value define gives for a
     * missing column.
     */
    public Barcode() {
	loadFromRow(new FieldStruct());
    }

    public Barcode(FieldAccessor rec) {
	loadFromRow(rec);
    }

    public void setCode(String v) {
	setString("Code", v);
    }

    public String getCode() {
	return getString("Code");
    }

    public void setProductId(int v) {
	setInteger("ProductId", v);
    }

    public int getProductId() {
	return getInteger("ProductId");
    }

    public void setIsDefault(int v) {
	setInteger("IsDefault", v);
    }

    public int getIsDefault() {
	return getInteger("IsDefault");
    }

    public void setMultiplier(INumber v) {
	setNumber("Multiplier", v);
    }

    public INumber getMultiplier() {
	return getNumber("Multiplier");
    }

    public void setProductName(String v) {
	setString("ProductName", v);
    }

    public String getProductName() {
	return getString("ProductName");
    }

    public void setPriceLevel(int v) {
	setInteger("PriceLevel", v);
    }

    public int getPriceLevel() {
	return getInteger("PriceLevel");
    }

    /**
     * Replaces the field map and defines each of the six columns from rec. It then calls
     * markAllSaved, so a freshly loaded barcode begins with nothing marked as changed.
     */
    private void loadFromRow(FieldAccessor rec) {
	params = new HashMap();
	defineString("Code", rec);
	defineInteger("ProductId", rec);
	defineInteger("IsDefault", rec);
	defineNumber("Multiplier", rec);
	defineString("ProductName", rec);
	defineInteger("PriceLevel", rec);
	super.markAllSaved();
    }

    /**
     * With updateIfExists false this always inserts. With it true, a select on Code and ProductId
     * decides between update and insert. On success resetAll runs after the write. If the write
     * throws, it is skipped.
     */
    public void save(boolean updateIfExists, DbConnection conn, boolean closeConn) throws SqlParseException, DataException {
	try {
	    if (updateIfExists) {
		ArrayList fieldsList = listFields(true);
		String sql = "select Code from " + tableName + " where Code = :dCode and ProductId = :dProductId";
		boolean exists = false;
		// A null result means no row has this Code and ProductId, so the insert branch is taken.
		if (SqlDbQueries.readStructOrNull(conn, sql, fieldsList, (RowTransformer) null, false) != null) {
		    exists = true;
		}

		if (exists) {
		    sql = buildUpdateSql(true, tableName, keyColumns, extraColumns);
		    SqlDbQueries.executeWrite(conn, sql, fieldsList, "", false);
		} else {
		    sql = buildInsertSql(tableName, extraColumns);
		    // The insert rebuilds the parameter list with listFields(false) instead of reusing the
		    // list built for the key lookup.
		    fieldsList = listFields(false);
		    SqlDbQueries.executeWrite(conn, sql, fieldsList, "", false);
		}
	    } else {
		String sql = buildInsertSql(tableName, extraColumns);
		ArrayList fieldsList = listFields(false);
		SqlDbQueries.executeWrite(conn, sql, fieldsList, "", false);
	    }

	    resetAll();
	} finally {
	    if (closeConn) {
		conn.close();
	    }

	}

    }

    /**
     * With joinProduct true, only barcodes whose product has IsActive = 1 are returned. The
     * iterator is always closed, but the connection is left open.
     */
    public static List findByCode(DbConnection conn, String code, boolean joinProduct) throws SqlParseException, DataException {
	String sql = "SELECT Barcode.* FROM Barcode ";
	if (joinProduct) {
	    sql = sql + " JOIN Product on Product.ProductId = Barcode.ProductId ";
	}

	sql = sql + " WHERE code = :dCode";
	if (joinProduct) {
	    sql = sql + " AND Product.IsActive = 1 ";
	}

	ArrayList params = SqlDbQueries.newParamList();
	params.add(SqlDbQueries.paramString("dCode", code));

	RefreshableView iterator = null;
	try {
	    iterator = SqlDbQueries.openRowIterator(conn, sql, params, (RowTransformer) null, false);
	    ArrayList data = new ArrayList();

	    while (iterator.next()) {
		data.add(new Barcode(iterator.getModel()));
	    }

	    return data;
	} finally {
	    if (iterator != null) {
		iterator.close();
	    }

	}
    }

    /**
     * Copies the field map into a fresh Barcode, so later setters on the clone go to that copy's
     * own params map.
     */
    @Override
    public Object clone() {
	Barcode barcode = new Barcode();
	super.copyInto(barcode.params);
	return barcode;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// The cast targets an erased type parameter, so no check runs and the original throwable
	// propagates unchanged. The declared RuntimeException return lets callers write throw
	// sneakyThrow(e), so the compiler sees the path end.
	throw (T) thrown;
    }
}
