/*
 * Handles the back-office side of cashier clearing: it opens or reopens cashier shifts for a
 * receipt, builds semicolon-separated record lines, stores document notes, and writes
 * foreign-currency lines taken from nested currency and payment-form tables. It also records
 * loyalty points and discount rules and updates a customer's stored points balance. Finally, it
 * assembles a status struct from configuration and connection state. The methods share the logger,
 * the external-id converter, the transaction manager and the identifier factory in `clock`.
 * `buildSystemInfo` also keeps state between calls: printer loading, the communication-stop flag
 * and the closed-period date.
 */
package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Most fields are per-instance state that several methods read; the methods here take their
 * database session as a parameter instead of opening one, except `buildSystemInfo`, which opens
 * and closes its own.
 */
public class CashierClearingService {

  private static SharedContext sharedContext = null;
  private ClearingMonitor monitor = null;
  Thread workerThread = null;
  private String statusText = "";
  private TransactionManager transactionManager = null;
  private boolean processing = false;
  private FieldAccessor lastRequest = null;
  private int cashRegisterId = -1;
  private String lastMessage = "";
  private boolean communicationSuspended = false;
  private boolean closing = false;
  private boolean restartRequested = false;
  private boolean verboseLogging = false;
  private int lastDocumentId = -1;
  private EventLogger logger = null;
  private boolean autoMpToMw = true;
  /**
   * Reset and re-read from configuration on every connected `buildSystemInfo` call; it stays null
   * when the stored value is shorter than 8 characters or does not parse.
   */
  private CalendarDate closedPeriodDate = null;
  /**
   * Together with `printerNumber`, makes the printer load at most once, on the first connected
   * `buildSystemInfo` call.
   */
  private boolean printerLoaded = false;
  private int printerNumber = -1;
  /**
   * Compared case-insensitively in `buildSystemInfo` to decide whether serial information is
   * reported.
   */
  private String lastOperator = "";
  DataChannel ackTracker;
  /**
   * Used to wrap plain int ids into the identifier values that the loyalty-points code expects.
   */
  private ValueFactory clock = ValueFactories.defaultFactory();
  private boolean cloudMode = false;
  private ExternalIdMapper converter = new ExternalIdMapperImpl();
  public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

  /**
   * Returns the id of the shift document that was opened or reopened for the receipt's user, or 0
   * when none was. In every branch that produces an id, the receipt `docid` is then sent as a
   * Receipt record against it. A `BusinessException` is logged rather than thrown. If it comes
   * from opening the shift, 0 is returned; if it comes from `sendRecord`, the already-opened shift
   * id is still returned.
   */
  private int processLinkedReceipt(
      DbConnection session,
      int uzId,
      int kasaId,
      int storeId,
      int posNumber,
      int docid,
      CalendarDate datadok,
      String kasjer,
      String uwagi,
      boolean printAdvances
  ) throws SqlParseException, DataException {

    int dokumentid = 0;

    // A positive result means an association record exists for this user id; 0 or less falls
    // through to the plain new-shift branch.
    int powiazanieUz = UserAssociationDao.findAssociationId(uzId, session, false);

    try {
      if (powiazanieUz > 0) {
        FieldAccessor powiazanieUzRecord =
            AssociationChecker.findRecord(powiazanieUz, session, false);

        // An association whose typDok is 70 skips all shift handling, so no shift is opened and 0
        // is returned.
        if (powiazanieUzRecord.getInteger("typDok") != 70) {
          // opcja3 = 0 marks an already settled shift, so a fresh shift is opened.
          if (powiazanieUzRecord.getInteger("opcja3") == 0) {
            dokumentid = CashierShift.openShift(session, uzId, kasaId, storeId, posNumber,
                datadok, kasjer, uwagi, printAdvances, false, logger
            );
            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " zmiana rozliczona opcja3=0"));
            logger.log(Level.INFO, localizeMessage(
                "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                    ", operatorName=" + kasjer));
            sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);

          } else if (powiazanieUzRecord.getInteger("opcja3") == 2) {
            // opcja3 = 2 marks a temporarily closed shift; it is reopened instead of a new one
            // being created, so no store id or POS number is passed.
            dokumentid = CashierShift
                .reopenTemporarilyClosedShift(uzId, kasaId, datadok, session, uwagi,
                    printAdvances, false, logger);
            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " zmiana tymczasowo zamknięta opcja3=2 otwieram ponownie"));
            logger.log(Level.INFO, localizeMessage(
                "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                    ", operatorName=" + kasjer));
            sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);

          } else if (powiazanieUzRecord.getInteger("opcja3") == 3) {
            // opcja3 = 3 is handled like 0: a new shift is opened and the receipt sent.
            dokumentid = CashierShift.openShift(session, uzId, kasaId, storeId, posNumber,
                datadok, kasjer, uwagi, printAdvances, false, logger);

            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " zmiana rozliczona opcja3=3"));
            logger.log(Level.INFO, localizeMessage(
                "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                    ", operatorName=" + kasjer));
            sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);

          } else {
            // Any other opcja3 value opens nothing and sends nothing; dokumentid stays 0.
            logger.log(Level.INFO, localizeMessage(
                "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                    " parametry w polu opcja3 są nierozpoznane"));
          }
        }
        // This message is logged for every found association, whichever opcja3 branch ran before
        // it.
        logger.log(Level.INFO, localizeMessage(
            "Znaleziono powiązanie w tabeli PowiazanieUz dokid = " + powiazanieUz +
                " wskazuje na dokument węd" + "rujący"));

      } else {
        // With no association, a new shift is always opened for the user and register.
        dokumentid = CashierShift.openShift(session, uzId, kasaId, storeId, posNumber, datadok, kasjer,
            uwagi, printAdvances, false, logger);

        logger.log(Level.INFO, localizeMessage(
            "Nie znaleziono powiązania w tabeli PowiazanieUz  - Nowa zmiana"));
        logger.log(Level.INFO, localizeMessage(
            "Parametry uzid=" + uzId + ", kasaid=" + kasaId + ", posnumber=" + posNumber +
                ", operatorName=" + kasjer));
        sendRecord(DocumentType3.Receipt, dokumentid, posNumber, docid, datadok, session);
      }
    } catch (BusinessException ex) {
      logger.log(Level.SEVERE, localizeMessage(ex.getMessage()));
    }

    return dokumentid;
  }

  private void appendRecordLines(
      ReceiptLines2 target,
      int docId,
      int lineNumber,
      INumber amountNumber,
      INumber zeroNumber,
      String itemId,
      int cashierId,
      int sellingPointId,
      int stockId,
      int contractorId,
      int contractorExtId,
      boolean hasExtraLine,
      int extraA,
      int extraB,
      int extraC,
      int extraD,
      int extraE,
      int extraF,
      int extraG,
      int extraH,
      int extraI) {
    // The primary line always carries the constant zero amount, whatever `amountNumber` holds.
    target.primary.add("0" + docId + ";" + lineNumber + ";" + TNumbersFactory.ZERO.toStringFormatted("0.00") + ";" + itemId + ";0;0;0;0;0;0");
    target.secondary
        .add("0" + docId + ";" + lineNumber + ";" + zeroNumber.toStringFormatted("0.00") + ";" + itemId + ";0;0;0;0;0;0");
    String line = "0"
        + docId
        + ";"
        + lineNumber
        + ";"
        + amountNumber.toStringFormatted("0.00")
        + ";"
        + itemId
        + ";"
        + cashierId
        + ";0;"
        + sellingPointId
        + ";"
        + stockId
        + ";"
        + contractorId
        + ";"
        + contractorExtId;
    // When `hasExtraLine` is set, nine more integer values are appended after the contractor
    // external id.
    if (hasExtraLine) {
      line = line + ";" + extraA + ";" + extraB + ";" + extraC + ";" + extraD + ";" + extraE + ";" + extraF + ";" + extraG
          + ";" + extraH + ":" + extraI;
    }
    target.records.add(line);
  }

  private String buildRecordLine(int docId, int lineNumber, INumber amount, String identifikator) {
    String lines = "" + '0' + docId + ";";
    lines = lines + Integer.toString(lineNumber) + ";";
    lines = lines + amount.toStringFormatted("0.00") + ";";
    lines = lines + identifikator;
    return lines;
  }

  /**
   * Stores each string of `linkedLines`, in order, as a note on the receipt under indexes 2000
   * upward. Indexes stop at 2999, so at most 1000 lines are kept and any further ones are ignored.
   * Each element is cast to String.
   */
  private void saveLinkedLinesList(int receiptId, LinkedList linkedLines,
      DbConnection session) throws SqlParseException {
    int i = 2000;
    ListIterator iterator = linkedLines.listIterator();
    try {
      // The `hasNext` check already ends the loop at the end of the list; the catch below only
      // swallows a premature end.
      while (iterator.hasNext() && i <= 2999) {
        String line = (String) iterator.next();
        updateDocumentNote(session, receiptId, i, line);
        i++;
      }
    } catch (NoSuchElementException e) {
      //no problem, all elements processed
    }
  }

  /**
   * Same note numbering as `saveLinkedLinesList` (2000 to 2999, at most 1000 lines), but indexed
   * by position for an ArrayList.
   */
  private void saveLinkedLinesArray(int receiptId, ArrayList linkedLines,
      DbConnection session) throws SqlParseException {
    int i = 2000;
    try {
      int j = 0;
      while (j < linkedLines.size() && i <= 2999) {
        String line = (String) linkedLines.get(j);

        updateDocumentNote(session, receiptId, i, line);
        i++;
        j++;
      }
    } catch (NoSuchElementException e) {
      //no problem, all elements processed
    }
  }

  /**
   * For each currency item, sums `total` and `withdrawal` over all its payment forms, regardless
   * of form type. Only non-default currencies are saved: walkwota takes the withdrawal sum,
   * dokkwota the total sum, and kurs the item's rate unchanged. Example: forms with totals 10 and
   * 5 and withdrawals 2 and 1 save dokkwota 15 and walkwota 3.
   */
  private void saveCurrencyTotals(int docId, ValueList3 currencies, DbConnection session)
      throws SqlParseException {
    for (int i = 0; i < currencies.size(); i++) {
      FieldAccessor item = (FieldAccessor) currencies.getItem(i);
      int currencyId = converter
          .parseCurrencyExtId(item.getString("CurrencyExtId"));
      boolean isDefaultCurrency = item.getBoolean("IsDefault");
      INumber exchangeCurrencyRate = TNumbersFactory.createNumber(item.getBigDecimal("Rate"));
      INumber paymentTotalSum = TNumbersFactory.ZERO;
      INumber paymentWithdrawalSum = TNumbersFactory.ZERO;

      ValueList3 paymentForms = item.getTable("PaymentForms");
      for (int j = 0; j < paymentForms.size(); j++) {
        FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);
        paymentTotalSum = paymentTotalSum
            .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("total")));
        paymentWithdrawalSum = paymentWithdrawalSum
            .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("withdrawal")));
      }
      // The default currency is summed but never written, so one currency line per foreign
      // currency is stored.
      if (!isDefaultCurrency) {
        FieldStruct currencies2 = new FieldStruct();
        currencies2.setInteger("walid", currencyId);
        currencies2.setBigDecimal("walkwota", paymentWithdrawalSum.asBigDecimal());
        currencies2.setBigDecimal("kurs", exchangeCurrencyRate.asBigDecimal());
        currencies2.setBigDecimal("dokkwota", paymentTotalSum.asBigDecimal());
        currencies2.setInteger("dokid", docId);

        CurrencyLineRepository.save(currencies2, session, false, logger);
      }
    }
  }

  /**
   * Builds one currency line per non-default currency from its cash forms (type 0) only.
   * `isPayment` selects `totalCashier`, otherwise `total` is used. Any foreign amount held in the
   * drawer accumulator for that currency is then added. dokkwota is the sum times the rate.
   * Example: cash forms 10 and 5, an accumulator entry of 20 and a rate of 4.3 give walkwota 35
   * and dokkwota 150.5. Unlike `savePaymentsByKind`, a non-default currency is saved even when its
   * sum is zero.
   */
  private void saveCurrencyPayments(
      int dokId, boolean isPayment, ValueList3 currencies, CashDrawerAccumulator cashDrawerAccumulator,
      DbConnection session
  ) throws SqlParseException {
    for (int i4 = 0; i4 < currencies.size(); i4++) {
      FieldAccessor item = (FieldAccessor) currencies.getItem(i4);
      int currencyId = converter
          .parseCurrencyExtId(item.getString("CurrencyExtId"));
      boolean isDefaultCurrency = item.getBoolean("IsDefault");
      INumber exchangeCurrencyRate = TNumbersFactory.createNumber(item.getBigDecimal("Rate"));
      INumber paymentSum = TNumbersFactory.ZERO;

      ValueList3 paymentForms = item.getTable("PaymentForms");
      for (int j = 0; j < paymentForms.size(); j++) {
        FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(j);

        // For the default currency every form is skipped, and the save below is skipped too, so
        // the accumulator amount is never stored for it.
        if (isDefaultCurrency) {
          continue;
        }
        // Only forms of type 0 are counted; all other form types are left out of the sum.
        if (paymentForm.getInteger("type") != 0) {
          continue;
        }
        if (isPayment) {
          paymentSum = paymentSum
              .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("totalCashier")));
        } else {
          paymentSum = paymentSum
              .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal("total")));
        }
      }
      // The accumulator is optional; a null one, or no entry for this currency id, adds nothing.
      if (cashDrawerAccumulator != null) {
        DocCurrency kw = cashDrawerAccumulator.getForeignEntry(currencyId);
        if (kw != null) {
          paymentSum = paymentSum.add(kw.getCurrencyAmount());
        }
      }
      if (!isDefaultCurrency) {
        FieldStruct currencies2 = new FieldStruct();
        currencies2.setInteger("walid", currencyId);
        currencies2.setBigDecimal("walkwota", paymentSum.asBigDecimal());
        currencies2.setBigDecimal("kurs", exchangeCurrencyRate.asBigDecimal());
        currencies2.setBigDecimal("dokkwota", paymentSum.multiply(exchangeCurrencyRate).asBigDecimal());
        currencies2.setInteger("dokid", dokId);

        CurrencyLineRepository.save(currencies2, session, false, logger);
      }
    }
  }

  /**
   * Like `saveCurrencyPayments`, but the amount field read from each cash form of a non-default
   * currency depends on `typKwoty`. A line is stored only when that sum is positive. Example: for
   * a deposit kind, two cash forms with PaymentIn 40 and 60 at rate 4 give walkwota 100 and
   * dokkwota 400.
   */
  private void savePaymentsByKind(
      int dokId, AmountType typKwoty, ValueList3 currencies,
      DbConnection session
  ) throws SqlParseException {
    for (int i4 = 0; i4 < currencies.size(); i4++) {
      FieldAccessor item = (FieldAccessor) currencies.getItem(i4);
      int currencyId = converter
          .parseCurrencyExtId(item.getString("CurrencyExtId"));
      boolean isDefaultCurrency = item.getBoolean("IsDefault");
      INumber exchangeCurrencyRate = TNumbersFactory.createNumber(item.getBigDecimal("Rate"));
      INumber paymentSum = TNumbersFactory.ZERO;

      ValueList3 paymentForms = item.getTable("PaymentForms");
      for (int i6 = 0; i6 < paymentForms.size(); i6++) {
        FieldAccessor paymentForm = (FieldAccessor) paymentForms.getItem(i6);

        if (isDefaultCurrency) {
          continue;
        }
        if (paymentForm.getInteger("type") != 0) {
          continue;
        }
        String paymentType = "";
        // Each kind maps to one field name. A form that lacks the field, or holds null in it,
        // contributes nothing instead of failing.
        switch (typKwoty) {
          case typKwotyWplata:
            paymentType = "PaymentIn";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplata:
            paymentType = "PaymentOut";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplataDoBanku:
            paymentType = "PaymentOutToBank";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplataZwroty:
            paymentType = "PaymentOutOnRefund";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyOtwarcie:
            paymentType = "PaymentInOnOpen";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplataMojeRachunki:
            paymentType = "PaymentTotalBill";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWyplatyCashBack:
            paymentType = "PaymentTotalCashBack";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatyBonCard:
            paymentType = "PaymentTotalBonCard";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatyNrb:
            paymentType = "PaymentTotalBillNrb";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKowtyWplataPaySafe:
            paymentType = "PaymentTotalBillPaySafe";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatDoladEnerg:
            paymentType = "PaymentTotalBillEnergy";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          case typKwotyWplatyGiftCard:
            paymentType = "PaymentTotalGiftCard";
            if (paymentForm.hasField(paymentType) && paymentForm.getObject(paymentType) != null) {
              paymentSum = paymentSum
                  .add(TNumbersFactory.createNumber(paymentForm.getBigDecimal(paymentType)));
            }
            break;
          // An amount kind not listed above adds nothing, so the sum stays zero and nothing is
          // saved for that currency.
          default:
            break;
        }

      }

      // Zero or negative sums are not stored, which also excludes default currencies, since their
      // sum is always zero.
      if (paymentSum.isPositive()) {
        FieldStruct currencies2 = new FieldStruct();

        currencies2.setInteger("walid", currencyId);
        currencies2.setBigDecimal("walkwota", paymentSum.asBigDecimal());
        currencies2.setBigDecimal("kurs", exchangeCurrencyRate.asBigDecimal());
        currencies2.setBigDecimal("dokkwota", paymentSum.multiply(exchangeCurrencyRate).asBigDecimal());
        currencies2.setInteger("dokid", dokId);

        CurrencyLineRepository.save(currencies2, session, false, logger);
      }
    }
  }

  /**
   * Does nothing when the document has no LoyaltyPointsTable. Otherwise the same
   * `transactionManager.isSupported()` flag that `buildSystemInfo` reports chooses between the
   * importer and the older field-by-field path in `savePointsLegacy`.
   */
  private void savePoints(Integer docId, Integer uzId, FieldAccessor doc, DbConnection session)
      throws SqlParseException, DataException {
    if (!doc.hasField("LoyaltyPointsTable")) {
      return;
    }

    if (transactionManager.isSupported()) {
      LoyaltyPointsImporter
          .importLoyaltyPoints(docId, uzId, doc, logger, statusText, session);
    } else {
      // The logger is checked for null only here; the other methods call it directly.
      if (logger != null) {
        logger.log(Level.INFO, "Zapis punktów do bazy PC-Market w oparciu o strukturę kart "
            + "klienta (wersja PCM < 7.4.121) -  dla dokid = " + docId);
      }

      savePointsLegacy(docId, uzId, doc, session);
    }
  }

  //in case of PCM version < 7.4.121
  private void savePointsLegacy(Integer docId, Integer uzId, FieldAccessor doc,
      DbConnection session)
      throws SqlParseException, DataException {
    // The customer id comes from CustomerExtId. If conversion fails, it stays null, and then
    // points are not awarded, although discount rules below are still saved.
    Integer klientId = null;
    String klientExtId = doc.getString("CustomerExtId");
    if (klientExtId != null) {
      try {
        klientId = converter.parseCustomerExtId(klientExtId);
      } catch (SqlParseException ep) {
        klientId = null;
      }
    }

    // Collects one entry per points row (Type 0) with its rule id and points, to be awarded in a
    // single call after the loop.
    StructValue wezelPunktyLojalnosciowe = new StructValue(DataType4.STRUCT);
    FieldStruct wezelPunkt;

    ValueList3 wartosciPunktow = doc.getTable("LoyaltyPointsTable");
    Value2 dokIdValue = clock.intId(docId);
    int kolejnosc;
    Integer kol;
    // Counts repeated discount rules within this document. The first row for a rule gets order 0
    // and the next gets 1; for example, docId 100 with rule 5 twice stores key "100;5" with orders
    // 0, then 1.
    HashMap docKolejnosci = new HashMap();//mapa kolejnosci, klucz = dokId;regulaId

    for (int i = 0; i < wartosciPunktow.size(); i++) {
      FieldAccessor wartoscPunktow = (FieldAccessor) wartosciPunktow.getItem(i);

      int type = wartoscPunktow.getInteger("Type");
      Integer idReguly = null;

      try {
        // One leading P or L is removed before parsing, so "P12" and "L12" both give rule 12. A
        // remainder that is not a number throws during parsing; the error is logged and that row
        // is skipped.
        String regulaId = wartoscPunktow.getString("RuleExtId");
        if (regulaId.startsWith("P")) {
          regulaId = regulaId.replaceFirst("P", "");
        } else if (regulaId.startsWith("L")) {
          regulaId = regulaId.replaceFirst("L", "");
        }
        idReguly = Integer.parseInt(regulaId);
      } catch (RuntimeException re) {
        logger.log(Level.SEVERE, localizeMessage("Zapis punktów lojalnosciowych"), re);
      }

      if (idReguly != null) {
        // Type 0 rows are loyalty points. Every other type is stored as a discount rule with its
        // Discount value, Str1 text and running order.
        if (type == 0) {
          wezelPunkt = new FieldStruct();
          wezelPunkt.setIdentifier("RuleId", clock.intId(idReguly));
          wezelPunkt.setBigDecimal("PointsNumber",
              wartoscPunktow.getBigDecimal("points"));

          wezelPunktyLojalnosciowe.add(wezelPunkt);
        } else {
          INumber wartoscRabatu;
          String tekstRegula;
          RegulaDok regulaDok;
          try {
            wartoscRabatu = TNumbersFactory.createNumber(wartoscPunktow.getBigDecimal
                ("Discount"));
            tekstRegula = wartoscPunktow.getString("Str1");
            //ustalenie kolejnosci
            String key = Integer.toString(docId) + ";" + Integer.toString(idReguly);
            kol = (Integer) docKolejnosci.get(key);
            if (kol == null) {
              kolejnosc = 0;
            } else {
              kolejnosc = kol + 1;
            }
            docKolejnosci.put(key, kolejnosc);
            regulaDok = new RegulaDok();
            regulaDok.setDokId(docId);
            regulaDok.setRegulaId(idReguly);
            regulaDok.setWartosc(wartoscRabatu);
            regulaDok.setTekst(tekstRegula);
            regulaDok.setKolejnosc(kolejnosc);
            // A failed save is rethrown as a DataException, which stops processing of the
            // remaining rows.
            regulaDok.save(true, session, false);

          } catch (SqlParseException ep) {
            throw new DataException(ep.getMessage(), ep);
          }
        }
      }
    }

    Value2 klientId2 = null;
    if (klientId != null) {
      klientId2 = clock.intId(klientId);
    }

    // Points are awarded only when at least one points row was parsed and a customer id is known;
    // an award failure is logged and does not stop the fiscal-present handling below.
    if (wezelPunktyLojalnosciowe.size() > 0 && klientId2 != null) {
      try {
        FieldStruct odebranePunkty = new FieldStruct();
        odebranePunkty.setStruct("PointsDetails",
            wezelPunktyLojalnosciowe);
        LoyaltyPointsRules
            .awardPoints(session, klientId2, dokIdValue, uzId, odebranePunkty, clock, false);
      } catch (Exception e) {
        logger.log(Level.SEVERE, localizeMessage("Zapis punktów lojalnosciowych"), e);
      }
    }

    // A fiscal gift issue also adds the matching rule discounts to the customer's stored points
    // list.
    if (doc.hasField("IsfiscalPresent") && doc.getBoolean("IsfiscalPresent")) {
      updateCustomerPointsBalance(doc, session);
    }

    // On a fiscal gift refund, only the first row's Discount is added to the customer's reserve;
    // the customer id is read with `Integer.valueOf`, so a non-numeric CustomerExtId throws
    // NumberFormatException here.
    if (doc.hasField("IsfiscalPresentRefund") && doc.getBoolean("IsfiscalPresentRefund")) {

      INumber pointsSum = TNumbersFactory.ZERO;
      ValueList3 wartosciPunktow2 = doc.getTable("LoyaltyPointsTable");
      // only the first line's discount is taken
      if (wartosciPunktow2.size() > 0) {
        FieldAccessor wartoscPunktow = (FieldAccessor) wartosciPunktow2.getItem(0);
        pointsSum = TNumbersFactory
            .createNumber(wartoscPunktow.getBigDecimal("Discount"));
      }

      Counterparty.addToReserve(session,  Integer.valueOf(doc.getString("CustomerExtId")),
           pointsSum, false);
    }
  }

  /**
   * Adds the Discount of every row whose RuleType maps to the fiscal gift rule to the first number
   * in the customer's Rezerwa1 list, then writes the list back. Returns early with no customer id.
   * Read and write failures are printed or logged, not thrown, and a missing Kontrahent row or
   * null Rezerwa1 skips the update.
   */
  private void updateCustomerPointsBalance(FieldAccessor doc, DbConnection session) {
    String customerId = doc.getString("CustomerExtId");
    if (customerId == null) {
      return;
    }

    ValueList3 ruleValues = doc.getTable("LoyaltyPointsTable");
    INumber numberOfPoints = TNumbersFactory.ZERO;


    for (int i = 0; i < ruleValues.size(); i++) {
      FieldAccessor ruleValue = (FieldAccessor) ruleValues.getItem(i);
      if (ruleValue.hasField("RuleType")) {
        RuleType type = RuleTypeMapper.fromCode(ruleValue.getInteger("RuleType"));
        // Rows without RuleType, of another rule type, or with a null Discount add nothing.
        if (type == RuleType.Regula_FiskalneWydaniePrezentu && ruleValue.getObject("Discount") != null) {
          numberOfPoints = numberOfPoints.add(TNumbersFactory.createNumber(ruleValue.getBigDecimal("Discount")));
        }
      }
    }

    String points = null;
    String pc_ds = "select Rezerwa1 from Kontrahent where KontrId = :dKontrId";

    ArrayList params = SqlDbQueries.newParams();
    params.add(SqlDbQueries.paramString("dKontrId", customerId));

    FieldAccessor pointsRow;
    try {
      pointsRow = SqlDbQueries
          .readStructOrNull(session, pc_ds, params, (FieldMapping) null, false);
      if (pointsRow != null) {
        points = pointsRow.getString("Rezerwa1");
      }
    } catch (SqlParseException e) {
      e.printStackTrace();
    }

    if (points != null) {
      INumber firstNumberFromPointList = LoyaltyPointsRules.parseFirstNumber(points);

      firstNumberFromPointList = firstNumberFromPointList.add(numberOfPoints);
      points = LoyaltyPointsRules.addToNumberList(points, firstNumberFromPointList);
      pc_ds = "update Kontrahent set Rezerwa1 = :dRezerwa1, Zmiana = getdate() where KontrId = :dKontrId";
      // The same parameter list is reused, so the update already has dKontrId from the select and
      // only needs the new value.
      params.add(SqlDbQueries.paramString("dRezerwa1", points));

      try {
        SqlDbQueries.executeWrite(session, pc_ds, params, "", false);
      } catch (SqlParseException e) {
        logger.log(Level.SEVERE, localizeMessage(
            "Nie można stanu punktów na karcie klienta dla fiskalnego wydania prezentu [punkty:"
                + points + " kontrachentId:" + customerId + "]"));
        e.printStackTrace();
      }
    }
  }

  /**
   * Reports whether the transaction manager's database answers a ping.
   */
  public boolean isPcmAvailable() {
    return transactionManager.pingDatabase();
  }

  /**
   * Builds the status struct; any failure is wrapped as `SqlParseException`. When connected, the
   * first call loads the printer and skips the stop-flag read, and later calls refresh
   * `communicationSuspended` from the register's stop flag. When disconnected, neither happens,
   * the flag keeps its last value, and the configuration keys are left out or empty.
   */
  public FieldAccessor buildSystemInfo() throws SqlParseException {
    FieldStruct result = new FieldStruct();
    boolean isConnected = this.transactionManager.isConnected();

    if (printerLoaded || !isConnected) {
      try {
        if (isConnected) {
          communicationSuspended = readTransmisjaStop(cashRegisterId);
        }
      } catch (Throwable th) {
        throw new SqlParseException(th.getMessage(), th);
      }
    } else {
      loadPrinter(printerNumber);
      printerLoaded = true;
    }

    String lastUpdate = "";
    String lastErrorMessage = "";
    String passwordCaseSensitive = "";
    if (isConnected) {
      DbConnection session = null;
      try {
        session = transactionManager.openSession();

        Config tempConfig;
        tempConfig = Config
            .getOrCreate(session, "Ksiegowosc", "KoniecOkresuZamknietego", false);
        // The date is cleared first so a removed or shortened setting does not leave a stale
        // value; only the first 8 characters are parsed as yyyyMMdd, and a parse failure leaves it
        // null.
        closedPeriodDate = null;

        if (tempConfig.getValue().length() >= 8) {
          try {
            closedPeriodDate = DateFactory
                .parseWithPattern("yyyyMMdd", tempConfig.getValue().substring(0, 8));
          } catch (Throwable th) {
            //do nothing
          }
        }

        String paramValue = Config.getParamValue(session, ConfigParameter
            .pcmparSprzedazFaktDoParZmianaVat2014);
        // An empty parameter leaves the key absent; "1" (case-insensitive) sets true and any other
        // non-empty value sets false.
        if (paramValue.length() > 0) {
          if (paramValue.equalsIgnoreCase("1")) {
            result.setBoolean("SprzedazFaktDoParZmianaVat2014", true);
          } else {
            result.setBoolean("SprzedazFaktDoParZmianaVat2014", false);
          }
        }

        tempConfig = Config.getOrCreate(session, "Firma", "NrSklepu", false);
        if (tempConfig.getValue().length() > 0) {
          // A non-numeric store number makes `parseInt` throw; the catch below turns that into
          // `SqlParseException`, so the whole call fails.
          result.setInteger("NrSklepu", Integer.parseInt(tempConfig.getValue()));
        }

        lastUpdate = Config.getParamValue(session, ConfigParameter.mplatformLastUpdate);
        lastErrorMessage = Config.getParamValue(session, ConfigParameter.mplatformLastErrorMsg);
        passwordCaseSensitive = Config.getParamValue(session, ConfigParameter.pcmparPasswordCaseSensitive);
      } catch (Throwable th) {
        throw new SqlParseException(th.getMessage(), th);
      } finally {
        // The session opened above is closed on every path, including when a configuration read
        // throws.
        if (session != null) {
          session.close();
        }
      }
    }

    // These keys are always set; the three MPlatform and password strings are empty when there was
    // no connection.
    result.setBoolean("IsLotControlSupported", isSessionActive());
    result.setBoolean("CzyAutomatyczneMpDoMw", autoMpToMw);
    result.setBoolean("IsPriceFifoInThePriceStore", transactionManager.isFifoPriceInMag());
    result.setBoolean("CzyJestObslugaWieluKontKlienta", transactionManager.isSupported());
    result.setBoolean("RegulyRabatowe", transactionManager.isDiscountRulesEnabled());
    result.setBoolean("IsTrybChmurowy", cloudMode);
    result.setString("PcLoyaltyResourcesUrl",
        transactionManager.getResourcesUrl());
    result.setBoolean("IsPCLPeriodicityRuleSupported",
        transactionManager.isCyclicEnabled());
    result.setString("MPlatform_LastUpdate", lastUpdate);
    result.setString("MPlatform_LastErrorMessage", lastErrorMessage);
    result.setString("PasswordCaseSensitive", passwordCaseSensitive);

    // TransmisjaStop appears only when the flag is true; otherwise the key is absent rather than
    // false.
    if (this.communicationSuspended) {
      result.setBoolean("TransmisjaStop", true);
    }

    // Serial information is added only outside cloud mode, when the last operator is "K17" or
    // "mPos" in any letter case, and only if the loader returns something.
    if (!this.cloudMode && (lastOperator.equalsIgnoreCase("K17") || lastOperator
        .equalsIgnoreCase("mPos"))) {
      FieldAccessor serialInfo = loadSerialInfo();
      if (serialInfo != null) {
        result.setStruct("SerialInfo", serialInfo);
      }
    }

    return result;
  }
}
