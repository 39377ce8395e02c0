package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.ConnectionException2;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.UdrIdFactory;
import unnamed.Value2;

/**
 * Static helpers that compute the KasPar cash state fields of Dok documents and write them back.
 */
class DbOps {

  /**
   * Tworzy listę dodatkowych, specyficznych dla roamera z rodziny KasPar, pól
   * nagłówka dokumentu o Id równym tym podanym w parametrze jeśli parametr
   * endMode jest ustawiony na true lub od podanego Id w górę jeśli parametr
   * endMode jest ustawiony na false.
   * @param gateway połączenie z bazą danych
   * @param shiftDocId identyfikator roboczy dokumentu
   * @param endMode czy pobierać dane tylko dla dokumentu o podanym Id
   * @param roamingMode rodzaj roamera, dla którego tworzona jest lista pól
   * @param cashRegisterId identyfikator roboczy kasy
   * @param idFactory fabryka konwersji identyfikatorów roboczych
   * @return lista dodatkowych pól nagłówka dokumentu
   * @throws DetailedException zgłaszany w przypadku wszelkich błędów
   */
  static ArrayList<DokField> makeKasParList(DbConnection gateway, Value2 shiftDocId, Boolean endMode, RoamingMode roamingMode, String cashRegisterId, UdrIdFactory idFactory)
          throws DetailedException {

    ArrayList<DokField> kasparFields = new ArrayList<>();

    INumber liczbaStartowa = TNumbersFactory.ZERO;
    INumber kwota1 = TNumbersFactory.ZERO;
    INumber kwota2 = TNumbersFactory.ZERO;
    INumber kwota3 = TNumbersFactory.ZERO;
    INumber kwota7 = TNumbersFactory.ZERO;
    INumber kwota8 = TNumbersFactory.ZERO;
    INumber kwota9 = TNumbersFactory.ZERO;
    Integer paragonow = 0;
    Integer ilosciStornowanych = 0;
    Integer rodzaje = 0;
    INumber NT1 = TNumbersFactory.createNumber(0);
    INumber PT1 = TNumbersFactory.createNumber(0);
    INumber NT2 = TNumbersFactory.createNumber(0);
    INumber PT2 = TNumbersFactory.createNumber(0);
    INumber NT3 = TNumbersFactory.createNumber(0);
    INumber PT3 = TNumbersFactory.createNumber(0);
    INumber NT4 = TNumbersFactory.createNumber(0);
    INumber PT4 = TNumbersFactory.createNumber(0);
    INumber NT5 = TNumbersFactory.createNumber(0);
    INumber PT5 = TNumbersFactory.createNumber(0);
    INumber NT6 = TNumbersFactory.createNumber(0);
    INumber PT6 = TNumbersFactory.createNumber(0);
    INumber NT7 = TNumbersFactory.createNumber(0);
    INumber PT7 = TNumbersFactory.createNumber(0);
    INumber sumaParagonow = TNumbersFactory.createNumber(0);
    INumber sumaAnulowanych = TNumbersFactory.createNumber(0);
    INumber sumaStorno = TNumbersFactory.createNumber(0);
    INumber FP = TNumbersFactory.createNumber(0);
    INumber FV = TNumbersFactory.createNumber(0);
    INumber FVAT = TNumbersFactory.createNumber(0);
    INumber paragonyTmp = TNumbersFactory.createNumber(0);
    INumber wyplatySzybkie = TNumbersFactory.createNumber(0);
    INumber wplatySzybkieTmp = TNumbersFactory.createNumber(0);
    INumber WF = TNumbersFactory.createNumber(0);
    INumber WZ = TNumbersFactory.createNumber(0);
    TNumbersFactory.createNumber(0);
    String idsList = "";
    Integer ilePoz = 0;
    Integer docId;
    try {
      // A failed id conversion is reported before any query is built.
      docId = idFactory.getIntValue(shiftDocId);
    } catch (DataException ex) {
      throw new DetailedException("[TPcmDbLib::makeKasParList]" + gateway.getUrl() + " Błąd konwersji identyfikatora", ex);
    }

    // In endMode only the document docId is read. Otherwise the query reads every document of this
    // register from docId upward (docId included) that has the same UzId as docId.
    String sqlStatement
            = (endMode
            ? "SELECT Dok.DokId,Dok.TypDok,Dok.Opcja2,Dok.Opcja1,Dok.Opcja3,Dok.Kwota9,Dok.Razem,Dok.Netto,Dok.Podatek, Dok.NettoUslugi,Dok.PodatekUslugi,Dok.NettoDet,Dok.PodatekDet,Dok.NettoDetUslugi,Dok.PodatekDetUslugi, Dok.NettoMag, Dok.PodatekMag,Dok.NettoMagUslugi,Dok.PodatekMagUslugi,Dok.Kwota1,Dok.Kwota2,Dok.Kwota3,Dok.Kwota4,Dok.Kwota5,Dok.Kwota7,Dok.Kwota8,Dok.Kwota10,Dok.Kwota6,Dok.Kwota11 "
            + "From Dok "
            + " Where Dok.DokId=" + docId.toString()
            : "SELECT Dok.DokId,Dok.TypDok,Dok.Opcja2,Dok.Opcja1,Dok.Opcja3,Dok.Kwota9,Dok.Razem,Dok.Netto,Dok.Podatek, Dok.NettoUslugi,Dok.PodatekUslugi,Dok.NettoDet,Dok.PodatekDet,Dok.NettoDetUslugi,Dok.PodatekDetUslugi, Dok.NettoMag, Dok.PodatekMag,Dok.NettoMagUslugi,Dok.PodatekMagUslugi,Dok.Kwota1,Dok.Kwota2,Dok.Kwota3,Dok.Kwota4,Dok.Kwota5,Dok.Kwota7,Dok.Kwota8,Dok.Kwota10,Dok.Kwota6, Dok.Kwota11 "
            + "From Dok   "
            + "JOIN DokKasa ON Dok.DokId=DokKasa.DokId "
            + "Where DokKasa.KASAID=" + cashRegisterId + " AND Dok.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ")");

    try {
      PreparedStatement ps = gateway.prepareStatement(sqlStatement);
      ResultSet rs = ps.executeQuery();

      // With no rows every sum stays zero. KasPar mode then still returns the two timestamp
      // fields, and the other mode an empty WALUTA table.
      while (rs.next()) {
        int typDokumentu = rs.getInt("TypDok");
        int opcja2 = rs.getInt("Opcja2");
        int opcja1 = rs.getInt("Opcja1");
        int opcja3 = rs.getInt("Opcja3");
        double kwota9tmp = rs.getDouble("Kwota9");

        // Keeps the largest Kwota9 seen. Because it starts at zero, negative values never replace
        // it.
        if (kwota9.compareTo(TNumbersFactory.createNumber(kwota9tmp)) < 0) {
          kwota9 = TNumbersFactory.createNumber(kwota9tmp);
        }

        // Receipts with Opcja1 equal to 1 are skipped before counting, but their Kwota9 has
        // already been compared above.
        if (typDokumentu == 21) {
          if (opcja1 == 1) {
            continue;
          }
          sumaParagonow = sumaParagonow.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));

          paragonow++;
          NT1 = NT1.add(TNumbersFactory.createNumber(rs.getBigDecimal("Netto")));
          PT1 = PT1.add(TNumbersFactory.createNumber(rs.getBigDecimal("Podatek")));
          NT2 = NT2.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoUslugi")));
          PT2 = PT2.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekUslugi")));
          NT3 = NT3.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoDet")));
          PT3 = PT3.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekDet")));
          NT4 = NT4.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoDetUslugi")));
          PT4 = PT4.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekDetUslugi")));
          NT5 = NT5.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoMag")));
          PT5 = PT5.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekMag")));
          NT6 = NT6.add(TNumbersFactory.createNumber(rs.getBigDecimal("NettoMagUslugi")));
          PT6 = PT6.add(TNumbersFactory.createNumber(rs.getBigDecimal("PodatekMagUslugi")));

          FP = FP.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota1")));
          FV = FV.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota2")));
          FVAT = FVAT.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota3")));
          WF = WF.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota4")));
          WZ = WZ.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota5")));
          kwota7 = kwota7.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota7")));
          kwota8 = kwota8.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota8")));
          NT7 = NT7.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota10")));
          PT7 = PT7.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota6")));
          paragonyTmp = paragonyTmp.add(TNumbersFactory.createNumber(rs.getBigDecimal("Kwota11")));
        } else if (typDokumentu == 59) {
          ilosciStornowanych++;
          sumaAnulowanych = sumaAnulowanych.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
        } else if (typDokumentu == 54 && opcja2 == 1) { // Wpłata
          if (opcja3 == 0) {
            wplatySzybkieTmp = wplatySzybkieTmp.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
          }
        } else if (typDokumentu == 54 && opcja2 == 2) { // Wypłata

        } else if (typDokumentu == 54 && opcja1 == 0) { //Wpłata szybka
          wplatySzybkieTmp = wplatySzybkieTmp.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
        } else if (typDokumentu == 54 && opcja1 == 1) { //Wypłata szybka
          wyplatySzybkie = wyplatySzybkie.add(TNumbersFactory.createNumber(rs.getBigDecimal("Razem")));
        }
      }
      ps.close();

      // The join with PozDok counts item rows, not documents. In endMode it counts rows of
      // documents that depend on docId through zaleznosc; otherwise it counts TYPDOK 60 rows for
      // this register and cashier from docId up. count(*) always returns one row.
      String stornojakiesztmp = (endMode
              ? "SELECT  count(*) From Dok JOIN zaleznosc ON Dok.DokId=zaleznosc.DokId Join PozDok on PozDok.DokId=Dok.DokID Where Zaleznosc.poprzedniDokId=" + docId.toString()
              : "SELECT  count(*) From Dok JOIN DokKasa ON Dok.DokId=DokKasa.DokId Join PozDok on PozDok.DokId=Dok.DokID Where DokKasa.KASAID=" + cashRegisterId + " AND Dok.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ") AND Dok.TYPDOK=60");

      ps = gateway.prepareStatement(stornojakiesztmp);
      rs = ps.executeQuery();

      // rodzaje stays 0 if the query returns no row.
      if (rs.next()) {
        rodzaje = rs.getInt(1);
      }
      ps.close();

      // In endMode only the first Razem row is read, because rs.next() is called once. In the
      // other mode SUM returns NULL when nothing matches, which the null check below maps to zero.
      String sumaStornowany = (endMode
              ? "SELECT  Razem From Dok JOIN zaleznosc ON Dok.DokId=zaleznosc.DokId  Where Zaleznosc.poprzedniDokId=" + docId.toString()
              : "SELECT SUM(Razem) From Dok JOIN DokKasa ON Dok.DokId=DokKasa.DokId  Where DokKasa.KASAID=" + cashRegisterId + " AND Dok.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ") AND Dok.TYPDOK=60");
      ps = gateway.prepareStatement(sumaStornowany);
      rs = ps.executeQuery();

      if (rs.next()) {
        Object value = rs.getObject(1);
        if (value == null) {
          sumaStorno = sumaStorno.add(TNumbersFactory.ZERO);
        } else {
          // The cast assumes the driver returns the summed Razem as BigDecimal.
          sumaStorno = sumaStorno.add(TNumbersFactory.createNumber((BigDecimal) value));
        }
      }
      ps.close();

      INumber tygododnik;
      // Running total of receipts from docId onward, e.g. sumaParagonow 100 + FV 10 - WZ 30 - WF 5
      // - PT7 5 - kwota7 0 - paragonyTmp 10 = 60. liczbaStartowa and kwota7 start at zero, so only
      // the loop's sums move it.
      tygododnik = liczbaStartowa.add(sumaParagonow).add(FV).subtract(WZ).subtract(WF).subtract(PT7).subtract(kwota7).subtract(paragonyTmp);
      // FV is added inside tygododnik and subtracted again here, so it cancels out. Continuing the
      // example: 0 + wpłaty 20 + 60 - wypłaty 15 - FV 10 = 55.
      INumber gotowkastan = kwota1.add(wplatySzybkieTmp).add(tygododnik).subtract(wyplatySzybkie).subtract(FV);
      INumber getotowkaMiejscowy = kwota3.add(wplatySzybkieTmp).add(tygododnik);
      INumber getotowkaMiejscowyStan = kwota2.add(wyplatySzybkie).add(FV);
      // One PriceBundle per WALID, kept in order of first appearance. priceGross sums DOKKWOTA,
      // priceNet sums WALKWOTA, text holds KOD, priceDiscount holds KURS and count holds WALID.
      ArrayList table2 = new ArrayList();

      String current_walids = (endMode
              ? "select W.DOKID as DOKID,W.WALID as WALID, W.WALKWOTA as WALKWOTA, W.KURS as KURS, W.DOKKWOTA as DOKKWOTA, WALUTA.KOD as KOD "
              + "from DokWaluta W "
              + "join WAluta on W.walid=waluta.walid  "
              + "Where W.DokId=" + docId.toString()
              : "select W.DOKID as DOKID,W.WALID as WALID, W.WALKWOTA as WALKWOTA, W.KURS as KURS, W.DOKKWOTA as DOKKWOTA, WALUTA.KOD as KOD "
              + "from DokWaluta W "
              + "join WAluta on W.walid=waluta.walid "
              + "JOIN DOKKASA on W.DOkID=DokKasa.DokID "
              + " JOIN DOK on w.DOKID=DOK.DOKID "
              + " Where DokKasa.KASAID=" + cashRegisterId + " AND W.DokId>=" + docId.toString() + " AND Dok.UzId=(Select UzId from Dok where DokID=" + docId.toString() + ")");
      ps = gateway.prepareStatement(current_walids);
      rs = ps.executeQuery();
      {

        boolean isNew;
        while (rs.next()) {
          Integer tmpID = rs.getInt("WALID");

          PriceBundle pb2 = null;
          isNew = true;
          for (int a = 0; a < table2.size(); a++) {
            if (((PriceBundle) table2.get(a)).count.compareTo(tmpID) == 0) {
              isNew = false;
              pb2 = (PriceBundle) table2.get(a);
              break;
            }
          }
          if (isNew) {
            pb2 = new PriceBundle();
            table2.add(pb2);
          }

          // Relies on a new PriceBundle starting with non-null amounts, since add is called on
          // them directly.
          pb2.priceGross = pb2.priceGross.add(rs.getBigDecimal("DOKKWOTA"));
          pb2.priceNet = pb2.priceNet.add(rs.getBigDecimal("WALKWOTA"));
          pb2.text = rs.getString("KOD");
          // KOD and KURS are overwritten on every row, so the last row read for a currency decides
          // its rate.
          pb2.priceDiscount = rs.getBigDecimal("Kurs");
          // count is set after the search, so a new bundle can only be matched from the next row
          // on.
          pb2.count = tmpID;
        }
      }
      ps.close();
      if (roamingMode == RoamingMode.KASPAR) {
        for (int i = 0; i < table2.size(); i++) {
          PriceBundle pb1 = ((PriceBundle) table2.get(i));
          Integer rodzajWaluty = pb1.count;
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_NAZWA", pb1.text, DataType4.STRING, true));
          // The rate is scaled by 10^4 and amounts by 10^2, e.g. a rate of 4.2135 becomes 42135
          // and 12.50 becomes 1250.
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_KURS", pb1.priceDiscount.movePointRight(4), DataType4.BIGDECIMAL, false));
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_STAN", pb1.priceNet.movePointRight(2), DataType4.BIGDECIMAL, true));
          kasparFields.add(new DokField("STAN_KASY_WAL" + rodzajWaluty.toString() + "_BILANS", pb1.priceGross.movePointRight(2), DataType4.BIGDECIMAL, true));
        }

        // A field is added only when its value is non-zero, so a missing key means zero. The
        // amount field is only checked once the count is non-zero.
        if (!(ilosciStornowanych == 0)) {
          kasparFields.add(new DokField("STAN_KASY_IL_PAR_ANULOWANYCH", ilosciStornowanych, DataType4.INTEGER, true));
          if (!(sumaAnulowanych.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_WART_PAR_ANULOWANYCH", sumaAnulowanych.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(paragonow == 0)) {
          kasparFields.add(new DokField("STAN_KASY_PARAGONOW", paragonow, DataType4.INTEGER, true));
          // The flag is tygododnik being non-zero, but the value written is gotowkastan. With no
          // receipts at all, the else branch writes quick payments in minus quick payments out.
          if (!(tygododnik.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_STANKASY", gotowkastan.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        } else {
          if (!(wplatySzybkieTmp.subtract(wyplatySzybkie).compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_STANKASY", wplatySzybkieTmp.subtract(wyplatySzybkie).moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(rodzaje == 0)) {
          kasparFields.add(new DokField("STAN_KASY_IL_STORNO", rodzaje, DataType4.INTEGER, true));
          if (!(sumaStorno.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("STAN_KASY_WART_STORNO", sumaStorno.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(PT7.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_BONY", PT7.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WF.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_CZEKI", WF.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WZ.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_KARTY", WZ.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(NT7.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_DODFPLAT", NT7.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(paragonyTmp.compareTo(TNumbersFactory.ZERO) == 0)) {
          kasparFields.add(new DokField("STAN_KASY_PRZELEWY", paragonyTmp.moveDecimalPoint(2).asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        // now() is called twice, so the two timestamps can differ when a second boundary passes
        // between the calls.
        kasparFields.add(new DokField("STAN_KASY_BIEZ", DateFactory.now().format("yyyyMMddHHmmss"), DataType4.STRING, false));
        kasparFields.add(new DokField("STAN_KASY_CZAS_ZAPISU_DO_BAZY", DateFactory.now().format("yyyyMMddHHmmss"), DataType4.STRING, false));
      } else {
        // In this mode amounts are written unscaled, and the currency list travels as a single
        // TABLE field that closeShift takes back out.
        kasparFields.add(new DokField("WALUTA", table2, DataType4.TABLE, false));
        if (!(ilosciStornowanych == 0)) {
          kasparFields.add(new DokField("Param1", ilosciStornowanych, DataType4.INTEGER, true));
          if (!(sumaAnulowanych.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("NettoUslugi", sumaAnulowanych.asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(paragonow == 0)) {
          kasparFields.add(new DokField("Param5", paragonow, DataType4.INTEGER, true));
        }
        if (!(rodzaje == 0)) {
          kasparFields.add(new DokField("Param2", rodzaje, DataType4.INTEGER, true));
          if (!(sumaStorno.compareTo(TNumbersFactory.ZERO) == 0)) {
            kasparFields.add(new DokField("PodatekUslugi", sumaStorno.asBigDecimal(), DataType4.BIGDECIMAL, true));
          }
        }
        if (!(gotowkastan.isZero())) {
          kasparFields.add(new DokField("Kwota1", gotowkastan.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(PT7.isZero())) {
          kasparFields.add(new DokField("Kwota2", PT7.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WF.isZero())) {
          kasparFields.add(new DokField("Kwota3", WF.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(WZ.isZero())) {
          kasparFields.add(new DokField("Kwota4", WZ.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(paragonyTmp.isZero())) {
          kasparFields.add(new DokField("Kwota5", paragonyTmp.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(NT7.isZero())) {
          kasparFields.add(new DokField("Kwota6", NT7.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(wplatySzybkieTmp.isZero())) {
          kasparFields.add(new DokField("Netto", wplatySzybkieTmp.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(wyplatySzybkie.isZero())) {
          kasparFields.add(new DokField("Podatek", wyplatySzybkie.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(FVAT.isZero())) {
          kasparFields.add(new DokField("NettoDet", FVAT.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(FP.isZero())) {
          kasparFields.add(new DokField("NettoMag", FP.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
        if (!(FV.isZero())) {
          kasparFields.add(new DokField("PodatekMag", FV.asBigDecimal(), DataType4.BIGDECIMAL, true));
        }
      }

      return kasparFields;
    } catch (SQLException e) {
      throw new DetailedException("[PcmConnection:makeKasParListaByDokId]" + gateway.getUrl() + " Błąd podczas pobierania danych dla KasPar", e);
    } catch (ConnectionException2 ex) {
      throw new DetailedException("[PcmConnection:makeKasParListaByDokId]" + gateway.getUrl() + " Błąd podczas pobierania danych dla KasPar", ex);
    }
  }

  /**
   * Zapisuje w danym dokumencie pola nagłówka KasPar wyliczone dla zmiany
   * (wraz z danymi walut) albo tylko pole Param6.
   *
   * @param connection aktywne połączenie z bazą danych
   * @param dokId identyfikator roboczy aktualizowanego dokumentu
   * @param zmianaIdValue identyfikator roboczy dokumentu, od którego liczone są pola KasPar
   * @param onlyParam6 flaga wykorzystania pola Param6 zamiast KasPar
   * @param cashRegisterId identyfikator roboczy kasy
   * @param idFactory fabryka konwersji identyfikatorów roboczych
   * @throws DetailedException zgłaszane w przypadku błędów
   */
  static void closeShift(
          DbConnection connection,
          Value2 dokId,
          Value2 zmianaIdValue,
          Boolean onlyParam6,
          String cashRegisterId,
          UdrIdFactory idFactory)
          throws DetailedException {

    // Checked first because both makeKasParList and the error messages below use the connection.
    if (connection == null) {
      throw new DetailedException("[TPcmDbLib:closeShift] Niepoprawny locker");
    }

    ArrayList currencies = null;
    ArrayList pola;
    if (!onlyParam6) {

      // Always computed for the single document with WEDRUJACY mode, so the result carries the
      // currency list as a TABLE field.
      pola = makeKasParList(connection, zmianaIdValue, true, RoamingMode.WEDRUJACY, cashRegisterId, idFactory);
      for (int i = 0; i < pola.size(); i++) {
        if (((DokField) pola.get(i)).type == DataType4.TABLE) {
          // The TABLE field is removed so that updateDokFields receives only scalar fields. break
          // ends the loop right after the removal, so the shifted indexes are never used.
          currencies = (ArrayList) ((DokField) pola.remove(i)).value;
          break;
        }
      }

    } else {
      pola = new ArrayList<>();
      // Here no currencies are saved; only Param6 is set to 1.
      pola.add(new DokField("Param6", new Integer(1), DataType4.INTEGER, true));
    }

    try {
      // Converted inside the try so that a DataException is wrapped like the database errors.
      Integer docId = idFactory.getIntValue(dokId);
      // The header fields are written before the currency rows.
      updateDokFields(connection, pola, docId);
      if (currencies != null) {
        saveDokCurrencies(connection, currencies, docId);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw new DetailedException(connection.getUrl() + "Błąd podczas aktualizacji danych statusu kasjera", ex);
    } catch (ConnectionException2 ex) {
      ex.printStackTrace();
      throw new DetailedException(connection.getUrl() + "Błąd podczas aktualizacji danych statusu kasjera", ex);
    } catch (DataException ex) {
      ex.printStackTrace();
      throw new DetailedException(connection.getUrl() + "Błąd podczas aktualizacji danych statusu kasjera", ex);

    }
  }
}
