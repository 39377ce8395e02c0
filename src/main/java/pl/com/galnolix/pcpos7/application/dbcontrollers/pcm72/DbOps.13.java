package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DetailedException;
import unnamed.DbObjectType2;
import unnamed.DbFactory;
import unnamed.SqlParseException;
import unnamed.DbConnection;
import unnamed.ConnectionException2;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.UdrIdFactory;

// Operacje na bazie danych
class DbOps {

	/**
	 * Aktualizuje podane pola rekordu Dok, a nastepnie przelicza pole RAZEM.
	 * 
	 * @param dbc      poloczenie z baza
	 * @param pole     lista pol do zmiany (DokField)
	 * @param dokument identyfikator rekordu dokumentu
	 * @throws ConnectionException2 the connection exception 2
	 * @throws SQLException         the SQL exception
	 */
	private static void updateDokFields(DbConnection dbc, ArrayList pole, Integer dokument) throws SQLException, ConnectionException2 {

		if (pole.size() == 0) {
			return;
		}

		String qry = "Update Dok set ";
		for (int i = 0; i < pole.size(); i++) {
			DokField pli = (DokField) pole.get(i);
			if (i > 0) {
				qry += ",";
			}
			qry += pli.name + " = ";
			if (pli.additive) {
				qry += pli.name + " + ";
			}
			qry += " ? ";
		}
		qry += (" Where DokId=" + dokument.toString());

		PreparedStatement qr1 = dbc.prepareStatement(qry);
		for (int i = 0; i < pole.size(); i++) {
			DokField pli = (DokField) pole.get(i);
			switch (pli.type) {
			case BIGDECIMAL:
				qr1.setBigDecimal(i + 1, (BigDecimal) pli.value);
				break;
			case INTEGER:
				qr1.setInt(i + 1, (Integer) pli.value);
			}
		}

		qr1.executeUpdate();
		qr1.close();
		
		// Uzupelnij suma w polu razem:
		PreparedStatement qr2 = dbc
				.prepareStatement("Update Dok Set RAZEM=Kwota1+Kwota2+Kwota3+Kwota4+Kwota5+Kwota6+Kwota7 Where DokId="
						+ dokument.toString());
		qr2.executeUpdate();
		qr2.close();

	}

	/**
	 * Zapisuje kwoty walut dokumentu w DokWaluta: dla istniejacej waluty
	 * dokumentu dodaje kwoty, w przeciwnym razie wstawia nowy rekord.
	 * 
	 * @param dbc      poloczenie z bazą
	 * @param lista    lista kwot walut (PriceBundle)
	 * @param dokument identyfikator rekordu dokumentu
	 * @throws ConnectionException2 the connection exception 2
	 * @throws SQLException         the SQL exception
	 */
	private static void saveDokCurrencies(DbConnection dbc, ArrayList lista, Integer dokument)
			throws SQLException, ConnectionException2 {
		int i;
		PriceBundle pb;
		for (i = 0; i < lista.size(); i++) {
			pb = (PriceBundle) lista.get(i);
			PreparedStatement qr1 = dbc.prepareStatement("Select * from DokWaluta Where DokId=? And Walid=?");
			qr1.setString(1, dokument.toString());
			qr1.setInt(2, pb.count);
			ResultSet ds = qr1.executeQuery();
			boolean exist = ds.next();
			qr1.close();
			if (exist) {
				qr1 = dbc.prepareStatement(
						"Update DokWaluta set WalKwota=WalKwota+?,Kurs=?,DokKwota=DokKwota+? Where DokId=? And WALId=?");
				qr1.setBigDecimal(1, pb.priceNet);
				qr1.setBigDecimal(2, pb.priceDiscount);
				qr1.setBigDecimal(3, pb.priceGross);
				qr1.setString(4, dokument.toString());
				qr1.setInt(5, pb.count);
				qr1.executeUpdate();
				qr1.close();
			} else {
				qr1 = dbc.prepareStatement(
						"Insert Into DokWaluta(DokID,WALID,WalKwota,Kurs,DokKwota) Values(?,?,?,?,?)");
				qr1.setInt(1, dokument);
				qr1.setInt(2, pb.count);
				qr1.setBigDecimal(3, pb.priceNet);
				qr1.setBigDecimal(4, pb.priceDiscount);
				qr1.setBigDecimal(5, pb.priceGross);
				qr1.executeUpdate();
				qr1.close();
			}
		}
	}

	// Buduje raport zamkniecia zmiany kasjera
	static FieldAccessor buildCloseShiftReport(DbConnection dbc, Value2 cashier, String tillID, UdrIdFactory udrIdFactory, boolean closeDbConnectionOnExit)
			throws DetailedException {
		if (dbc == null) {
			throw new DetailedException("[TPcmDbLib:closeShift] Niepoprawny locker");
		}

		INumber tagCashOut;
		INumber cashStart;
		INumber totalCashStart;
		INumber outcomeStart;
		INumber incomeStart;
		INumber eurCash;            // Dok.Kwota7
		INumber eurCashInCurrency;  // Dok.Kwota8
		INumber maxRate;            // Najwyzszy kurs z Dok.Kwota9

		INumber opVatNettoSell;
		INumber opVatSell;
		INumber opVatNettoSellUsl;
		INumber opVatSellUsl;
		INumber opVatNettoSellMaterial;
		INumber opVatSellMaterial;
		INumber opVatNettoSellUslMaterial;
		INumber opVatSellUslMaterial;
		INumber opVatNettoPurch;
		INumber opVatPurch;
		INumber opVatNettoPurchUsl;
		INumber opVatPurchUsl;

		INumber locOpeatorStart;    // Suma paragonow
		INumber paymentsCash;       // Dok.Kwota1
		INumber paymentsCredit;     // Dok.Kwota2
		INumber liability;
		INumber cashIn;
		INumber cashOut;
		INumber paymentsCoupon;     // Dok.Kwota6
		INumber paymentsCheckSell;  // Dok.Kwota4
		INumber paymentsCard;       // Dok.Kwota5
		INumber debt;
		INumber closeCash;          // Dok.Kwota10

		long receiptCount = 0;
		long iCountOfCanceledReceipts = 0;
		long totalCountOfStornos = 0;
		Integer docLastShift;
		Integer shiftId;

		tagCashOut = TNumbersFactory.ZERO;
		cashStart = TNumbersFactory.ZERO;
		totalCashStart = TNumbersFactory.ZERO;
		outcomeStart = TNumbersFactory.ZERO;
		incomeStart = TNumbersFactory.ZERO;
		eurCash = TNumbersFactory.ZERO;
		eurCashInCurrency = TNumbersFactory.ZERO;
		maxRate = TNumbersFactory.ZERO;

		opVatNettoSell = TNumbersFactory.createNumber(0);
		opVatSell = TNumbersFactory.createNumber(0);
		opVatNettoSellUsl = TNumbersFactory.createNumber(0);
		opVatSellUsl = TNumbersFactory.createNumber(0);
		opVatNettoSellMaterial = TNumbersFactory.createNumber(0);
		opVatSellMaterial = TNumbersFactory.createNumber(0);
		opVatNettoSellUslMaterial = TNumbersFactory.createNumber(0);
		opVatSellUslMaterial = TNumbersFactory.createNumber(0);
		opVatNettoPurch = TNumbersFactory.createNumber(0);
		opVatPurch = TNumbersFactory.createNumber(0);
		opVatNettoPurchUsl = TNumbersFactory.createNumber(0);
		opVatPurchUsl = TNumbersFactory.createNumber(0);
		locOpeatorStart = TNumbersFactory.createNumber(0);
		paymentsCash = TNumbersFactory.createNumber(0);
		paymentsCredit = TNumbersFactory.createNumber(0);
		liability = TNumbersFactory.createNumber(0);
		cashIn = TNumbersFactory.createNumber(0);
		cashOut = TNumbersFactory.createNumber(0);
		paymentsCoupon = TNumbersFactory.createNumber(0);
		paymentsCheckSell = TNumbersFactory.createNumber(0);
		paymentsCard = TNumbersFactory.createNumber(0);
		debt = TNumbersFactory.createNumber(0);
		closeCash = TNumbersFactory.createNumber(0);

		docLastShift = 0;

		try {
			shiftId = new Integer(udrIdFactory.getIntValue(cashier));
		} catch (DataException ex) {
			throw new DetailedException(
					"[TPcmDbLib:closeShift]" + dbc.getUrl() + " B\u0142\u0105d odczytu identyfikatora zmiany", ex);
		}

		String query = "";
		query += "SELECT Dok.DokId,";
		query += "Dok.TypDok,";
		query += "Dok.Opcja2,";
		query += "Dok.Opcja1,";
		query += "Dok.Kwota9,";
		query += "Dok.Razem,";
		query += "Dok.Netto,";
		query += "Dok.Podatek, ";
		query += "Dok.NettoUslugi,";
		query += "Dok.PodatekUslugi,";
		query += "Dok.NettoDet,";
		query += "Dok.PodatekDet,";
		query += "Dok.NettoDetUslugi,";
		query += "Dok.PodatekDetUslugi, ";
		query += "Dok.NettoMag, ";
		query += "Dok.PodatekMag,";
		query += "Dok.NettoMagUslugi,";
		query += "Dok.PodatekMagUslugi,";
		query += "Dok.Kwota1,";
		query += "Dok.Kwota2,";
		query += "Dok.Kwota4,";
		query += "Dok.Kwota5,";
		query += "Dok.Kwota7,";
		query += "Dok.Kwota8,";
		query += "Dok.Kwota10,";
		query += "Dok.Kwota6 ";
		query += "From Dok ";
		query += "  JOIN DokKasa ON Dok.DokId=DokKasa.DokId ";
		query += "Where DokKasa.KASAID=?";
		query += " AND Dok.DokId>=?";
		query += " AND Dok.UzId=(Select UzId from Dok where DokID=?";
		query += ")";

		INumber cash;
		INumber totalCash;
		INumber totalOutcome;
		INumber totalIncome;
		try {
			PreparedStatement qr = dbc.prepareStatement(query);
			qr.setString(1, tillID);
			qr.setInt(2, shiftId);
			qr.setInt(3, shiftId);
			ResultSet ds = qr.executeQuery();
			Integer opcja1;
			Integer typDok;
			Integer opcja2;
			double kwota9;

			while (ds.next()) {
				typDok = ds.getInt("TypDok");
				opcja2 = ds.getInt("Opcja2");
				opcja1 = ds.getInt("Opcja1");
				kwota9 = ds.getDouble("Kwota9");
				if (maxRate.compareTo(TNumbersFactory.createNumber(kwota9)) < 0) {
					maxRate = TNumbersFactory.createNumber(kwota9);
				}

				if (typDok == 21) {
					if (opcja1 == 1)
						continue;
					locOpeatorStart = locOpeatorStart
							.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
					++receiptCount;
				} else if (typDok == 59) {
					++iCountOfCanceledReceipts;
					continue;
				} else if (typDok == 54 && opcja2 == 1) {
					cashIn = cashIn.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
				} else if (typDok == 54 && opcja2 == 2) {
					// Nie zmienia wplat ani wyplat, liczy sie tylko do sum ponizej
				} else if (typDok == 54 && opcja1 == 0) {
					cashIn = cashIn.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
				} else if (typDok == 54 && opcja1 == 1) {
					cashOut = cashOut.add(TNumbersFactory.createNumber(ds.getBigDecimal("Razem")));
				} else {
					continue;
				}

				opVatNettoSell = opVatNettoSell.add(TNumbersFactory.createNumber(ds.getBigDecimal("Netto")));
				opVatSell = opVatSell.add(TNumbersFactory.createNumber(ds.getBigDecimal("Podatek")));
				opVatNettoSellUsl = opVatNettoSellUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoUslugi")));
				opVatSellUsl = opVatSellUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekUslugi")));
				opVatNettoSellMaterial = opVatNettoSellMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoDet")));
				opVatSellMaterial = opVatSellMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekDet")));
				opVatNettoSellUslMaterial = opVatNettoSellUslMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoDetUslugi")));
				opVatSellUslMaterial = opVatSellUslMaterial.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekDetUslugi")));
				opVatNettoPurch = opVatNettoPurch.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoMag")));
				opVatPurch = opVatPurch.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekMag")));
				opVatNettoPurchUsl = opVatNettoPurchUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("NettoMagUslugi")));
				opVatPurchUsl = opVatPurchUsl.add(TNumbersFactory.createNumber(ds.getBigDecimal("PodatekMagUslugi")));				

				paymentsCash = paymentsCash.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota1")));
				paymentsCredit = paymentsCredit.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota2")));
				opVatNettoSellMaterial.subtract(opVatNettoSell);
				paymentsCheckSell = paymentsCheckSell.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota4")));
				paymentsCard = paymentsCard.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota5")));
				eurCash = eurCash.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota7")));
				eurCashInCurrency = eurCashInCurrency.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota8")));
				closeCash = closeCash.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota10")));
				paymentsCoupon = paymentsCoupon.add(TNumbersFactory.createNumber(ds.getBigDecimal("Kwota6")));				
			}
			qr.close();

			query = "";
			query += "SELECT  count(*) ";
			query += "From Dok ";
			query += "JOIN DokKasa ON Dok.DokId=DokKasa.DokId ";
			query += "Join PozDok on PozDok.DokId=Dok.DokID ";
			query += "Where DokKasa.KASAID=?";
			query += " AND Dok.DokId>=?";
			query += " AND Dok.UzId=(Select UzId from Dok where DokID=?";
			query += ") ";
			query += "AND Dok.TYPDOK=60";

			qr = dbc.prepareStatement(query);
			qr.setString(1, tillID);
			qr.setInt(2, shiftId);
			qr.setInt(3, shiftId);
			ds = qr.executeQuery();
			totalCountOfStornos = 0;
			if (ds.next()) {
				totalCountOfStornos = ds.getInt(1);
			}
			qr.close();

			// Gotowka w PLN
			cash = cashStart.add(locOpeatorStart).add(paymentsCredit).subtract(paymentsCard)
					.subtract(paymentsCheckSell).subtract(paymentsCoupon).subtract(eurCash);
			// Calkowity gotowkowy stan kasy
			totalCash = totalCashStart.add(cashIn).add(cash).subtract(cashOut).subtract(paymentsCredit);
			totalOutcome = outcomeStart.add(cashOut).add(paymentsCredit);
			totalIncome = incomeStart.add(cashIn).add(cash);
		} catch (SQLException ex) {
			throw new DetailedException("[TPcmDbLib:closeShift]" + dbc.getUrl() + " B\u0142\u0105d zapisu raportu kasjera", ex);
		} catch (ConnectionException2 ex) {
			throw new DetailedException("[TPcmDbLib:closeShift]" + dbc.getUrl() + " B\u0142\u0105d zapisu raportu kasjera", ex);
		} finally {
			if (closeDbConnectionOnExit == true)
				dbc.close();
		}

		// Raport do drukarki
		FieldStruct report = new FieldStruct();
		StructValue paymentInfo = new StructValue(DataType4.STRUCT);
		 
		report.setString("ECRNumber", new String("0"));

		// Calkowity przychod/rozchod/stan kasy:
		report.setBigDecimal("TotalIncome", totalIncome.asBigDecimal());
		report.setBigDecimal("TotalOutcome", totalOutcome.asBigDecimal());
		report.setBigDecimal("TotalRest", TNumbersFactory.ZERO.asBigDecimal());
		// Wplaty/wyplaty:
		report.setBigDecimal("TotalCashIn", cashIn.asBigDecimal());
		report.setBigDecimal("TotalCashOut", cashOut.asBigDecimal());
		report.setBigDecimal("TotalCash", totalCash.asBigDecimal());
		// Liczba paragonow
		report.setBigDecimal("TotalReceiptCount", new BigDecimal(receiptCount));
		// Liczba anulowanych paragonow
		report.setBigDecimal("TotalCanceledReceiptCount", new BigDecimal(iCountOfCanceledReceipts));
		// Ilosc storno
		report.setBigDecimal("TotalStornoCount", new BigDecimal(totalCountOfStornos));
		report.setBigDecimal("TotalDeposit", paymentsCash.asBigDecimal());
		report.setBigDecimal("TotalDepositReturned", paymentsCredit.asBigDecimal());

		// 1. PLN:
		FieldStruct xstruct = new FieldStruct();
		
		xstruct.setString("CurrencyCode", new String("PLN"));
		xstruct.setBigDecimal("CurrencyRate", TNumbersFactory.ONE.asBigDecimal());
		xstruct.setBoolean("DefaultCurrency", new Boolean(true));
		xstruct.setBigDecimal("Cash", cash.asBigDecimal());
		xstruct.setBigDecimal("CashInCurrency", cash.asBigDecimal());
		xstruct.setBigDecimal("MoneyTransfer", tagCashOut.asBigDecimal());
		xstruct.setBigDecimal("MoneyTransferInCurrency", tagCashOut.asBigDecimal());
		xstruct.setBigDecimal("Card", paymentsCard.asBigDecimal());
		xstruct.setBigDecimal("CardInCurrency", paymentsCard.asBigDecimal());
		xstruct.setString("CardCode", new String(""));
		xstruct.setBigDecimal("Check", paymentsCheckSell.asBigDecimal());
		xstruct.setBigDecimal("CheckInCurrency", paymentsCheckSell.asBigDecimal());
		xstruct.setString("CheckNumber", new String(""));
		xstruct.setBigDecimal("Credit", TNumbersFactory.ZERO.asBigDecimal());
		xstruct.setBigDecimal("CreditInCurrency", TNumbersFactory.ZERO.asBigDecimal());
		xstruct.setString("CreditCardCode", new String(""));
		xstruct.setBigDecimal("Coupon", paymentsCoupon.asBigDecimal());
		xstruct.setBigDecimal("CouponInCurrency", paymentsCoupon.asBigDecimal());
		xstruct.setBigDecimal("Residual", closeCash.asBigDecimal());
		xstruct.setBigDecimal("ResidualInCurrency", closeCash.asBigDecimal());
		xstruct.setBigDecimal("Total", totalCash.asBigDecimal());
		xstruct.setBigDecimal("TotalInCurrency", totalCash.asBigDecimal());
		xstruct.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
		xstruct.setBigDecimal("ChangeInCurrency", TNumbersFactory.ZERO.asBigDecimal());

		try {
			paymentInfo.add(xstruct);

			// 2. EUR:
			if (eurCashInCurrency.compareTo(TNumbersFactory.ZERO) > 0) {
				xstruct = new FieldStruct();			
				xstruct.setString("CurrencyCode", new String("EUR"));
				xstruct.setBigDecimal("CurrencyRate", maxRate.asBigDecimal());
				xstruct.setBoolean("DefaultCurrency", new Boolean(false));	
				xstruct.setBigDecimal("Cash", eurCash.asBigDecimal());
				xstruct.setBigDecimal("CashInCurrency", eurCashInCurrency.asBigDecimal());
				xstruct.setBigDecimal("MoneyTransfer", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("MoneyTransferInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("Card", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CardInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setString("CardCode", new String(""));
				xstruct.setBigDecimal("Check", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CheckInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setString("CheckNumber", new String(""));
				xstruct.setBigDecimal("Credit", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CreditInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setString("CreditCardCode", new String(""));
				xstruct.setBigDecimal("Coupon", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("CouponInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("Residual", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("ResidualInCurrency", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("Total", eurCash.asBigDecimal());
				xstruct.setBigDecimal("TotalInCurrency", eurCashInCurrency.asBigDecimal());
				xstruct.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
				xstruct.setBigDecimal("ChangeInCurrency", TNumbersFactory.ZERO.asBigDecimal());	

				paymentInfo.add(xstruct);
			}
		} catch (DataException ex) {
		}
		
		report.setStruct("PaymentInfo", paymentInfo);
		return report;		
	}
	
	/**
	 * Odczytuje identyfikatory towarow zwracane w pierwszej kolumnie zapytania.
	 * Zamyka polaczenie po zakonczeniu.
	 * 
	 * @param kod        zapytanie SQL
	 * @param lista      parametry zapytania
	 * @param dio        obiekt konwertera
	 * @return lista identyfikatorów towarów
	 * @throws DetailedException the detailed exception
	 */
	@SuppressWarnings("resource")
	static Value2[] readIds(DbConnection dbc, DbObjectType2 idSlownika, String kod, ArrayList lista, UdrIdFactory dio)
			throws DetailedException {
		ArrayList idx = new ArrayList();
		int kodx = -1;
		if (dbc == null) {
			throw new DetailedException("[TPcmDbLib:readID] Niepoprawny locker");
		}
		try {
			try {
				PreparedStatement qr = dbc.prepareStatement(kod);
				bindParameters(lista, qr);
				ResultSet ds = qr.executeQuery();
				while (ds.next()) {
					idx.add(dio.intId(DataUtils.toInt(ds.getObject(1))));
				}

				qr.close();
				if (idx.size() == 0) {
					throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " Nie ma towaru w bazie dla podanego kodu");
				}

				Value2[] ids = new Value2[idx.size()];
				for (int i = 0; i < idx.size(); i++) {
					ids[i] = (Value2) idx.get(i);
				}
				return ids;
			} catch (SQLException e) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", e);
			} catch (ConnectionException2 ex) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", ex);
			}
		} finally {
			dbc.close();
		}
	}

	/**
	 * Odczytuje identyfikatory towarow zwracane w pierwszej kolumnie zapytania.
	 * Nie zamyka polaczenia.
	 * 
	 * @param kod        zapytanie SQL
	 * @param lista      parametry zapytania
	 * @param dio        obiekt konwertera
	 * @return lista identyfikatorów towarów
	 * @throws DetailedException the detailed exception
	 */
	@SuppressWarnings("resource")
	static Value2[] readIdsRethrow(DbConnection dbc, DbObjectType2 idSlownika, String kod, ArrayList lista, UdrIdFactory dio)
			throws DetailedException {
		ArrayList idx = new ArrayList();
		int kodx = -1;
		if (dbc == null) {
			throw new DetailedException("[TPcmDbLib:readID] Niepoprawny locker");
		}
		try {
			try {
				PreparedStatement qr = dbc.prepareStatement(kod);
				bindParameters(lista, qr);
				ResultSet ds = qr.executeQuery();
				while (ds.next()) {
					idx.add(dio.intId(DataUtils.toInt(ds.getObject(1))));
				}

				qr.close();
				if (idx.size() == 0) {
					throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " Nie ma towaru w bazie dla podanego kodu");
				}

				Value2[] ids = new Value2[idx.size()];
				for (int i = 0; i < idx.size(); i++) {
					ids[i] = (Value2) idx.get(i);
				}
				return ids;
			} catch (SQLException e) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", e);
			} catch (ConnectionException2 ex) {
				throw new DetailedException("[TPcmDbLib:readID]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu identyfikatora", ex);
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Odczytuje identyfikator aktywnego kontrahenta z tablicy Kontrahent po
	 * kodzie karty.
	 * 
	 * @param kod    Kod karty
	 * @return Id kontrahenta
	 */
	static int readKontrIdByCard(DbConnection dbc, String kod, boolean closeDbConnectionOnExit)
			throws DetailedException {
		int id = 0;
		String query = "";
		String kodx = kod;

		try {
			BigInteger kodBigI = new BigInteger(kod);
			kodx = kodBigI.toString();
		} catch (RuntimeException e) {
		}

		try {
			// Apostrofy w kodzie sa podwajane, aby nie zmienialy zapytania
			query = "select KontrId from  Kontrahent Where Aktywny=1 and KodKarty='" + kodx.replace("'", "''") + "'";

			FieldAccessor rs = DbFactory.readStructOrNull(dbc, query, DbFactory.newParamList(), (RowTransformer) null, closeDbConnectionOnExit);
			
			if(rs == null){
				throw new DetailedException("[TPcmDbLib:readKontrIdByCard]" + dbc.getUrl() + " Brak kontrahenta dla karty: " + kodx);
			}else{
				return rs.getInteger("KontrId");
			}
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new DetailedException(
					"[TPcmDbLib:readKontrIdByCard]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu KontrId ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new DetailedException(
					"[TPcmDbLib:readKontrIdByCard]" + dbc.getUrl() + " B\u0142\u0105d podczas odczytu KontrId ", ex);
		} finally {
			if (closeDbConnectionOnExit == true)
				dbc.close();
		}
	}
}
