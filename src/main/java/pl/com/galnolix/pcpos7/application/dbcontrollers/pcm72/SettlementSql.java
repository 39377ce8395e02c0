/*
 * Reads and writes Rozlicza rows for one document. loadSettlements binds dokId as its single int
 * parameter and passes each row to SettlementMapper, which reshapes it into Order, ConnectedDok
 * and Value. insertSettlement binds its four values at indexes 1 to 4 and returns what
 * DbFactory.write returns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.DataException;

class SettlementSql {
    private static String settlementSelectQuery() {
        return "SELECT Kolejnosc,RozliczanyDokId,Rozliczenie FROM Rozlicza where dokid=?";
    }

    static RefreshableView loadSettlements(Value2 dokId, DbConnection session,
            UdrIdFactory idFactory, boolean openmode) throws SqlParseException, DataException {
        return DbFactory.readIterator(session, SettlementSql.settlementSelectQuery(),
                DbFactory.intParamList(dokId, idFactory), new SettlementMapper(), false);

    }

    static Integer insertSettlement(Integer dokId, Integer order, Integer rozliczanyDokId,
            BigDecimal rozliczenie, String tableName, DbConnection session, boolean isPlutonDb)
            throws SqlParseException, DataException {
        // The parameter indexes follow the column list DokId, Kolejnosc, RozliczanyDokId,
        // Rozliczenie; the two must stay in the same order.
        ArrayList params = DbFactory.newParamList();
        params.add(DbFactory.createParam(1, dokId));
        params.add(DbFactory.createParam(2, order));
        params.add(DbFactory.createParam(3, rozliczanyDokId));
        params.add(DbFactory.createParam(4, rozliczenie));
        String query = "insert into Rozlicza(DokId,Kolejnosc,RozliczanyDokId,Rozliczenie) values(?,?,?,?) ";
        return DbFactory.write(session, query, params, tableName, false);
    }

}
