/*
 * Inserts one DokKasa row linking a cash desk to a document, binding both ids as BigDecimal
 * parameters. It forwards closeSession and returns whatever DbFactory.write returns.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DocumentNumberAssigner {
	
	public static int insertCashDeskLink(int kasaId, int dokId, DbConnection ds, boolean closeSession) throws SqlParseException, DataException {
		ArrayList<ColumnValue> params = DbFactory.newParamList();
		params.add(DbFactory.createParam(1, new BigDecimal(kasaId)));
		params.add(DbFactory.createParam(2, new BigDecimal(dokId)));
		return DbFactory.write(ds, "Insert Into DokKasa( KasaId, Dokid)  Values( ?, ?)", params, "", closeSession);
	}

}
