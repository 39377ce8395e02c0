/*
 * Opens a grouped view of the receipts recorded with a given card code. buildParagonQuery selects
 * one row per receipt line, including the product name, and ParagonRowMapper folds those rows into
 * one record per receipt.
 */
package unnamed;

import java.util.ArrayList;

public class CardParagonQuery {

	public static RefreshableView queryParagonsByCard(DbConnection dbCent, String cardcode, UdrIdFactory idFactory)
			throws SqlParseException
	{
		String sql = buildParagonQuery();

		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("dKodKarty", cardcode));

		return SqlDbQueries.openVertIterator(dbCent, sql, params, new ParagonRowMapper(idFactory), true);
	}

	private static String buildParagonQuery()
	{
		String sql = "select P.ParId as PParId, P.DataCzas as PDataCzas, P.TypPar as PTypPar"
				+ ", (select Nazwa from Towar T where T.TowId = PP.TowId) as PPNazwaTow"
				+ ", PP.Ilosc as PPIlosc "
				+ " from Paragon P join PozPar PP on (P.ParId = PP.ParId) ";

		sql += " where P.KodKarty = :dKodKarty"
				+ " and P.TypPar in (" + Integer.toString(10) + ", " + Integer.toString(11) + ") ";

		// Sorting by ParId keeps the lines of each receipt next to each other, so they can be
		// grouped.
		sql += " order by P.ParId, P.DataCzas desc ";

		return sql;
	}

}
