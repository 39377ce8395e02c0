/*
 * Reads, replaces and deletes one text per document id and meaning in table TekstDok, binding both
 * values as positional parameters through DbFactory. Saving first deletes any rows for the same
 * pair and then inserts, so a successful save leaves one row for that pair. Loading returns an
 * empty string when no row matches. SqlParseException, and on load also DataException, are
 * rethrown as DetailedException with the same message and the original as cause.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import unnamed.DetailedException;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DataException;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;

public class DocTextQueries {
	
	/**
	 * Removes every row for the given document id and meaning; when no row matches, nothing is
	 * deleted.
	 */
	static void deleteDocText(final DbConnection cn, final int docId, final int meaning, final boolean logging
			) throws DetailedException 
	{
		final String sql = "delete from TekstDok "
				+"where DokId=? and Znaczenie=?";
		
		final ArrayList p = DbFactory.newParamList();
		p.add(DbFactory.createParam(1, docId));
		p.add(DbFactory.createParam(2, meaning));

		try {
			DbFactory.write(cn, sql, p, "", logging);
			
		} catch (SqlParseException err) {
			throw new DetailedException(err.getMessage(), err);
		}
	}
	
	static void saveDocText(final DbConnection cn, 
			final int docId, final int meaning, final String txt, 
			final boolean logging) throws DetailedException 
	{
		final String query = "insert into TekstDok(DokId, Znaczenie, Tekst) values(?, ?, ?)";

		final ArrayList params = DbFactory.newParamList();
		params.add(DbFactory.createParam(1, docId));
		params.add(DbFactory.createParam(2, meaning));
		params.add(DbFactory.createParam(3, txt));

		try {
			// The old text is removed before the insert, so repeated saves replace it rather than
			// add rows. This delete always runs with logging off, and only the insert uses the
			// caller's flag.
			DocTextQueries.deleteDocText(cn, docId, meaning, false);
			DbFactory.write(cn, query, params, "", logging);
		} catch (SqlParseException err) {
			throw new DetailedException(err.getMessage(), err);
		}
	}
	
	static String loadDocText(
			final DbConnection cn, final int docId, final int meaning, 
			final boolean logging) throws DetailedException 
	{
		final String query = "select Tekst from TekstDok where DokId=? and Znaczenie=?";
		
		final ArrayList p = DbFactory.newParamList(); 
		p.add(DbFactory.createParam(1, docId));
		p.add(DbFactory.createParam(2, meaning));
		
		try {
			final FieldAccessor row = DbFactory.readStructOrNull(cn, query, p, (RowTransformer) null, logging);
			// A missing row gives "" rather than null.
			if(row==null) return "";
			
			return row.getString("Tekst");
			
		} catch (SqlParseException err) {
			throw new DetailedException(err.getMessage(), err);
		} catch (DataException err) {
			throw new DetailedException(err.getMessage(), err);
		}
	}

}
