/*
 * Builds a shift report from one query result and serves it through the ShiftReport interface. The
 * constructor reads the ECR number, the amount and count columns and the PaymentInfo table, plus
 * the CashInByExtType and CashOutByExtType tables when present. A DataException while reading
 * becomes a ReceiptHandledException, so no partly filled report escapes. Most amount getters pass
 * the stored value through TNumbersFactory.createNumber, while card, transfer, cheque and credit
 * totals are summed over the payment records on every call. Figures the result lacks are
 * constants: zero, false, null or empty arrays.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
  Definicja raportu zmianowego
 */
class ShiftReport2
implements ShiftReport {

  /**
   * Cashier and period come from the constructor arguments; of these fields, only ecrNumber is
   * read from the result.
   */
  Cashier ecr;
  String ecrNumber;
  CalendarDate startTime;
  CalendarDate endTime;
  int receiptWithDiscountCount=0;
  int fakturyWithDiscountCount=0;

  // ------------------------------------------------------
  // dane raportu
  // ------------------------------------------------------
  INumber totalIncome;
  INumber totalOutcome;
  INumber totalCashOut;
  INumber totalCashIn;
  INumber totalCash;
  INumber totalCashInForBill;
  INumber totalChange;

  INumber totalPrepaid;
  INumber totalBill;
  INumber totalSale ;
  INumber totalDiscount;
  INumber totalPercentDiscount;
  INumber totalValueDiscount;
  INumber totalReceiptDiscount;
  INumber totalInvoiceDiscount;
  /**
   * These four start at zero and nothing in the class assigns them, so their getters and
   * getTipTotal always report zero.
   */
  INumber adjustmentIncome = TNumbersFactory.ZERO;
  INumber tipIncome = TNumbersFactory.ZERO;
  INumber adjustmentOutcome = TNumbersFactory.ZERO;
  INumber tipOutcome = TNumbersFactory.ZERO;

  /**
   * Holds one FiscalPayment per PaymentInfo row; the card, transfer, cheque and credit sums
   * iterate it.
   */
  Payment4[] paymentInfos;

  /**
   * Boxed counts whose getters call intValue, so a null stored here fails at the getter call
   * rather than in the constructor.
   */
  Integer totalReceiptCount;
  Integer totalCanceledReceiptCount;
  Integer totalStornoCount;
  Integer totalPrepaidCount;
  Integer totalBillCount;

  INumber totalDeposit;
  INumber totalDepositReturned;

  // wpłaty i wypłaty według typu rozszerzonego
  PaymentEntry3[] cashInByExtType = new PaymentEntry3[0];
  PaymentEntry3[] cashOutByExtType = new PaymentEntry3[0];

  /**
   * Never changed, so isReady is always true.
   */
  boolean ready = true;

  /**
    Wczytaj dane z rezultatów zapytania do obiektu

   */
  ShiftReport2(
               Cashier ecr,
               FieldAccessor rset,
               CalendarDate dateFrom,
               CalendarDate dateTo) throws ReceiptHandledException {


    try {
      this.ecr = ecr;
      startTime = dateFrom;
      endTime = dateTo;

      ecrNumber = rset.getString("ECRNumber");

      // Each amount column is read as a BigDecimal and wrapped by TNumbersFactory.createNumber.
      totalIncome = TNumbersFactory.createNumber( rset.getBigDecimal("TotalIncome"));
      totalOutcome = TNumbersFactory.createNumber( rset.getBigDecimal("TotalOutcome"));
      totalCashIn = TNumbersFactory.createNumber( rset.getBigDecimal("TotalCashIn"));
      totalCashOut = TNumbersFactory.createNumber( rset.getBigDecimal("TotalCashOut"));
      totalCashInForBill = TNumbersFactory.createNumber( rset.getBigDecimal("TotalCashInForBill"));
      totalChange = TNumbersFactory.createNumber( rset.getBigDecimal("TotalChange"));
      totalCash = TNumbersFactory.createNumber( rset.getBigDecimal("TotalCash"));

      // These three call intValue at once, so a null from getInteger throws NullPointerException
      // here, outside the DataException handler; the int is then boxed back into the Integer
      // field.
      totalReceiptCount = rset.getInteger("TotalReceiptCount").intValue();
      totalCanceledReceiptCount = rset.getInteger("TotalCanceledReceiptCount").intValue();
      totalStornoCount = rset.getInteger("TotalStornoCount").intValue();
      totalDeposit = TNumbersFactory.createNumber(  rset.getBigDecimal("TotalDeposit"));
      totalDepositReturned = TNumbersFactory.createNumber( rset.getBigDecimal("TotalDepositReturned"));
      totalPrepaid = TNumbersFactory.createNumber( rset.getBigDecimal("TotalPrepaid"));
      // Assigned without intValue, so a null survives construction and fails later in
      // getTotalPrepaidCount and getItemCount.
      totalPrepaidCount = rset.getInteger("TotalPrepaidCount");
      totalBill = TNumbersFactory.createNumber( rset.getBigDecimal("TotalBill"));
      totalSale = TNumbersFactory.createNumber( rset.getBigDecimal("TotalSale"));

      // getTotalDiscount, getTotalReceiptDiscount and getTotalInvoiceDiscount serve these three
      // columns.
      totalDiscount = TNumbersFactory.createNumber( rset.getBigDecimal("TotalDiscountRazem"));
      totalReceiptDiscount = TNumbersFactory.createNumber(rset.getBigDecimal("TotalDiscountParagony"));
      totalInvoiceDiscount = TNumbersFactory.createNumber( rset.getBigDecimal("TotalDiscountFaktury"));
      totalPercentDiscount = TNumbersFactory.createNumber( rset.getBigDecimal("TotalPercentDiscount"));
      totalValueDiscount = TNumbersFactory.createNumber( rset.getBigDecimal("TotalValueDiscount"));

      // totalBillCount keeps a possible null, like totalPrepaidCount, while the two discount
      // counts are unboxed into int fields, so a null for either throws NullPointerException.
      totalBillCount = rset.getInteger("TotalBillCount");
      receiptWithDiscountCount = rset.getInteger("ReceiptWithDiscountCount");
      fakturyWithDiscountCount = rset.getInteger("FakturyWithDiscountCount");

      // PaymentInfo is read without a hasField check, unlike the ext-type tables, so the result
      // must carry it; its size fixes the length of paymentInfos.
      ValueList3 infos = rset.getTable("PaymentInfo");
      paymentInfos = new FiscalPayment[infos.size()];
      for (int i=0;i<infos.size();i++) {
        // Each item is cast to FieldAccessor, and FiscalPayment receives this report together with
        // the row.
        FieldAccessor record = (FieldAccessor) infos.getItem(i);
        paymentInfos[i] = new FiscalPayment(this,record);
      }

      // The table is read only when hasField reports true; otherwise the empty array stays in place.
      if (rset.hasField("CashInByExtType")) {
        ValueList3 payments = rset.getTable("CashInByExtType");
        cashInByExtType = new PaymentEntry3[payments.size()];
        for (int i=0;i<payments.size();i++) {
          FieldAccessor record = (FieldAccessor) payments.getItem(i);

          // ExtType is unboxed into the int parameter and Count is unboxed explicitly; a row with
          // ExtType 2, Count 4 and Value 150.00 becomes an entry holding those three values.
          cashInByExtType[i] = new ExtTypeCountAmount(
              record.getInteger("ExtType"),
              record.getInteger("Count").intValue(),
              TNumbersFactory.createNumber(record.getBigDecimal("Value"))
          );
        }
      }

      if (rset.hasField("CashOutByExtType")) {
        ValueList3 payments = rset.getTable("CashOutByExtType");
        cashOutByExtType = new PaymentEntry3[payments.size()];
          for (int i = 0; i < payments.size(); i++) {
            FieldAccessor record = (FieldAccessor) payments.getItem(i);
            // Count is unboxed implicitly here, with the same effect as the intValue call in the
            // cash-in loop.
            cashOutByExtType[i] =     new ExtTypeCountAmount(
                record.getInteger("ExtType"),
                record.getInteger("Count"),
                TNumbersFactory.createNumber(record.getBigDecimal("Value"))
                );
        }
      }
    }
    catch(DataException ex)   {
      // zgłoś błąd odczytu danych raportu
      ex.printStackTrace();
      // The stack trace is printed first, then the DataException is wrapped as the cause, with the
      // bundle message, into a ReceiptHandledException.
      throw new ReceiptHandledException(
                                      MessageBundle13.getInstance()
                                      .
                                      getString("TFPCustomShiftReportDef.Blad_podczas_tworzenia_TFPCustomShiftReportDef"), ex);
    }
  } // ShiftReport2

  /**
    Powraca kasjera raportu.
   */
   @Override
   public Cashier getCashier() {
      // Returned as stored, unlike the start and end times, which go through DateFactory.copyOf.
      return ecr;
    }


   /**
    Numer kasy
    */
   @Override
  public String  getEcrNumber() { return new String(ecrNumber); }

   /**
    Powraca czas rozpoczecia raportu.
   */
   @Override
  public CalendarDate getStartTime() { return DateFactory.copyOf(startTime); }

   /**
    Powraca czas zakończenia raportu.
   */
   @Override
  public CalendarDate getEndTime() { return DateFactory.copyOf(endTime); }

   /**
   Podaje łączna wartość wpłat
   */
   @Override
  public INumber getTotalIncome() { return TNumbersFactory.createNumber(totalIncome); }

   /**
    * Zwraca łączna wartość korekt wpłat
    */
   @Override
  public INumber getAdjustmentIncome() { return adjustmentIncome; }

   /**
    * Zwraca łączna wartość korekt wypłat
    */
   @Override
  public INumber getAdjustmentOutcome() { return adjustmentOutcome; }

   /**
    * Zwraca łączna wartość napiwków wpłat
    */
   @Override
  public INumber getTipIncome() { return tipIncome; }

   /**
    * Zwraca łączna wartość napiwków wypłat
    */
   @Override
  public INumber getTipOutcome() { return tipOutcome; }

   /**
    * Podaje łączna wartość kwot rozliczeń.
    */
   @Override
  public INumber getTotalBill() { return totalBill; }

   /**
    * Loyalty and coupon totals are fixed at zero; getVoucherTotal delegates to the coupon getter.
    */
   @Override
  public INumber getTotalLoyalty() { return TNumbersFactory.ZERO; }

   @Override
  public INumber getTotalCoupons() { return TNumbersFactory.ZERO; }

   /**
   Podaje łączna wartość wypłat
   */
   @Override
  public INumber getTotalOutcome() { return TNumbersFactory.createNumber(totalOutcome); }

  /**
   Lista płatności dla poszczególnych metod
   */
   @Override
  public Payment4[] getPayments() { return paymentInfos; }

   @Override
  public boolean isReady() { return ready; }

/**
  Podaje liczbę kasjerów
*/
   @Override
  public Integer getCashierCount() { return TNumbersFactory.ZERO.asInteger(); }

/**
 Podaje łączna wartość wpłat gotówki
*/
   @Override
  public INumber getTotalCashIn() { return TNumbersFactory.createNumber(totalCashIn); }

  /**
  Zwraca łączna wartość pozostalych wpłat
 */
   @Override
  public INumber getTotalOtherIn() { return TNumbersFactory.ZERO; }

/**
 Podaje łączna wartość wypłat gotówki
 */
  @Override
  public INumber getTotalCashOut() { return TNumbersFactory.createNumber(totalCashOut); }

  /**
  Zwraca łączna wartość pozostalych wypłat
 */
   @Override
  public INumber getOtherPayOutsTotal() { return TNumbersFactory.ZERO; }

  /**
  Powraca łączna wartość gotówki
 */
  @Override
  public INumber getTotalCash() { return TNumbersFactory.createNumber(totalCash); }

  /**
   * Like the other read amounts, passed through createNumber before it is returned.
   */
  @Override
  public INumber getTotalCashInForBill() { return TNumbersFactory.createNumber(totalCashInForBill); }

  /**
 Łączna wartość reszt
*/
   @Override
  public INumber getTotalChange() { return TNumbersFactory.createNumber(totalChange); }

  /**
  Liczba pustych rachunków
  */
   @Override
  public Integer getTotalEmptyCount() { return TNumbersFactory.ZERO.asInteger(); }

   /**
    * Ustawia dodatkowy tekst
    */
    @Override
   public void setLines(List l) { }

   /**
    * Powraca dodatkowy tekst
    */
    @Override
   public List getLines() { return null; }

   /**
    * Fixed empty string; setLines ignores its argument and getLines returns null.
    */
   @Override
  public String getDescription() { return ""; }

        /**
         * Zwraca wpłaty według typu rozszerzonego
         */
        @Override
        public PaymentEntry3[] getCashInByExtType() {
            // Returns the stored array itself, which is empty when the CashInByExtType field was
            // absent.
            return cashInByExtType;
        }

        /**
         * Zwraca wypłaty według typu rozszerzonego
         */
        @Override
        public PaymentEntry3[] getCashOutByExtType() {
            // Same for CashOutByExtType.
            return cashOutByExtType;
        }

        /**
         * Liczniki niewykorzystywane przez drukarkę fiskalną
         */
        @Override
        public BillTypeTotal[] getUnusedCounters() { return new BillTypeTotal[0]; };

    /**
     * From here through getTotalExtra every figure is a constant zero, false or empty array, since
     * the query result supplies none of them.
     */
    @Override
    public INumber getAdvanceTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public Integer getPeriodCount() {
        return 0;
    }

    @Override
    public INumber getTotalGiftCards() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotalLoans() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotalWithdrawals() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotalPayouts() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getTotalBonus() {
        return TNumbersFactory.ZERO;
    }

    /**
     * A new empty array on each call; getWzEntries delegates here.
     */
    @Override
    public WzEntry[] getCashierSummaries() {
        return new WzEntry[0];
    }

    @Override
    public Integer getOpenCount() {
        return 0;
    }

    @Override
    public INumber getTotalFees() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public Integer getClosedCount() {
        return 0;
    }

    @Override
    public INumber getTotalTransfers() {
        return TNumbersFactory.ZERO;
    }

    @Override
        public boolean isCorrected() {
            return false;
        }

        @Override
        public INumber getTotalCorrections() {
            return TNumbersFactory.ZERO;
        }

        @Override
        public INumber getTotalServiceFee() {
            return TNumbersFactory.ZERO;
        }

        @Override
        public INumber getTotalTaxFree() {
            return TNumbersFactory.ZERO;
        }

        @Override
        public INumber getTotalRounding() {
            return TNumbersFactory.ZERO;
        }

        @Override
        public INumber getTotalExtra() {
            return TNumbersFactory.ZERO;
        }
   @Override
   public Value2 getCustomValue() {
     // Callers receive null, not an empty Value2.
     return null;
   }

       /**
   Liczba paragonów
   */
   @Override public int getReceiptCount() { return totalReceiptCount.intValue(); }

   /**
   Liczba anulowanych
   */
   @Override public int getTotalCanceledReceiptCount() { return totalCanceledReceiptCount.intValue(); }


   /**
    Zwraca liczbę storn
   */
  @Override public int getTotalStornoCount() { return totalStornoCount.intValue(); }

    /**
     Zwraca wartość przyjętych kaucji
    */
    @Override public INumber getTotalDeposit() { return TNumbersFactory.createNumber(totalDeposit); }

    /**
     Zwraca wartość zwróconych kaucji
     */
    @Override public INumber getTotalDepositReturned() { return TNumbersFactory.createNumber(totalDepositReturned); }

  /**
    Zwraca łączną wartość przedpłat
   */
  @Override public INumber getTotalPrepaid() { return TNumbersFactory.createNumber(totalPrepaid); }


  /**
   * getItemCount below returns this same count.
   */
  @Override public int getTotalPrepaidCount() { return totalPrepaidCount.intValue(); }

  /**
    Zwraca łączna wartość sprzedaży
   */
   @Override public INumber getTotalSale() { return TNumbersFactory.createNumber(totalSale); }

  /**
    Zwraca łączna wartość rabatów
   */
   @Override public INumber getTotalDiscount() { return TNumbersFactory.createNumber(totalDiscount); }

    /**
     * Read from the TotalDiscountParagony column.
     */
    @Override
    public INumber getTotalReceiptDiscount() {
        return TNumbersFactory.createNumber(totalReceiptDiscount);
    }

    @Override
    public INumber getTotalInvoiceDiscount() {
        return TNumbersFactory.createNumber(totalInvoiceDiscount);
    }

    @Override public INumber getTotalPercentDiscount() { return TNumbersFactory.createNumber(totalPercentDiscount); }

    @Override public INumber getTotalValueDiscount() { return TNumbersFactory.createNumber(totalValueDiscount); }

  /**
    Zwraca licznik rozliczeń
   */
   @Override public int getTotalBillCount() { return totalBillCount.intValue(); }


  /**
   Liczba paragonów z rabatem
   */
  @Override public int getReceiptWithDiscountCount() { return receiptWithDiscountCount; }

  /**
   Liczba faktur z rabatem
   */
  @Override public int getFakturyWithDiscountCount() { return fakturyWithDiscountCount; }

  // ------------------------------------------------------
  // The report under the names the other printers read. Figures the query result does not carry
  // stay at zero, null or empty, as above.
  // ------------------------------------------------------
  @Override public INumber getOpeningAmount() { return TNumbersFactory.ZERO; }
  /**
   * Opening, closing, net, tax and return figures are not in the result and stay zero.
   */
  @Override public INumber getClosingAmount() { return TNumbersFactory.ZERO; }
  @Override public INumber getSalesNet() { return TNumbersFactory.ZERO; }
  @Override public INumber getSalesTax() { return TNumbersFactory.ZERO; }
  @Override public INumber getReturnsGross() { return TNumbersFactory.ZERO; }
  @Override public INumber getCancelledTotal() { return TNumbersFactory.ZERO; }
  @Override public int getReturnsCount() { return 0; }
  /**
   * Same value as getTotalCash, which comes from the TotalCash column.
   */
  @Override public INumber getCashTotal() { return getTotalCash(); }
  // Card, transfer and cheque totals are the sums of the per-currency payment records read above;
  // the card total holds payment and credit cards together.
  @Override public INumber getCardTotal() { return getCardOnlyTotal().add(getCreditTotal()); }
  /**
   * Recomputed on each call from the FiscalPayment records; with no PaymentInfo rows the sum is
   * zero. Card values of 10.00 and 5.50 give 15.50, and getCardTotal adds getCreditTotal to that.
   */
  @Override public INumber getCardOnlyTotal() {
    INumber total = TNumbersFactory.ZERO;
    for (int i = 0; i < paymentInfos.length; i++) total = total.add(paymentInfos[i].getCard());
    return total;
  }
  /**
   * Same summation over the transfer values.
   */
  @Override public INumber getMoneyTransferTotal() {
    INumber total = TNumbersFactory.ZERO;
    for (int i = 0; i < paymentInfos.length; i++) total = total.add(paymentInfos[i].getMoneyTransfer());
    return total;
  }
  /**
   * Same summation over the cheque values.
   */
  @Override public INumber getCheckTotal() {
    INumber total = TNumbersFactory.ZERO;
    for (int i = 0; i < paymentInfos.length; i++) total = total.add(paymentInfos[i].getCheck());
    return total;
  }
  @Override public int getVoucherCount() { return 0; }
  /**
   * Deposit, change and tip delegate to the read deposit and change totals and to the always-zero
   * tip income.
   */
  @Override public INumber getDepositTotal() { return getTotalDeposit(); }
  /**
   * Delegates to getTotalWithdrawals, which is fixed at zero.
   */
  @Override public INumber getWithdrawalTotal() { return getTotalWithdrawals(); }
  @Override public INumber getChangeTotal() { return getTotalChange(); }
  @Override public INumber getTipTotal() { return getTipIncome(); }
  @Override public int getShiftNumber() { return 0; }
  @Override public INumber getOpeningCash() { return TNumbersFactory.ZERO; }
  @Override public INumber getClosingCash() { return TNumbersFactory.ZERO; }
  @Override public INumber getFloatAmount() { return TNumbersFactory.ZERO; }
  @Override public INumber getSafeAmount() { return TNumbersFactory.ZERO; }
  @Override public INumber getExpectedCash() { return TNumbersFactory.ZERO; }
  @Override public INumber getCountedCash() { return TNumbersFactory.ZERO; }
  /**
   * Receipt and invoice number bounds and the last Z number are null, not zero.
   */
  @Override public Integer getFirstReceiptNumber() { return null; }
  @Override public Integer getLastReceiptNumber() { return null; }
  @Override public PaymentEntry3[] getPaymentSummaries() { return new PaymentEntry3[0]; }
  @Override public PaymentEntry3[] getCardSummaries() { return new PaymentEntry3[0]; }
  /**
   * VAT breakdowns are not in the result, so getTaxRates gives an empty array and the per-rate
   * totals are zero.
   */
  @Override public TaxRateEntry[] getTaxRates() { return new TaxRateEntry[0]; }
  @Override public boolean isClosed() { return false; }
  @Override public int getReportVersion() { return 0; }
  @Override public INumber getVatExemptTotal() { return TNumbersFactory.ZERO; }
  @Override public INumber getVatZeroTotal() { return TNumbersFactory.ZERO; }
  @Override public INumber getVat23Total() { return TNumbersFactory.ZERO; }
  @Override public INumber getVat8Total() { return TNumbersFactory.ZERO; }
  @Override public INumber getVat5Total() { return TNumbersFactory.ZERO; }
  @Override public INumber getVatTotal() { return TNumbersFactory.ZERO; }
  @Override public Integer getLastZNumber() { return null; }
  @Override public INumber getVoucherTotal() { return getTotalCoupons(); }
  /**
   * Credit values are summed the same way; getCardTotal includes this sum.
   */
  @Override public INumber getCreditTotal() {
    INumber total = TNumbersFactory.ZERO;
    for (int i = 0; i < paymentInfos.length; i++) total = total.add(paymentInfos[i].getCredit());
    return total;
  }
  @Override public WzEntry[] getWzEntries() { return getCashierSummaries(); }
  @Override public Integer getFirstInvoiceNumber() { return null; }
  @Override public INumber getInvoiceTotal() { return TNumbersFactory.ZERO; }
  @Override public Integer getLastInvoiceNumber() { return null; }
  /**
   * Fiscal totals are zero and isFiscalMode is false; the note is an empty string.
   */
  @Override public INumber getFiscalTotal() { return TNumbersFactory.ZERO; }
  @Override public boolean isFiscalMode() { return false; }
  @Override public String getNote() { return ""; }
  // The query result carries no WZ or RW figures.
  @Override public Integer getWzCount() { return TNumbersFactory.ZERO.asInteger(); }
  @Override public INumber getWzTotal() { return TNumbersFactory.ZERO; }
  @Override public INumber getWzCashValue() { return TNumbersFactory.ZERO; }
  @Override public INumber getWzPaymentCardValue() { return TNumbersFactory.ZERO; }
  @Override public INumber getWzCreditCardValue() { return TNumbersFactory.ZERO; }
  @Override public INumber getWzUnpaidValue() { return TNumbersFactory.ZERO; }
  @Override public Integer getWzReceiptCount() { return TNumbersFactory.ZERO.asInteger(); }
  @Override public INumber getWzReceiptTotal() { return TNumbersFactory.ZERO; }
  @Override public Integer getRwCount() { return TNumbersFactory.ZERO.asInteger(); }
  @Override public INumber getRwTotal() { return TNumbersFactory.ZERO; }
  // Nor invoice counts or sold quantities.
  @Override public int getVatInvoiceCount() { return 0; }
  @Override public INumber getSoldQuantity() { return TNumbersFactory.ZERO; }
  /**
   * The item count is reported as the prepaid count, so it fails like getTotalPrepaidCount when
   * that field is null.
   */
  @Override public int getItemCount() { return getTotalPrepaidCount(); }
  /**
   * Print count and storno total stay zero, even though getTotalStornoCount reads a stored count.
   */
  @Override public int getPrintCount() { return 0; }
  @Override public INumber getStornoTotal() { return TNumbersFactory.ZERO; }
  // The full-report flag is the application setting for printing zero rows, as in SalesReport.
  @Override public boolean isFullReport() {
    // With no session manager the report counts as full; otherwise the session manager's setting
    // decides.
    return MainApplication.getSessionManager() == null
        || MainApplication.getSessionManager().isFiscalCustomReportPrintZeroItems();
  }

} // ShiftReport2
