/*
 * Creates replication documents in the database: a header with its formatted number and
 * description, before/after position pairs with optional batch allocation, and the final update of
 * the header sums. createTotals prepares the in-memory DocumentTotals whose document collects the
 * sums that DocumentTotals.addPositions builds from each pair. Positions need the saved header,
 * since they take its DokId, unit id and number. Each database method rewraps any Throwable as an
 * Exception with the same message and cause, and @SneakyThrows lets that checked exception leave
 * without a throws clause.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AllocationRequest;
import unnamed.AssociationChecker;
import unnamed.CodeRepository;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DepositDocument;
import unnamed.DisplayLayout;
import unnamed.DocNumberService;
import unnamed.DocPartyAllocation;
import unnamed.DocumentText;
import unnamed.FieldAccessor;
import unnamed.CalendarDate;
import unnamed.PlaceholderFormatter;
import unnamed.PriceBase;
import unnamed.ReceiptExport;
import unnamed.ReplicationConfig;
import unnamed.SqlDbQueries;
import unnamed.StockLot3;
import unnamed.Category2;
import unnamed.Vat;
import unnamed.DateException;

class ReplDocumentBuilder {

	/**
	 * Tworzy instancję akumulatora podsumowań dokumentu replikacji.
	 *
	 * @param currentDate data dokumentu.
	 * @return obiekt podsumowań dokumentu.
	 */
	static DocumentTotals createTotals(final CalendarDate currentDate) {
		
		// mode starts at 0, and the cleared document gets numbering definition 100, the same one
		// createReplDocument uses; each of the three dates gets its own copy() of currentDate.
		final DocumentTotals totals = new DocumentTotals();
		totals.mode = 0;
		
		totals.document = new DepositDocument();
		totals.document.clearValues();
		
		totals.document.setNumberingDefinition(100);
		
		totals.document.setData(currentDate.copy());
		totals.document.setDataPom(currentDate.copy());
		totals.document.setDataDod(currentDate.copy());
		
		return totals;
	}
		
	/**
	 * Tworzy i zapisuje nagłówek dokumentu replikacji wraz z numerem dokumentu.
	 * 
	 * @param db połączenie do bazy danych.
	 * @param sourceId identyfikator źródła danych.
	 * @param docId identyfikator dokumentu.
	 * @param documentDate data dokumentu.
	 * @param warehouseId identyfikator magazynu.
	 * @param sq numer dokumentu w serii.
	 * @param replicationConfiguration konfiguracja replikacji.
	 * @param nrPos długość numeru w formacie numeracji, używana gdy większa od zera.
	 * @return obiekt nagłówka dokumentu.
	 */
	@SneakyThrows
	static DepositDocument createReplDocument(
			final DbConnection db, 
			final Integer sourceId, 
			final int docId,
			final CalendarDate documentDate,
			final int warehouseId,
			final int sq,
			final ReplicationConfig replicationConfiguration,
			final int nrPos) {
		
		// Builds the header in memory, finds its unit from the warehouse, and formats the number
		// from numbering definition 100 for that unit. It then saves the header and adds a
		// description row with meaning 17 and the text replikacja.
		try {
			final DepositDocument doc = new DepositDocument();
			doc.clearValues();
			
			doc.setNrKolejnyMag(0); // nrdokumentu_mag
			doc.setNettoMag(TNumbersFactory.ZERO); // netto_mag
			doc.setPodatekMag(TNumbersFactory.ZERO); // podatek_mag
			
			doc.setTypDok(docId); // dokument
			doc.setNumberingDefinition(100); // numer magazynacji
			
			doc.setData(documentDate.copy()); // data dokumentu
			doc.setDataPom(documentDate.copy()); // data przyjęcia
			doc.setDataDod(documentDate.copy()); // data sprzedaży
			
			doc.setLocked(0); // czy dokument zablokowany (nie)
			doc.setCorrection(0); // czy korekta (nie)
			doc.setToTargetWarehouse(0); // czy na magazyn docelowy (nie)
			doc.setNrKolejny(sq); // nr dokumentu (numerator)
			
			// Each configured price base becomes a flag: 1 for Brutto and 0 for any other base,
			// null included.
			if (replicationConfiguration.getVatChangeCostBase() == PriceBase.Brutto) {
				doc.setCenyZakBrutto(1); // przeliczenie cen zakupu włączone
			}
			else {
				doc.setCenyZakBrutto(0); // przeliczenie cen zakupu wyłączone
			}
			if (replicationConfiguration.getVatChangeSpBase() == PriceBase.Brutto) {
				doc.setCenySpBrutto(1); // przeliczenie cen sprzedaży włączone			
			}
			else {
				doc.setCenySpBrutto(0); // przeliczenie cen sprzedaży wyłączone
			}
			doc.setOpcja4(5); // flaga dokumentu automatycznego

			doc.setSourceId(sourceId);
			doc.setTargetWarehouse(0); // magazyn docelowy
			doc.setMagId(warehouseId);
				
			// The unit is found from the warehouse set just above, so setMagId must come
			// first.
			doc.setUzId(AssociationChecker.findUnitId(doc.getMagId(), db, false));
			
			// Wstępny nr dokumentu
			FieldAccessor numberingInfo = 
				DocNumberService.loadDocNumbering(
					db, 
					100, 
					doc.getUzId(), 
					true, 
					false);
				
			// counter, countermag and the warehouse id are passed as the DisplayLayout's cursor X,
			// cursor Y and font size, and these fields are the values applyFormatter fills into
			// format.
			String format = numberingInfo.getString("format");
			int counter = numberingInfo.getInteger("counter");
			int countermag = numberingInfo.getInteger("countermag");
			
			DisplayLayout d = PlaceholderFormatter.createPlaceholderValues();
			
			d.setName("Repl"); // domyślna grupa numeracji
			d.setCursorX(counter);
			d.setCursorY(countermag);
			d.setFontSize(doc.getMagId());
			
			// The width is set only for a positive nrPos; zero or a negative value leaves the
			// formatter's default.
			if (nrPos > 0) {
				d.setHeight(nrPos);
			}
			
			doc.setNrDok(DocNumberService.applyFormatter(format, d));
				
			// The description row is written after this save and is linked to the header by its
			// DokId.
			doc.saveDirect(false, db, false);

			final DocumentText opis = new DocumentText();
			opis.setDokId(doc.getDokId());
			opis.setZnaczenie(17);
			opis.setTekst("replikacja");
			opis.save(db);
			
			return doc;
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
	}
	
	/**
	 * Zapisuje dokument do bazy danych na podstawie zebranych sum.
	 * 
	 * @param db połączenie do bazy danych.
	 * @param docid identyfikator dokumentu.
	 * @param netto suma wartości netto.
	 * @param podatek suma podatków.
	 * @param nettoDet suma wartości netto do rozbicia dokumentu.
	 * @param podatekDet suma podatków do rozbicia dokumentu.
	 * @param magNetto suma wartości netto magazynowych.
	 * @param magPodatek suma wartości podatku magazynowego.
	 */
	@SneakyThrows
	static void updateDocumentTotals(
			final DbConnection db,
			final int docid,
			final INumber netto,
			final INumber podatek,
			final INumber nettoDet,
			final INumber podatekDet,
			final INumber magNetto,
			final INumber magPodatek) {
		
		// One named-parameter update writes the given sums into the Dok row, sets Aktywny=1 and
		// stamps Zmiana with the server time from getdate().
		try {
			final INumber razem = TNumbersFactory.ZERO;
			
			// The header is loaded only to read its NrDok, which is written back unchanged.
			final DepositDocument doc = DepositDocument.loadById(docid, db, false);
		   	 
			// Razem is net plus tax, so netto 100.00 and podatek 23.00 store 123.00; the other
			// four sums are stored as given.
			final INumber allnetto = netto.add(podatek);

	        String sql = "update Dok set Aktywny=1, Zmiana=getdate(), NettoMag=:dNettoMag, PodatekMag=:dPodatekMag, Netto=:dNetto, Podatek=:dPodatek, NettoDet=:dNettoDet, PodatekDet=:dPodatekDet, Razem = :dRazem, NrDok = :dNrDok where DokId=:dDokId";
	        final ArrayList cps = SqlDbQueries.newParamList();
	        cps.add(SqlDbQueries.paramInt("dDokId", docid));
	        cps.add(SqlDbQueries.paramString("dNrDok", doc.getNrDok()));
	        cps.add(SqlDbQueries.paramNumber("dNettoMag", magNetto));
	        cps.add(SqlDbQueries.paramNumber("dPodatekMag", magPodatek));
	        cps.add(SqlDbQueries.paramNumber("dNetto", netto));
	        cps.add(SqlDbQueries.paramNumber("dPodatek", podatek));
	        cps.add(SqlDbQueries.paramNumber("dNettoDet", nettoDet));
	        cps.add(SqlDbQueries.paramNumber("dPodatekDet", podatekDet));
	        cps.add(SqlDbQueries.paramNumber("dRazem", allnetto));
	        
	        SqlDbQueries.executeWrite(db, sql, cps, "", false);
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
	}
	
	/**
	 * Zapisuje parę pozycji dokumentu (przed i po zmianie) wraz z rozliczeniem partii.
	 */
	@SneakyThrows
	static Category2[] createReplPositions(
			final DbConnection db,
			final boolean useBatch,
			final boolean docVatBase,
			final DepositDocument doc,
			final int y,
			final int stockId, 
			final int vatRate,
			final int vatRateAfter,
			final INumber orgNetto,
			final INumber orgPriceSp,
			final INumber orgPriceSpAfter,
			final INumber magVat,
			final INumber magVatAfter,
			final INumber ilosc,
			final Integer sq) {

		// Saves two lines for one product: the before line at position y with vatRate and typPoz
		// 4, and the after line at y+1 with vatRateAfter and typPoz 1, so the caller must leave
		// y+1 free. With batch handling, it then books lots and replaces both lines' prices with
		// averages over those lots.
		try {
			final CodeRepository stock = CodeRepository.load(db, stockId, false, false);
			// An unknown product id returns null instead of an array, before anything is written.
			if (stock == null) {
				return null;
			}
			
			Category2 zapytanie = null;
			Category2 zapytanie_po = null;
			
			zapytanie = new Category2();
			zapytanie.setDokId(doc.getDokId());
			zapytanie.setTowId(stockId);
			zapytanie.setNrPozycji(y);
			zapytanie.setKolejnosc(y);
			zapytanie.setIloscPlus(magVat);
			zapytanie.setCenaMag(ilosc);
			
			// Prices are rounded to 4 places, and all three price fields of a line share one
			// value.
			zapytanie.setCenaPoRab(orgPriceSp.round(4));
			zapytanie.setCenaPrzedRab(orgPriceSp.round(4));
			zapytanie.setCenaDet(orgPriceSp.round(4));
			
			zapytanie.setCenaMag(stock.getStockPrice());
			zapytanie.setPurchaseGrossValue(TNumbersFactory.ZERO); // wartość zakupu brutto
			zapytanie.setPurchaseNetValue(TNumbersFactory.ZERO); // wartość zakupu netto
			
			zapytanie.setIloscPlus(orgNetto);
			zapytanie.setTypTowaru(1);
			zapytanie.setOrigin(5);
			zapytanie.setRabatProc(TNumbersFactory.ZERO);
			zapytanie.setStawka(vatRate);
			zapytanie.setTypPoz(4);
			zapytanie.setWartosc(TNumbersFactory.ZERO);
			
			zapytanie.save(true, db, false);
			
			zapytanie_po = new Category2();
			zapytanie_po.setDokId(doc.getDokId());
			zapytanie_po.setTowId(stockId);
			zapytanie_po.setNrPozycji(y + 1);
			zapytanie_po.setKolejnosc(y + 1);
			zapytanie_po.setIloscPlus(magVatAfter);
			zapytanie_po.setCenaMag(ilosc);
			
			zapytanie_po.setCenaPoRab(orgPriceSpAfter.round(4));
			zapytanie_po.setCenaPrzedRab(orgPriceSpAfter.round(4));
			zapytanie_po.setCenaDet(orgPriceSpAfter.round(4));
			
			zapytanie_po.setCenaMag(stock.getStockPrice());
			zapytanie_po.setPurchaseGrossValue(TNumbersFactory.ZERO); // wartość zakupu brutto
			zapytanie_po.setPurchaseNetValue(TNumbersFactory.ZERO); // wartość zakupu netto
			
			zapytanie_po.setIloscPlus(orgNetto);
			zapytanie_po.setTypTowaru(1);
			zapytanie_po.setOrigin(5);
			zapytanie_po.setRabatProc(TNumbersFactory.ZERO);
			zapytanie_po.setStawka(vatRateAfter);
			zapytanie_po.setTypPoz(1);
			zapytanie_po.setWartosc(TNumbersFactory.ZERO);
			
			zapytanie_po.save(true, db, false);
			
			if (useBatch) {
				
				// Batch work runs only when both the useBatch flag and the product's own batch
				// setting allow it.
				if (ReceiptExport.hasBatchHandling(db, zapytanie.getTowId(), false)) {
	        		// The request is for the before line's net quantity; orderNo gets the unit id,
	        		// rateId the document type, note the document number and seqNo the sq value.
	        		final AllocationRequest rozpartycji = new AllocationRequest();
	        		
	        		rozpartycji.document = zapytanie;
	        		rozpartycji.quantity = zapytanie.netQuantity();
	        		rozpartycji.partyCode = "";

	        		rozpartycji.orderNo = doc.getUzId();
	        		rozpartycji.rateId = doc.getTypDok();
	        		rozpartycji.useStockPrice = true;
	        		rozpartycji.note = doc.getNrDok();
	        		rozpartycji.seqNo = sq;
	        		rozpartycji.forceNew = false;

	        		final ArrayList<FieldAccessor> partycje = DocPartyAllocation.allocateFromBatches(db, rozpartycji, false);

	        		INumber v_ilosc = TNumbersFactory.ZERO;

	        		INumber po_netto = TNumbersFactory.ZERO;
	        		INumber po_vat = TNumbersFactory.ZERO;
	        		INumber pr_netto = TNumbersFactory.ZERO;
	        		INumber pr_vat = TNumbersFactory.ZERO;

	        		for (int k = 0; k < partycje.size(); k++) {

	        			final FieldAccessor partia = partycje.get(k);

	        			// Quantities of lots that are not new are negated, so v_ilosc is a signed
	        			// total; a new lot of 5 and a non-new lot of 2 give 3.
	        			INumber i = TNumbersFactory.createNumber(partia.getDecimal("IloscRozPrt"));
	        			if (!partia.getBoolean("NowaPartia")) {
	        				i = i.negate();
	        			}

	        			INumber cena = TNumbersFactory.createNumber(partia.getDecimal("Cena"));
	        			INumber cenaSprzedazy = TNumbersFactory.ZERO;

	        			v_ilosc = v_ilosc.add(i);

	        			// With docVatBase the gross price is kept across the rate change. The lot
	        			// price plus VAT at the before rate, rounded to 2 places, is split back to
	        			// a net price at the after rate and rounded to 4. Each tax sum is the
	        			// gross amount minus the net amount, each rounded to 6 places.
	        			if (docVatBase) {

	        				INumber cenaSprzedazyBrutto = Vat.addVat(zapytanie.getStawka(), cena).round(2);
	        				cenaSprzedazy = Vat.extractNet(zapytanie_po.getStawka(), cenaSprzedazyBrutto).round(4);
	        				
	    					pr_netto = pr_netto.add(i.multiply(cena.round(4)).round(6));
	    					pr_vat = pr_vat.add(i.multiply(cenaSprzedazyBrutto.round(4)).round(6).subtract(
	    						i.multiply(cena.round(4)).round(6)));
	    					
	    					po_netto = po_netto.add(i.multiply(cenaSprzedazy.round(4)).round(6));
	    					po_vat = po_vat.add(i.multiply(cenaSprzedazyBrutto.round(4)).round(6).subtract(
	    						i.multiply(cenaSprzedazy.round(4)).round(6)));
	        			}
	        			else {
	        			
	        				// Otherwise the net price is kept, so both sides share the line net vn
	        				// and only the tax differs, each taken from Vat.vatAmount at its own
	        				// rate.
	        				cenaSprzedazy = cena;
	        				
	        				final INumber vn = i.multiply(cena.round(4)).round(6);
	        				final INumber nv = Vat.vatAmount(zapytanie.getStawka(), vn);
	        				pr_netto = pr_netto.add(vn);
	        				pr_vat = pr_vat.add(nv);

	        				po_netto = po_netto.add(vn);
	        				po_vat = po_vat.add(Vat.vatAmount(zapytanie_po.getStawka(), vn));
	        			}

	        			String nrpartii = null;
	        			// The lot number and the expiry date are taken only when the row has the
	        			// field and its value is not null; otherwise they stay null.
	        			if (partia.hasField("NrPartii")) {
	        				if (partia.getObject("NrPartii") != null) {
	        					nrpartii = partia.getString("NrPartii");
	        				}
	        			}

	        			CalendarDate dataWaznosci = null;
	        			if (partia.hasField("DataWazn")) {
	        				if (partia.getObject("DataWazn") != null) {
	        					dataWaznosci = DateFactory.fromDate(partia.getDate("DataWazn"));
	        				}
	        			}

	        			/**
	        			 * Zapis partii do bazy danych.
	        			 */
	        			final int maxId = StockLot3.findMaxPmId(db, zapytanie.getTowId(), false);

	        			// Each allocated lot becomes a new StockLot3 row for the product in the
	        			// document's warehouse. It uses the signed quantity as both delivered and
	        			// remaining, the after price as its purchase price and the after rate.
	        			final StockLot3 rec = new StockLot3();

	        			rec.setData(DateFactory.now().copy());
	        			rec.setDataWazn(dataWaznosci); // data waznosci

	        			rec.setPozostalo(i); // ilosc
	        			rec.setDostarczono(i); // ilosc pocz

	        			rec.setKolejnyWDniu(Integer.valueOf(doc.getTypDok()));

	        			rec.setTowId(Integer.valueOf(zapytanie_po.getTowId()));
	        			rec.setMagId(Integer.valueOf(doc.getMagId()));
	        			rec.setNrDostawy(doc.getNrDok());

	        			rec.setNrPartii(nrpartii);

	        			rec.setStatus(Integer.valueOf(1));

	        			// The lot id is one above the maximum read for this product just before
	        			// the save, so a maximum of 41 gives 42.
	        			rec.setPMId(Integer.valueOf(maxId + 1));

	        			rec.setCenaZak(cenaSprzedazy);
	        			rec.setStawka(zapytanie_po.getStawka());

	        			rec.save(true, db, false);

	        			// This row ties the document's after line to the new lot, using the PMId
	        			// and TowId read from rec after its save.
	        			final DocPartyAllocation alk = new DocPartyAllocation();

	        			alk.setIloscPrt(i);
	        			alk.setZnaczenie(Integer.valueOf(1));
	        			alk.setDokId(doc.getDokId());
	        			// The allocation points to the "after" line by its Kolejnosc, which exists
	        			// because that line was saved above.
	        			alk.setKolejnosc(Integer.valueOf(zapytanie_po.getKolejnosc()));

	        			alk.setPMId(rec.getPMId());
	        			alk.setTowId(rec.getTowId());

	        			alk.setDzien((CalendarDate) null);

	        			alk.save(true, db, false);

	        		}
	        		
	        		// A nonzero signed quantity turns each line's net sum into a unit price to 4
	        		// places, and its value and tax fields take the sums before both lines are
	        		// saved again. Example: new lots of 3 at 10.0000 and 1 at 14.0000 give
	        		// 44.000000 / 4 = 11.0000. A zero total skips this, which leaves the original
	        		// prices and avoids dividing by zero.
	        		if (!v_ilosc.isZero()) {
	        			final INumber sp = po_netto.divideStd(v_ilosc, 4);
	        			final INumber sp_przed = pr_netto.divideStd(v_ilosc, 4);
	        			
	        			zapytanie.setCenaPoRab(sp_przed);
	        			zapytanie.setCenaPrzedRab(sp_przed);
	        			zapytanie.setCenaDet(sp_przed);
	        			
	        			zapytanie.setCenaMag(sp_przed);
	        			zapytanie.setNetto(pr_netto); // WartoscSp
	        			zapytanie.setPodatek(pr_vat); // WartoscVat
	        			zapytanie.save(true, db, false);
	        			
	        			zapytanie_po.setCenaPoRab(sp);
	        			zapytanie_po.setCenaPrzedRab(sp);
	        			zapytanie_po.setCenaDet(sp);
	        			
	        			zapytanie_po.setCenaMag(sp);
	        			zapytanie_po.setNetto(po_netto); // wartoscSp po
	        			zapytanie_po.setPodatek(po_vat); // wartoscVat
	        			zapytanie_po.save(true, db, false);
	        		}
	        	}
							
			}
			
			// The before line is at index 0 and the after line at index 1, the order
			// DocumentTotals.addPositions relies on when it subtracts index 0.
			return new Category2[] { zapytanie, zapytanie_po };
		}
		catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
	}
}
