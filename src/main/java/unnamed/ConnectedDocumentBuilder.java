/*
 * Turns a correction input record into a new document of its own, derived from the document linked
 * to the record's connected document, and does all the database work in one transaction.
 * createDocument finds and loads the source document and its positions. It builds one position per
 * input item, pricing it either from the matching source position or from product and stock data.
 * While doing so it adds up net and tax totals overall and per VAT rate, and it updates stock
 * levels. It then numbers and saves the new document, its contractor, texts, positions, optional
 * lot allocations, per-rate breakdown and dependency link, and commits. Any exception rolls back,
 * and the connection is closed on every path. The private helpers pick prices, match or create
 * stock lots, build allocation and attribute records, and split tax out of gross amounts.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds only static methods; createDocument is the single entry point, and the other methods are
 * helpers it calls.
 */
public class ConnectedDocumentBuilder {

   private static String shopQuery = "SELECT * FROM Sklep WHERE nrsklepu=:nrsklep";
   private static String docTypeQuery = "SELECT TypDok , Zmiana FROM Dok WHERE DokId=:DokId";

   /**
    * Returns a FieldStruct with DocNumber and DocId of the saved document, or only an empty
    * DocNumber when no source document can be found. SqlParseException is rethrown as such; every
    * other exception becomes TGeneralErrorException after a rollback. Because close is called in
    * finally, conn must not be reused by the caller after this returns or throws.
    */
   public static FieldAccessor createDocument(
      DbConnection conn, UdrIdFactory idFactory, FieldAccessor record, boolean doAutoLotsRealization, String additionalPropertiesObjectName, Logger2 log)
      throws SqlParseException, TGeneralErrorException {
      // record - rekord zawierajacy dane niezbedne do stworzenia dokumentu
      boolean addPmId = true;
      // Type given to the new document and used to load its numbering settings.
      int docType = 80;
      boolean exchange = true;
      // Source positions keyed by TowId; when the source holds the same product twice, the later
      // position replaces the earlier one. The map is used as an existence check and as the
      // fallback position when no exact match is found.
      HashMap<Integer, FieldAccessor> existingRozZapDoc = new HashMap<Integer, FieldAccessor>();
      // Per-VAT-rate accumulator keyed by Stawka, holding Netto, Podatek, Nettodet and Podatekdet;
      // its tax values are recalculated after the item loop and each entry is saved as a breakdown
      // record.
      HashMap<Integer, FieldStruct> docRozbicie = new HashMap<Integer, FieldStruct>();
      INumber sumNet = TNumbersFactory.ZERO;
      INumber sumNetDet = TNumbersFactory.ZERO;
      INumber sumTax = TNumbersFactory.ZERO;
      INumber sumTaxDet = TNumbersFactory.ZERO;
      // Despite its name, sumGross collects each position's net value at warehouse price
      // (nettoMagScala) and is stored as NettoMag; sumGrossvat collects the matching tax, stored
      // as PodatekMag.
      INumber sumGross = TNumbersFactory.ZERO;
      INumber sumGrossvat = TNumbersFactory.ZERO;
      Object myShop = null;
      int ilPoz = 0;
      int pozTyp = 0;
      int pozWwn = 0;
      FieldStruct retVal = null;
      DepositDocument doc = null;

      try {
         Integer updatedDokId = null;
         ValueList3 rozbice = null;

         // Only the DocId of the first connected-document row is used. A missing row, a
         // non-numeric id or a failing lookup is swallowed, which leaves updatedDokId null.
         if (record.hasField("ConnectedDocumentTable") == true) {
            rozbice = record.getList("ConnectedDocumentTable");
            try {
               updatedDokId = DependencyDao.findPreviousDocument(Integer.parseInt(((FieldAccessor) rozbice.getItem(0)).getString("DocId")), conn, false);
            } catch (Throwable th) {
               // no usable connected document; handled below
            }
         }
         // Returns before any transaction is opened; the finally block still closes conn.
         if (updatedDokId == null) {
            retVal = new FieldStruct();
            retVal.setString("DocNumber", "");
            return retVal;
         }
         // Every write below happens inside this transaction, so a failure anywhere leaves the
         // database unchanged after the rollback.
         beginTransaction(conn);

         doc = DepositDocument.getById(updatedDokId.intValue(), conn, false);
         Integer rozDocID = 0;

         // Looks up the text with key 142 on the RozbId document. Further down, after a first run,
         // the new document's id is written there, so a repeat call finds it here and overwrites
         // that document instead of creating another one. Non-numeric text throws and rolls back.
         if (record.hasField("RozbId") == true) {
            DocumentText rozUwagi = DocumentText.findByKey(conn, Integer.parseInt(record.getString("RozbId")), 142, false);
            if (rozUwagi != null) {
               rozDocID = Integer.valueOf(rozUwagi.getTekst());
            }
         }

         List rozbice2 = null;
         // Rows loaded for a previously created document; their IloscPlus and IloscMinus offset
         // the stock update below, so re-running does not count the same quantity twice.
         if (rozDocID != null && rozDocID.intValue() > 0) {
            rozbice2 = Category2.findAllSorted(rozDocID.intValue(), conn, false);
         }
         int magId = doc.getMagId();
         boolean brutto = false;

         // Price level 6 makes every new position use PoziomCen 6 and makes new products without a
         // source position priced from CenaEw with method 1.
         if (doc.getPoziomCen() == 6) {
            brutto = true;
         }

         boolean zakBrutto = false;
         boolean spBrutto = false;
         boolean opcja3 = false;

         if (doc.getCenyZakBrutto() == 1) {
            zakBrutto = true;
         }

         if (doc.getCenySpBrutto() == 1) {
            spBrutto = true;
         }

         if (doc.getOpcja3() == 1) {
            opcja3 = true;
         }

         // positions of the source document keyed by "towid:kolejnosc"
         HashMap<String, FieldAccessor> docItems = new HashMap<String, FieldAccessor>();
         int origDocTyp = doc.getTypDok();
         RefreshableView refPozycje = PositionService.findPozycjeByDokId(doc.getDokId().intValue(), conn, false);
         Integer kolejnosc = 1;

         while (refPozycje.next()) {
            FieldAccessor pm = refPozycje.getModel();
            existingRozZapDoc.put(pm.getInteger("TowId"), pm);
            FieldStruct additional = new FieldStruct();
            additional.setInteger("kolejnoscNowa", kolejnosc);
            FieldAccessor rekord2 = DataUtils.merge(additional, pm);
            docItems.put(rekord2.getInteger("towid") + ":" + kolejnosc, rekord2);
            kolejnosc++;
         }

         refPozycje.close();
         ValueList3 pozycje = record.getList("DocItems");
         // Parallel to DocItems: slot nrPoz is filled in this loop, but positions are stored only
         // after the document is saved, because only then is their DokId known.
         FieldStruct positions[] = new FieldStruct[pozycje.size()];
         for (int nrPoz = 0; nrPoz < pozycje.size(); nrPoz++) { //petla pozycji dokumentu
            FieldAccessor filterInna = (FieldAccessor) pozycje.getItem(nrPoz);
            // ExternalId must parse as a product id; otherwise the exception rolls back the whole
            // document.
            int towId = Integer.parseInt(filterInna.getString("ExternalId"));
            FieldAccessor towary = StockService.findTowarById(towId, conn, false);
            FieldStruct pozycja = new FieldStruct();
            pozycja.setInteger("TypPoz", Integer.valueOf(4));
            pozycja.setInteger("Kolejnosc", Integer.valueOf(nrPoz + 1));

            // Ordinal, when present and not null, becomes the position number; otherwise the
            // 1-based index is used, while Kolejnosc is always the 1-based index.
            if (filterInna.hasField("Ordinal") && filterInna.getValue("Ordinal") != null) {
               pozycja.setInteger("NrPozycji", filterInna.getInteger("Ordinal"));
            } else {
               pozycja.setInteger("NrPozycji", Integer.valueOf(nrPoz + 1));
            }

            pozycja.setInteger("TowId", Integer.valueOf(towId));
            pozycja.setInteger("TypTowaru", towary.getInteger("TypTowaru"));
            pozycja.setInteger("Stawka", towary.getInteger("Stawka"));
            // Quantity is the original minus the corrected delivery quantity, for example 10 − 7 =
            // 3. A result of 0 or more is stored as IloscMinus; a negative result such as 5 − 8 =
            // −3 is stored as IloscPlus 3.
            INumber ilefilterInna = TNumbersFactory.createNumber(filterInna.getBigDecimal("originaldeliveryquantity").add(filterInna.getBigDecimal("correcteddeliveryquantity").negate()));

            INumber cenaMag = TNumbersFactory.ZERO;
            // The warehouse price comes from the stock row of this product in the source
            // document's warehouse, or from the product's CenaEw when there is no stock row.
            FieldAccessor tab_POZIOMCEN = StockService.getStockRow(towId, magId, conn, false);
            if (tab_POZIOMCEN != null) {
               cenaMag = TNumbersFactory.createNumber(tab_POZIOMCEN.getBigDecimal("cenaMag"));
            } else {
               cenaMag = TNumbersFactory.createNumber(towary.getBigDecimal("CenaEw"));
            }
            pozycja.setBigDecimal("CenaMag", cenaMag.asBigDecimal());
            // values are booked with the opposite sign
            INumber quantity = TNumbersFactory.ONE.negate();
            if (ilefilterInna.compareTo(TNumbersFactory.ZERO) >= 0) {
               pozycja.setBigDecimal("IloscMinus", ilefilterInna.asBigDecimal());
            } else {
               pozycja.setBigDecimal("IloscPlus", ilefilterInna.negate().asBigDecimal());
            }


            INumber cenaDetZap = TNumbersFactory.ZERO;
            // The product occurs in the source document, so prices, method, code and the link to
            // the source position are copied from it.
            if (existingRozZapDoc.containsKey(towId)) {        //check correction
               // Prefers the source position matched by index or order; when there is none, the
               // last source position of the same product is used.
               FieldAccessor rekord = findConnectedItem(filterInna, docItems, Integer.valueOf(nrPoz + 1), Integer.valueOf(towId));
               if (rekord == null) {
                  rekord = existingRozZapDoc.get(towId);
               }

               cenaDetZap = TNumbersFactory.createNumber(rekord.getBigDecimal("CenaDet"));
               INumber cenaDomyslna = TNumbersFactory.createNumber(rekord.getBigDecimal("CenaDomyslna"));
               INumber cenaPrzedRab = TNumbersFactory.createNumber(rekord.getBigDecimal("CenaPrzedRab"));
               INumber cenaPoRab = TNumbersFactory.createNumber(rekord.getBigDecimal("CenaPoRab"));
               INumber rabatProc = TNumbersFactory.createNumber(rekord.getBigDecimal("RabatProc"));
               Integer metoda = rekord.getInteger("Metoda");
               // Value is CenaPoRab × quantity × −1, for example 2.00 × 3 × −1 = −6.00.
               INumber wartosc = cenaPoRab.multiply(ilefilterInna.multiply(quantity));
               INumber result_ilPlus = TNumbersFactory.ZERO;
               if (pozycja.hasField("IloscMinus") == true) {
                  result_ilPlus = TNumbersFactory.createNumber(pozycja.getBigDecimal("IloscMinus"));
               }

               // When the returned quantity equals the source IloscPlus, the source Wartosc is
               // reused with its sign flipped, so a full return mirrors the source value exactly.
               // For a negative quantity, IloscMinus is absent and this compares against 0.
               if (result_ilPlus.compareTo(TNumbersFactory.createNumber(rekord.getBigDecimal("IloscPlus"))) == 0) {
                  wartosc = TNumbersFactory.createNumber(rekord.getBigDecimal("Wartosc")).multiply(quantity);
               }

               pozycja.setBigDecimal("CenaDomyslna", cenaDomyslna.asBigDecimal());
               pozycja.setBigDecimal("CenaPrzedRab", cenaPrzedRab.asBigDecimal());
               pozycja.setBigDecimal("RabatProc", rabatProc.asBigDecimal());
               pozycja.setBigDecimal("CenaPoRab", cenaPoRab.asBigDecimal());
               pozycja.setInteger("Metoda", metoda);
               pozycja.setBigDecimal("Wartosc", wartosc.asBigDecimal());
               if (rekord.hasField("Pmid") && rekord.getValue("Pmid") != null) {
                  pozycja.setInteger("Pmid", rekord.getInteger("Pmid"));
               }
               if (rekord.hasField("Kod") && rekord.getValue("Kod") != null) {
                  pozycja.setString("Kod", rekord.getString("Kod"));
               }
               // These three fields tie the new position to its source position; their presence is
               // what allows the detailed lot path during lot realization.
               pozycja.setInteger("MwDokId", rekord.getInteger("dokid"));
               pozycja.setInteger("MwPozKolejnosc", rekord.getInteger("kolejnosc"));
               pozycja.setInteger("MwPozTowId", rekord.getInteger("towId"));
            } else {
               cenaDetZap = TNumbersFactory.createNumber(towary.getBigDecimal("CenaDet"));
               pozycja.setBigDecimal("RabatProc", TNumbersFactory.ZERO.asBigDecimal());

               int metoda = 1;
               INumber cenaPoRab = TNumbersFactory.ZERO;

               // Source type 5: method 3. The price comes from the corrected purchase net price if
               // it is non-zero, else the purchase net price if non-zero, else the product price
               // for the document's level.
               if (origDocTyp == 5) {
                  metoda = 3;

                  if (!TNumbersFactory.createNumber(filterInna.getBigDecimal("correctedpurchasepricenetto")).isZero()) {
                     cenaPoRab = TNumbersFactory.createNumber(filterInna.getBigDecimal("correctedpurchasepricenetto"));
                  } else {
                     if (!TNumbersFactory.createNumber(filterInna.getBigDecimal("purchasepricenetto")).isZero()) {
                        cenaPoRab = TNumbersFactory.createNumber(filterInna.getBigDecimal("purchasepricenetto"));
                     } else {
                        cenaPoRab = priceByLevel(doc.getPoziomCen(), towary);
                     }
                  }
               } else if (origDocTyp == 6 && doc.getPoziomCen() < 5) {
                  metoda = 3;
                  if (!TNumbersFactory.createNumber(filterInna.getBigDecimal("retailpricenetto")).isZero()) {
                     cenaPoRab = TNumbersFactory.createNumber(filterInna.getBigDecimal("retailpricenetto"));
                  } else {
                     cenaPoRab = priceByLevel(doc.getPoziomCen(), towary);
                  }
               } else {
                  // Any other case: gross documents keep method 1 with CenaEw, and the others use
                  // method 3 with CenaDet.
                  if (brutto == true) {
                     cenaPoRab = TNumbersFactory.createNumber(towary.getBigDecimal("CenaEw"));
                  } else {
                     metoda = 3;
                     cenaPoRab = TNumbersFactory.createNumber(towary.getBigDecimal("CenaDet"));
                  }
               }
               pozycja.setInteger("Metoda", Integer.valueOf(metoda));
               pozycja.setBigDecimal("CenaDomyslna", cenaPoRab.asBigDecimal());
               pozycja.setBigDecimal("CenaPrzedRab", cenaPoRab.asBigDecimal());
               pozycja.setBigDecimal("CenaPoRab", cenaPoRab.asBigDecimal());
               // Computed in BigDecimal without rounding, unlike the rounded per-unit values of
               // method 1 below.
               pozycja.setBigDecimal("Wartosc", (cenaPoRab.asBigDecimal().multiply(ilefilterInna.asBigDecimal().multiply((quantity.asBigDecimal())))));
               pozycja.setString("Kod", (CodeRepository.load(conn, towId, false, false).getKod()));
               pozycja.setInteger("PmId", (Integer) null);
            } //end check correction
            // Retail unit price: taken from the source position in the correction branch,
            // otherwise from the product; the retail values below are based on it.
            pozycja.setBigDecimal("CenaDet", cenaDetZap.asBigDecimal());
            positions[nrPoz] = pozycja;

            if (brutto == true) {
               pozycja.setInteger("PoziomCen", Integer.valueOf(6));
            } else {
               pozycja.setInteger("PoziomCen", Integer.valueOf(1));
            }


            // Stawka is scaled by 0.0001, so Stawka 2300 gives a rate of 0.23.
            INumber rate = TNumbersFactory.createNumber(pozycja.getInteger("Stawka").intValue()).multiply(TNumbersFactory.createNumber(0.0001));
            BigDecimal vatRate = rate.asBigDecimal();
            INumber calcNetto = TNumbersFactory.ZERO;
            INumber calcPodatek = TNumbersFactory.ZERO;
            INumber sumPozycjiNetto = TNumbersFactory.ZERO;
            INumber wartoscTV = TNumbersFactory.ZERO;
            INumber cenaPor = TNumbersFactory.createNumber(pozycja.getBigDecimal("CenaPorab"));
            Integer metoda = pozycja.getInteger("metoda");
            // Method 1: unit price × −1 is rounded, net = quantity × unit, and tax = round(unit ×
            // rate) × quantity. Example: 2.00, 3 units, 0.23 gives net −6.00 and tax −0.46 × 3 =
            // −1.38. Other methods take Wartosc as the net and rate × net as the tax, unrounded.
            switch (metoda) {
            case 1:
               INumber wartoscFV = cenaPor.multiply(quantity).round(2);
               sumPozycjiNetto = (ilefilterInna.multiply(wartoscFV.round(2))).round(2);
               calcPodatek = ((wartoscFV.round(2)).multiply(rate).round(2)).multiply(ilefilterInna).round(2);
               break;
            default:
               sumPozycjiNetto = TNumbersFactory.createNumber(pozycja.getBigDecimal("Wartosc"));
               calcPodatek = TNumbersFactory.createNumber(rate.multiply(sumPozycjiNetto));
               break;
            }
            INumber positionNet = TNumbersFactory.ZERO;
            INumber positionNetDet = TNumbersFactory.ZERO;
            INumber positionTax = TNumbersFactory.ZERO;
            INumber positionTaxDet = TNumbersFactory.ZERO;

            // retail (det) net value and tax of the position
            if (opcja3 == true) {
               // Gross retail prices: the unit gross is rounded, the total is split back into net
               // and tax, for example CenaDet 10.00, rate 0.23, 2 units gives −24.60, net −20.00
               // and tax −4.60.
               if (spBrutto == true) {
                  positionNetDet = cenaDetZap.multiply((rate).add(TNumbersFactory.ONE)).round(2).multiply(quantity).multiply(ilefilterInna).round(2);
                  INumber temp = netFromGross(rate, positionNetDet);
                  positionTaxDet = positionNetDet.subtract(temp);
                  positionNetDet = TNumbersFactory.createNumber(temp);
               } else {
                  positionNetDet = ilefilterInna.multiply(cenaDetZap.round(2)).multiply(quantity).round(2);
                  positionTaxDet = TNumbersFactory.createNumber(positionNetDet.multiply(rate));
               }
            } else if (spBrutto == true) {
               INumber tmp = (cenaDetZap.multiply((rate).add(TNumbersFactory.ONE))).round(2).multiply(quantity);
               positionNetDet = tmp.multiply(ilefilterInna).round(2);
               INumber temp = taxPortion(rate, tmp);
               positionTaxDet = temp.multiply(ilefilterInna).round(2);
               positionNetDet = positionNetDet.subtract(positionTaxDet);
            } else {
               // Net retail: unit price rounded, tax rounded per unit and then multiplied by the
               // quantity.
               INumber tmp = cenaDetZap.round(2).multiply(quantity);
               positionNetDet = ilefilterInna.multiply(tmp).round(2);
               positionTaxDet = tmp.multiply(rate).round(2).multiply(ilefilterInna).round(2);
            }

            // Net value at warehouse price, with the sign flipped like the other values; its tax
            // is rounded to 2 places.
            BigDecimal nettoMagScala = ilefilterInna.multiply(cenaMag.round(2)).multiply(quantity).round(2).asBigDecimal();
            BigDecimal podatekMagScala = TNumbersFactory.createNumber(nettoMagScala.multiply(vatRate)).round(2).asBigDecimal();

            sumTaxDet = sumTaxDet.add(TNumbersFactory.createNumber(positionTaxDet));
            sumNetDet = sumNetDet.add(TNumbersFactory.createNumber(positionNetDet));
            sumGross = sumGross.add(TNumbersFactory.createNumber(nettoMagScala));
            sumGrossvat = sumGrossvat.add(TNumbersFactory.createNumber(podatekMagScala));
            sumNet = sumNet.add(sumPozycjiNetto.round(2));
            sumTax = sumTax.add(calcPodatek);

            // The first position with a given rate creates the bucket; later positions with the
            // same rate add their rounded net, tax and retail values to it.
            if (docRozbicie.containsKey(pozycja.getInteger("Stawka"))) {
               FieldStruct rozDok = docRozbicie.get(pozycja.getInteger("Stawka"));

               rozDok.setBigDecimal("Netto", rozDok.getBigDecimal("Netto").add(sumPozycjiNetto.round(2).asBigDecimal()));

               rozDok.setBigDecimal("Podatek", rozDok.getBigDecimal("Podatek").add(calcPodatek.asBigDecimal()));

               rozDok.setBigDecimal("Nettodet", rozDok.getBigDecimal("Nettodet").add(positionNetDet.asBigDecimal()) );
               rozDok.setBigDecimal("Podatekdet", rozDok.getBigDecimal("Podatekdet").add(positionTaxDet.asBigDecimal()) );
            } else {
               FieldStruct rozDok = new FieldStruct();
               rozDok.setInteger("Stawka", pozycja.getInteger("Stawka"));

               rozDok.setBigDecimal("Netto", sumPozycjiNetto.round(2).asBigDecimal());

               rozDok.setBigDecimal("Podatek", calcPodatek.asBigDecimal());

               rozDok.setBigDecimal("Nettodet", positionNetDet.asBigDecimal() );
               rozDok.setBigDecimal("Podatekdet", positionTaxDet.asBigDecimal() );

               docRozbicie.put(pozycja.getInteger("Stawka"), rozDok);
            } //rozbijanie wg stawek

            // LotInfo is carried on the position so lot realization can read it after the document
            // is saved.
            if (filterInna.hasField("LotInfo") && filterInna.getList("LotInfo") != null) {
               pozycja.setList("LotInfo", filterInna.getList("LotInfo"));
            }
            
            // Starts as the position quantity. Each row of the earlier document with the same
            // product replaces it, without summing, by quantity + (IloscPlus − IloscMinus), so the
            // last matching row wins. Example: quantity 3, earlier IloscMinus 3 gives 3 + (0 − 3)
            // = 0.
            INumber quanOfPartyLots = ilefilterInna;
            
            if(rozbice2!=null){
               for (int rr=0 ; rr < rozbice2.size(); rr++){
                  if(((Category2)rozbice2.get(rr)).getTowId()==towId){
                     quanOfPartyLots = ilefilterInna.add(
                                       ((Category2)rozbice2.get(rr)).getIloscPlus().subtract(
                                       ((Category2)rozbice2.get(rr)).getIloscMinus()));
                  }
                  
               }
            }
            
            // Stock is changed by the offset quantity at the position's price after discount, in
            // the source document's warehouse.
            StockService.updateStanMag(towId, magId, quanOfPartyLots,
                             TNumbersFactory.createNumber(pozycja.getBigDecimal("CenaPoRab")), 1, conn);
         }

         // The new document takes price level and option settings from the source document, is
         // active, and belongs to the lowest operator id.
         DepositDocument docClone = new DepositDocument(additionalPropertiesObjectName);
         docClone.setPoziomCen(doc.getPoziomCen());
         docClone.setOpcja1(doc.getOpcja1());
         docClone.setOpcja3(doc.getOpcja3());
         docClone.setCenySpBrutto(doc.getCenySpBrutto());
         docClone.setAktywny(1);
         docClone.setUzId(OperatorDao.minOperatorId(conn, false));
         docClone.setTypDok(docType);

         // The number is made by filling the numbering format with counter, countermag, the
         // current date and 0, set through setCursorX, setCursorY, setAlignment and setFontSize.
         FieldAccessor docNumbering = DocNumberService.loadDocNumbering(conn, docType, magId, true, true);
         String numberFormat = docNumbering.getString("format");
         int counter = docNumbering.getInteger("counter");
         int counterMag = docNumbering.getInteger("countermag");

         DisplayLayout placeholderValues = PlaceholderFormatter.createPlaceholderValues();
         placeholderValues.setCursorX(counter);
         placeholderValues.setCursorY(counterMag);
         placeholderValues.setAlignment(DateFactory.now());
         placeholderValues.setFontSize(Integer.valueOf(0));

         String docNumber = PlaceholderFormatter.format(numberFormat, placeholderValues);

         docClone.setNrDok(docNumber);
         docClone.setMagId(magId);
         // The document date comes from the input CreationDateTime, not the current time.
         docClone.setData(DateFactory.fromDate(record.getDate("CreationDateTime")));

         INumber tmpSum = TNumbersFactory.ZERO;
         INumber tmpSumDet = TNumbersFactory.ZERO;


         // tax recalculated per VAT rate
         for (Integer key : docRozbicie.keySet()) {

            FieldStruct rozDok = docRozbicie.get(key);
            // Buckets with rate 0 or below are skipped, and their tax is 0 anyway. Recomputing
            // from the bucket net can differ from the sum of position taxes: two nets of −3.33 at
            // 0.23 give −0.77 each (−1.54) per position, but −6.66 × 0.23 = −1.53 per rate.
            if (key.intValue() > 0) {
               INumber rate = TNumbersFactory.createNumber(0.0001).multiply(TNumbersFactory.createNumber(key.intValue()));

               if (zakBrutto == false) {
                  INumber tmpSumPos = (rate).multiply(TNumbersFactory.createNumber(rozDok.getBigDecimal("Netto"))).round(2);
                  tmpSum = tmpSum.add(tmpSumPos);
                  rozDok.setBigDecimal("Podatek", tmpSumPos.asBigDecimal());

               }

               if (opcja3 == true) {
                  if (spBrutto == false) {
                     INumber tmpSumPosDet = (rate).multiply(TNumbersFactory.createNumber(rozDok.getBigDecimal("NettoDet"))).round(2);
                     tmpSumDet = tmpSumDet.add(tmpSumPosDet);
                     rozDok.setBigDecimal("PodatekDet", tmpSumPosDet.asBigDecimal());
                  }
               } // end opcja3 = true
            } //end stawka podatku>0
         }

         // With net purchase prices, the document tax becomes the sum of the per-rate rounded
         // taxes instead of the per-position sum.
         if (zakBrutto == false) {
            sumTax = TNumbersFactory.createNumber(tmpSum);
         }

         // The retail tax is replaced only with option 3 and net retail prices, the same case
         // where per-position retail tax was left unrounded.
         if (opcja3 == true) {
            if (spBrutto == false) {
               sumTaxDet = TNumbersFactory.createNumber(tmpSumDet);
            }
         }


         docClone.setNetto(sumNet.round(2));
         docClone.setPodatek(sumTax.round(2));

         // Razem is net plus tax after the per-rate recalculation.
         docClone.setRazem(sumNet.add(sumTax).round(2));
         docClone.setNettoMag(sumGross.round(2));
         docClone.setPodatekMag(sumGrossvat.round(2));

         docClone.setNettoDet(sumNetDet.round(2));
         docClone.setPodatekDet(sumTaxDet.round(2));

         // A document found through the key 142 text is overwritten under its existing id;
         // otherwise a new record is inserted, and getDokId then yields the new id in both cases.
         if (rozDocID != null && rozDocID.intValue() > 0) {
            docClone.setDokId(rozDocID);
            docClone.saveRecord(conn, false, log);
         } else {
            docClone.saveNew(conn, false, log);
         }
         int doklej = docClone.getDokId().intValue();
         // The source document's contractor is copied to the new document. kontrid stays −1
         // without a contractor, and lots set KontrId only when it is above 0.
         FieldAccessor buyer = DocContractorDao.findContractor(doc.getDokId(), conn, false);
         int kontrid = -1;
         if (buyer != null) {
            kontrid = buyer.getInteger("KontrId");
            DocContractorDao.saveContractor(doklej, kontrid, conn, false);
         }

         // Only a non-empty description is saved, under text key 17.
         if (record.hasField("Description") == true && record.getString("Description") != null && record.getString("Description").length() > 0) {
            TekstDokQueries.saveTekst(doklej, 17, record.getString("Description"), conn, false);
         }                                                                                                             //zapisz uwagi

         retVal = new FieldStruct();
         retVal.setString("DocNumber", docNumber);
         retVal.setString("DocId", Integer.toString(doklej));

         int i = 0;
         CalendarDate now = DateFactory.fromDate(record.getDate("CreationDateTime"));

         // Runs only when no earlier document was found. It writes the source number with the date
         // under key 28, and writes key 142 in both directions, which is the text read near the
         // top on the next call with the same RozbId.
         if ((rozDocID == null || rozDocID.intValue() == 0) && record.hasField("RozbId") == true) {
            DepositDocument rozbijanyDoc = DepositDocument.getById(Integer.parseInt(record.getString("RozbId")), conn, false);
            TekstDokQueries.saveTekst(doklej, 28, rozbijanyDoc.getNrDok() + " z " + now.format("yyyy-MM-dd"), conn, false);
            TekstDokQueries.saveTekst(doklej, 142, rozbijanyDoc.getDokId().toString(), conn, false); // id dokumentu do zapisu
            TekstDokQueries.saveTekst(rozbijanyDoc.getDokId().intValue(), 142, String.valueOf(doklej), conn, false);
         }


         // Positions get the new DokId only now and are stored in input order.
         for (i = 0; i < pozycje.size(); i++) {
            positions[i].setInteger("DokId", Integer.valueOf(doklej));
            PositionService.storePozycja(positions[i], conn, "", false, log);

            if (doAutoLotsRealization) {
               boolean lotInfoFilled = false;
               Integer mwdokid = null;
               Integer mwkolejnosc = null;
               Integer mwtowid = null;
               ValueList3 lotInfo = null;

               // Despite its name, dokid holds the product id (TowId); it is passed as the product
               // to every lot lookup and lot record.
               int dokid = positions[i].getInteger("TowId");
               int stawka = positions[i].getInteger("Stawka");
               int kolejnosc1 = positions[i].getInteger("Kolejnosc");

               // The detailed lot path needs a position linked to a source position and a LotInfo
               // with more than one entry; a single-entry LotInfo or an unlinked position uses the
               // old-lots branch.
               if (positions[i].hasField("MwDokId") == true) {
                  mwdokid = positions[i].getInteger("MwDokId");
                  mwkolejnosc = positions[i].getInteger("MwPozKolejnosc");
                  mwtowid = positions[i].getInteger("MwPozTowId");

                  if (positions[i].hasField("LotInfo") && positions[i].getList("LotInfo") != null) {
                     lotInfo = positions[i].getList("LotInfo");
                     if (lotInfo.size() > 1) {
                        lotInfoFilled = true;
                     }
                  }
               }

               if (lotInfoFilled == true) {
                  // Lots allocated to the source position; the first search is limited to them.
                  ArrayList itemssellvecinfo = DocPartyAllocation.selectPmIds(conn, mwdokid, mwkolejnosc, mwtowid, false);

                  for (int b = 0; b < lotInfo.size(); b++) {
                     FieldAccessor lotInfoItems = (FieldAccessor) lotInfo.getItem(b);
                     // The lot quantity is negated, so the sign matches the position values booked
                     // with −1.
                     INumber quantityOfLot = TNumbersFactory.createNumber(lotInfoItems.getBigDecimal("quantity")).negate();
                     if (!quantityOfLot.isZero()) {
                        boolean hasLotnr = false;
                        boolean hasnrprod = false;
                        boolean hasdes1 = false;
                        boolean hasdes2 = false;
                        boolean hasdes3 = false;
                        boolean hasdes4 = false;
                        Object lotinf = null;
                        String prod = null;
                        String describe1 = null;
                        String describe2 = null;
                        String describe3 = null;
                        String describe4 = null;
                        INumber purchasepriceinettonew = TNumbersFactory.createNumber(lotInfoItems.getBigDecimal("lotpurchaseprice"));
                        Date expdate = null;
                        if (lotInfoItems.getDate("expiredate") != null) {
                           expdate = lotInfoItems.getDate("expiredate");
                        }
                        String lotnr = null;
                        if (lotInfoItems.getString("lotnr") != null) {
                           lotnr = lotInfoItems.getString("lotnr");
                        }

                        if (lotInfoItems.hasField("productionnr") && lotInfoItems.getString("productionnr") != null) {
                           hasnrprod = true;
                           prod = lotInfoItems.getString("productionnr");
                        }
                        if (lotInfoItems.hasField("description1") && lotInfoItems.getString("description1") != null) {
                           hasdes1 = true;
                           describe1 = lotInfoItems.getString("description1");
                        }
                        if (lotInfoItems.hasField("description2") && lotInfoItems.getString("description2") != null) {
                           hasdes2 = true;
                           describe2 = lotInfoItems.getString("description2");
                        }
                        if (lotInfoItems.hasField("description3") && lotInfoItems.getString("description3") != null) {
                           hasdes3 = true;
                           describe3 = lotInfoItems.getString("description3");
                        }
                        if (lotInfoItems.hasField("description4") && lotInfoItems.getString("description4") != null) {
                           hasdes4 = true;
                           describe4 = lotInfoItems.getString("description4");
                        }
                        Integer pmid = null;
                        Integer pmidtowid = null;

                        // Candidates are searched by product, warehouse, purchase price, lot
                        // number, expiry date and rate; findPmMatch then keeps the first one whose
                        // production number and descriptions match.
                        ArrayList potencialLots = StockLot3.findMatchingBatches(conn,
                                Integer.valueOf(dokid), Integer.valueOf(magId), purchasepriceinettonew, lotnr, expdate, Integer.valueOf(stawka), hasLotnr, hasnrprod, hasdes1, hasdes2, hasdes3, hasdes4, itemssellvecinfo, false);

                        FieldAccessor pmInfo = findPmMatch(hasnrprod, hasdes1, hasdes2, hasdes3, hasdes4, prod, describe1, describe2, describe3, describe4, potencialLots);

                        if (pmInfo != null) {
                           pmid = pmInfo.getInteger("pmFoundID");
                           pmidtowid = pmInfo.getInteger("pmFoundTowid");
                        }
                        boolean shouldCreateLots = false;
                        // A matching lot gets an allocation with Znaczenie 0 and the lot quantity,
                        // and its remaining amount is changed by the same quantity.
                        if (pmid != null && pmidtowid != null) {                                                  //wykorzystanie parti
                           buildItemRecord(pmid.intValue(), pmidtowid,
                                                   0, docClone.getDokId().intValue(), Integer.valueOf(kolejnosc1), quantityOfLot, doklej, docClone.getData()).save(true, conn, false);
                           StockLot3.addToRemaining(conn, quantityOfLot, pmid, pmidtowid, false);
                        } else {
                           // With no match, a positive quantity goes straight to creating a lot; a
                           // negative quantity first retries over all lots of the product and
                           // creates a lot only if that also fails.
                           if (quantityOfLot.isPositive()) {
                              shouldCreateLots = true;
                           } else {
                              // retry without restricting to the lots of the source position
                              potencialLots = StockLot3.findMatchingBatches(conn,
                                      Integer.valueOf(dokid), Integer.valueOf(magId), purchasepriceinettonew, lotnr, expdate, Integer.valueOf(stawka), hasLotnr, hasnrprod, hasdes1, hasdes2, hasdes3, hasdes4, null, false);
                              pmInfo = findPmMatch(hasnrprod, hasdes1, hasdes2, hasdes3, hasdes4, prod, describe1, describe2, describe3, describe4, potencialLots);
                              if (pmInfo != null) {
                                 pmid = pmInfo.getInteger("pmFoundID");
                                 pmidtowid = pmInfo.getInteger("pmFoundTowid");
                              }

                              if (pmid != null && pmidtowid != null) {
                                 buildItemRecord(pmid.intValue(), pmidtowid,
                                                         0, docClone.getDokId().intValue(), Integer.valueOf(kolejnosc1), quantityOfLot, doklej, docClone.getData()).save(true, conn, false);
                                 StockLot3.addToRemaining(conn, quantityOfLot, pmid, pmidtowid, false);
                              } else {
                                 shouldCreateLots = true;
                              }
                           }


                           // A lot is created only while the product's lot period is open. The new
                           // lot gets a quantity allocation (Znaczenie 0) and one without quantity
                           // (1), plus an attribute for each given production number (2) and
                           // description (101 to 104).
                           if (shouldCreateLots == true) {
                              if (StockService.isPartiaOpenPeriod(Integer.valueOf(dokid), conn, false)) {
                                 StockLot3 lots3 = createPmRecord(conn, docClone, kolejnosc1, kontrid, dokid, lotnr, quantityOfLot, stawka, purchasepriceinettonew);

                                 DocPartyAllocation partywydaniecom = buildItemRecord(lots3.getPMId().intValue(), lots3.getTowId(), 0, docClone.getDokId().intValue(), Integer.valueOf(kolejnosc1), quantityOfLot, doklej, docClone.getData());
                                 DocPartyAllocation partyprzyjeciecom = buildItemRecord(lots3.getPMId().intValue(), lots3.getTowId(), 1, docClone.getDokId().intValue(), Integer.valueOf(kolejnosc1), null, doklej, docClone.getData());
                                 ArrayList<ProductDetail> itemssellveclotnr = new ArrayList<ProductDetail>();
                                 if (prod != null) {
                                    itemssellveclotnr.add(buildAttribute(lots3.getPMId(), lots3.getTowId(), Integer.valueOf(2), prod));
                                 }
                                 if (describe1 != null) {
                                    itemssellveclotnr.add(buildAttribute(lots3.getPMId(), lots3.getTowId(), Integer.valueOf(101), describe1));
                                 }
                                 if (describe2 != null) {
                                    itemssellveclotnr.add(buildAttribute(lots3.getPMId(), lots3.getTowId(), Integer.valueOf(102), describe2));
                                 }
                                 if (describe3 != null) {
                                    itemssellveclotnr.add(buildAttribute(lots3.getPMId(), lots3.getTowId(), Integer.valueOf(103), describe3));
                                 }
                                 if (describe4 != null) {
                                    itemssellveclotnr.add(buildAttribute(lots3.getPMId(), lots3.getTowId(), Integer.valueOf(104), describe4));
                                 }

                                 // The lot is saved before its allocations and attributes, which
                                 // all carry its PMId.
                                 lots3.save(false, conn, false);
                                 partywydaniecom.save(false, conn, false);
                                 partyprzyjeciecom.save(false, conn, false);
                                 for (ProductDetail itemssellveclotnrcom : itemssellveclotnr) {
                                    itemssellveclotnrcom.save(false, conn, false);
                                 }
                              }
                           }
                        }
                     }
                  }                                                                                                //for lotInfo

               } else {                  // stare partie
                  // Old-lots path: also limited to an open lot period, and it uses the position's
                  // PmId, or −1 so insertPmRecord creates a new lot.
                  if (StockService.isPartiaOpenPeriod(Integer.valueOf(dokid), conn, false)) {
                     String kod = "";
                     if (positions[i].getValue("Kod") != null) {
                        kod = positions[i].getString("Kod");
                     }
                     int pmid = -1;
                     if (positions[i].hasField("PmId") && positions[i].getValue("PmId") != null) {
                        pmid = positions[i].getInteger("PmId");
                     }

                     INumber positionQuantity = TNumbersFactory.ZERO;
                     INumber positionQuantityMinus = TNumbersFactory.ZERO;
                     if (positions[i].hasField("IloscPlus") && positions[i].getValue("IloscPlus") != null) {
                        positionQuantity = TNumbersFactory.createNumber(positions[i].getBigDecimal("IloscPlus"));
                     }

                     if (positions[i].hasField("IloscMinus") && positions[i].getValue("IloscMinus") != null) {
                        positionQuantityMinus = TNumbersFactory.createNumber(positions[i].getBigDecimal("IloscMinus"));
                     }

                     // Equals IloscMinus − IloscPlus, so a position with IloscMinus 3 books 3
                     // units to the lot.
                     INumber quantityOfLot = positionQuantity.subtract(positionQuantityMinus).negate();
                     INumber purchasepriceinettonew = TNumbersFactory.createNumber(positions[i].getBigDecimal("CenaPoRab"));
                     if (!quantityOfLot.isZero()) {
                        insertPmRecord(conn, docClone, kolejnosc1, kontrid, dokid, kod, pmid, quantityOfLot, stawka, purchasepriceinettonew);
                     }
                  }
               } //end else stare partie
            }
         } //end petla po pozycjach
         // One breakdown record per VAT rate, with the taxes recalculated above.
         for (Integer key : docRozbicie.keySet()) {  // dodaj rozbicie pod dok
            FieldStruct rozDok = docRozbicie.get(key);
            rozDok.setInteger("DokId", Integer.valueOf(doklej));
            new RozbicieDokRecord(rozDok).save(true, conn, false);
         }
         
         // Existing dependency links of the new document are removed before the single link to the
         // source is saved, so a rerun replaces the link rather than adding a second one.
         if (rozDocID != null) {
            DependencyDao.deleteDependencies(doklej, conn, false);
         }
         
         DependencyDao.saveDependency(doklej, doc.getDokId().intValue(), conn, false);
         
         // A failed commit is rolled back and rethrown like any other error.
         conn.commit();
      } catch (SqlParseException ex) {
         // rollbackQuietly swallows rollback errors, so the original exception is the one passed
         // on.
         rollbackQuietly(conn);
         throw new SqlParseException(ex.getMessage(), ex);
      } catch (Exception ex) {
         rollbackQuietly(conn);
         throw new TGeneralErrorException(ex.getMessage(), ex);
      } finally {
         // Runs on success, failure and the early return alike.
         conn.close();
      }
      return retVal;
   }

   /**
    * Maps price levels 1 to 4 to CenaDet, CenaHurt, CenaNoc and CenaDod; any other level returns
    * null.
    */
   private static INumber priceByLevel(int level, FieldAccessor towarFieldAcc) throws DataException {
      INumber cena = null;
      switch (level) {
      case 1:
         cena = TNumbersFactory.createNumber(towarFieldAcc.getBigDecimal("CenaDet"));
         break;
      case 2:
         cena = TNumbersFactory.createNumber(towarFieldAcc.getBigDecimal("CenaHurt"));
         break;
      case 3:
         cena = TNumbersFactory.createNumber(towarFieldAcc.getBigDecimal("CenaNoc"));
         break;
      case 4:
         cena = TNumbersFactory.createNumber(towarFieldAcc.getBigDecimal("CenaDod"));
         break;
      }
      return cena;
   }

   /**
    * Returns the first candidate whose given descriptions equal the lot's describe1 to describe4,
    * ignoring case, and whose production number equals seriaprod. An empty production number
    * matches any lot. pmid and towid are read as BigDecimal and cut to int. An empty list gives
    * null.
    */
   private static FieldAccessor findPmMatch(boolean hasnrprod, boolean hasdes1, boolean hasdes2, boolean hasdes3, boolean hasdes4, String prod, String describe1, String describe2, String describe3, String describe4, ArrayList potencialLots) throws DataException {
      for (FieldAccessor pm : (ArrayList<FieldAccessor>) potencialLots) {
         if ((!hasdes1 || describe1.equalsIgnoreCase(pm.getString("describe1"))) && (!hasdes2 || describe2.equalsIgnoreCase(pm.getString("describe2"))) && (!hasdes3 || describe3.equalsIgnoreCase(pm.getString("describe3"))) && (!hasdes4 || describe4.equalsIgnoreCase(pm.getString("describe4"))) && (!hasnrprod || (prod.length() <= 0) || prod.equalsIgnoreCase(pm.getString("seriaprod")))) {
            FieldStruct pmInfo = new FieldStruct();
            pmInfo.setInteger("pmFoundID", Integer.valueOf((pm.getBigDecimal("pmid").toBigInteger().intValue())));
            pmInfo.setInteger("pmFoundTowid", Integer.valueOf((pm.getBigDecimal("towid").toBigInteger().intValue())));
            return pmInfo;
         }
      }
      return null;
   }

   /**
    * Builds an unsaved lot for product dokid, with the next PMId after the product's current
    * maximum. Delivered and remaining both start at the quantity, and kod becomes the lot number.
    * The caller must save it before using the PMId in other records.
    */
   private static StockLot3 createPmRecord(DbConnection conn, DepositDocument doc, int kolejnosc, int kontrid, int dokid, String kod, INumber quantity, int stawka, INumber purchasepriceinettonew) throws SqlParseException, DbException, DataException {
      StockLot3 lots = new StockLot3();
      int maxpmid = StockLot3.findMaxPmId(conn, dokid, false) + 1;

      lots.setTowId(Integer.valueOf(dokid));
      lots.setDataWazn((CalendarDate) null);
      lots.setCenaZak(purchasepriceinettonew);
      lots.setData(doc.getData());
      lots.setDostarczono(quantity);
      lots.setPozostalo(quantity);
      lots.setNrDostawy(doc.getNrDok());
      lots.setNrPartii(kod);
      lots.setStatus(Integer.valueOf(1));
      lots.setPMId(Integer.valueOf(maxpmid));
      lots.setStawka(stawka);
      lots.setKolejnyWDniu(Integer.valueOf(doc.getKolejnyWDniu()));
      lots.setMagId(Integer.valueOf(doc.getMagId()));

      if (kontrid > 0) {
         lots.setKontrId(Integer.valueOf(kontrid));
      }

      return lots;
   }

   @SneakyThrows
   private static void insertPmRecord(DbConnection conn, DepositDocument doc, int kolejnosc, int kontrid, int dokid, String kod, int pmIdr, INumber quantity, int stawka, INumber purchasepriceinettonew) {
      try {
         int maxpmid;
         if (pmIdr < 0) {
            // no lot given: create a new one together with its receipt record
            StockLot3 lots = new StockLot3();
            maxpmid = StockLot3.findMaxPmId(conn, dokid, false) + 1;

            lots.setTowId(Integer.valueOf(dokid));
            lots.setDataWazn((CalendarDate) null);
            lots.setCenaZak(purchasepriceinettonew);
            lots.setData(doc.getData());
            lots.setDostarczono(quantity);
            lots.setPozostalo(quantity);
            lots.setNrDostawy(doc.getNrDok());
            lots.setNrPartii(kod);
            lots.setStatus(Integer.valueOf(1));
            lots.setPMId(Integer.valueOf(maxpmid));
            lots.setStawka(stawka);
            lots.setKolejnyWDniu(Integer.valueOf(doc.getKolejnyWDniu()));
            lots.setMagId(Integer.valueOf(doc.getMagId()));

            if (kontrid > 0) {
               lots.setKontrId(Integer.valueOf(kontrid));
            }
            lots.save(true, conn, false);

            DocPartyAllocation partywydanie = new DocPartyAllocation();
            partywydanie.setDokId(doc.getDokId());
            partywydanie.setDzien((CalendarDate) null);
            partywydanie.setIloscPrt((INumber) null);
            partywydanie.setKolejnosc(Integer.valueOf(kolejnosc));
            partywydanie.setPMId(lots.getPMId());
            partywydanie.setTowId(lots.getTowId());
            partywydanie.setZnaczenie(Integer.valueOf(1));
            partywydanie.save(true, conn, false);
         } else {
            maxpmid = pmIdr;
         }
         DocPartyAllocation partyzarezerw = new DocPartyAllocation();
         partyzarezerw.setDokId(doc.getDokId());
         partyzarezerw.setDzien(doc.getData());
         partyzarezerw.setIloscPrt(quantity);
         partyzarezerw.setKolejnosc(Integer.valueOf(kolejnosc));
         partyzarezerw.setPMId(Integer.valueOf(maxpmid));
         partyzarezerw.setTowId(Integer.valueOf(dokid));
         partyzarezerw.setZnaczenie(Integer.valueOf(0));
         partyzarezerw.save(true, conn, false);

         StockLot3.recalcRemaining(conn, Integer.valueOf(maxpmid), Integer.valueOf(dokid), false);
         return;
      } catch (Throwable ex) {
         throw new Exception(ex.getMessage(), ex);
      }
   }

   /**
    * Both connection failures are rethrown as SqlParseException, which createDocument rolls back
    * and rethrows as the same type.
    */
   private static void beginTransaction(DbConnection conn) throws SqlParseException {
      try {
         conn.beginTransaction();
         return;
      } catch (DatabaseException ex) {
         throw new SqlParseException(ex.getMessage(), ex);
      } catch (DbConnectionException ex) {
         throw new SqlParseException(ex.getMessage(), ex);
      }
   }

   /**
    * Prints and swallows rollback failures, so a cleanup error never hides the exception that
    * caused it.
    */
   private static void rollbackQuietly(DbConnection conn) {
      try {
         conn.rollback();
      } catch (SQLException ex) {
         ex.printStackTrace();
      } catch (DbConnectionException ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Tax contained in a gross amount: gross × rate / (1 + rate) at 2 places, for example 12.30 ×
    * 0.23 / 1.23 = 2.30. Zero or negative rates give 0.
    */
   private static INumber taxPortion(INumber rate, INumber brutto) {
      if (!rate.isPositive()) {
         return TNumbersFactory.ZERO;
      }

      return brutto.multiply(rate).divideStd(rate.add(TNumbersFactory.ONE), 2);
   }
   
   /**
    * Net from gross: gross / (1 + rate) at 2 places, for example 24.60 / 1.23 = 20.00. Zero or
    * negative rates return the gross unchanged.
    */
   private static INumber netFromGross(INumber rate, INumber gross) {
      if (!rate.isPositive()) {
         return gross;
      }
      return gross.divideStd(rate.add(TNumbersFactory.ONE), 2);
   }

   /**
    * With connectedItemIndex, which counts from 0, it finds the source position whose
    * kolejnoscNowa is index + 1 and whose product matches. Without it, the new position number
    * must equal the source order for the same product. Null means no match, and the caller then
    * falls back.
    */
   private static FieldAccessor findConnectedItem(FieldAccessor pm, HashMap<String, FieldAccessor> existingDokPoz, Integer pozKolejnosc, Integer towId) throws DataException {
      if (existingDokPoz == null) {
         return null;
      }
      if (pm.hasField("connectedItemIndex") && pm.getInteger("connectedItemIndex") != null) {
         Integer i = pm.getInteger("connectedItemIndex").intValue() + 1;
         for (Map.Entry<String, FieldAccessor> entry : existingDokPoz.entrySet()) {
            FieldAccessor rekord2 = entry.getValue();
            if (rekord2.getInteger("kolejnoscNowa").compareTo(i) == 0 && rekord2.getInteger("towid").compareTo(towId) == 0) {
               return rekord2;
            }
         }
         return null;
      } else {
         FieldAccessor rekord = existingDokPoz.get(towId + ":" + pozKolejnosc);
         if (rekord != null && rekord.getInteger("kolejnoscNowa").compareTo(pozKolejnosc) == 0 && rekord.getInteger("towid").compareTo(towId) == 0) {
            return rekord;
         }
         return null;
      }
   }
        
   /**
    * Builds an unsaved allocation: sourceId becomes DokId and typRekordu becomes Znaczenie.
    * Callers pass 0 with a quantity and 1 with null.
    */
   private static DocPartyAllocation buildItemRecord(int pmId,  Integer towId, int typRekordu, int dokElementId, Integer kolejnosc, INumber quantity, int sourceId, CalendarDate data) {
      DocPartyAllocation mwPartia = new DocPartyAllocation();
      mwPartia.setDokId(Integer.valueOf(sourceId));
      mwPartia.setDzien(data);
      mwPartia.setIloscPrt(quantity);
      mwPartia.setKolejnosc(kolejnosc);
      mwPartia.setPMId(Integer.valueOf(pmId));
      mwPartia.setTowId(towId);
      mwPartia.setZnaczenie(Integer.valueOf(typRekordu));
      return mwPartia;
   }

   /**
    * Builds an unsaved lot attribute: callers pass the lot's product id as dokId2, stored as
    * ProductId, and rodzajInfo selects which attribute the text is.
    */
   private static ProductDetail buildAttribute(Integer pmId2, Integer dokId2, Integer rodzajInfo, String o) {
      ProductDetail rekord = new ProductDetail();
      rekord.setPmId(pmId2);
      rekord.setProductId(dokId2);
      rekord.setDataType(rodzajInfo);
      rekord.setText(o);
      return rekord;
   }

}
