/*
 * Builds a lookup table, once when this class is first initialised, that turns each listed
 * ActionType constant's ordinal into a fixed small integer from 1 to 176. Code in the package
 * reads ordinalMap at an action's ordinal() and switches on the number it finds, so its case
 * labels do not depend on where a constant sits inside ActionType. The static block fills the
 * table through a long run of guarded assignments, one per constant. Any constant that is not
 * listed, or that ActionType lacks at run time, keeps the default 0, which lies outside the 1 to
 * 176 range given to mapped constants.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ActionType;

// Maps ActionType ordinals to the case indexes used by switch statements in this package.
class CupOrdinalMapper {

	/**
	 * Sized from ActionType.values().length when this class initialises, so any ordinal of the
	 * ActionType class loaded at that moment is a valid index and a lookup cannot go out of
	 * bounds. A new int array starts filled with 0, so an entry that no block below writes reads
	 * as 0, meaning "no mapping". Only the reference is final: the entries can still be written,
	 * and the static block relies on that to fill them.
	 */
	static final int[] ordinalMap = new int[ActionType.values().length];

	static {
		// Each assignment has its own try block, so a failure affects only that one entry. Naming
		// a constant such as ActionType.Sales makes the JVM resolve that enum field. If the
		// ActionType class present at run time has no field of that name, the JVM throws
		// NoSuchFieldError, the empty catch discards it, and the next block still runs. The
		// skipped constant's slot keeps its 0.
		try {
			// The number stored is the case index and the ordinal only chooses the slot. For
			// example, if Sales were the third constant its ordinal would be 2, so ordinalMap[2]
			// would become 1, and a switch reading ordinalMap[ActionType.Sales.ordinal()] would
			// see 1.
			ordinalMap[ActionType.Sales.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		// Values go up by one from block to block, so no two listed constants share a number. A
		// shared number would make two actions indistinguishable to any switch that reads this
		// table. Enum ordinals are also distinct, so no block overwrites a slot written by
		// another.
		try {
			ordinalMap[ActionType.CardRefund.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CardSale.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CashChecking.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CashierShiftClose.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CashIn.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CashOut.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.DatabaseReports.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.DiscountItemAnyValue.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.DiscountItemDefinedValue.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.DiscountReceiptAnyValue.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.DiscountReceiptDefinedValue.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.FiscalDailyReport.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.FiscalPeriodReport.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}

		// The 15 stored here belongs to Inventory through this list and not through Inventory's
		// ordinal. If Inventory moves to another position inside ActionType, a different slot
		// receives the 15, but a switch reading this table still sees 15 for Inventory.
		try {
			ordinalMap[ActionType.Inventory.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ItemPriceChange.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.OpenDrawer.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ProgramExit.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReceiptCancel.ordinal()] = 19;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.StornoAnyItem.ordinal()] = 20;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.StornoLastItem.ordinal()] = 21;
		} catch (NoSuchFieldError e) {
		}

		try {
			// This constant and the next one are listed together and given consecutive values, 22
			// and 23. Because each has its own entry, a switch can send the two to different cases
			// even though they sit side by side here.
			ordinalMap[ActionType.RcpEventOperatorWorkStartTime.ordinal()] = 22;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.RcpEventOperatorWorkEndTime.ordinal()] = 23;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.StornoSentToKitchenItem.ordinal()] = 24;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.AddItemsOutsideSupplyOnExternalDelivery.ordinal()] = 25;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.AddItemsOutsideSupplyOnInternalDelivery.ordinal()] = 26;
		} catch (NoSuchFieldError e) {
		}

		// The value stored by each block equals that block's position in the list, counting from
		// 1. Break is the twenty-seventh block, so it stores 27. That count is a quick check when
		// the list is edited.
		try {
			ordinalMap[ActionType.Break.ordinal()] = 27;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CashierShiftCloseWithFrozenReceipt.ordinal()] = 28;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ChangeCustomerOnWZ.ordinal()] = 29;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ChangeCustomerOnWZPetrol.ordinal()] = 30;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ChangeDateOnInvoice.ordinal()] = 31;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ChangePaymentMethodForAnyReceipt.ordinal()] = 32;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ChangePaymentMethodForLastReceipt.ordinal()] = 33;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CloseSafe.ordinal()] = 34;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CustomerAdd.ordinal()] = 35;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CustomerCardAdd.ordinal()] = 36;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CustomerDelete.ordinal()] = 37;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CustomerEdit.ordinal()] = 38;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.CustomerPercentDiscount.ordinal()] = 39;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldInternalDelivery.ordinal()] = 40;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldInternalIssue.ordinal()] = 41;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldPackageRotation.ordinal()] = 42;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldProductShiftDocument.ordinal()] = 43;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldsOnExternalDelivery.ordinal()] = 44;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldWydanieZewnetrzne.ordinal()] = 45;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditPriceFieldZamowienieZewnetrzne.ordinal()] = 46;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.EditReclamationState.ordinal()] = 47;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExportDataCataloguer.ordinal()] = 48;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalDeliveryContractedPriceChange.ordinal()] = 49;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalDeliveryProductOutOfContract.ordinal()] = 50;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalOrderContractedPriceChange.ordinal()] = 51;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalOrderProductOutOfContract.ordinal()] = 52;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ForceReloadInventories.ordinal()] = 53;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ItemValueChange.ordinal()] = 54;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.KasowaniePoprzezKodKreskowy.ordinal()] = 55;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.LabelScales.ordinal()] = 56;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.MarkupItemAnyValue.ordinal()] = 57;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.MarkupItemDefinedValue.ordinal()] = 58;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.MarkupReceiptAnyValue.ordinal()] = 59;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.MarkupReceiptDefinedValue.ordinal()] = 60;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.MoveOtherOperatorsReceipts.ordinal()] = 61;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewExternalDeliveryCorrection.ordinal()] = 62;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewObrotOpakowaniami.ordinal()] = 63;
		} catch (NoSuchFieldError e) {
		}

		try {
			// The catch clauses accept only NoSuchFieldError. Any other throwable raised inside a
			// block escapes the static initialiser, and the JVM then reports
			// ExceptionInInitializerError. After that, every later attempt to use this class in
			// the same run fails with NoClassDefFoundError, so no lookup is possible.
			ordinalMap[ActionType.NewReceipt.ordinal()] = 64;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewWydanieZewnetrzne.ordinal()] = 65;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NotifyPendingDocument.ordinal()] = 66;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ObrotOpakowanimiList.ordinal()] = 67;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.OpenSafe.ordinal()] = 68;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.Operator.ordinal()] = 69;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PanelsChangeDesign.ordinal()] = 70;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolChangeDayNightMode.ordinal()] = 71;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolForceLockReadyDispenser.ordinal()] = 72;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolForceLockWorkingDispenser.ordinal()] = 73;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolForceUnlockDispenser.ordinal()] = 74;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolFreeDispenser.ordinal()] = 75;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolPricesProgramming.ordinal()] = 76;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PetrolSaveDocumentSS.ordinal()] = 77;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPreliminaryBill.ordinal()] = 78;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldFormulaDelivery.ordinal()] = 79;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldInternalDelivery.ordinal()] = 80;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldInternalIssue.ordinal()] = 81;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldInternalOrder.ordinal()] = 82;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldInventory.ordinal()] = 83;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldPackageRotation.ordinal()] = 84;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldProductShiftDocument.ordinal()] = 85;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldsOnExternalDelivery.ordinal()] = 86;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldWaste.ordinal()] = 87;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldWydanieZewnetrzne.ordinal()] = 88;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PrintPriceFieldZamowienieZewnetrzne.ordinal()] = 89;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReceiptInvoice.ordinal()] = 90;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReceiptRefund.ordinal()] = 91;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReportCashHour.ordinal()] = 92;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReportProductHistory.ordinal()] = 93;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReportStatisticCashiers.ordinal()] = 94;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReprintShiftReport.ordinal()] = 95;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafeAcceptation.ordinal()] = 96;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafeCheckOut.ordinal()] = 97;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafeInventory.ordinal()] = 98;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafeOperationHistory.ordinal()] = 99;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafePayIn.ordinal()] = 100;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafePayOut.ordinal()] = 101;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SafeRelease.ordinal()] = 102;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SaleFuelOutsideDispenser.ordinal()] = 103;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowFrozenReceiptsFromOtherOperators.ordinal()] = 104;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowLotViewer.ordinal()] = 105;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowMenuButton.ordinal()] = 106;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPCLoyaltyActivateRule.ordinal()] = 107;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldFormulaDelivery.ordinal()] = 108;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldInternalDelivery.ordinal()] = 109;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldInternalIssue.ordinal()] = 110;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldInternalOrder.ordinal()] = 111;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldInventory.ordinal()] = 112;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldOnLotViewer.ordinal()] = 113;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldOnSellReaport.ordinal()] = 114;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldPackageRotation.ordinal()] = 115;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldProductShiftDocument.ordinal()] = 116;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldWaste.ordinal()] = 117;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldWhenSelectLotOnDocuments.ordinal()] = 118;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldWhenSelectLotOnReceipt.ordinal()] = 119;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldWydanieZewnetrzne.ordinal()] = 120;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ShowPriceFieldZamowienieZewnetrzne.ordinal()] = 121;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.TworzenieLuznychZwrotow.ordinal()] = 122;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.WydanieZewnetrzneList.ordinal()] = 123;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.WystawianieRW.ordinal()] = 124;
		} catch (NoSuchFieldError e) {
		}

		try {
			// Because each block writes a different slot, changing the order of the blocks would
			// leave the finished table the same. What a switch depends on is the number each
			// constant receives. Changing SetPriceLevel's 125, or any other constant's value,
			// changes which case that action reaches.
			ordinalMap[ActionType.SetPriceLevel.ordinal()] = 125;
		} catch (NoSuchFieldError e) {
		}

		try {
			// The numbering carries on without a gap after SetPriceLevel. ContractList takes 126,
			// so the values stay contiguous from 1 to 176.
			ordinalMap[ActionType.ContractList.ordinal()] = 126;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalDeliveryCorrection.ordinal()] = 127;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalDeliveryCorrectionAcceptiation.ordinal()] = 128;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalDeliveryCorrectionList.ordinal()] = 129;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ExternalDeliveryList.ordinal()] = 130;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InformNewExternalDelivery.ordinal()] = 131;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InformNewInternalDelivery.ordinal()] = 132;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InternalDeliveryCorrection.ordinal()] = 133;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InternalDeliveryCorrectionList.ordinal()] = 134;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InternalDeliveryList.ordinal()] = 135;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InternalIssueList.ordinal()] = 136;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InternalOrderAcceptation.ordinal()] = 137;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InternalOrderList.ordinal()] = 138;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InventoryAcceptation.ordinal()] = 139;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InventoryAnalise.ordinal()] = 140;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InventoryList.ordinal()] = 141;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.InvoiceForReceipt.ordinal()] = 142;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ItemQuantityChange.ordinal()] = 143;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaFakturDoParagonow.ordinal()] = 144;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaFakturDoZwrotow.ordinal()] = 145;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaParagonow.ordinal()] = 146;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaPw.ordinal()] = 147;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaRw.ordinal()] = 148;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaRwParagonowych.ordinal()] = 149;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaWz.ordinal()] = 150;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaWzParagonowych.ordinal()] = 151;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ListaZwrotowDoParagonow.ordinal()] = 152;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.MinimarketTab.ordinal()] = 153;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewExternalDelivery.ordinal()] = 154;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewFormulaDelivery.ordinal()] = 155;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewInternalDelivery.ordinal()] = 156;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewInternalIssue.ordinal()] = 157;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewInternalOrder.ordinal()] = 158;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewInventory.ordinal()] = 159;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewPrzesuniecieTowarowPrzecenionych.ordinal()] = 160;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewReclamation.ordinal()] = 161;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewWaste.ordinal()] = 162;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewZamowienieZewnetrzne.ordinal()] = 163;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewZwrotDoDostawcy.ordinal()] = 164;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.NewZwrotDoDostawyWewnetrznej.ordinal()] = 165;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.PricePlanList.ordinal()] = 166;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.QuantityOfProductInStoreReaport.ordinal()] = 167;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReaportTab.ordinal()] = 168;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ReclamationAcceptList.ordinal()] = 169;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.SellReaport.ordinal()] = 170;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.WasteAcceptation.ordinal()] = 171;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.WasteList.ordinal()] = 172;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ZamowienieZewnetrzneList.ordinal()] = 173;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ZwrotDoDostawcyList.ordinal()] = 174;
		} catch (NoSuchFieldError e) {
		}

		try {
			ordinalMap[ActionType.ZwrotDoDostawyWewnetrznejList.ordinal()] = 175;
		} catch (NoSuchFieldError e) {
		}

		// OpenDrawerAuthorisation is the last constant mapped, and its 176 is the highest value
		// the table holds. A constant added to ActionType but not listed here is still counted in
		// the array length and gets a slot, but that slot stays 0.
		try {
			// A new mapping would take the next unused number, 177, so the numbers of existing
			// actions and the cases keyed on them keep their meaning. Reusing a number already in
			// the list would give two actions the same value.
			ordinalMap[ActionType.OpenDrawerAuthorisation.ordinal()] = 176;
		} catch (NoSuchFieldError e) {
		}

	}
}
