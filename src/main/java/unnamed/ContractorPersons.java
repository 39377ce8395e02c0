/*
 * Reads, joins and adds the person names stored in table Osoba for one contractor id. Each public
 * method runs its SQL through SqlDbQueries on the given connection and reports failures as
 * SqlParseException. When preparedmd is true, the connection is closed in finally, whether the
 * work succeeded or not. addPerson first deletes any row with the same contractor and name and
 * then inserts it, so the pair is not stored twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContractorPersons {

	public static List getPersonNames(int kontrId
			, DbConnection dbCent, boolean preparedmd) 
				throws SqlParseException
	{
		ArrayList personList = new ArrayList();
		try
		{
			RefreshableView rstore = SqlDbQueries.openRowIterator(dbCent
					, selectOsobaSql, buildPersonParams(kontrId, ""), null,false);

			while (rstore.next())
				personList.add(rstore.getModel().getString("Nazwisko"));
			
			rstore.close();
			return personList;
		} catch (Exception err)
		{
			throw new SqlParseException(
					"Nie można odczytać listy Osob dla Kontrahenta", err);
		} finally
		{
			// When preparedmd is true the connection is closed here after success or failure, so
			// the caller must not use it again.
			if (preparedmd)
				dbCent.close();
		}
	}

	public static String getPersonNamesJoined(int kontrId
			, DbConnection dbCent, boolean preparedmd)
				throws SqlParseException
	{
		// getPersonNames already closes dbCent when preparedmd is true, so nothing is closed here.
		List persons = getPersonNames(kontrId, dbCent, preparedmd);
		StringBuilder buff = new StringBuilder();
		for (Iterator it = persons.iterator(); it.hasNext();)
		{
			String pname = (String) it.next();
			// The separator goes only between names: names A and B give "A;B", and an empty list
			// gives an empty string.
			if (buff.length() > 0)
				buff.append(';');
			buff.append(pname);
		}
		return buff.toString();
	}

	public static void addPerson(int contractor_id, String personName
			, DbConnection dbCent, boolean preparedmd) throws SqlParseException
	{
		try
		{
			// Passing false keeps the connection open for the insert that follows; only this
			// method's finally block closes it.
			deletePerson(contractor_id, personName, dbCent, false); // usuniecie
																	// ewentualnej
																	// istniejacej

			
			SqlDbQueries.executeWrite(dbCent, insertOsobaSql,
					buildPersonParams(contractor_id, personName), "", false);
		} catch (Exception err)
		{
			throw new SqlParseException("Nie można dodać rekordu w tabeli Osoba",
					err);
		} finally
		{
			if (preparedmd)
				dbCent.close();
		}

	}

	private final static String insertOsobaSql = "INSERT INTO Osoba(KontrId,Nazwisko)"
			+ " values(:KontrId,:Nazwisko)";

	private final static String selectOsobaSql = "SELECT KontrId,Nazwisko FROM Osoba "
			+ "WHERE KontrId=:KontrId";

	private final static String deleteOsobaSql = "DELETE FROM Osoba "
			+ "where KontrId=:KontrId AND Nazwisko=:Nazwisko";

	private static ArrayList buildPersonParams(int KontrId, String Nazwisko) throws SqlParseException
	{
		ArrayList plist = SqlDbQueries.newParamList();
		plist.add(SqlDbQueries.paramInt("kontrId", KontrId));
		// The name goes through StringUtils.truncate with a limit of 60 before binding, for the
		// insert and the delete alike.
		plist.add(SqlDbQueries.paramString("nazwisko", StringUtils.truncate(Nazwisko,
				60)));
		return plist;
	}

	private static void deletePerson(int KontrId, String Nazwisko
			, DbConnection dbCent, boolean preparedmd)
				throws SqlParseException
	{
		try
		{
			SqlDbQueries.executeWrite(dbCent, deleteOsobaSql,
					buildPersonParams(KontrId, Nazwisko), "", false);
		} catch (Exception err)
		{
			throw new SqlParseException(
					"Nie można usunąć rekordu z tabeli Osoba", err);
		} finally
		{
			if (preparedmd)
				dbCent.close();
		}
	}

}
