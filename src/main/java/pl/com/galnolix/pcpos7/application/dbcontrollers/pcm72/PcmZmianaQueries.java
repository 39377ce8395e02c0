/*
 * Builds SQL text and positional parameter lists for reading and writing session (Sesja) and
 * change-log (Zmiana) rows, and maps ActionType values to numeric action codes. The read-side
 * queries are zmianaListQuery, sessionSelectQuery and closedSessionKeyQuery. On the write side, an
 * existing Zmiana row is checked with findZmianaIdQuery plus buildZmianaCheckList, and a new one
 * is inserted with buildZmianaInsert, whose Czas placeholder is filled from buildZmianaTimeList.
 * Free text is quoted by doubling single quotes, while numbers and ids are formatted straight into
 * the statement. Every member is static, and the class holds no mutable state.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.UdrIdFactory;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionType;
import unnamed.ConfigException2;
import unnamed.ConfigException3;
import unnamed.Currency3;
import unnamed.DataException2;
import unnamed.FieldAccessor;
import unnamed.DateFactory;
import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.Value2;
import unnamed.DataException;
import unnamed.DetailedException;
import unnamed.MessageException;

class PcmZmianaQueries {

  /**
   * Each constant is named after its own value. ACTION_INSERT and ACTION_UPDATE below alias 401
   * and 402. Besides the 1000–1099 range, zmianaListQuery selects Akcja values 1, 2 and 533.
   */
  static final Integer CODE_1 = 1;
  static final Integer CODE_2 = 2;
  static final Integer CODE_3 = 3;
  static final Integer CODE_4 = 4;
  static final Integer CODE_101 = 101;
  static final Integer CODE_102 = 102;
  static final Integer CODE_103 = 103;
  static final Integer CODE_104 = 104;
  static final Integer CODE_105 = 105;
  static final Integer CODE_106 = 106;
  static final Integer CODE_107 = 107;
  static final Integer CODE_108 = 108;
  static final Integer CODE_109 = 109;
  static final Integer CODE_111 = 111;
  static final Integer CODE_112 = 112;
  static final Integer CODE_113 = 113;
  static final Integer CODE_114 = 114;
  static final Integer CODE_115 = 115;
  static final Integer CODE_121 = 121;
  static final Integer CODE_122 = 122;
  static final Integer CODE_123 = 123;
  static final Integer CODE_131 = 131;
  static final Integer CODE_132 = 132;
  static final Integer CODE_133 = 133;
  static final Integer CODE_134 = 134;
  static final Integer CODE_135 = 135;
  static final Integer CODE_141 = 141;
  static final Integer CODE_142 = 142;
  static final Integer CODE_143 = 143;
  static final Integer CODE_151 = 151;
  static final Integer CODE_152 = 152;
  static final Integer CODE_153 = 153;
  static final Integer CODE_161 = 161;
  static final Integer CODE_162 = 162;
  static final Integer CODE_163 = 163;
  static final Integer CODE_171 = 171;
  static final Integer CODE_172 = 172;
  static final Integer CODE_173 = 173;
  static final Integer CODE_174 = 174;
  static final Integer CODE_175 = 175;
  static final Integer CODE_176 = 176;
  static final Integer CODE_181 = 181;
  static final Integer CODE_182 = 182;
  static final Integer CODE_183 = 183;
  static final Integer CODE_191 = 191;
  static final Integer CODE_192 = 192;
  static final Integer CODE_193 = 193;
  static final Integer CODE_194 = 194;
  static final Integer CODE_195 = 195;
  static final Integer CODE_196 = 196;
  static final Integer CODE_201 = 201;
  static final Integer CODE_202 = 202;
  static final Integer CODE_203 = 203;
  static final Integer CODE_204 = 204;
  static final Integer CODE_205 = 205;
  static final Integer CODE_206 = 206;
  static final Integer CODE_207 = 207;
  static final Integer CODE_208 = 208;
  static final Integer CODE_209 = 209;
  static final Integer CODE_210 = 210;
  static final Integer CODE_211 = 211;
  static final Integer CODE_212 = 212;
  static final Integer CODE_213 = 213;
  static final Integer CODE_214 = 214;
  static final Integer CODE_215 = 215;
  static final Integer CODE_216 = 216;
  static final Integer CODE_217 = 217;
  static final Integer CODE_218 = 218;
  static final Integer CODE_219 = 219;
  static final Integer CODE_220 = 220;
  static final Integer CODE_301 = 301;
  static final Integer CODE_302 = 302;
  static final Integer CODE_303 = 303;
  static final Integer CODE_304 = 304;
  static final Integer CODE_305 = 305;
  static final Integer CODE_306 = 306;
  static final Integer CODE_307 = 307;
  static final Integer CODE_308 = 308;
  static final Integer CODE_401 = 401;
  static final Integer CODE_402 = 402;
  static final Integer CODE_403 = 403;
  static final Integer CODE_404 = 404;
  static final Integer CODE_405 = 405;
  static final Integer CODE_406 = 406;
  static final Integer CODE_407 = 407;
  static final Integer CODE_408 = 408;
  static final Integer CODE_409 = 409;
  static final Integer CODE_501 = 501;
  static final Integer CODE_502 = 502;
  static final Integer CODE_503 = 503;
  static final Integer CODE_504 = 504;
  static final Integer CODE_505 = 505;
  static final Integer CODE_531 = 531;
  static final Integer CODE_532 = 532;
  static final Integer CODE_533 = 533;
  static final Integer CODE_541 = 541;
  static final Integer CODE_542 = 542;
  static final Integer CODE_543 = 543;
  static final Integer CODE_544 = 544;
  static final Integer CODE_545 = 545;
  static final Integer CODE_551 = 551;
  static final Integer CODE_552 = 552;
  static final Integer CODE_553 = 553;
  static final Integer CODE_554 = 554;
  static final Integer CODE_561 = 561;
  static final Integer CODE_562 = 562;
  static final Integer CODE_563 = 563;
  static final Integer CODE_601 = 601;
  static final Integer CODE_602 = 602;
  static final Integer CODE_603 = 603;
  static final Integer CODE_604 = 604;
  static final Integer CODE_605 = 605;
  static final Integer CODE_606 = 606;
  static final Integer CODE_607 = 607;
  static final Integer CODE_608 = 608;
  static final Integer CODE_609 = 609;
  static final Integer CODE_610 = 610;
  static final Integer CODE_611 = 611;
  static final Integer CODE_612 = 612;
  static final Integer CODE_613 = 613;
  static final Integer CODE_614 = 614;
  static final Integer CODE_615 = 615;
  static final Integer CODE_616 = 616;
  static final Integer CODE_701 = 701;
  static final Integer CODE_702 = 702;
  static final Integer CODE_703 = 703;
  static final Integer CODE_704 = 704;
  static final Integer CODE_711 = 711;
  static final Integer CODE_712 = 712;
  static final Integer CODE_713 = 713;
  static final Integer CODE_714 = 714;
  /**
   * Codes 1000 to 1022, one per ActionType branch of actionCodeOf. All of them fall inside the
   * 1000–1099 range that zmianaListQuery selects.
   */
  static final Integer PROGRAM_EXIT = 1000;
  static final Integer SALES = 1001;
  static final Integer STORNO_LAST_ITEM = 1002;
  static final Integer STORNO_ANY_ITEM = 1003;
  static final Integer RECEIPT_CANCEL = 1004;
  static final Integer DISCOUNT_RECEIPT_DEFINED = 1005;
  static final Integer DISCOUNT_RECEIPT_ANY = 1006;
  static final Integer ITEM_PRICE_CHANGE = 1007;
  static final Integer OPEN_DRAWER = 1008;
  static final Integer CASH_IN = 1009;
  static final Integer CASH_OUT = 1010;
  static final Integer CASHIER_SHIFT_CLOSE = 1011;
  static final Integer FISCAL_DAILY_REPORT = 1012;
  static final Integer CARD_REFUND = 1013;
  static final Integer CARD_SALE = 1014;
  static final Integer DISCOUNT_ITEM_ANY = 1015;
  static final Integer DISCOUNT_ITEM_DEFINED = 1016;
  static final Integer FISCAL_PERIOD_REPORT = 1017;
  static final Integer CASH_CHECKING = 1018;
  static final Integer DATABASE_REPORTS = 1019;
  static final Integer INVENTORY = 1020;
  static final Integer RECEIPT_INVOICE = 1021;
  static final Integer RECEIPT_REFUND = 1022;
  // the action the controller logs for every newly written Dok row
  static final Integer ACTION_INSERT = CODE_401;
  // the action logged when an existing Dok row is rewritten (next code after ACTION_INSERT)
  static final Integer ACTION_UPDATE = CODE_402;
  // the fiscal print number is written into an existing Dok row (DokumentQueries.updateDokSql)
  static final Integer FISCAL_PRINT_CODE = ACTION_UPDATE;

  // the document types (TypDok) present in Dok, one id per row for DbOps.readIdList
  public static String documentTypeQuery() {
    return "Select Distinct TypDok From Dok Order By TypDok";
  }

  /**
   * Its four placeholders are bound, in order, by the list from buildZmianaCheckList.
   */
  public static String findZmianaIdQuery() {
    return "Select ZmId From zmiana where SesjaId=? AND Czas=? And Akcja=? And Tabela=?";
  }

  /**
   * Reads SessionId, Time, Action and Table from the record and returns them as four SqlParam
   * entries numbered 1 to 4 for findZmianaIdQuery. The session id goes through aIdConverter into a
   * BigDecimal typed as NUMBER. The time goes through CalendarDate into a java.sql.Timestamp. Read
   * or conversion failures become DetailedException.
   */
  public static ArrayList buildZmianaCheckList(FieldAccessor aDataRecord, UdrIdFactory aIdConverter) throws DetailedException {
    ArrayList lResult = new ArrayList();
    Value2 lSessionId;
    CalendarDate lTime;
    Integer lAction;
    Integer lTable;
    try {
      lSessionId = aDataRecord.getValue("SessionId");
      lTime = DateFactory.fromDate(aDataRecord.getDate("Time"));
      lAction = aDataRecord.getInteger("Action");
      lTable = aDataRecord.getInteger("Table");
    } catch (DataException lE) {
      throw new DetailedException(
                                "[TPcmZmiany:checkLista] B\u0142\u0105d odczytu danych", lE);
    }
    // The session id is converted in its own try, so a failed conversion is reported with the same
    // message as a failed read.
    try {
      lResult.add(new SqlParam(FieldType.NUMBER, new BigDecimal(
              aIdConverter.getIntValue(lSessionId)), 1));
    } catch (DataException lE) {
      throw new DetailedException(
                                "[TPcmZmiany:checkLista] B\u0142\u0105d odczytu danych", lE);
    }
    // No try is needed here, because Time was already read above; only the conversion to
    // milliseconds remains.
    lResult.add(
            new SqlParam(FieldType.DATE_TIME, new Timestamp(lTime.toJavaDate().
                    getTime()), 2));
    lResult.add(new SqlParam(FieldType.INTEGER, lAction, 3));
    lResult.add(new SqlParam(FieldType.INTEGER, lTable, 4));
    return lResult;
  }

  /**
   * Takes the id as an int and writes it inside quotes. The constant '-1' fills KSESJAID, which
   * matches the KSesjaId column that zmianaListQuery returns.
   */
  public static String sessionSelectQuery(int aSesjaId) {
    return "select S.SesjaID as SesjaID," +
                     "Uzid,Stanowisko,TypAplikacji,Wersja, '-1' as KSESJAID  From Sesja S  Where S.SesjaID='" +
                     aSesjaId + "'";
  }

  /**
   * Returns ParNazwa for every POSSesja entry in Konfig whose ParWartosc is '-1'.
   */
  public static String closedSessionKeyQuery() {
    return "Select ParNazwa From Konfig Where ParGrupa='POSSesja'" +
               " And ParWartosc='-1'";
  }

  /**
   * Selects Zmiana rows from a start time (the single ? placeholder), joined with the Konfig rows
   * of group aKeyName. It keeps only actions 1, 2, 533 and 1000–1099, in zmid order. aKeyName is
   * inserted between quotes as given, without escapeLiteral.
   */
  public static String zmianaListQuery(DatabaseType aDbType, String aKeyName) {
    String lResult;
    // On PostgreSQL, ParNazwa passes through to_number before it is compared with SesjaID; other
    // database types compare the two columns directly.
    if (aDbType == DatabaseType.POSTGRESQL) {
      lResult =
      "Select Z.SesjaID as SesjaID,Z.Czas, Z.Akcja, Z.Tabela,Z.Tekst,Z.SklepID,Z.TabId,K.ParWartosc as KSesjaId" +
      "  From  Zmiana Z Join Konfig K on Z.SesjaID=to_number(K.ParNazwa, '0')" +
      " Where Z.Czas>=? And K.ParGrupa='" + aKeyName + "' AND (Z.Akcja in (1,2,533) OR Z.Akcja Between 1000 And 1099) Order by zmid";
    } else {
      lResult =
              "Select Z.SesjaID as SesjaID,Z.Czas, Z.Akcja, Z.Tabela,Z.Tekst,Z.SklepID,Z.TabId,K.ParWartosc as KSesjaId" +
              "  From  Zmiana Z Join Konfig K on Z.SesjaID=K.ParNazwa" +
              " Where Z.Czas>=? And K.ParGrupa='" + aKeyName + "' AND (Z.Akcja in (1,2,533) OR Z.Akcja Between 1000 And 1099) Order by zmid";
    }
    return lResult;
  }

  /**
   * Has one placeholder: the session id to look up.
   */
  public static String sessionIdQuery() {
    return "SELECT SesjaId FROM Sesja WHERE SesjaID=?";
  }

  /**
   * Builds the Sesja insert from separate values. The user id becomes an int through aIdConverter,
   * both strings are quote-escaped, and the application type is formatted with %d. Example: id 7,
   * station K'1, type 2 and version 1.0 give Values(7,'K''1',2,'1.0'). A failed id conversion is
   * rethrown as ConfigException2.
   */
  public static String insertSessionQuery(Value2 aUzId, String aStanowisko,
                                   int aTypAplikacji, String aWersja,
                                   UdrIdFactory aIdConverter) throws
          ConfigException2, DataException {
    String lResult;
    try {
      lResult = String.format("%s(%s,'%s',%d,'%s')",
                              "Insert InTo Sesja(UzId,Stanowisko,TypAplikacji,Wersja) Values",
                              new Integer(aIdConverter.getIntValue(aUzId)).toString(),
                              escapeLiteral(aStanowisko),
                              aTypAplikacji, escapeLiteral(aWersja));
    } catch (DataException lE) {
      throw new ConfigException2(
                                "[TPcmZmiany::getSessiob] b\u0142\u0105d konwersji identufikatora", lE);
    }
    return lResult;
  }

  /**
   * Produces the same statement as insertSessionQuery, but takes the values from the OperatorId,
   * StationName, Type and Version fields of a record. Any read or id-conversion failure becomes
   * DetailedException.
   */
  public static String buildSessionInsert(FieldAccessor aDataRecord, UdrIdFactory aIdConverter) throws DetailedException {
    String lResult;
    String lUzId, lStanowisko;
    Integer lTypAplikacji;
    String lWersja;
    try {
      Integer lSesjaId = new Integer(aIdConverter.getIntValue(aDataRecord.getValue("SessionId")));
      lUzId = new Integer(aIdConverter.getIntValue(aDataRecord.getValue("OperatorId"))).toString();
      lStanowisko = aDataRecord.getString("StationName");
      lTypAplikacji = aDataRecord.getInteger("Type");
      lWersja = aDataRecord.getString("Version");
    } catch (DataException lE) {
      throw new DetailedException(
                                "[TPcmZmiany:getSession[UdrStruct]]B\u0142\u0105d odczytu danych sesji",
                                lE);
    }
    lResult = String.format("%s(%s,'%s',%d,'%s')",
                            "Insert InTo Sesja(UzId,Stanowisko,TypAplikacji,Wersja) Values",
                            lUzId, escapeLiteral(lStanowisko), lTypAplikacji,
                            escapeLiteral(lWersja));
    return lResult;
  }

  /**
   * Doubles each single quote so the value can sit inside a SQL string literal; for example, it's
   * becomes it''s. Null stays null, which String.format then prints as the word null.
   */
  private static String escapeLiteral(String aValue) {
    return aValue == null ? null : aValue.replace("'", "''");
  }

  /**
   * Builds the Zmiana insert for one record. With a null TabId it uses insertZmianaQuery and
   * passes the raw text, which that method escapes. Otherwise the TabId is converted to an int and
   * the text is escaped here, because insertZmianaWithTabQuery puts it into the statement
   * unchanged. Czas is always a ? placeholder, to be bound from buildZmianaTimeList.
   */
  public static String buildZmianaInsert(FieldAccessor aDataRecord, UdrIdFactory aIdConverter) throws DetailedException {
    String lResult;
    Integer lSesjaID;
    Integer lAkcja, lTabela;
    String lTekst, lTabId;
    try {
      lSesjaID = new Integer(aIdConverter.getIntValue(aDataRecord.getValue("SessionId")));
      lAkcja = aDataRecord.getInteger("Action");
      lTabela = aDataRecord.getInteger("Table");
      lTekst = aDataRecord.getString("Text");
      Value2 lUzIdValue = aDataRecord.getValue("TabId");
      // isNull marks an absent TabId; such rows are written by a statement that has no TabId
      // column.
      if (lUzIdValue.isNull()) {
        return insertZmianaQuery(lSesjaID, lAkcja, lTabela, lTekst, false);
      }
      lTabId = new Integer(aIdConverter.getIntValue(lUzIdValue)).toString();
      lResult = insertZmianaWithTabQuery(lSesjaID, lAkcja, lTabela, escapeLiteral(lTekst),
                                         false,
                                         lTabId);
    } catch (DataException lE) {
      throw new DetailedException(
                                "[TPcmZmiana:saveZmiana[UdrStruct]] B\u0142\u0105d odczytu danych",
                                lE);
    }
    return lResult;
  }

  /**
   * Returns one DATE_TIME parameter at position 1 holding the record's Time, for the Czas
   * placeholder of inserts built with aCzasSerwera set to false.
   */
  public static ArrayList buildZmianaTimeList(FieldAccessor aDataRecord) throws DetailedException {
    ArrayList lResult = new ArrayList();
    CalendarDate lTime;
    try {
      lTime = DateFactory.fromDate(aDataRecord.getDate("Time"));
    } catch (DataException lE) {
      throw new DetailedException(
                                "[TPcmZmiana:saveZmiana[UdrStruct]] B\u0142\u0105d odczytu danych",
                                lE);
    }
    lResult.add(
            new SqlParam(FieldType.DATE_TIME, new Timestamp(lTime.toJavaDate().
                    getTime()), 1));
    return lResult;
  }

  /**
   * aTekst must not be null, because both new StringBuffer and length() are called on it. The text
   * is cut to its first 40 characters before escaping; a 55-character text keeps characters 0 to
   * 39. The quoted literal can still exceed 40 characters once quotes are doubled. With
   * aCzasSerwera set, the server's getdate() replaces the ? for Czas.
   */
  public static String insertZmianaQuery(Integer aSesjaId, Integer aAkcja,
                                     Integer aTabela, String aTekst,
                                     boolean aCzasSerwera) throws DetailedException {
    String lResult;
    StringBuffer lBuf = new StringBuffer(aTekst);
    String lTekst = aTekst;
    if (aTekst.length() > 40) {
      lTekst = lBuf.delete(40, aTekst.length()).toString();
    }
    lResult = String.format("%s(%d,%s,%d,%d,'%s')",
                            "Insert InTo Zmiana(SesjaId,Czas,Akcja,Tabela,Tekst) Values",
                            aSesjaId, aCzasSerwera ? "getdate()" : "?",
                            aAkcja, aTabela, escapeLiteral(lTekst));
    return lResult;
  }

  /**
   * Works like insertZmianaQuery with an extra TabId value. However, aTekst is used exactly as
   * given, so the caller must escape it first, and aTabId is placed unquoted, as the decimal
   * digits that buildZmianaInsert produces.
   */
  public static String insertZmianaWithTabQuery(Integer aSesjaId, Integer aAkcja,
                                         Integer aTabela, String aTekst,
                                         boolean aCzasSerwera, String aTabId) {
    String lResult;
    StringBuffer lBuf = new StringBuffer(aTekst);
    String lTekst = aTekst;
    // Example: a 44-character text whose last four characters are a''b keeps its first 40
    // characters and gains two quotes, one per quote removed, giving 42 characters.
    if (aTekst.length() > 40) {
      lTekst = lBuf.delete(40, aTekst.length()).toString();
      // for every quote in the cut-off part, append one quote to the kept text
      Pattern lPattern = Pattern.compile("'");
      Matcher lMatcher = lPattern.matcher(aTekst.substring(40, aTekst.length()));
      while (lMatcher.find()) {
        lTekst += "'";
      }
    }
    lResult = String.format("%s(%d,%s,%d,%d,'%s',%s)",
                            "Insert InTo Zmiana(SesjaId,Czas,Akcja,Tabela,Tekst,TabId) Values",
                            aSesjaId, aCzasSerwera ? "getDate()" : "?",
                            aAkcja, aTabela, lTekst, aTabId);
    return lResult;
  }

  /**
   * Maps each handled ActionType to its code from 1000 to 1022; for example, Sales maps to 1001
   * and ReceiptRefund to 1022. Null, and any constant without a case, throw ConfigException3 with
   * the value in the message.
   */
  static Integer actionCodeOf(ActionType aActionType) throws ConfigException3 {
    Integer lResult;
    if (aActionType == null) {
      throw new ConfigException3(
              "Nieznany typ akcji" + ":[null]", false);
    }
    // The switch is reached only with a non-null value, because switching on a null enum would
    // throw NullPointerException.
    switch (aActionType) {
    case CardRefund:
      lResult = CARD_REFUND;
      break;
    case CardSale:
      lResult = CARD_SALE;
      break;
    case CashierShiftClose:
      lResult = CASHIER_SHIFT_CLOSE;
      break;
    case CashIn:
      lResult = CASH_IN;
      break;
    case CashOut:
      lResult = CASH_OUT;
      break;
    case DiscountItemAnyValue:
      lResult = DISCOUNT_ITEM_ANY;
      break;
    case DiscountItemDefinedValue:
      lResult = DISCOUNT_ITEM_DEFINED;
      break;
    case DiscountReceiptAnyValue:
      lResult = DISCOUNT_RECEIPT_ANY;
      break;
    case DiscountReceiptDefinedValue:
      lResult = DISCOUNT_RECEIPT_DEFINED;
      break;
    case FiscalDailyReport:
      lResult = FISCAL_DAILY_REPORT;
      break;
    case FiscalPeriodReport:
      lResult = FISCAL_PERIOD_REPORT;
      break;
    case ItemPriceChange:
      lResult = ITEM_PRICE_CHANGE;
      break;
    case OpenDrawer:
      lResult = OPEN_DRAWER;
      break;
    case ProgramExit:
      lResult = PROGRAM_EXIT;
      break;
    case ReceiptCancel:
      lResult = RECEIPT_CANCEL;
      break;
    case Sales:
      lResult = SALES;
      break;
    case StornoAnyItem:
      lResult = STORNO_ANY_ITEM;
      break;
    case StornoLastItem:
      lResult = STORNO_LAST_ITEM;
      break;
    case CashChecking:
      lResult = CASH_CHECKING;
      break;
    case DatabaseReports:
      lResult = DATABASE_REPORTS;
      break;
    case Inventory:
      lResult = INVENTORY;
      break;
    case ReceiptInvoice:
      lResult = RECEIPT_INVOICE;
      break;
    case ReceiptRefund:
      lResult = RECEIPT_REFUND;
      break;
    // Reached by ActionType constants that have no case above.
    default:
      throw new ConfigException3(
              "Nieznany typ akcji" + ": [" + aActionType.toString() + "]", false);
    }
    return lResult;
  }
}
