/*
 * Maps a KasTow row linking a register to a product, keyed by KasaId and KodWyslany. Besides
 * construction and clone it offers two static reads: an open row view of KodWyslany values for one
 * product, and a check for whether the table holds any row at all.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class KasaProduct extends ParamBase implements Cloneable {
    private String[] keyColumns = { "KasaId", "KodWyslany" };
    private String tableName = "KasTow";

    public KasaProduct()
    {
        this.loadFrom(new FieldStruct());
    }

    private void loadFrom(FieldAccessor record)
    {
        this.params = new HashMap();
        this.defineInteger("KasaId", record);
        this.defineString("KodWyslany", record);
        this.defineInteger("TowId", record);
        this.defineInteger("TypTowaru", record);
        this.defineInteger("Dodatkowy", record);
        this.defineInteger("Plu", record);
        this.defineInteger("DodIndeks", record);
        this.defineInteger("ZmianyCen", record);
        this.defineInteger("ZmianyInne", record);
        this.defineInteger("FlagaExp", record);
        super.markAllSaved();
    }

    public static RefreshableView findMaxSendCode(DbConnection connection, int towId, boolean autoclose) throws SqlParseException
    {
        RefreshableView result = null;
        // Rows with FlagaExp equal to -1 are excluded. The view is returned open, and autoclose is
        // passed to openRowIterator.
        String cmdSql = "select max(KodWyslany) as KodWys from KasTow where TowId = :dTowId and FlagaExp <> :dFlagaExp group by KodWyslany";
        ArrayList paramList = SqlDbQueries.newParamList();
        paramList.add(SqlDbQueries.paramInt("dTowId", towId));
        paramList.add(SqlDbQueries.paramInt("dFlagaExp", -1));
        result = SqlDbQueries.openRowIterator(connection, cmdSql, paramList, null, autoclose);

        return result;
    }

    public static boolean hasAny(DbConnection connection, boolean autocloseConnection) throws SqlParseException
    {
        boolean result = false;
        String cmdSql = "select KasaId from KasTow";
        // Passes the query through limitSql with a limit of 1, because only whether any row comes
        // back is used.
        cmdSql = SqlDbQueries.limitSql(connection, 1, cmdSql);
        // autoclose is handed to readStructOrNull, and a non-null record is the only thing that
        // makes the result true.
        FieldAccessor recordTemp = SqlDbQueries.readStructOrNull(connection, cmdSql, SqlDbQueries.newParamList(), null, autocloseConnection);

        if (recordTemp != null) {
            result = true;
        }

        return result;
    }

    @Override
    public Object clone()
    {
        KasaProduct result = new KasaProduct();
        super.copyInto(result.params);

        return result;
    }
}
