package unnamed;

// Maps each RequestType ordinal to its case index in switches over RequestType.
class RequestTypeOrdinalMap {
  /**
   * The array is sized from RequestType.values() when this class initializes, so it has one slot
   * per constant; slots never assigned stay 0, which matches no case index and falls to the
   * default branch of any switch that reads this table.
   */
  static final int[] $SwitchMap$unnamed$RequestType = new int[RequestType.values().length];

  static {
    // Each assignment sits in its own try so that a constant missing from the RequestType loaded
    // at run time throws NoSuchFieldError for that entry only; the catch leaves its slot at 0 and
    // the remaining entries are still filled.
    try {
      // Case indexes start at 1 because 0 is reserved for "not mapped". A switch reads
      // $SwitchMap$unnamed$RequestType[type.ordinal()] and jumps on the stored number, so
      // dataExchangeObject goes to case 1 whatever its ordinal is.
      $SwitchMap$unnamed$RequestType[RequestType.dataExchangeObject.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      // The stored numbers follow the order of the entries here, not the enum's declaration order;
      // readProductStock gets 2 even if its ordinal is something else.
      $SwitchMap$unnamed$RequestType[RequestType.readProductStock.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      // Reordering RequestType constants changes their ordinals but not the case numbers, because
      // each slot is looked up through ordinal() at initialization time.
      $SwitchMap$unnamed$RequestType[RequestType.readAllProductStock.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      // Each case number must be unique across the table; giving two constants the same number
      // would send both to the same switch branch.
      $SwitchMap$unnamed$RequestType[RequestType.echo.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readMW.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.notifySavedDocument.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.saveDocument.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readBarcodeFormats.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCategories.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCurrencies.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCurrencyRates.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCustomersByTime.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      // This entry and the next differ only in their constant names; each keeps its own case
      // number, 13 and 14, so they reach separate branches.
      $SwitchMap$unnamed$RequestType[RequestType.readCustomersByTimeByTypePaczka.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCustomersByTimePaczka.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCustomerCardFormats.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readDiscountLevel.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readDocNumberFormats.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readOperators.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProfiles.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readPaymentForms.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readPricePlanProducts.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProductGroups.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readShopInfo.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCompanyInfo.ordinal()] = 24;
    } catch (NoSuchFieldError e) {}
    try {
      // A constant whose name does not follow the read/send pattern still needs its own entry;
      // without one it maps to 0 and takes the default branch.
      $SwitchMap$unnamed$RequestType[RequestType.isAllDocsOneCommentList.ordinal()] = 25;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentForDoc.ordinal()] = 26;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readDataForGastroSet.ordinal()] = 27;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentsForPayIn.ordinal()] = 28;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentsForPayOut.ordinal()] = 29;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentsForInvoiceForReceipt.ordinal()] = 30;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentsForReceiptRefund.ordinal()] = 31;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentsForInternalDeliveryCorrection.ordinal()] = 32;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCommentsForDomesticRelease.ordinal()] = 33;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readUnitNames.ordinal()] = 34;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readVatRates.ordinal()] = 35;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getInfoAllocateProductGroupOnPos.ordinal()] = 36;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readFormulaPatterns.ordinal()] = 37;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProductShiftPatterns.ordinal()] = 38;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readPos.ordinal()] = 39;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProductsByAsort.ordinal()] = 40;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProductsByTime.ordinal()] = 41;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProductsByTimePaczka.ordinal()] = 42;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readProductsToDeleteByAsort.ordinal()] = 43;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readRulesDiscountLoyaltySystem.ordinal()] = 44;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendCorrectionFormula.ordinal()] = 45;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendDailyFiscalReport.ordinal()] = 46;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendDomesticRelease.ordinal()] = 47;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendExternalRelease.ordinal()] = 48;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendFormula.ordinal()] = 49;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendInvoice.ordinal()] = 50;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendReceipt.ordinal()] = 51;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendStanStacji.ordinal()] = 52;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendReceiptBill.ordinal()] = 53;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendReceiptRefund.ordinal()] = 54;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendServiceReceipt.ordinal()] = 55;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendShiftClearingDoc.ordinal()] = 56;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.signalPosPremiumExportCompleted.ordinal()] = 57;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.startDbxSessionAsPrinter.ordinal()] = 58;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.stopDbxSession.ordinal()] = 59;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readServiceReceiptsOnMarketDb.ordinal()] = 60;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendExternalDelivery.ordinal()] = 61;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendInternalDelivery.ordinal()] = 62;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendInternalDeliveryCorrection.ordinal()] = 63;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendWaste.ordinal()] = 64;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendInventory.ordinal()] = 65;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getExternalDelivery.ordinal()] = 66;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getPW.ordinal()] = 67;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getRW.ordinal()] = 68;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getZwrotDoDostawy.ordinal()] = 69;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getZamowienieWewnetrzne.ordinal()] = 70;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getMW.ordinal()] = 71;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getWZ.ordinal()] = 72;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getObrotOpakowaniami.ordinal()] = 73;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getReklamacja.ordinal()] = 74;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getContract.ordinal()] = 75;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendInternalIssue.ordinal()] = 76;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendExternalIssue.ordinal()] = 77;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendObrotOpakowaniami.ordinal()] = 78;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendReclamation.ordinal()] = 79;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendZamowienieWewnetrzne.ordinal()] = 80;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendExternalDeliveryCorrection.ordinal()] = 81;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getInventory.ordinal()] = 82;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getExternalDeliveryCorrection.ordinal()] = 83;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readConfigParamsForPos.ordinal()] = 84;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readPointsRuleLoyaltySystem.ordinal()] = 85;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readWebRulesDiscountLoyaltySystem.ordinal()] = 86;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendCustomer.ordinal()] = 87;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendProduct.ordinal()] = 88;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendZwrotDoDostawcy.ordinal()] = 89;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendPrzesuniecieTowarowPrzecenionych.ordinal()] = 90;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getWaste.ordinal()] = 91;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendVignetteDoc.ordinal()] = 92;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendOperator.ordinal()] = 93;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCustomerSaleLimitInfo.ordinal()] = 94;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendFifo.ordinal()] = 95;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendLotClear.ordinal()] = 96;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendLotStore.ordinal()] = 97;
    } catch (NoSuchFieldError e) {}
    try {
      // This constant's name starts with an upper-case letter; the entry must use the name exactly
      // as declared in RequestType, or it will not compile against it.
      $SwitchMap$unnamed$RequestType[RequestType.ReadDokumentZmianaVat.ordinal()] = 98;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendZamowienieZewnetrzne.ordinal()] = 99;
    } catch (NoSuchFieldError e) {}
    try {
      // The entries from here to quantityUnlock take consecutive numbers 100 to 107; a switch with
      // cases in that range uses those numbers as they stand, so they must not be renumbered
      // without updating that switch.
      $SwitchMap$unnamed$RequestType[RequestType.documentCounterIncAndRead.ordinal()] = 100;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.documentCounterRead.ordinal()] = 101;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.quantityIsAvailable.ordinal()] = 102;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.quantityLock.ordinal()] = 103;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.quantityRead.ordinal()] = 104;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.quantityRemove.ordinal()] = 105;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.quantityRemoveLocked.ordinal()] = 106;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.quantityUnlock.ordinal()] = 107;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readAirportData.ordinal()] = 108;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendReceiptRefundInvoice.ordinal()] = 109;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.mmBlockDocumentToEdit.ordinal()] = 110;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendExceptionTab.ordinal()] = 111;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendAndReadTime.ordinal()] = 112;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCashOutForLatestShift.ordinal()] = 113;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.getPartieTowaru.ordinal()] = 114;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.isInventoryLotCleared.ordinal()] = 115;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readMMDocParam.ordinal()] = 116;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readImagesForConfig.ordinal()] = 117;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readLotProfiles.ordinal()] = 118;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendMonitoringTypeDef.ordinal()] = 119;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendMonitoringOperation.ordinal()] = 120;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendMonitoringValChange.ordinal()] = 121;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendPartClearingDoc.ordinal()] = 122;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readConfigParams.ordinal()] = 123;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readReceipt.ordinal()] = 124;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.findDocuments.ordinal()] = 125;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readDocument.ordinal()] = 126;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCustomerAccount.ordinal()] = 127;
    } catch (NoSuchFieldError e) {}
    try {
      // Numbers above 127 work the same as smaller ones; the array holds int values, so there is
      // no byte-sized limit on case indexes.
      $SwitchMap$unnamed$RequestType[RequestType.sendPosDbUUID.ordinal()] = 128;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.rcpEventSend.ordinal()] = 129;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.clPosLoginRequest.ordinal()] = 130;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.clPosRegister.ordinal()] = 131;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.clPosUnRegister.ordinal()] = 132;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.clPosInitExchangeSession.ordinal()] = 133;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbVatRate.ordinal()] = 134;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbUnitName.ordinal()] = 135;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbRegula.ordinal()] = 136;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbCurrency.ordinal()] = 137;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbPaymentForm.ordinal()] = 138;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbBarcodeFormat.ordinal()] = 139;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbProductGroup.ordinal()] = 140;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.localParamWrite.ordinal()] = 141;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.localParamRead.ordinal()] = 142;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbProductGroupTree.ordinal()] = 143;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readReceiptFooter.ordinal()] = 144;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.clPosVerifyConnect.ordinal()] = 145;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.clPosStartDataExchange.ordinal()] = 146;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readMinimarketDok.ordinal()] = 147;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readInternalOrderFromCustomer.ordinal()] = 148;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readMinimarketPozDok.ordinal()] = 149;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readWojewodztwa.ordinal()] = 150;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readKraje.ordinal()] = 151;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readCategoryGroups.ordinal()] = 152;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendInvoiceVAT.ordinal()] = 153;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbGastroSet.ordinal()] = 154;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.sendEKopiaRaportuFiskalnego.ordinal()] = 155;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.deleteEKopieRaportuFiskalnego.ordinal()] = 156;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbCustomerCardFormat.ordinal()] = 157;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbDiscountLevel.ordinal()] = 158;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readBarcode.ordinal()] = 159;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readConsent.ordinal()] = 160;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readPersonType.ordinal()] = 161;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readConsentStatus.ordinal()] = 162;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readKomplety.ordinal()] = 163;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readArticle.ordinal()] = 164;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.zapiszDokument.ordinal()] = 165;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readMagazyny.ordinal()] = 166;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readDefinicjeKodu.ordinal()] = 167;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readBanks.ordinal()] = 168;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readFakturaDoZwrotu.ordinal()] = 169;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.odczytajDokumenty.ordinal()] = 170;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.aktualizujDokument.ordinal()] = 171;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readHeadersDocument.ordinal()] = 172;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.checkExistsDocuments.ordinal()] = 173;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.readFrazy.ordinal()] = 174;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.initDbFrazy.ordinal()] = 175;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$RequestType[RequestType.insertTekstPozForInvToRecPPrem.ordinal()] = 176;
    } catch (NoSuchFieldError e) {}
    try {
      // This is the last entry, so the highest case index is 177. With 177 mapped constants, a
      // RequestType with more constants than that leaves the extra slots at 0 until an entry is
      // added here.
      $SwitchMap$unnamed$RequestType[RequestType.readCategoriesPaczka.ordinal()] = 177;
    } catch (NoSuchFieldError e) {}
  }
}
