/*
 * Maps one DocExt row onto the inherited params map. The row extends a receipt identified by PosId
 * and ReceiptId, with issue and delivery timestamps, a VAT total, an external document number,
 * five numeric values and a status. loadByPosReceipt reads a single row into a new object or
 * returns null. save writes the current fields and, when asked to, checks the key first to choose
 * update or insert. Both methods take an aCloseConn flag and close the connection in a finally
 * block. The static loader turns checked failures into unchecked ones through rethrowUnchecked.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.CalendarDate;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class Pos72DocExt extends ParamBase
    implements Cloneable  {
    /**
     * Empty, so both SQL builders receive no value columns.
     */
    private String[] valueColumns = new String[]{};
    private String[] keyColumns = new String[]{"PosId",
                                               "ReceiptId"};
    private String tableName = "DocExt";
    
    
    
    public Pos72DocExt () {
        loadFromRow(new FieldStruct());
    }
    
    public Pos72DocExt (FieldAccessor row) {
        loadFromRow(row);
    }
    
    
    public void setPosId (Integer aPosId) {
            setInteger("PosId", aPosId);
    }

    public void setReceiptId (Integer aReceiptId) {
            setInteger("ReceiptId", aReceiptId);
    }

    public void setIssueDateTime (CalendarDate aIssueDateTime) {
        putTimestamp("IssueDateTime", aIssueDateTime);

    }
    public CalendarDate getIssueDateTime () {
       return getTimestamp("IssueDateTime");
    }

    public void setDeliveryDateTime(CalendarDate aIssueDateTime) {
        putTimestamp("DeliveryDateTime", aIssueDateTime);

    }

    public void setTotalRetailVat(INumber aTotalRetailVat) {
            setNumber("TotalRetailVat", aTotalRetailVat);
    }


    public void setExternalDocNumber(String aExternalDocNumber) {
            setString("ExternalDocNumber", aExternalDocNumber);
    }

    public void setValue1(INumber aValue1) {
            setNumber("Value1", aValue1);
    }

    public INumber getValue1() {
       return getNumber("Value1");
    }

    public void setValue2(INumber aValue2) {
            setNumber("Value2", aValue2);
    }

    public void setValue3(INumber aValue3) {
            setNumber("Value3", aValue3);
    }


    public void setValue4(INumber aValue4) {
            setNumber("Value4", aValue4);
    }

    public void setValue5(INumber aValue5) {
            setNumber("Value5", aValue5);
    }

    public void setStatus(Integer aStatus) {
            setInteger("Status", aStatus);
    }

    public Integer getStatus() {
            return getInteger("Status");
    }


    private void loadFromRow(FieldAccessor row) {
        params = new HashMap();
        defineInteger ( "PosId", row);
        defineInteger ( "ReceiptId", row);
        // Every column except the two keys is defined with true as the third argument.
        defineDate ( "IssueDateTime", row, true);
        defineDate ( "DeliveryDateTime", row, true);
        defineNumber ( "TotalRetailVat", row, true);
        defineString ( "ExternalDocNumber", row, true);
        defineNumber ( "Value1", row, true);
        defineNumber ( "Value2", row, true);
        defineNumber ( "Value3", row, true);
        defineNumber ( "Value4", row, true);
        defineNumber ( "Value5", row, true);
        defineInteger ( "Status", row, true);
        markAllSaved();
    }

    public static Pos72DocExt loadByPosReceipt(DbConnection aconn, int aPosId, int aReceiptId,
                                                         boolean aCloseConn)  {
        try {
        Pos72DocExt lReceipt = null;
        try {

           String lSelectSQL = "select * from DocExt where PosId = :dPosId and ReceiptId = :dReceiptId";
           ArrayList params = SqlDbQueries.newParamList();
           params.add(SqlDbQueries.paramInt("dPosId", aPosId));
           params.add(SqlDbQueries.paramInt("dReceiptId", aReceiptId));

            // readStructOrNull yields null when nothing matches, which leaves lReceipt null for
            // the caller.
            FieldAccessor row = SqlDbQueries.readStructOrNull(aconn,lSelectSQL,params, null, false);

           if (row != null) {
                lReceipt = new Pos72DocExt(row);
            }
         } catch (Throwable e) {
            // For PosId 3 and ReceiptId 17 the message starts with "[Pos72DocExt.wczytaj] posId =
            // 3, receiptId=17; ", followed by the cause's message. The cause itself is kept.
            throw new Exception("[Pos72DocExt.wczytaj] posId = "+Integer.toString(aPosId)+
                                ", receiptId="+Integer.toString(aReceiptId)
                                +"; "+e.getMessage(),e);
        } finally {
            if (aCloseConn) {
                aconn.close();
            }
        }
         return lReceipt;
        } catch (Throwable _ex) {
            // Propagates the wrapper unchecked, so callers need no throws clause but still receive
            // the java.lang.Exception.
            throw rethrowUnchecked(_ex);
        }
    };

    public void save (boolean aUpdate, DbConnection aconn, boolean aCloseConn) throws SqlParseException, DataException {
        try {
           if (aUpdate) {
               // listFieldsFiltered receives keyColumns. Its result is used for both the existence
               // query and the update statement.
               ArrayList params = listFieldsFiltered(true, keyColumns);;

               // Czy jest juz w bazie?
                String lSQL = "select PosId from "+tableName+" where PosId = :dPosId and ReceiptId = :dReceiptId";
                FieldAccessor row;
                boolean lExist = false;
                row = SqlDbQueries.readStructOrNull(aconn,lSQL,params, null, false);
                if ( row != null) {
                    lExist = true;
                }

                // If PosId 3 with ReceiptId 17 is already present, the row is updated; otherwise
                // it is inserted. aUpdate false always inserts.
                if (lExist) {
                    SqlDbQueries.executeWrite(aconn,buildUpdateSql(true,tableName,keyColumns,valueColumns),params, "", false);
                } else {
                    SqlDbQueries.executeWrite(aconn,buildInsertSql(tableName,valueColumns),listFields(false), "", false);
                }
           } else {
                SqlDbQueries.executeWrite(aconn,buildInsertSql(tableName,valueColumns),listFields(false), "", false);
           }
           // Runs only after a successful write.
           resetAll();
        } finally {
            // The connection is closed whether the write succeeded or threw.
            if (aCloseConn) {
                aconn.close();
            }
        }
    }
    
    @Override
    public Object clone() {
        Pos72DocExt value = new Pos72DocExt();
        super.copyInto(value.params);
        return value;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast passes the original throwable through unchanged, and the throw at the
        // call site never executes.
        throw (T) thrown;
    }
    
}
