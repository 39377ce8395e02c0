package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AssociationChecker;
import unnamed.Category2;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DepositDocument;
import unnamed.DisplayLayout;
import unnamed.DocNumberService;
import unnamed.DocumentText;
import unnamed.FieldAccessor;
import unnamed.PlaceholderFormatter;
import unnamed.RozbicieDokRecord;
import unnamed.SqlDbQueries;
import unnamed.DateException;

/**
 * Public entry points that create replication documents and positions; capture=true closes the
 * connection when the call ends.
 */
public class ReplDocumentFactory {

	/**
	 * Tworzy instancję akumulatora podsumowań dokumentu replikacji.
	 *
	 * @return obiekt podsumowań dokumentu.
	 */
	public static VatSummary createTotals() {
		
		// The dates come from separate now() calls, so the three fields can differ if the clock
		// moves between calls.
		final VatSummary totals = new VatSummary();
		totals.mode = 0;
		
		totals.totals = new DepositDocument();
		totals.totals.clearValues();
				
		totals.totals.setNumberingDefinition(19);
		
		totals.totals.setData(DateFactory.now().copy());
		totals.totals.setDataPom(DateFactory.now().copy());
		totals.totals.setDataDod(DateFactory.now().copy());
		
		return totals;
	}
	
	/**
	 * Tworzy dokument z nagłówkiem. Pozwala wybrać padding dla tworzenia numeru dokumentu.
	 * 
	 * @param arg połączenie do bazy danych.
	 * @param udaId identyfikator źródła danych.
	 * @param docId identyfikator dokumentu.
	 * @param warehouse identyfikator magazynu.
	 * @param padding padding numeru magazynu. Jeżeli mniejsze od zera przyjmuje wartość z konfiguracji.
	 * @param dependentText tekst opisu dokumentu lub pusty tekst.
	 * @param own_text czy tworzyć własny opis dla tekstu przesunięcia.
	 * @param capture czy sam jest właścicielem transakcji.
	 * @return nowy obiekt przesunięcia.
	 */
	@SneakyThrows
	public static DepositDocument createDocument(
			final DbConnection arg,
			final Integer udaId,
			final int docId,
			final int warehouse,
			final int padding,
			final String dependentText,
			final boolean own_text,
			final boolean capture) {
		
		try {
			final DepositDocument doc = new DepositDocument();
			doc.clearValues();
			doc.setNrKolejnyMag(0); // nrdokumentu_mag
			doc.setNettoMag(TNumbersFactory.ZERO); // netto_mag
			doc.setPodatekMag(TNumbersFactory.ZERO); // podatek_mag
			
			doc.setTypDok(docId); // dokument
			doc.setNumberingDefinition(19); // numer magazynacji
			
			doc.setData(DateFactory.now().copy()); // data dokumentu
			doc.setDataPom(DateFactory.now().copy()); // data przyjęcia
			doc.setDataDod(DateFactory.now().copy()); // data sprzedaży
			
			doc.setLocked(0); // czy dokument zablokowany (nie)
			doc.setCorrection(0); // czy korekta (nie)
			doc.setToTargetWarehouse(1); // czy na magazyn docelowy
			doc.setOpcja4(1); // flaga dokumentu automatycznego
					
			doc.setSourceId(udaId.intValue());
			doc.setTargetWarehouse(0); // magazyn docelowy
			doc.setMagId(warehouse);
				
			// The transaction is opened before the unit lookup, so the lookup, number, header and
			// description commit or roll back together.
			arg.beginTransaction();
			
			doc.setUzId(AssociationChecker.findUnitId(doc.getMagId(), arg, false));
			
			// Przekazywanie własnego formatu numeracji
			final FieldAccessor numberingInfo = 
				DocNumberService.loadDocNumbering(
					arg, 
					19, 
					udaId.intValue(), 
					true, 
					false);
				
			final String format = numberingInfo.getString("format");
			final int counter = numberingInfo.getInteger("counter");
			final int countermag = numberingInfo.getInteger("countermag");
			
			final DisplayLayout d = PlaceholderFormatter.createPlaceholderValues();
			
			// own_text takes priority over dependentText; with neither, the formatter keeps its
			// default name and no description is written.
			if (own_text == true) {
				d.setName("Repl"); // domyślna grupa numeracji
			}
			else if (dependentText != null && dependentText.length() > 0) {
				d.setName(dependentText);				
			}
			
			d.setCursorX(counter);
			d.setCursorY(countermag);
			d.setFontSize(doc.getMagId());
			
			// Here a padding of zero is applied; the overload below applies only padding above
			// zero.
			if (padding >= 0) {
				d.setHeight(padding);
			}
			
			doc.setNrDok(DocNumberService.applyFormatter(format, d));
				
			doc.save(false, arg, false, null);
			
			// Opis dokumentu: własny tekst replikacji albo przekazany tekst
			
			if (own_text == true) {
				final DocumentText opis = new DocumentText();
				opis.setDokId(doc.getDokId());
				opis.setZnaczenie(17);
				opis.setTekst("replikacja");
				opis.save(arg);
			}
			else if (dependentText != null && dependentText.length() > 0) {
				final DocumentText opis = new DocumentText();
				opis.setDokId(doc.getDokId());
				opis.setZnaczenie(17);
				opis.setTekst(dependentText);
				opis.save(arg);					
			}
			
			arg.commitTransaction();
			
			return doc;
			
		}
		catch (Throwable e) {
			// Rollback happens only if a transaction is still open, so a failure before
			// beginTransaction does not roll back work belonging to the caller.
			if (arg != null && arg.isInTransaction()) {
				arg.rollbackTransaction();
			}
			throw new Exception(e.getMessage(), e);
		}
		finally {
			// With capture=true the connection is closed even after an error, so the caller must
			// not use it again.
			if (capture == true) {
				if (arg != null) {
					arg.close();
				}
			}
		}
	}
	
	@SneakyThrows
	public static DepositDocument createDocumentWithSeries(
			final DbConnection arg,
			final Integer udaId,
			final int docId,
			final int warehouse,
			final int seria,
			final int padding,
			final String dependentText,
			final boolean own_text,
			final boolean capture) {
		
		try {
			final DepositDocument doc = new DepositDocument();
			doc.clearValues();
			doc.setNrKolejnyMag(0); // nrdokumentu_mag
			doc.setNettoMag(TNumbersFactory.ZERO); // netto_mag
			doc.setPodatekMag(TNumbersFactory.ZERO); // podatek_mag
			
			doc.setTypDok(docId); // dokument
			// This overload creates a correction document: definition 18, the given series and
			// Korekta=1.
			doc.setNumberingDefinition(18); // numer magazynacji
			
			doc.setData(DateFactory.now().copy()); // data dokumentu
			doc.setDataPom(DateFactory.now().copy()); // data przyjęcia
			doc.setDataDod(DateFactory.now().copy()); // data sprzedaży
			
			doc.setLocked(0); // czy dokument zablokowany (nie)
			doc.setCorrection(1); // czy korekta (tak)
			doc.setToTargetWarehouse(1); // czy na magazyn docelowy

			doc.setNrKolejny(seria);
			
			doc.setOpcja4(1); // flaga dokumentu automatycznego
					
			doc.setSourceId(udaId.intValue());
			doc.setTargetWarehouse(0); // magazyn docelowy
			doc.setMagId(warehouse);
				
			arg.beginTransaction();
			
			doc.setUzId(AssociationChecker.findUnitId(doc.getMagId(), arg, false));
			
			// Przekazywanie własnego formatu numeracji
			final FieldAccessor numberingInfo = 
				DocNumberService.loadDocNumbering(
					arg, 
					18, 
					udaId.intValue(), 
					true, 
					false);
				
			final String format = numberingInfo.getString("format");
			final int counter = numberingInfo.getInteger("counter");
			final int countermag = numberingInfo.getInteger("countermag");
			
			final DisplayLayout d = DocNumberService.getDefaultFormatter();
			d.setName("Repl"); // domyślna grupa numeracji
			
			d.setCursorX(counter);
			d.setCursorY(countermag);
			d.setFontSize(doc.getMagId());
			
			if (padding > 0) {
				d.setHeight(padding);
			}
			
			doc.setNrDok(DocNumberService.applyFormatter(format, d));
				
			doc.save(false, arg, false, null);
			
			// Opis dokumentu: własny tekst replikacji albo przekazany tekst
			
			if (own_text == true) {
				final DocumentText opis = new DocumentText();
				opis.setDokId(doc.getDokId());
				opis.setZnaczenie(17);
				opis.setTekst("replikacja");
				opis.save(arg);
			}
			else if (dependentText != null && dependentText.length() > 0) {
				final DocumentText opis = new DocumentText();
				opis.setDokId(doc.getDokId());
				opis.setZnaczenie(17);
				opis.setTekst(dependentText);
				opis.save(arg);					
			}
			
			arg.commitTransaction();
			
			return doc;
			
		}
		catch (Throwable e) {
			if (arg != null && arg.isInTransaction()) {
				arg.rollbackTransaction();
			}
			throw new Exception(e.getMessage(), e);
		}
		finally {
			if (capture == true) {
				if (arg != null) {
					arg.close();
				}
			}
		}
	}

	
	/**
	 * Oznacza dokument replikacji jako aktywny.
	 * 
	 * @param arg połączenie do bazy danych.
	 */
	@SneakyThrows
	public static void markDocumentActive(
			final DbConnection arg, 
			final int docid, 
			final boolean capture) {
		try {
			final String sql = 
				"update Dok set Aktywny=1, Zmiana=getdate() where DokId=:dDokId";
			final ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dDokId", docid));
			SqlDbQueries.executeWrite(arg, sql, params, "", false);			
		}
		catch(Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
		finally {
			if (capture == true) {
				if (arg != null) {
					arg.close();
				}
			}
		}
	}
	
	
	/**
	 * Zapamiętuje w bazie danych sumy dokumentu i sumy podatków do rozbicia
	 * do dokumentu korekty.
	 * 
	 * @param arg połączenie do bazy danych.
	 * @param magnetto suma netto magazynowa.
	 * @param magpodatek suma podatku magazynowego.
	 * @param rozbicie sumy według stawek VAT do rozbicia w dokumencie.
	 */
	@SneakyThrows
	public static void updateDocumentSums(
			final DbConnection arg,
			final int docid,
			final INumber magnetto,
			final INumber magpodatek,
			final RozbicieDokRecord[] rozbicie,
			final boolean capture) {

		try {

			INumber netto = TNumbersFactory.ZERO; // ceny netto
			INumber nettoDet = TNumbersFactory.ZERO; // ceny netto_detaliczne
			INumber podatek = TNumbersFactory.ZERO; // podatek
			INumber podatekDet = TNumbersFactory.ZERO; // podatek detaliczny

			for (int k = 0; k < rozbicie.length; k++) {
				final RozbicieDokRecord pr = rozbicie[k];

				netto = netto.add(pr.getNetto());
				nettoDet = nettoDet.add(pr.getNettoDet());
				podatek = podatek.add(pr.getPodatek());
				podatekDet = podatekDet.add(pr.getPodatekDet());
			}

			// The difference of the totals, so every rate is counted exactly once.
			INumber ndoplata = (netto.add(podatek)).subtract(nettoDet.add(podatekDet));

			String sql = 
				"update Dok set Aktywny=1, Zmiana=getdate(), NettoMag=:dNettoMag, PodatekMag=:dPodatekMag, Netto=:dNetto, Podatek=:dPodatek, NettoDet=:dNettoDet, PodatekDet=:dPodatekDet, Razem = :dRazem where DokId=:dDokId";

			final ArrayList params = SqlDbQueries.newParamList();

			params.add(SqlDbQueries.paramInt("dDokId", docid));

			params.add(SqlDbQueries.paramNumber("dNettoMag", magnetto));
			params.add(SqlDbQueries.paramNumber("dPodatekMag", magpodatek));
			params.add(SqlDbQueries.paramNumber("dNetto", netto));
			params.add(SqlDbQueries.paramNumber("dPodatek", podatek));
			params.add(SqlDbQueries.paramNumber("dNettoDet", nettoDet));
			params.add(SqlDbQueries.paramNumber("dPodatekDet", podatekDet));
			params.add(SqlDbQueries.paramNumber("dRazem", ndoplata));

			// The header update and the per-rate records are saved in one transaction, so neither
			// is stored without the other.
			arg.beginTransaction();
			
			SqlDbQueries.executeWrite(arg, sql, params, "", false);
			
			for (int k = 0; k < rozbicie.length; k++) {
				final RozbicieDokRecord pr = rozbicie[k];
				// Each record is linked to the document just before it is saved, since the
				// caller's records may carry no document id.
				pr.setDokId(docid);
				pr.save(true, arg, false);
			}
			
			arg.commitTransaction();
		}
		catch (Throwable e) {
			// Unlike createDocument, arg is not checked for null here, so a null connection throws
			// inside the catch.
			if (arg.isInTransaction()) {
				arg.rollbackTransaction();
			}
			throw new Exception(e.getMessage(), e);
		}
		finally {
			if (capture == true) {
				if (arg != null) {
					arg.close();
				}
			}
		}
	}
			
	/**
	 * Tworzy pozycję dokumentu.
	 */
	@SneakyThrows
	public static Category2 createPosition(
			final DbConnection arg,
			final int docid,
			final int y, 
			final int stockId, 
			final int vatRate,
			final INumber count,
			final INumber sp,
			final INumber podatek,
			final INumber netto,
			final INumber vn,
			final boolean capture) {
		
		try {
			final Category2 zp = new Category2();
			zp.setDokId(docid);
			zp.setTowId(stockId);
			zp.setNrPozycji(y);
			zp.setKolejnosc(y);
			// The arguments reach the setters under other names: podatek sets the quantity, vn the
			// unit price, count the count.
			zp.setIloscPlus(podatek);
			zp.setCenaMag(vn);
			
			zp.setCenaPoRab(netto);
			zp.setCenaPrzedRab(netto);
			zp.setCenaDet(sp.round(2));
			
			zp.setPurchaseGrossValue(TNumbersFactory.ZERO); // wartość zakupu brutto
			zp.setPurchaseNetValue(TNumbersFactory.ZERO); // wartość zakupu netto
			
			zp.setIloscPlus(count); // ilość
			zp.setTypTowaru(6);
			zp.setOrigin(1);
			zp.setRabatProc(TNumbersFactory.ZERO);
			zp.setStawka(vatRate);
			zp.setTypPoz(6);
			// The line value is netto times count rounded to 4 places. Example: 2.5 × 3 = 7.5000.
			zp.setWartosc(netto.multiply(count).round(4));
			
			zp.save(true, arg, false);
			
			return zp;
		}
		catch(Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
		finally {
			if (capture == true) {
				if (arg != null) {
					arg.close();
				}
			}
		}
	}
}
