/*
 * Turns raw source records into one 26-slot output row per document, using the column layout that
 * mapColumns declares. startsNewGroup compares the DDOKID value of a record with the previous one,
 * so a group ends wherever that id changes. collectGroup takes the header fields (document,
 * operator, session, dates, options, currency) from the group's first record. It then scans every
 * record of the group for attached text entries keyed by TZNACZENIE. All identifiers are built
 * through context.idConverter, and card-payment text is split by PaymentFormParser, which reaches
 * the same converter through this mapper's context.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ColumnDescriptor4;
import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.Value2;

/**
 *
 * Wiersze rekordow
 *
 */
class DocumentRowMapper2 implements GroupingTransformer {

    /**
     * Source of idConverter for every identifier slot; PaymentFormParser also reads it through
     * mapper.context, so it must be set before collectGroup runs.
     */
    final PcmDbController context;

    /**
     *
     * Wiersze rekordow
     *
     */
    DocumentRowMapper2(final PcmDbController context) {
        this.context = context;
    };

    /**
     *
     * Zwraca opis kolumn pobieranych rekordow
     *
     * @return opis kolumn
     */
    @Override
    public Row mapColumns(final Row row) {
        // The incoming row is not used; the layout is fixed. Each index here must equal the slot
        // collectGroup writes, so adding or moving a column means changing both methods and the
        // array size of 26.
        final Row result = DataUtils.newBuilder();
        result.putColumn("DocId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        result.putColumn("OperatorId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
        // Slot 2 is always filled with 0 by collectGroup, not with a real count.
        result.putColumn("DocCounter", new ColumnDescriptor4(2, DataType4.INTEGER));
        result.putColumn("Date", new ColumnDescriptor4(3, DataType4.DATE));
        result.putColumn("DocFormattedNumber", new ColumnDescriptor4(4, DataType4.STRING));
        result.putColumn("TransferDirection", new ColumnDescriptor4(5, DataType4.STRING));
        result.putColumn("TransferValue", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));
        result.putColumn("CurrencyId", new ColumnDescriptor4(7, DataType4.IDENTIFIER));
        result.putColumn("CurrencyRate", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
        result.putColumn("IsDefaultCurrency", new ColumnDescriptor4(9, DataType4.BOOLEAN));
        result.putColumn("CurrencyValue", new ColumnDescriptor4(10, DataType4.BIGDECIMAL));
        result.putColumn("OperatorFamilyName", new ColumnDescriptor4(11, DataType4.STRING));
        result.putColumn("Type", new ColumnDescriptor4(12, DataType4.INTEGER));
        result.putColumn("Description", new ColumnDescriptor4(13, DataType4.STRING));
        result.putColumn("CurrencyCode", new ColumnDescriptor4(14, DataType4.STRING));
        result.putColumn("SessionID", new ColumnDescriptor4(15, DataType4.IDENTIFIER));
        result.putColumn("locSessionID", new ColumnDescriptor4(16, DataType4.IDENTIFIER));
        result.putColumn("zmTime", new ColumnDescriptor4(17, DataType4.DATE));
        result.putColumn("Opcja3", new ColumnDescriptor4(18, DataType4.INTEGER));
        result.putColumn("wasRead", new ColumnDescriptor4(19, DataType4.BOOLEAN));
        result.putColumn("isCardPayment", new ColumnDescriptor4(20, DataType4.BOOLEAN));
        result.putColumn("CardNumber", new ColumnDescriptor4(21, DataType4.STRING));
        // Holds a FieldStruct only when a record with code 1000 is present; otherwise the slot
        // stays null.
        result.putColumn("PaymentForm", new ColumnDescriptor4(22, DataType4.STRUCT));
        // Stays null unless some record carries code 28.
        result.putColumn("TransactionNumber", new ColumnDescriptor4(23, DataType4.STRING));
        result.putColumn("LastUpdate", new ColumnDescriptor4(24, DataType4.DATE));
        result.putColumn("Param3", new ColumnDescriptor4(25, DataType4.INTEGER));
        return result;
    }

    /**
     *
     * Przepisuje dane z grupy rekordow do tablicy elements
     *
     * @param row opis kolumn rekordow zrodlowych
     * @param group rekordy jednego dokumentu
     * @return tablica z wierszem
     */
    @Override
    public Object[] collectGroup(final Row row, final ArrayList group) {

      //tablica na wiersz wynikowy
      final Object elements[] = new Object[26];

      //czytany dokument
      elements[19] = new Boolean(true);

      //timestamp i identyfikator sesji
      final String kSessionID = (String) ((Object[]) group.get(0))[row.getColumn("KSesjaId").getIndex()];
      // KSesjaId arrives as text and is parsed with new Integer, so a non-numeric value throws
      // NumberFormatException. When it is present, ZMCzas must hold a non-null Date or the getTime
      // call fails.
      if (kSessionID != null) {
         elements[15] = context.idConverter.intId(new Integer(kSessionID).intValue());
         elements[17] = DateFactory.fromMillis(((Date) ((Object[]) group.get(0))[row.getColumn("ZMCzas").getIndex()]).getTime()).toJavaDate();
      } else {
         // Without a session the session id becomes the converter's null id and zmTime falls back
         // to the current time, so that slot is never null.
         elements[15] = context.idConverter.nullId();
         elements[17] = DateFactory.now().toJavaDate();
      }
      //identyfikator sesji zmiany
      if (((Object[]) group.get(0))[row.getColumn("SesjaId").getIndex()] != null) {
         elements[16] = context.idConverter.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("SesjaId").getIndex()]));
      } else {
         elements[16] = context.idConverter.nullId();
      }
      //czas zmiany dokumentu
      elements[24] = DateFactory.fromMillis(((Date) ((Object[]) group.get(0))[row.getColumn("DZMIANA").getIndex()]).getTime()).toJavaDate();
      elements[25] = (Integer) ((Object[]) group.get(0))[row.getColumn("DPARAM3").getIndex()];

      //informacje o dokumencie
      elements[0] = context.idConverter.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("DDokID").getIndex()]));

      //informacje o operatorze
      elements[1] = context.idConverter.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("DUzId").getIndex()]));
      elements[11] = ((Object[]) group.get(0))[row.getColumn("UNAZWISKO").getIndex()];

      //informacje o dokumencie c.d.
      elements[2] = new Integer(0);  //licznik rekordow
      elements[3] = DateFactory.fromMillis(((Date) ((Object[]) group.get(0))[row.getColumn("DDATA").getIndex()]).getTime()).toJavaDate();
      elements[4] = (String) ((Object[]) group.get(0))[row.getColumn("DNRDOK").getIndex()];
      //Option1: in/out (wplata/wyplata)
      if (((Integer) ((Object[]) group.get(0))[row.getColumn("DOPCJA1").getIndex()]).intValue() == 0) {
         elements[5] = new String("in");
      } else {
         elements[5] = new String("out");
      }
      //Option2: typ dokumentu
      elements[12] = (Integer) ((Object[]) group.get(0))[row.getColumn("DOPCJA2").getIndex()];
      //Option3
      elements[18] = (Integer) ((Object[]) group.get(0))[row.getColumn("DOPCJA3").getIndex()];


      //informacja o walucie i kursie
      final Object currencyId = ((Object[]) group.get(0))[row.getColumn("WDWALID").getIndex()];
      BigDecimal currencyRate, currencyValue, transferValue;
      Value2 currency;
      Boolean isDefaultCurrency;
      String currencyCode;

      //domyslny opis
      elements[13] = new String("");

      // A non-null WDWALID selects the foreign-currency columns (WD...). Otherwise the WWALID
      // currency is used and both TransferValue and CurrencyValue come from DRAZEM. For example,
      // DRAZEM 100.00 with no WDWALID gives TransferValue 100.00, CurrencyValue 100.00 and
      // IsDefaultCurrency true.
      if (currencyId != null) {
         currency = context.idConverter.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("WDWALID").getIndex()]));
         transferValue = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("WDWALKWOTA").getIndex()];
         currencyRate = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("WDKURS").getIndex()];
         currencyValue = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("WDDOKKWOTA").getIndex()];
         currencyCode = (String) ((Object[]) group.get(0))[row.getColumn("WDKOD").getIndex()];
         isDefaultCurrency = new Boolean(false);
      } else {
         currency = context.idConverter.intId(DataUtils.toInt(((Object[]) group.get(0))[row.getColumn("WWALID").getIndex()]));
         transferValue = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("DRAZEM").getIndex()];
         currencyRate = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("WKURS").getIndex()];
         currencyValue = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("DRAZEM").getIndex()];
         currencyCode = (String) ((Object[]) group.get(0))[row.getColumn("WKOD").getIndex()];
         isDefaultCurrency = new Boolean(true);
      }

      //wartosc z rekordu naglowka
      final BigDecimal isSent = (BigDecimal) ((Object[]) group.get(0))[row.getColumn("DKWOTA4").getIndex()];
      elements[6] = transferValue;
      elements[7] = currency;
      elements[8] = currencyRate;
      elements[9] = isDefaultCurrency;
      elements[10] = currencyValue;
      elements[14] = currencyCode;
      // Remains false unless the loop below finds a card-payment record.
      elements[20] = new Boolean(false); //domyslna wartosc dla karty

      //dane c.d.
      for (int rowIndex = 0; rowIndex < group.size(); rowIndex++) {

        //jezeli rekord ma doszyta informacje
        if (((Object[]) group.get(rowIndex))[row.getColumn("TZNACZENIE").getIndex()] != null) {

          // Unboxing is safe here only because the null case is excluded just above.
          final int DTType = (Integer) ((Object[]) group.get(rowIndex))[row.getColumn("TZNACZENIE").getIndex()];

          //rozpoznajemy typ informacji doszytej w polu tekstowym
          if (DTType == 71) {                                           //opis
             elements[13] = (String) ((Object[]) group.get(rowIndex))[row.getColumn("TTEKST").getIndex()];
          }

          //rozpoznajemy typ informacji doszytej w polu tekstowym
          if (DTType == 28) {                                           //numer transakcji
             elements[23] = (String) ((Object[]) group.get(rowIndex))[row.getColumn("TTEKST").getIndex()];
          }

          //czy platnosc karta
          if (DTType == 1000) {

             elements[20] = new Boolean(true);

             // The whole TTEKST of the record is split on semicolons; its fields 0 and 3 must be
             // numeric or parsing throws.
             final PaymentFormParser form = new PaymentFormParser(this, (String) ((Object[]) group.get(rowIndex))[row.getColumn("TTEKST").getIndex()]);

             // Gets an empty string when the text has 13 fields or fewer.
             elements[21] = form.getCardNumber();

             // Only the id and type come from the parsed text; the name and flags are fixed
             // defaults.
             final FieldStruct paymentForm = new FieldStruct();
             paymentForm.put("PaymentFormId", form.getPaymentFormId());
             paymentForm.put("Name", new String(""));
             paymentForm.put("IsChangeAllowed", new Boolean(false));
             paymentForm.put("Type", form.getType());
             paymentForm.put("IsDeleted", new Boolean(false));
             paymentForm.put("IsReadOnly", new Boolean(false));

             elements[22] = paymentForm;

          }

        };

      } //next rowIndex

      return elements;

   }

   /**
    *
    * Metoda porownania rekordow na potrzeby grupowania
    *
    * @param row opis kolumn
    * @param elements biezacy rekord
    * @param prevElements poprzedni rekord
    * @return true, gdy rekordy naleza do roznych dokumentow
    */
   @Override
   public boolean startsNewGroup(final Row row, final Object elements[], final Object prevElements[]) {

      // Both records are read at the same column index and compared as ints after DataUtils.toInt.
      final ColumnInfo3 columnInfo = row.getColumn("DDOKID");

      // Returns true when the ids differ;
      // the grouping caller relies on that meaning.
      if (DataUtils.toInt(elements[columnInfo.getIndex()]) != DataUtils.toInt(prevElements[columnInfo.getIndex()])) {
         // For example, a previous id of 5 and a current id of 6 returns true, which starts a new
         // group; equal ids keep the record in the current group.
         return true;
      } else {
         return false;
      }

   }
}
