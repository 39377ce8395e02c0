/*
 * Builds a lookup table, once, from each StoreChainCommandType constant's ordinal to a fixed case
 * number from 1 to 177, so code that switches on a command type can index the table with the
 * constant's ordinal() and branch on the stored number. The array's size comes from the
 * StoreChainCommandType loaded at run time, while the numbers come from the fixed sequence of
 * entries in the static block below. Each entry is guarded against NoSuchFieldError, so an enum
 * lacking some of these names still yields a usable table. The shown code writes the table only
 * during class initialization, and all readers share that one array through the static field.
 */
package unnamed;

// Maps each StoreChainCommandType ordinal to its case index in switches over StoreChainCommandType.
class RequestTypeOrdinalMap {
  /**
   * The array is sized from StoreChainCommandType.values() when this class initializes, so it has one slot
   * per constant; slots never assigned stay 0, which matches no case index and falls to the
   * default branch of any switch that reads this table.
   */
  static final int[] $SwitchMap$unnamed$RequestType = new int[StoreChainCommandType.values().length];

  static {
    // Each assignment sits in its own try so that a constant missing from the StoreChainCommandType loaded
    // at run time throws NoSuchFieldError for that entry only; the catch leaves its slot at 0 and
    // the remaining entries are still filled.
    try {
      // The array field's initializer runs before this static block because it comes first in the
      // source, so values() has already initialized StoreChainCommandType and sized the array
      // before this first write. The first entry gets 1 and each later entry takes the next number
      // in source order, so the numbers follow these statements, not the declaration order of the
      // constants.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.dataExchangeObject.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    // Only NoSuchFieldError is caught. Any other error that escapes this block, such as one thrown
    // while StoreChainCommandType initializes, makes initialization of this class fail, and any
    // later use of the class then throws NoClassDefFoundError instead of running the block again.
    try {
      // An ordinal always lies between 0 and values().length - 1, and the array has exactly
      // values().length slots. So as long as the enum that sized the array is the one these
      // entries resolve against, none of these writes can fall outside the array.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductStock.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      // Reordering StoreChainCommandType constants changes their ordinals but not the case numbers, because
      // each slot is looked up through ordinal() at initialization time.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readAllProductStock.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      // For example, if echo were the tenth constant of StoreChainCommandType, echo.ordinal()
      // would be 9, so slot 9 would hold 4. A reader indexing with echo.ordinal() then gets 4, and
      // no other slot holds 4.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.echo.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      // If the loaded StoreChainCommandType has no readMW, the error is raised while resolving the
      // field, before any index is computed. No slot is written, and no slot in the table holds 5,
      // so a switch case for 5 can never be reached.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readMW.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.notifySavedDocument.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.saveDocument.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      // No two entries in this block name the same constant, so no slot is written twice and no
      // number is overwritten. If a constant were listed twice, the later entry's number would
      // win, because the statements run from top to bottom.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readBarcodeFormats.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCategories.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCurrencies.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCurrencyRates.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      // The 177 numbers are all distinct and run without gaps from 1 to 177. A nonzero value read
      // from a slot therefore identifies exactly one constant named here, and 0 is the only value
      // more than one slot can hold.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCustomersByTime.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      // readCustomersByTimeByTypePaczka and readCustomersByTimePaczka are separate constants with
      // their own slots, holding 13 and 14. Names that share a prefix get no shared handling in
      // this table.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCustomersByTimeByTypePaczka.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCustomersByTimePaczka.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCustomerCardFormats.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readDiscountLevel.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readDocNumberFormats.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readOperators.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProfiles.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readPaymentForms.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readPricePlanProducts.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductGroups.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readShopInfo.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCompanyInfo.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      // The final modifier fixes only the array reference, not its contents. Because the class and
      // the field have package access, any code in package unnamed could still change a slot, and
      // every reader of the table would see that change.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.isAllDocsOneCommentList.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentForDoc.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readDataForGastroSet.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentsForPayIn.ordinal()] = 28;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentsForPayOut.ordinal()] = 29;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentsForInvoiceForReceipt.ordinal()] = 30;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentsForReceiptRefund.ordinal()] = 31;
    } catch (NoSuchFieldError e) {}
    try {
      // Class initialization in Java runs under a lock and completes before any other thread can
      // use the class. A thread that reads this table therefore sees every slot this block filled,
      // with no further synchronization needed.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentsForInternalDeliveryCorrection.ordinal()] = 32;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCommentsForDomesticRelease.ordinal()] = 33;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readUnitNames.ordinal()] = 34;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readVatRates.ordinal()] = 35;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getInfoAllocateProductGroupOnPos.ordinal()] = 36;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readFormulaPatterns.ordinal()] = 37;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductShiftPatterns.ordinal()] = 38;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readPos.ordinal()] = 39;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductsByAsort.ordinal()] = 40;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductsByTime.ordinal()] = 41;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductsByTimePaczka.ordinal()] = 42;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readProductsToDeleteByAsort.ordinal()] = 43;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readRulesDiscountLoyaltySystem.ordinal()] = 44;
    } catch (NoSuchFieldError e) {}
    try {
      // This class is initialized the first time its static field is read, not when the program
      // starts. The 177 entries are therefore resolved lazily at first use, and the cost is paid
      // once.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendCorrectionFormula.ordinal()] = 45;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendDailyFiscalReport.ordinal()] = 46;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendDomesticRelease.ordinal()] = 47;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendExternalRelease.ordinal()] = 48;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendFormula.ordinal()] = 49;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendInvoice.ordinal()] = 50;
    } catch (NoSuchFieldError e) {}
    try {
      // A case number has no tie to an ordinal. For example, if sendReceipt had ordinal 0, slot 0
      // would hold 51. If it had ordinal 50, slot 50 would hold 51. Either way, a reader indexing
      // with sendReceipt.ordinal() gets 51.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendReceipt.ordinal()] = 51;
    } catch (NoSuchFieldError e) {}
    try {
      // If a constant named here is renamed in StoreChainCommandType, this file no longer compiles
      // against it. Against an already compiled copy, the old name raises NoSuchFieldError at run
      // time, so the renamed constant's slot stays 0 and it falls to the default branch.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendStanStacji.ordinal()] = 52;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendReceiptBill.ordinal()] = 53;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendReceiptRefund.ordinal()] = 54;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendServiceReceipt.ordinal()] = 55;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendShiftClearingDoc.ordinal()] = 56;
    } catch (NoSuchFieldError e) {}
    try {
      // Deleting an entry from this block leaves that constant's slot at 0, so it reaches the
      // default branch of a switch reading the table even though the constant still exists.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.signalPosPremiumExportCompleted.ordinal()] = 57;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.startDbxSessionAsPrinter.ordinal()] = 58;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.stopDbxSession.ordinal()] = 59;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readServiceReceiptsOnMarketDb.ordinal()] = 60;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendExternalDelivery.ordinal()] = 61;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendInternalDelivery.ordinal()] = 62;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendInternalDeliveryCorrection.ordinal()] = 63;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendWaste.ordinal()] = 64;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendInventory.ordinal()] = 65;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getExternalDelivery.ordinal()] = 66;
    } catch (NoSuchFieldError e) {}
    try {
      // Changing the number an existing entry stores changes which case its constant reaches in
      // any switch reading this table. Entries keep their numbers, and each number stays unique.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getPW.ordinal()] = 67;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getRW.ordinal()] = 68;
    } catch (NoSuchFieldError e) {}
    try {
      // A reader that indexes with cmd.ordinal() throws NullPointerException for a null cmd before
      // it reaches the table. No slot stands for null.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getZwrotDoDostawy.ordinal()] = 69;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getZamowienieWewnetrzne.ordinal()] = 70;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getMW.ordinal()] = 71;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getWZ.ordinal()] = 72;
    } catch (NoSuchFieldError e) {}
    try {
      // A lookup is one array read at the constant's ordinal. It costs the same whichever of the
      // 177 entries the constant matches.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getObrotOpakowaniami.ordinal()] = 73;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getReklamacja.ordinal()] = 74;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getContract.ordinal()] = 75;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendInternalIssue.ordinal()] = 76;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendExternalIssue.ordinal()] = 77;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendObrotOpakowaniami.ordinal()] = 78;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendReclamation.ordinal()] = 79;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendZamowienieWewnetrzne.ordinal()] = 80;
    } catch (NoSuchFieldError e) {}
    try {
      // The table's length tracks the enum, not this list. For example, if StoreChainCommandType
      // had 180 constants, the array would have 180 slots and at least 3 of them would stay 0.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendExternalDeliveryCorrection.ordinal()] = 81;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getInventory.ordinal()] = 82;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getExternalDeliveryCorrection.ordinal()] = 83;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readConfigParamsForPos.ordinal()] = 84;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readPointsRuleLoyaltySystem.ordinal()] = 85;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readWebRulesDiscountLoyaltySystem.ordinal()] = 86;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendCustomer.ordinal()] = 87;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendProduct.ordinal()] = 88;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendZwrotDoDostawcy.ordinal()] = 89;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendPrzesuniecieTowarowPrzecenionych.ordinal()] = 90;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getWaste.ordinal()] = 91;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendVignetteDoc.ordinal()] = 92;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendOperator.ordinal()] = 93;
    } catch (NoSuchFieldError e) {}
    try {
      // The table can also be shorter than this list. For example, if the loaded enum had 175
      // constants because two of the names here are absent, the array would have 175 slots, two
      // NoSuchFieldErrors would be caught, and those two numbers would appear nowhere.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCustomerSaleLimitInfo.ordinal()] = 94;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendFifo.ordinal()] = 95;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendLotClear.ordinal()] = 96;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendLotStore.ordinal()] = 97;
    } catch (NoSuchFieldError e) {}
    try {
      // This constant's name starts with an upper-case letter; the entry must use the name exactly
      // as declared in StoreChainCommandType, or it will not compile against it.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.ReadDokumentZmianaVat.ordinal()] = 98;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendZamowienieZewnetrzne.ordinal()] = 99;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.documentCounterIncAndRead.ordinal()] = 100;
    } catch (NoSuchFieldError e) {}
    try {
      // documentCounterRead gets 101 whatever its position in StoreChainCommandType. If it were
      // declared first, slot 0 would hold 101.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.documentCounterRead.ordinal()] = 101;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.quantityIsAvailable.ordinal()] = 102;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.quantityLock.ordinal()] = 103;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.quantityRead.ordinal()] = 104;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.quantityRemove.ordinal()] = 105;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.quantityRemoveLocked.ordinal()] = 106;
    } catch (NoSuchFieldError e) {}
    try {
      // Once StoreChainCommandType has finished initializing, its constant fields are set and
      // non-null. So each ordinal() call in this block is made on a real constant.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.quantityUnlock.ordinal()] = 107;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readAirportData.ordinal()] = 108;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendReceiptRefundInvoice.ordinal()] = 109;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.mmBlockDocumentToEdit.ordinal()] = 110;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendExceptionTab.ordinal()] = 111;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendAndReadTime.ordinal()] = 112;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCashOutForLatestShift.ordinal()] = 113;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.getPartieTowaru.ordinal()] = 114;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.isInventoryLotCleared.ordinal()] = 115;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readMMDocParam.ordinal()] = 116;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readImagesForConfig.ordinal()] = 117;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readLotProfiles.ordinal()] = 118;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendMonitoringTypeDef.ordinal()] = 119;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendMonitoringOperation.ordinal()] = 120;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendMonitoringValChange.ordinal()] = 121;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendPartClearingDoc.ordinal()] = 122;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readConfigParams.ordinal()] = 123;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readReceipt.ordinal()] = 124;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.findDocuments.ordinal()] = 125;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readDocument.ordinal()] = 126;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCustomerAccount.ordinal()] = 127;
    } catch (NoSuchFieldError e) {}
    try {
      // A switch reading this table handles 128 as sendPosDbUUID only because this line stores 128
      // in that constant's slot. The numbers here and the case labels of such a switch must agree.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendPosDbUUID.ordinal()] = 128;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.rcpEventSend.ordinal()] = 129;
    } catch (NoSuchFieldError e) {}
    try {
      // The catch blocks are empty, so an absent constant produces no log or message. The only
      // trace it leaves is a number that appears in no slot.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.clPosLoginRequest.ordinal()] = 130;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.clPosRegister.ordinal()] = 131;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.clPosUnRegister.ordinal()] = 132;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.clPosInitExchangeSession.ordinal()] = 133;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbVatRate.ordinal()] = 134;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbUnitName.ordinal()] = 135;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbRegula.ordinal()] = 136;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbCurrency.ordinal()] = 137;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbPaymentForm.ordinal()] = 138;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbBarcodeFormat.ordinal()] = 139;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbProductGroup.ordinal()] = 140;
    } catch (NoSuchFieldError e) {}
    try {
      // The table stores ints, not constants, so it maps only from a constant to its number. Going
      // back from a number to a constant is possible only by reading the entries in this block.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.localParamWrite.ordinal()] = 141;
    } catch (NoSuchFieldError e) {}
    try {
      // Ordinals start at 0, but case numbers start at 1, which keeps 0 free to mean that a slot
      // has no entry. For example, a constant with ordinal 0 mapped here to 1 stays distinct from
      // an unmapped slot.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.localParamRead.ordinal()] = 142;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbProductGroupTree.ordinal()] = 143;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readReceiptFooter.ordinal()] = 144;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.clPosVerifyConnect.ordinal()] = 145;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.clPosStartDataExchange.ordinal()] = 146;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readMinimarketDok.ordinal()] = 147;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readInternalOrderFromCustomer.ordinal()] = 148;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readMinimarketPozDok.ordinal()] = 149;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readWojewodztwa.ordinal()] = 150;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readKraje.ordinal()] = 151;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCategoryGroups.ordinal()] = 152;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendInvoiceVAT.ordinal()] = 153;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbGastroSet.ordinal()] = 154;
    } catch (NoSuchFieldError e) {}
    try {
      // Each name here must match its declared spelling in StoreChainCommandType exactly.
      // sendEKopiaRaportuFiskalnego and deleteEKopieRaportuFiskalnego differ in more than their
      // first word, and each is resolved on its own.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.sendEKopiaRaportuFiskalnego.ordinal()] = 155;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.deleteEKopieRaportuFiskalnego.ordinal()] = 156;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbCustomerCardFormat.ordinal()] = 157;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbDiscountLevel.ordinal()] = 158;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readBarcode.ordinal()] = 159;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readConsent.ordinal()] = 160;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readPersonType.ordinal()] = 161;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readConsentStatus.ordinal()] = 162;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readKomplety.ordinal()] = 163;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readArticle.ordinal()] = 164;
    } catch (NoSuchFieldError e) {}
    try {
      // zapiszDokument, at 165, and saveDocument, at 7, are separate constants with separate slots
      // and numbers. The table links them in no way.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.zapiszDokument.ordinal()] = 165;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readMagazyny.ordinal()] = 166;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readDefinicjeKodu.ordinal()] = 167;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readBanks.ordinal()] = 168;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readFakturaDoZwrotu.ordinal()] = 169;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.odczytajDokumenty.ordinal()] = 170;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.aktualizujDokument.ordinal()] = 171;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readHeadersDocument.ordinal()] = 172;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.checkExistsDocuments.ordinal()] = 173;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readFrazy.ordinal()] = 174;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.initDbFrazy.ordinal()] = 175;
    } catch (NoSuchFieldError e) {}
    try {
      // A constant added to StoreChainCommandType gets its entry after the final one, in its own
      // try with its own NoSuchFieldError catch, and takes 178, the next unused number. Existing
      // entries keep their numbers.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.insertTekstPozForInvToRecPPrem.ordinal()] = 176;
    } catch (NoSuchFieldError e) {}
    try {
      // This is the last entry, so the highest case index is 177. With 177 mapped constants, a
      // StoreChainCommandType with more constants than that leaves the extra slots at 0 until an entry is
      // added here.
      $SwitchMap$unnamed$RequestType[StoreChainCommandType.readCategoriesPaczka.ordinal()] = 177;
    } catch (NoSuchFieldError e) {}
  }
}
