package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.MessageException;
import unnamed.UdrIdFactory;
import unnamed.VatRateAmounts;
import unnamed.VatRate5;
import unnamed.VatRateCalculator;
import unnamed.VatRateException;
import unnamed.VatRateFactory;
import unnamed.Value2;

class DbOps {

	/**
	 * Reads one Dok row with its joined KasaId, Kasa.Nazwa, UzId, Uzytkownik.Nazwisko and DataDod,
	 * and throws MessageException when no row matches docId. The joined ids, names and DataDod are
	 * dereferenced directly, so the document must have a DokKasa row, a Kasa, a user and a
	 * DataDod.
	 */
	static DocumentState readDocumentStatus(DbConnection connection, Integer docId) throws DetailedException, MessageException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentReadStatus] Niepoprawny locker");
		DocumentState ds = new DocumentState();
		// Column order here must match the positional reads below: Opcja1 to typeId, TypDok to
		// status, DokKasa.KasaId to parentId, Param4 to sequence, and so on.
		String sqlQuery = "Select Opcja1,Opcja2,Opcja3,TypDok,DokKasa.KasaId,Kasa.Nazwa,dok.UzId,Uzytkownik.Nazwisko,DataDod,Param4" + " From Dok " + "Left Outer Join DokKasa on DokKasa.DokId=Dok.DokID " + " Left Outer Join Kasa on DokKasa.KasaId=Kasa.KasaId" + " Left Outer Join Uzytkownik On Dok.UziD=Uzytkownik.UzId" + " Where Dok.DokId=?";
		PreparedStatement ps;
		try {
			ps = connection.prepareStatement(sqlQuery);
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				ds.typeId = rs.getInt(1);
				ds.actionId = rs.getInt(2);
				ds.flags = rs.getInt(3);
				ds.status = rs.getInt(4);
				ds.parentId = rs.getBigDecimal(5).intValue();
				ds.code = rs.getString(6).trim();
				ds.categoryId = rs.getBigDecimal(7).intValue();
				ds.description = rs.getString(8).trim();
				ds.value = DateFactory.fromMillis(rs.getTimestamp(9).getTime());
				ds.sequence = rs.getInt(10);
			} else {
				ps.close();
				throw new MessageException("[TPcmDbLib:documentReadStatus]" + connection.getUrl() + " Brak dokumentu do sprawdzania statusu");
			}
			ps.close();
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadStatus]" + connection.getUrl() + " Błąd podczas sprawdzania statusu", ex);
		} catch (ConnectionException2 ex) {
			throw new DetailedException("[TPcmDbLib:documentReadStatus]" + connection.getUrl() + " Błąd podczas sprawdzania statusu", ex);
		}
		return ds;
	}

	/**
	 * sqlString must have exactly one parameter, bound to docId. Only the first row is read, and
	 * an empty list comes back when there is none.
	 */
	static ArrayList readDocumentLikeList(DbConnection connection, String sqlString, Integer docId) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentReadLikeList] Niepoprawny locker");
		ArrayList likeData = new ArrayList();
		PreparedStatement ps;
		try {
			if (false) {
				throw (DataException) null;
			}
			ps = connection.prepareStatement(sqlString);
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				likeData = readResultRow(rs);
			}
			ps.close();
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadLikeList]" + connection.getUrl() + " Błąd odczytu dokumentu");
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		} catch (ConnectionException2 ex) {
			throw new DetailedException("[TPcmDbLib:documentReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		}
		return likeData;
	}

	/**
	 * Like readDocumentLikeList, but every row is read and added as its own inner list.
	 */
	static ArrayList readDocumentWalutaLikeList(DbConnection connection, String sqlString, Integer docId) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList] Niepoprawny locker");
		ArrayList likeData = new ArrayList();
		PreparedStatement ps;
		try {
			if (false) {
				throw (DataException) null;
			}
			ps = connection.prepareStatement(sqlString);
			ps.setInt(1, docId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				likeData.add(readResultRow(rs));
			}
			ps.close();
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList]" + connection.getUrl() + " Błąd odczytu dokumentu");
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		} catch (ConnectionException2 ex) {
			throw new DetailedException("[TPcmDbLib:documentWalutaReadLikeList]" + connection.getUrl() + " Błąd przetwarzania dokumentu");
		}
		return likeData;
	}

	/**
	 * Each SqlParam carries its 1-based column number. Booleans are stored as INTEGER 1 or 0, and
	 * columns of other types are skipped, so a list position can differ from the column number;
	 * look values up by getIndex.
	 */
	private static ArrayList readResultRow(ResultSet rs) throws SQLException {
		SqlParam sqlParam = null;
		ArrayList likeData = new ArrayList();
		for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
			switch (DataUtils.typeFromSqlType(rs.getMetaData().getColumnType(i + 1))) {
			case INTEGER:
				sqlParam = new SqlParam(FieldType.INTEGER, rs.getInt(i + 1), i + 1);
				break;
			case BOOLEAN:
				sqlParam = new SqlParam(FieldType.INTEGER, rs.getBoolean(i + 1) ? 1 : 0, i + 1);
				break;
			case BIGDECIMAL:
				sqlParam = new SqlParam(FieldType.NUMBER, rs.getBigDecimal(i + 1), i + 1);
				break;
			case STRING:
				sqlParam = new SqlParam(FieldType.STRING, rs.getString(i + 1), i + 1);
				break;
			case DATE:
				sqlParam = new SqlParam(FieldType.DATE_TIME, rs.getTimestamp(i + 1), i + 1);
				break;
			default:
				continue;
			}
			likeData.add(sqlParam);
		}
		return likeData;
	}

	/**
	 * In the isLike case the new document is linked through PowiazanieUz with RodzajPow 1,
	 * replacing any earlier link for docId. Otherwise Zaleznosc records docId as the predecessor
	 * of the new document. headValues is cleared on every outcome, including failure.
	 */
	static Integer insertDocument(DbConnection connection, Integer docId, String sqlHead, ArrayList headValues, boolean isLike, String sqlBody, ArrayList bodyValues, String deviceId, String sqlCommand) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentInsert] Niepoprawny locker");
		Integer newDocId = 0;
		try {
			newDocId = insertDocumentRecord(connection, sqlHead, headValues, sqlBody, bodyValues, deviceId, sqlCommand);
			// w przypadku pracy wedrujacej trzeba jeszcze utworzyc zaleznosci
			if (isLike) {
				// Deleting first keeps at most one RodzajPow 1 link per docId.
				PreparedStatement ps = connection.prepareStatement("Delete From PowiazanieUz Where UzId=? And RodzajPow=?");
				ps.setBigDecimal(1, new BigDecimal(docId.toString()));
				ps.setInt(2, new Integer(1));
				ps.execute();
				ps.close();
				ps = connection.prepareStatement("Insert Into PowiazanieUz(UZID,RodzajPow,ID) Values(?,?,?)");
				ps.setBigDecimal(1, new BigDecimal(docId.toString()));
				ps.setInt(2, new Integer(1));
				ps.setBigDecimal(3, new BigDecimal(newDocId));
				ps.execute();
				ps.close();
			} else {
				PreparedStatement ps = connection.prepareStatement("Insert InTo Zaleznosc(DokId,PoprzedniDokId) Values(?,?)");
				ps.setBigDecimal(1, new BigDecimal(newDocId));
				ps.setBigDecimal(2, new BigDecimal(docId.toString()));
				ps.execute();
				ps.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentInsert]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} catch (ConnectionException2 ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentInsert]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} finally {
			headValues.clear();
		}
		return newDocId;
	}

	/**
	 * Saves only a header, with no lines, and always replaces the PowiazanieUz link for docId with
	 * the new document.
	 */
	static Integer insertMovedDocument(DbConnection connection, Integer docId, String sqlHead, ArrayList headValues, String deviceId, String sqlCommand) throws DetailedException {
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentWedrujacy] Niepoprawny locker");
		Integer newDocId = 0;
		try {
			newDocId = insertDocumentRecord(connection, sqlHead, headValues, "", new ArrayList(), deviceId, sqlCommand);
			// utworzenie powiązania z nowym dokumentem
			PreparedStatement ps = connection.prepareStatement("Delete From PowiazanieUz Where UzId=? And RodzajPow=?");
			ps.setBigDecimal(1, new BigDecimal(docId.intValue()));
			ps.setInt(2, new Integer(1));
			ps.execute();
			ps.close();
			ps = connection.prepareStatement("Insert Into PowiazanieUz(UZID,RodzajPow,ID) Values(?,?,?)");
			ps.setBigDecimal(1, new BigDecimal(docId.intValue()));
			ps.setInt(2, new Integer(1));
			ps.setBigDecimal(3, new BigDecimal(newDocId));
			ps.execute();
			ps.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentWedrujacy]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} catch (ConnectionException2 ex) {
			ex.printStackTrace();
			throw new DetailedException("[TPcmDbLib:documentWedrujacy]" + connection.getUrl() + "Błąd podczas zapisywania dokumentu 'wędrującego'", ex);
		} finally {
			headValues.clear();
		}
		return newDocId;
	}

	/**
	 * The head parameter with index 3 must hold a Timestamp, because it selects the day whose
	 * KolejnyWDniu maximum is read.
	 */
	private static Integer insertDocumentRecord(DbConnection connection, String sqlHead, ArrayList headValues, String sqlBody, ArrayList bodyValues, String deviceId, String sqlCommand) throws SQLException, DetailedException,
			ConnectionException2 {
		Integer newDocId = 0;
		ArrayList docNrTagValues = new ArrayList();
		// wyliczenie numeru w dniu
		PreparedStatement ps = connection.prepareStatement("Select Max(KolejnyWDniu) From Dok Where Data=?");
		for (int i = 0; i < headValues.size(); i++) {
			if (((SqlParam) headValues.get(i)).getIndex() == 3) {
				ps.setTimestamp(1, (Timestamp) ((SqlParam) headValues.get(i)).getValue());
				break;
			}
		}
		ResultSet rs = ps.executeQuery();
		Integer nrKolejny;
		// Max over no rows yields NULL, which getInt turns into 0. The first document of a day
		// therefore gets 1, and if the day's maximum is 7 the next gets 8.
		if (rs.next())
			nrKolejny = rs.getInt(1);
		else
			nrKolejny = new Integer(0);
		nrKolejny++;
		rs.close();
		ps.close();
		// wstawienie nagłówka dokumentu
		docNrTagValues.add(new SqlParam(FieldType.INTEGER, nrKolejny, 4));
		saveData(connection, sqlHead, mergeLineItems(headValues, docNrTagValues));
		// odczyt wygenerowanego identyfikatora
		Statement stmt = connection.createStatement();
		// sqlCommand must return the new document id in column 1. If it returns no row, the id
		// stays 0 and is still used below.
		rs = stmt.executeQuery(sqlCommand);
		if (rs.next())
			newDocId = rs.getBigDecimal(1).intValue();
		stmt.close();
		// potwierdzenie powiązania dokumentu ze stanowiskiem
		ps = connection.prepareStatement("Insert Into DokKasa(DokId,KasaId) Values(?,?)");
		ps.setBigDecimal(1, new BigDecimal(newDocId.intValue()));
		// deviceId must be numeric text; otherwise the BigDecimal constructor throws
		// NumberFormatException, which is not wrapped.
		ps.setBigDecimal(2, new BigDecimal(deviceId));
		ps.execute();
		ps.close();
		// wstawienie pozycji dokumentu
		docNrTagValues.clear();
		String sqlString = sqlHead;
		for (int i = 0; i < bodyValues.size(); i++) {
			ArrayList lineValues = (ArrayList) bodyValues.get(i);
			ArrayList docIdValues = new ArrayList();
			// Every line gets the new document id as parameter 1.
			docIdValues.add(new SqlParam(FieldType.NUMBER, new BigDecimal(newDocId.intValue()), 1));
			saveData(connection, sqlBody, mergeLineItems(lineValues, docIdValues));
		}
		return newDocId;
	}

	/**
	 * When isNew is false and Zaleznosc already holds a document whose predecessor is the incoming
	 * DocId, that document is reused: its detail rows are deleted and its header is saved again.
	 * Otherwise a new daily number is assigned. Line totals then feed the Dok totals and the
	 * per-rate breakdown rows. DocumentTagValues, Towar and Roz are cleared on every outcome.
	 */
	static FieldAccessor saveStornoDocument(DbConnection connection, Boolean isNew, FieldAccessor AccDoc, String AStrSqlDokument, ArrayList DocumentTagValues, String AStrSqlPozTowar, ArrayList Towar, String AStrSqlRoz, ArrayList Roz, String AStrIdKasa, String AStrTypeDokument,
			boolean AbFixedPrices, String AStrSeria, UdrIdFactory AUdrIdFactory, boolean ARoundLines) throws DetailedException {
		// dodatkowe zmienne potrzebne do zapisu
		int i;
		// informacje o wartosciach sprzedazy w calym dokumencie
		AmountSource o;
		VatRateCalculator VVatRateCalculator = VatRateFactory.createCalculator();
		INumber SumaWartosciNetto = TNumbersFactory.ZERO;
		double SumaPlatnoscNetto = 0;
		double SumaPlatnoscVat = 0;
		double SumaInformacyjnaNetto = 0;
		double SumaInformacyjnaVat = 0;
		double SumaInformacyjnaRabat = 0;
		// zmienne pomocnicze
		PreparedStatement ps = null;
		Value2 vOldDokId = AUdrIdFactory.nullId();
		String strSql;
		if (connection == null)
			throw new DetailedException("[TPcmDbLib:documentSaveObject] Niepoprawny locker");
		Integer oldDokId = 0;
		try {
			if (false) {
				throw (DataException) null;
			}
			Value2 vDocId = AccDoc.getValue("DocId");
			oldDokId = new Integer(AUdrIdFactory.getIntValue(vDocId));
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex);
		}
		// sprawdzanie czy uaktualniamy rachunek czy dodajemy nowy
		strSql = "";
		if (!isNew) {
			strSql = "Select DokId From Zaleznosc where PoprzedniDokId=? ";
			try {
				ps = connection.prepareStatement(strSql);
				ps.setString(1, oldDokId.toString());
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					vOldDokId = AUdrIdFactory.intId(rs.getBigDecimal(1).intValue());
				else
					vOldDokId = AUdrIdFactory.nullId();
				ps.close();
			} catch (SQLException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			} catch (ConnectionException2 ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			}
		}
		// czy uaktualniamy rachunek ?
		if (!vOldDokId.isNull()) {
			// przy uaktualnieniu musimy wczesniej usunąć wszystko co nie jest nagłówkiem
			Integer OldDocId;
			try {
				if (false) {
					throw (DataException) null;
				}
				OldDocId = new Integer(AUdrIdFactory.getIntValue(vOldDokId));
				strSql = "";
			} catch (DataException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd odczytu identyfikatora", ex);
			}
			try {
				// The Zaleznosc row of the reused id is removed here because a fresh one is
				// inserted at the end.
				strSql = "Delete from PozDok Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				strSql = "Delete from RozbicieDok Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				strSql = "Delete from DokKasa Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				strSql = "Delete from DokKontr Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				strSql = "Delete from TekstDok Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				strSql = "Delete from Zaleznosc Where DokId=?";
				ps = connection.prepareStatement(strSql);
				ps.setString(1, OldDocId.toString());
				ps.executeUpdate();
				// Parameter 54 carries the reused document id as text.
				DocumentTagValues.add(new SqlParam(FieldType.STRING, OldDocId.toString(), 54));
			} catch (SQLException ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			} catch (ConnectionException2 ex) {
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strSql, ex);
			} finally {
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException sex) {
				}
			}
		} else {
			// trzeba wyznaczyc kolejny numer rachunku w dniu
			try {
				strSql = "Select Max(KolejnyWDniu) From Dok Where Data=?";
				ps = connection.prepareStatement(strSql);
				for (i = 0; i < DocumentTagValues.size(); i++) {
					if (((SqlParam) DocumentTagValues.get(i)).getIndex() == 3) {
						ps.setTimestamp(1, (java.sql.Timestamp) ((SqlParam) DocumentTagValues.get(i)).getValue());
						break;
					}
				}
				ResultSet rs = ps.executeQuery();
				Integer NumerZDnia;
				if (rs.next())
					NumerZDnia = rs.getInt(1);
				else
					NumerZDnia = new Integer(0);
				NumerZDnia++;
				// The daily number is bound as parameter 4, as in insertDocumentRecord.
				DocumentTagValues.add(new SqlParam(FieldType.INTEGER, NumerZDnia, 4));
			} catch (Exception ex) {
				String strInfo;
				strInfo = "Zapytanie:" + strSql;
				System.out.println(strInfo);
				DocumentTagValues.clear();
				Towar.clear();
				Roz.clear();
				throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strInfo, ex);
			} finally {
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException sex) {
				}
			}
		}
		FieldStruct array = new FieldStruct();
		// DocId is overwritten with the reused id, or with the null id when nothing was found.
		array.setIdentifier("DocId", vOldDokId.copy());
		AccDoc = saveDocumentObject(connection, DataUtils.merge(AccDoc, array), AStrSqlDokument, DocumentTagValues, "DocId", DbObjectType2.DOCUMENT, AStrSeria, AUdrIdFactory);
		Integer vNewDocId = 0;
		try {
			if (false) {
				throw (DataException) null;
			}
			Value2 vDocId = AccDoc.getValue("DocId");
			vNewDocId = new Integer(AUdrIdFactory.getIntValue(vDocId));
		} catch (DataException ex) {
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd przy zapisie paragonu. Nie można odczytać Id dokumentu", ex);
		}
		DocumentTagValues.clear();
		// dla kazdej pozycji towaru wylicza stawki vat
		for (i = 0; i < Towar.size(); i++) {
			// Each ChangeTracker's pendingAdds gets the saved document id as parameter 1 before
			// its totals are computed.
			ArrayList aPos = ((ChangeTracker) Towar.get(i)).pendingAdds;
			aPos.add(new SqlParam(FieldType.NUMBER, new BigDecimal(vNewDocId.intValue()), 1));
			o = calculateLineTotals(connection, AStrSqlPozTowar, aPos, true, false, false, AStrTypeDokument, AbFixedPrices, ARoundLines);
			SumaWartosciNetto = SumaWartosciNetto.add(o.getAmount());
			SumaPlatnoscNetto += o.getRate();
			SumaPlatnoscVat += o.getPriceNet();
			// Tax taken from o.getPriceNet() by the line's rate. After rounding to two places it
			// becomes PodatekDet, and NettoDet is SumaPlatnoscVat minus it: 123.00 less 23.00
			// gives 100.00.
			SumaInformacyjnaNetto += o.getCurrency().taxFromGross(TNumbersFactory.createNumber(o.getPriceNet())).asDouble();
			SumaInformacyjnaVat += o.getPriceGross();
			// Discounts are not summed; the last positive one is kept.
			if (o.getDiscount() > 0)
				SumaInformacyjnaRabat = o.getDiscount();
			try {
				// The calculator accumulates the same value per rate, so each breakdown row below
				// can read back its rate's gross and tax.
				VVatRateCalculator.addRate(o.getCurrency(), TNumbersFactory.createNumber(o.getPriceNet()));
			} catch (VatRateException ex) {
				throw new DetailedException("[TPcmDbLib:documentSaveObject]" + connection.getUrl() + " Błąd przy zapisie paragonu. Nie można obliczyć wartości w stawkach vat", ex);
			}
			aPos.clear();
		}
		// zaokrąglenie do grosza
		SumaInformacyjnaNetto = TNumbersFactory.createNumber(SumaInformacyjnaNetto).round(2).asDouble();
		// zapisuje wyliczenia dla dokumentu uwzględniajac w tym stawkę vat
		Towar.clear();
		DocumentTagValues.clear();
		// stawka nie jest zerowana między kolejnymi wpisami rozbicia
		VatRate5 evatItem = null;
		for (i = 0; i < Roz.size(); i++) {
			ArrayList aHaed = (ArrayList) Roz.get(i);
			for (int j = 0; j < aHaed.size(); j++) {
				// Index 2 carries the VatRate5 in extra1. A row without it reuses the rate of the
				// previous row.
				if (((SqlParam) aHaed.get(j)).getIndex() == 2) {
					evatItem = (VatRate5) ((SqlParam) aHaed.get(j)).getExtra1();
					break;
				}
			}
			VatRateAmounts VatEntry = null;
			if (evatItem != null) {
				try {
					VatEntry = VVatRateCalculator.getEntryFor(evatItem);
				} catch (VatRateException ex) {
				}
			}
			aHaed.add(new SqlParam(FieldType.NUMBER, new BigDecimal(vNewDocId.intValue()), 1));
			// Parameters 5 and 6 are the rate's gross and tax amounts.
			aHaed.add(new SqlParam(FieldType.NUMBER, VatEntry != null ? VatEntry.getGrossAmount() : TNumbersFactory.ZERO, 5));
			aHaed.add(new SqlParam(FieldType.NUMBER, VatEntry != null ? VatEntry.getTaxAmount() : TNumbersFactory.ZERO, 6));
			saveData(connection, AStrSqlRoz, aHaed);
			aHaed.clear();
		}
		Roz.clear();
		strSql = "Update Dok set NettoMag=?,PodatekMag=?,NettoDet=?,PodatekDet=?, RabatProc=? Where DokId=?";
		ps = null;
		try {
			ps = connection.prepareStatement(strSql);
			// All Dok totals are rounded to two decimal places before being written.
			ps.setDouble(1, TNumbersFactory.createNumber(SumaWartosciNetto).round(2).asDouble());
			ps.setDouble(2, TNumbersFactory.createNumber(SumaPlatnoscNetto).round(2).asDouble());
			ps.setDouble(3, TNumbersFactory.createNumber(SumaPlatnoscVat - SumaInformacyjnaNetto).round(2).asDouble());
			ps.setDouble(4, TNumbersFactory.createNumber(SumaInformacyjnaNetto).round(2).asDouble());
			ps.setDouble(5, TNumbersFactory.createNumber(SumaInformacyjnaRabat).round(2).asDouble());
			ps.setString(6, vNewDocId.toString());
			ps.execute();
			ps.close();
			strSql = "Insert Into DokKasa(DokId,KasaId) Values(?,?)";
			ps = connection.prepareStatement(strSql);
			ps.setBigDecimal(1, new BigDecimal(vNewDocId.intValue()));
			ps.setBigDecimal(2, new BigDecimal(AStrIdKasa));
			ps.execute();
			ps.close();
			// zaleznosc
			strSql = "Insert InTo Zaleznosc(DokId,PoprzedniDokId) Values(?,?)";
			ps = connection.prepareStatement(strSql);
			ps.setBigDecimal(1, new BigDecimal(vNewDocId.intValue()));
			// Links the saved document to the one named by the incoming DocId.
			ps.setBigDecimal(2, new BigDecimal(oldDokId.intValue()));
			ps.execute();
			ps.close();
		} catch (SQLException ex) {
			DocumentTagValues.clear();
			Towar.clear();
			Roz.clear();
			String strInfo = "Zapytanie:" + strSql;
			System.out.println(strInfo);
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych." + strInfo, ex);
		} catch (Exception ex) {
			DocumentTagValues.clear();
			Towar.clear();
			Roz.clear();
			String strInfo = "Zapytanie:" + strSql;
			System.out.println(strInfo);
			throw new DetailedException("[TPcmDbLib:documentStornoSave]" + connection.getUrl() + " Błąd zapisu do bazy danych " + strInfo, ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException sex) {
			}
			// The lists are cleared even after success, so callers cannot read them after this
			// returns.
			DocumentTagValues.clear();
			Towar.clear();
			Roz.clear();
		}
		return AccDoc;
	}

}
