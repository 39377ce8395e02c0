/*
 * Keeps a strip of status buttons above the receipt up to date. showButton maps each ButtonId2 to
 * a label, an icon and an action listener, and hideButton disables the button by the same id
 * string. The constructor registers this panel with the database, kitchen printer, session,
 * receipt printer, scale, label printers, loyalty sync, transfer and engine services, and
 * unregisterListeners detaches it again. The callbacks store a flag or a message in a field of
 * this panel or of the shared GastroReceiptPanel context, then run refreshButtons on the Swing
 * event dispatch thread. refreshButtons reads those fields together with the current receipt and
 * amount field, decides for each button whether to show or hide it, and then calls refresh once.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

/**
 * Implements many listener interfaces so that one instance can be registered with every service in
 * the constructor. Apart from the constructor, only the callbacks and public switches below write
 * the private pending and offline flags that refreshButtons reads.
 */
class ReceiptButtonPanel extends ClockPanel
    implements EventHandler, EditorListener, ConnectionListener, ResultCallback,
    Toggleable, ConnectListener, StatusListener, EnableSwitch, ScaleStatusListener,
    PollListener, DispenserListener {

    /**
     * Shared receipt page state. refreshButtons reads the receipt, the amount field and the status
     * texts from it, and several callbacks here write barcodeBuffer, cardBuffer, errorText,
     * printWarning and lastException into it.
     */
    final GastroReceiptPanel context;
    /** The window the strip's buttons open their dialogs in. */
    final PosWindow dialogs;
    /** The kitchen server's connection state, handed on to onKitchenServerError/Restored. */
    final KitchenConnectionListener kitchenListener = new KitchenStatusBridge(this);
    /**
     * Last database mode reported through onDbTypeChanged. While it is still null it matches
     * neither DbLocal nor DbNone, so the remote-offline button stays hidden.
     */
    DatabaseMode dbType = null;
    /**
     * Reads the session, company, database and configuration once to fill the title area, then
     * registers this panel with each service. Some registrations, such as the label printer loop,
     * already call back and schedule refreshButtons. refreshButtons returns at once while
     * context.receipt or context.amountField is null, so such early calls change nothing.
     */
    public ReceiptButtonPanel(GastroReceiptPanel context, PosWindow parentContainer, Font font) {
        // The program title is passed to the superclass here and set again as line 1 further down.
        // The title itself is replaced at once by the logged-in cashier's name.
        super(parentContainer, font, pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramTitle(), true);
        this.context = context;
        this.dialogs = parentContainer;
        String companyName;
        // If the cashier lookup throws PosOperationException, the title is left empty instead
        // of failing construction.
        try {
            companyName = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getName();
        } catch (PosOperationException e) {
            companyName = "";
        }
        super.setTitle(companyName);
        // The value printed after the TVEReceipt.NIP label comes from getCompanyName. When it is
        // empty, the subtitle holds only the station part.
        String nip = pl.com.galnolix.pcpos7.application.main.MainApplication.getCompanyName();
        String subtitle;
        if (nip.length() != 0) {
            // Example: the value 123 and the database code K1 give "<NIP text>: 123, <Stanowisko
            // text> K1". The message texts are concatenated into the format string, and the two %s
            // take the value and the code in that order.
            subtitle = String.format(NonFoodMessages.getInstance().getString("TVEReceipt.NIP") + ": %s, " + NonFoodMessages.getInstance().getString("TVEReceipt.Stanowisko") + " %s", new Object[]{nip, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCode()});
        } else {
            subtitle = String.format(NonFoodMessages.getInstance().getString("TVEReceipt.Stanowisko") + " %s", new Object[]{pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getCode()});
        }
        // Mini-market and network products append the shop number, for example ", <Sklep text>:
        // 5", to whichever subtitle was built above.
        if(pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct()){
            subtitle = subtitle + ", " + NonFoodMessages.getInstance().getString("TVEReceipt.Sklep") + ": " + pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getShopNumber();
        }
        super.setSubtitle(subtitle);
        
        super.setLine1(pl.com.galnolix.pcpos7.application.main.MainApplication.getProgramTitle());
        super.setLine2(ApplicationContext.getMainWindow().getInfoLine());
        // If getStatusText throws ShiftException, setFooter is skipped and construction goes on
        // without a footer text from here.
        try {
            super.setFooter(pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getStatusText());
        } catch (ShiftException ex) {
        }
        // Adds this panel to the database's filters; removeFilter in unregisterListeners undoes
        // it.
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().addFilter(this);
        // The kitchen bridge is attached only in gastronomy or licensed mode, and only when the
        // configured kitchen documents value is not "FiscalPrinter".
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrLicensed()) {
            if (!pl.com.galnolix.pcpos7.application.main.MainApplication.getConfiguration().getString("Printers", "KitchenDocuments", "KitchenServer").equals("FiscalPrinter")) {
                pl.com.galnolix.pcpos7.application.main.MainApplication.getDataStore().getPrinter().addListener(kitchenListener);
            }
        }
        // The session and the receipt printer may be absent, so each is null-checked before
        // registering. unregisterListeners repeats the same checks.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSession() != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getSession().addObserver(this);
        }
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter() != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().addListener(this);
        }
        DeviceController scaleController = pl.com.galnolix.pcpos7.application.main.MainApplication.getLabelScaleController();
        // The scale status listener is set only when extra tabs are enabled, the same condition
        // that unregisterListeners uses to clear it.
        if (context.extraTabsEnabled && scaleController != null) {
            scaleController.setStatusListener(this);
        }
        ServiceRegistry reg = pl.com.galnolix.pcpos7.application.main.MainApplication.getLabelPrinter();
        // Each label printer service gets this panel as a listener, and its current status is
        // pushed at once through onStatusChanged. vendPaymentWarnings therefore starts from the
        // service's present state instead of the empty array. A failing lookup or cast only prints
        // its stack trace, and the loop goes on to the next service.
        for (Service2 svc : reg.getServices()) {
            try {
                DeviceService service =(DeviceService) reg.getService(svc.getId());
                service.addListener(this);
                onStatusChanged(service.getStatus2());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        // A fresh random id for each panel instance, returned by getLabel and getName3. It is
        // assigned before the loyalty sync service receives this panel a few lines below.
        instanceId = UUID.randomUUID();
        if(pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled() || pl.com.galnolix.pcpos7.application.main.MainApplication.isPcLoyaltyActive()){
                // The panel is sent to the sync service only when module G or PC loyalty is active
                // and a sync service exists. unregisterListeners calls sendWrapped under the same
                // condition.
                PCLoyaltyService syncer = pl.com.galnolix.pcpos7.application.main.MainApplication.getSyncService();
                if(syncer != null){
                        syncer.send(this);
                        pcLoyaltyOffline = syncer.isOnline();
                }
        }
        // True only when the privilege is AVAILABLE and module G or PC loyalty is active.
        // refreshButtons checks it before scanning the sale items for the BTN_LOYALTY_PC rule
        // types.
        loyaltyPcAvailable = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.showPcLoyaltyActivateRule) == AvailabilityStatus.AVAILABLE && (pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled() || pl.com.galnolix.pcpos7.application.main.MainApplication.isPcLoyaltyActive());
        // This flag gates the transfer service registration here and the BTN_MPLATFORM_OFFLINE and
        // BTN_LOYALTY_MPL block in refreshButtons.
        loyaltyEnabled = pl.com.galnolix.pcpos7.application.main.MainApplication.getDialogFactory().isLocked();
        if(loyaltyEnabled){
            mplAvailable = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.showMPlatformRuleOnReceipt) == AvailabilityStatus.AVAILABLE;
            pl.com.galnolix.pcpos7.application.main.MainApplication.getTransferService().addListener(this);
            if(pl.com.galnolix.pcpos7.application.main.MainApplication.getTransferService().getErrorMessage().length() > 0){
                this.mplatformOffline = false;
            }
        } else if(pl.com.galnolix.pcpos7.application.main.MainApplication.isDebugMode()){
            mplAvailable = pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.showMPlatformRuleOnReceipt) == AvailabilityStatus.AVAILABLE;
        }
        // Built from the same two conditions as loyaltyPcAvailable, fixed at construction. It
        // decides whether refreshButtons touches the coupon emission button at all.
        this.pcLoyaltyEmission = (pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled() || pl.com.galnolix.pcpos7.application.main.MainApplication.isPcLoyaltyActive()) && pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.showPcLoyaltyActivateRule) == AvailabilityStatus.AVAILABLE;
        // The engine's listener is set here and set back to null in unregisterListeners.
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getRadEngine() != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getRadEngine().setListener(this);
        }
    }

    /**
     * Detaches this panel from the services the constructor registered it with, null-checking the
     * same optional services. The label printer services are handled through describe() instead of
     * by reference.
     */
    void unregisterListeners() {
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().removeFilter(this);
        pl.com.galnolix.pcpos7.application.main.MainApplication.getDataStore().getPrinter().removeListener(kitchenListener);
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getSession() != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getSession().removeObserver(this);
        }
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter() != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getReceiptPrinter().removeListener(this);
        }
        DeviceController scaleController = pl.com.galnolix.pcpos7.application.main.MainApplication.getLabelScaleController();
        if (context.extraTabsEnabled && scaleController != null) {
            // The cast fixes the parameter type under which null is passed to setStatusListener.
            scaleController.setStatusListener((EventHandler) null);
        }
        // setLabel(describe()) removes from each service the listeners whose describe() equals it,
        // that is the listener that the constructor added (addListener adds one).
        ServiceRegistry reg = pl.com.galnolix.pcpos7.application.main.MainApplication.getLabelPrinter();
        for (Service2 svc : reg.getServices()) {
            try {
                DeviceService service =(DeviceService) reg.getService(svc.getId());
                service.setLabel(this.describe());
            } catch (ServiceNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        // sendWrapped here pairs with send in the constructor, under the same module G or PC
        // loyalty condition.
        if(pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled() || pl.com.galnolix.pcpos7.application.main.MainApplication.isPcLoyaltyActive()){
            PCLoyaltyService syncer = pl.com.galnolix.pcpos7.application.main.MainApplication.getSyncService();
            if(syncer != null){
                syncer.sendWrapped(this);
            }
        }
        // The constructor adds the transfer listener only when loyaltyEnabled, but this removal
        // runs whenever the transfer service exists.
        if(pl.com.galnolix.pcpos7.application.main.MainApplication.getTransferService() != null){
            pl.com.galnolix.pcpos7.application.main.MainApplication.getTransferService().removeListener(this);
        }
        if (pl.com.galnolix.pcpos7.application.main.MainApplication.getRadEngine() != null) {
            pl.com.galnolix.pcpos7.application.main.MainApplication.getRadEngine().setListener(null);
        }
    }

    /**
     * Hands addButton the id string, a label computed from the current receipt and amount field,
     * an icon and a newly built action listener. refreshButtons decides when to call it. The table
     * number and frozen receipts cases decide for themselves and may hide the button instead. Ids
     * without a case are ignored.
     */
    public void showButton(ButtonId2 buttonId) {
        switch (buttonId) {
            case BTN_BILLBIRD_BILL:
                // The label is the bills' total formatted with the "0.00" pattern. The button
                // opens the auxiliary tab through ShowAuxTabListener.
                addButton(buttonId.toString(), String.format("%s", context.receipt.getBills().getTotal().toStringFormatted("0.00")), pl.com.galnolix.pcpos7.application.main.IconRegistry.billsStatus, new ShowAuxTabListener(context));
                break;
            case BTN_CUSTOMER: {
                // The %% in the format yields a literal percent sign, so a transaction discount
                // rendered as 10 becomes the label "10%".
                String label = String.format("%s%%", context.receipt.getTransactionContext().getDiscountAmount().toStringFormatted("#.##"));
                // For these four document types, and for any price-locked receipt, the percentage
                // is dropped and the button shows only its icon.
                if (context.receipt.getDocumentType() == DocumentType.WydaniePrezentu ||
                        context.receipt.getDocumentType() == DocumentType.PrzyjecieOpakowan ||
                        context.receipt.getDocumentType() == DocumentType.NotaObciazeniowa ||
                        context.receipt.getDocumentType() == DocumentType.WydaniePrezentuFiskalnego) {
                    label = "";
                } else {
                    if (context.receipt.isPriceLocked()) {
                        label = "";
                    }
                }
                addButton(buttonId.toString(), label, pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyCardStatus, new CustomerStatusListener(context));
                break;
            }
            case BTN_CUSTOMER_CARD_RELOAD: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyCardUnverifiedStatus, new CustomerCardReloadListener(context));
                break;
            }
            case BTN_DB_LOCAL_PAR_WRITING:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.localParWriting, new WorkReportListener(context));
                break;
            case BTN_DISCOUNT:
                // BTN_DISCOUNT and BTN_MARKUP both read the receipt discount amount.
                // refreshButtons shows whichever of them matches the discount type.
                addButton(buttonId.toString(),
                        String.format("%s%%", context.receipt.getDiscount().getAmount().toStringFormatted("#.##")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.percentDiscountStatus,
                        new SetZeroRateActionListener(context));
                break;
            case BTN_MARKUP:
                addButton(buttonId.toString(),
                        String.format("%s%%", context.receipt.getDiscount().getAmount().toStringFormatted("#.##")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.percentSurchargeStatus,
                        new SetZeroValueActionListener(context));
                break;
            case BTN_DISCOUNT_PERC_POS:
                // The per-item percentage buttons take their labels from the amount field's
                // primary and secondary price. refreshButtons shows them on a non-zero test of
                // these same values.
                addButton(buttonId.toString(),
                        String.format("%s%%", context.amountField.getPrimaryPrice().toStringFormatted("#.##")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.itemPercentDiscountStatus,
                        new DiscountPercentListener(context));
                break;
            case BTN_MARKUP_PERC_POS:
                addButton(buttonId.toString(),
                        String.format("%s%%", context.amountField.getSecondaryPrice().toStringFormatted("#.##")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.itemPercentSurchargeStatus,
                        new MarkupPercentListener(context));
                break;
            case BTN_DISCOUNT_VALUE:
                // The value variants print the receipt discount amount with two decimals and no
                // percent sign.
                addButton(buttonId.toString(),
                        String.format("%s", context.receipt.getDiscount().getAmount().toStringFormatted("0.00")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.itemPriceDiscountStatus,
                        new FixedAmountDiscount(context));
                break;
            case BTN_MARKUP_VALUE:
                addButton(buttonId.toString(),
                        String.format("%s", context.receipt.getDiscount().getAmount().toStringFormatted("0.00")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.itemPriceSurchargeStatus,
                        new MarkupAmountListener(context));
                break;
            case BTN_EXT_OPERATOR:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.operatorLogout3, new ShowAdditionalCashier(context));
                break;
            case BTN_ITEM_RETURN:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.removeItemByCode, new EditReceiptActionListener(context));
                break;
            case BTN_KITCHEN_SRV_OFFLINE:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.alertIcon, new ShowInformation(context));
                break;
            case BTN_LOCDB_OFFLINE:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.localDbOffline, new DatabaseErrorListener(context));
                break;
            case BTN_LOYALTY_COUPON:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.coupon, new EditReceiptListener(context));
                break;
            case BTN_LOYALTY_DISCOUNT_COUPON:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.coupon, new SetLoyaltyDiscountCouponCodesAction(context));
                break;
            case BTN_PCLOYALTY_COUPON:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.coupon, new PcLoyaltyCouponAction(context));
                break;
            case BTN_PACKAGE_RETURN:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.bottle, new ToggleAndRefreshListener(context));
                break;
            case BTN_PRICE:
                // The price, value and quantity buttons label themselves with the amount field's
                // values. Quantity uses up to three optional decimals ("#.###"); price and value
                // use two.
                addButton(buttonId.toString(), String.format("%s", context.amountField.getAltQuantity().toStringFormatted("#.##")), pl.com.galnolix.pcpos7.application.main.IconRegistry.quantityPriceStatus, new PriceActionListener3(context));
                break;
            case BTN_VALUE:
                addButton(buttonId.toString(), String.format("%s", context.amountField.getSecondaryQuantity().toStringFormatted("#.##")), pl.com.galnolix.pcpos7.application.main.IconRegistry.quantityValueStatus, new ValueActionListener(context));
                break;
            case BTN_QUANTITY:
                addButton(buttonId.toString(), String.format("%s", context.amountField.getQuantity().toStringFormatted("#.###")), pl.com.galnolix.pcpos7.application.main.IconRegistry.quantityPiecesStatus, new QuantityActionListener2(context));
                break;
            case BTN_REMDB_OFFLINE:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.remoteDbOffline, new ReportDatabaseErrorAction(context));
                break;
            case BTN_DATAEXCHANGE_OFFLINE:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.remoteDbOffline, new ShowInfoActionListener(context));
                break;
            case BTN_MINIMARKET_NEWPZ_PENDING:
                // The pending-document buttons carry no label; the icon and the listener identify
                // the document kind.
                addButton(buttonId.toString(), "", DocumentTypes.deliveryExternalIcon, new CommandListener1001(context));
                break;
            case BTN_MINIMARKET_ZAMOWIENIE_WEWNETRZNE:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.internalOrder, new CommandListener1003(context));
                break;
            case BTN_MINIMARKET_ZAMOWIENIE_ZEWNETRZNE:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.externalOrder, new CommandListener1012(context));
                break;
            case BTN_ZAMOWIENIE_OD_ODBIORCY:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.customerOrderNew, new CommandListener33(context));
                break;
            case BTN_ZAMOWIENIE_OD_ODBIORCY_UPDATE:
                addButton(buttonId.toString(), "", DocumentTypes.deliveryInternalUpdateIcon, new OpenCashDrawerAction(context));
                break;
            case BTN_MINIMARKET_NEWMP_PENDING:
                addButton(buttonId.toString(), "", DocumentTypes.deliveryExternalIcon, new CommandListener1002(context));
                break;
            case BTN_MINIMARKET_NEWPZCORRECTION_PENDING:
                addButton(buttonId.toString(), "", DocumentTypes.deliveryExternalIcon, new CommandListener1008(context));
                break;
            case BTN_CORRECTED_DOCUMENT:
                addButton(buttonId.toString(), "", DocumentTypes.deliveryInternalUpdateIcon, new CommandListener1017(context));
                break;
            case BTN_MINIMARKET_NEWINVENTORY_PENDING:
                // inventoryFlag, wasteFlag, packagingFlag and claimFlag are the values last stored
                // by updatePendingFlag. Being booleans, they are copied into the listener when it
                // is built, so a later flag change reaches it only on the next showButton.
                addButton(buttonId.toString(), "", DocumentTypes.stocktakingIcon, new CommandListener1005(context, inventoryFlag));
                break;
            case BTN_MINIMARKET_NEWWASTE_PENDING:
                addButton(buttonId.toString(), "", DocumentTypes.lossIcon, new CommandListener1007(context, wasteFlag));
                break;
            case BTN_MINIMARKET_NEWCONTRACT_PENDING:
                addButton(buttonId.toString(), "", DocumentTypes.complaintIcon, new CommandListener1011(context));
                break;
            case BTN_PRICEPLAN_PENDING:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.openCashierShiftAlt, new ScheduleSaveListener(context));
                break;
            case BTN_AUTOMATICALLY_LABELS_PRINT:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.openCashierShiftAlt, new LabelPrintActionListener(context));
                break;
            case BTN_LABELSCALE_PENDING:
                // This listener is built from the application's main window instead of the receipt
                // context.
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.scaleExport, new LabelScalePrintListener(ApplicationContext.getMainWindow()));
                break;
            case BTN_PRICE_LEVEL: {
                String label = "";
                // Price levels 1 to 4 get their message text. Any other level leaves the label
                // empty but still adds the button.
                switch (context.receipt.getPriceLevel()) {
                    case 1:
                        label = NonFoodMessages.getInstance().getString("TVEReceipt.DET");
                        break;
                    case 2:
                        label = NonFoodMessages.getInstance().getString("TVEReceipt.HRT");
                        break;
                    case 3:
                        label = NonFoodMessages.getInstance().getString("TVEReceipt.NOC");
                        break;
                    case 4:
                        label = NonFoodMessages.getInstance().getString("TVEReceipt.DOD");
                        break;
                    default:
                        break;
                }
                addButton(buttonId.toString(), label, pl.com.galnolix.pcpos7.application.main.IconRegistry.priceLevel, new PriceLevelSelectAction(context, null));
                break;
            }
            case BTN_GASTRO_TABLE_NUMBER:
                // A positive table number is shown inside a red font tag. Zero, a negative number
                // or a ReceiptException2 from getTableNumber hides the button, so refreshButtons
                // can pass this id to showButton unconditionally.
                try {
                    int tableNumber = context.receipt.getTableNumber();
                    if (tableNumber > 0) {
                        String label = "<font color = red>" + Integer.toString(tableNumber) + "</font>";
                        addButton(buttonId.toString(), label, pl.com.galnolix.pcpos7.application.main.IconRegistry.table, new EditReceiptDescription(context));
                    } else {
                        hideButton(ButtonId2.BTN_GASTRO_TABLE_NUMBER);
                    }
                } catch (ReceiptException2 ex) {
                    hideButton(ButtonId2.BTN_GASTRO_TABLE_NUMBER);
                }
                break;
            case BTN_DATAEXCHANGE_WORNING:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.alertIcon, new ShowPendingInfoActionListener(context));
                break;
            case BTN_MINIMARKET_BRAK_NUMERU_SKLEPU:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.alertIcon, new ShopNumberNotice(context));
                break;
            case BTN_OBROT_OPAKOWANIAMI:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.acceptUsedPackaging, new CommandListener1016(context, packagingFlag));
                break;
            case BTN_DISCOUNT_RULES_DISABLED:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.remove64, new UnlockDiscountRules(context));
                break;
            case BTN_REKLAMACJA:
                addButton(buttonId.toString(), "", DocumentTypes.complaintIcon, new CommandListener1006(context, claimFlag));
                break;
            case BTN_BLOKADA_SPRZEDAZY:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.alertIcon, new BlockedBatchNotice(context));
                break;
            case BTN_NEW_VERSION_DOWNLOADED:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.bubble, new UpdateAvailableListener(context, newVersionName));
                break;
            case BTN_DBSYNCH_OFFLINE: {
                String message = "";
                // The sync error message comes from context.printWarning, which onSyncError sets.
                // With no warning, the listener gets an empty string.
                if (context.printWarning != null) {
                    message = context.printWarning.getMessage();
                }
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.remoteDbOffline, new ShowSyncErrorActionListener(context, message));
                break;
            }
            case BTN_CUSTOMER_NIP:
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.customerNip, new EditTaxNumber(context));
                break;
            case BTN_FROZEN_RECEIPTS:
                // Outside module B and gastronomy or licensed mode this case does nothing, so the
                // button keeps its previous state.
                if (pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleBEnabled() || pl.com.galnolix.pcpos7.application.main.MainApplication.isGastronomyOrLicensed()) {
                    try {
                        Value2 hostProcessKey = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator().getId();
                        // Only the length of the array returned for the current operator's id is
                        // used: it is the frozen receipt count.
                        int[] frozenReceiptsId = pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getLineOptions().getOptionValues(hostProcessKey, true);
                        // the frozen bills tab, while shown, follows the counter
                        if (frozenReceiptsId.length != context.frozenBillsCount && context.frozenBillsReader != null) {
                            context.frozenBillsReader.run();
                        }
                        context.frozenBillsCount = frozenReceiptsId.length;
                        if (frozenReceiptsId.length > 0) {
                            String label = "<font color = red>" + Integer.toString(frozenReceiptsId.length) + "</font>";
                            addButton(buttonId.toString(), label, pl.com.galnolix.pcpos7.application.main.IconRegistry.freeze, new FrozenReceiptsListener(context));
                        } else {
                            hideButton(ButtonId2.BTN_FROZEN_RECEIPTS);
                        }
                    } catch (PosOperationException ex) {
                    }
                }
                break;
            case BTN_SENT_TO_KITCHEN: {
                // The kitchen order number is shown inside a blue font tag. refreshButtons calls
                // this case only when the number is non-empty.
                String label = "<font color = blue>" + context.receipt.getKitchenOrderNumber() + "</font>";
                addButton(buttonId.toString(), label, pl.com.galnolix.pcpos7.application.main.IconRegistry.kitchen, new KitchenSentNotifier(context));
                break;
            }
            case BTN_LOYALTY_PC: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyPc, new ExternalDocumentListener(context));
                break;
            }
            case BTN_LOYALTY_MPL: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyMpl, new OpenDocumentListener2(context));
                break;
            }
            case BTN_PCLOYALTY_OFFLINE: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyPcOffline, new LoyaltyReconnectListener(context));
                break;
            }
            case BTN_PCLOYALTY_IMPORT_RULE: {
                // These loyalty listeners receive this panel rather than the receipt context.
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyPcExclamation, new PrintGiftCoupon(this));
                break;
            }
            case BTN_PCLOYALTY_INVALID_DEFINITION_COUPON: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.couponExclamation, new ErrorShowListener(context));
                break;
            }
            case BTN_KDR_CODE: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.kdr, new ApplyListener2(context));
                break;
            }
            case BTN_VENDPAYMENT_WARNING: {
                // The warnings array is passed as it stands now. A later onStatusChanged replaces
                // the field, and the next refresh builds a new listener with the new array.
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.warning, new ShowWarningsAction(context, this.vendPaymentWarnings));
                break;
            }
            case BTN_PCLOYALTY_COUPON_EMISSION: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyPcCouponIssue, new PrintSummaryCoupon(this));
                break;
            }
            case BTN_PCLOYALTY_NOTIFY_CASHIER: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyPcNotification, new PrintAllCoupons(this));
                break;
            }
            case BTN_PCLOYALTY_DISCOUNT_FOR_POINTS: {
                // The label is the points discount amount getValueB formatted with "0.00".
                // refreshButtons shows the button on a positive test of this same value.
                addButton(buttonId.toString(), String.format("%s",
                        context.receipt.getDiscountContext().getLimits().getAmounts().getValueB().toStringFormatted("0.00")),
                        pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyPcPointsDiscountStatus,
                        new RemoveLoyaltyDiscountAction(this));
                break;
            }
            case BTN_DELIVERY_RECEIPT: {
                // Both delivery buttons use DeliveryDriverActionListener. They differ in icon and
                // in the saleRef condition that refreshButtons checks.
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.deliveryBill, new DeliveryDriverActionListener(context));
                break;
            }
            case BTN_DELIVERY_DRIVER: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.operatorLogout3, new DeliveryDriverActionListener(context));
                break;
            }
            case BTN_MPLATFORM_OFFLINE: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.loyaltyMplOffline, new PcPlatformSyncListener(context));
                break;
            }
            case BTN_PRODUCT_PRICE_UPDATE: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.openCashierShiftAlt, new EmptyListListener(context));
                break;
            }
            case BTN_EXCEEDED_CASH_LIMIT: {
                addButton(buttonId.toString(), "", pl.com.galnolix.pcpos7.application.main.IconRegistry.safeExclamation, new CashLimitWarning(context));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses the same id string as showButton, so each ButtonId2 toggles one button.
     */
    public void hideButton(ButtonId2 buttonId) {
        disableButton(buttonId.toString());
    }
    /**
     * Last state from onDbStateChanged; DbDisconnect shows the local database offline button.
     */
    private ListenerD dbState = null;
    /**
     * The pending flags below are written by updatePendingFlag from onChecked and onSelected
     * events and read by refreshButtons, each driving one button.
     */
    private boolean newPzPending = false;
    private boolean correctedDocPending = false;
    private boolean newMpPending = false;
    private boolean pzCorrectionPending = false;
    private boolean inventoryPending = false;
    /**
     * Second flags passed to the inventory, waste, packaging and claim listeners. Of these, only
     * wasteFlag starts true.
     */
    private boolean inventoryFlag = false;
    private boolean wastePending = false;
    private boolean wasteFlag = true;
    private boolean contractPending = false;
    private boolean pricePlanPending = false;
    private boolean labelsPrintPending = false;
    private boolean productPriceUpdated = false;
    private boolean packagingTurnover = false;
    private boolean packagingFlag = false;
    private boolean claimPending = false;
    private boolean claimFlag = false;
    private boolean internalOrderPending = false;
    private boolean externalOrderPending = false;
    private boolean orderFromRecipient = false;
    private boolean orderUpdatePending = false;
    /**
     * Last write mode from onDbWriteModeChanged; DbWriteOnLocal shows the local writing button.
     */
    private ListenerB dbWriteMode = ListenerB.DbNone;
    /**
     * Set by handleEvent while the device reports a running or stopping state. While set, the
     * label scale button is shown.
     */
    private boolean fiscalRunning = false;
    /**
     * Holds the argument of setEnabled; true shows the blocked sales button.
     */
    private boolean salesBlocked = false;
    /**
     * A null or empty value hides the new-version button. onMessage code 3 sets it and code 4
     * empties it.
     */
    private String newVersionName = null;
    /**
     * Starts empty, so the warning button stays hidden until a label printer status supplies
     * arguments.
     */
    private String[] vendPaymentWarnings = new String[]{};
    /**
     * Written by the constructor and setEnabled2. When it is false, refreshButtons shows
     * BTN_PCLOYALTY_OFFLINE.
     */
    private boolean pcLoyaltyOffline = true;
    /**
     * Written by setFlag. When it is false, refreshButtons shows BTN_MPLATFORM_OFFLINE unless the
     * debug engine check later in that method decides otherwise.
     */
    private boolean mplatformOffline = true;
    /**
     * Replaced by setEntries.
     */
    private ArrayList documentRules = new ArrayList();
    private UUID instanceId = null;
    private boolean loyaltyPcAvailable;
    private boolean mplAvailable;
    private boolean loyaltyEnabled;
    private boolean pcLoyaltyEmission;
    /**
     * Last status passed to onStatus. It is compared with the next status so that a repeated
     * status schedules no refresh.
     */
    private ScaleStatus dataExchangeState = null;

    /**
     * Recomputes the visibility of the status buttons from the receipt, the amount field and this
     * panel's flags. Callers reach it through the dispatch-thread wrappers below. Order matters in
     * one place: BTN_MPLATFORM_OFFLINE is decided twice, and the later debug engine check wins.
     */
    public void refreshButtons() {
        // Without a receipt or an amount field there is nothing to read, so the strip is left
        // untouched. This covers, for example, a callback that arrives before the page has a
        // receipt.
        if (context.receipt == null || context.amountField == null) {
            return;
        }
        try {
            // Refreshing is turned off during the many show and hide calls. The finally block
            // turns it back on even if a getter below throws, and super.refresh() runs once at the
            // end of the try.
            super.setRefreshEnabled(false);

            // When a customer is on the receipt, the card reload button replaces the customer
            // button if needsCardReload reports that the transaction is not redeemed.
            if (!context.receipt.getTransactionContext().isEmpty()) {
                if (needsCardReload()) {
                    hideButton(ButtonId2.BTN_CUSTOMER);
                    showButton(ButtonId2.BTN_CUSTOMER_CARD_RELOAD);
                } else {
                    hideButton(ButtonId2.BTN_CUSTOMER_CARD_RELOAD);
                    showButton(ButtonId2.BTN_CUSTOMER);
                }
            } else {
                hideButton(ButtonId2.BTN_CUSTOMER);
                hideButton(ButtonId2.BTN_CUSTOMER_CARD_RELOAD);
            }

            // Any non-empty saved card number shows the NIP button.
            if (context.receipt.getTransactionContext().getSavedCardNumber().length() > 0) {
                showButton(ButtonId2.BTN_CUSTOMER_NIP);
            } else {
                hideButton(ButtonId2.BTN_CUSTOMER_NIP);
            }

            // The title follows the operator only when context.dirty is set, so a clean receipt
            // keeps its current title. When an operator is assigned, the name is taken from
            // getExternalOperator().
            if (!((ReceiptEditor2) context.receipt).getOperator().hasNoOperator()) {
                showButton(ButtonId2.BTN_EXT_OPERATOR);
                // context.dirty gates only the title change; the operator button follows the
                // operator either way.
                if (context.dirty) {
                    Operator2 operator = ((ReceiptEditor2) context.receipt).getOperator().getExternalOperator();
                    super.setTitle(operator.getFirstName() + " " + operator.getLastName());
                }
            } else {
                hideButton(ButtonId2.BTN_EXT_OPERATOR);
                if (context.dirty) {
                    String companyName;
                    try {
                        companyName = pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getName();
                    } catch (PosOperationException e) {
                        companyName = "";
                    }
                    super.setTitle(companyName);
                }
            }

            // Exactly one discount or markup button should remain visible, chosen by the receipt
            // discount type.
            switch (context.receipt.getDiscount().getType()) {
                case MARKUP_VALUE:
                    // MARKUP_VALUE needs only a sales document, not a non-zero amount. On any
                    // other document all four buttons are hidden.
                    if (isSalesDocument()) {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                        hideButton(ButtonId2.BTN_MARKUP);
                        showButton(ButtonId2.BTN_MARKUP_VALUE);
                    } else {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                        hideButton(ButtonId2.BTN_MARKUP);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                    }
                    break;
                case MARKUP_RATE:
                    // MARKUP_RATE and VALUE need both a non-zero amount and a sales document. For
                    // example, a VALUE discount of 0 hides all four buttons.
                    if (!context.receipt.getDiscount().getAmount().isZero() && isSalesDocument()) {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                        showButton(ButtonId2.BTN_MARKUP);
                    } else {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                        hideButton(ButtonId2.BTN_MARKUP);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                    }
                    break;
                case VALUE:
                    if (!context.receipt.getDiscount().getAmount().isZero() && isSalesDocument()) {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_MARKUP);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                        showButton(ButtonId2.BTN_DISCOUNT_VALUE);
                    } else {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                        hideButton(ButtonId2.BTN_MARKUP);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                    }
                    break;
                case RATE:
                    // RATE also requires the receipt not to be price locked. It leaves
                    // BTN_DISCOUNT_VALUE to the separate check just below.
                    if (!context.receipt.getDiscount().getAmount().isZero() && isSalesDocument() && !context.receipt.isPriceLocked()) {
                        hideButton(ButtonId2.BTN_MARKUP);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                        showButton(ButtonId2.BTN_DISCOUNT);
                    } else {
                        hideButton(ButtonId2.BTN_DISCOUNT);
                        hideButton(ButtonId2.BTN_MARKUP);
                        hideButton(ButtonId2.BTN_MARKUP_VALUE);
                    }
                    // This value button follows the current item, not the receipt discount. A
                    // positive item amount on a sales document shows it next to a possible rate
                    // button.
                    if (context.receipt.getCurrentItem().getAmount().isPositive() && isSalesDocument()) {
                        showButton(ButtonId2.BTN_DISCOUNT_VALUE);
                    } else {
                        hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                    }
                    break;
                case NONE:
                    hideButton(ButtonId2.BTN_DISCOUNT);
                    hideButton(ButtonId2.BTN_DISCOUNT_VALUE);
                    hideButton(ButtonId2.BTN_MARKUP);
                    hideButton(ButtonId2.BTN_MARKUP_VALUE);
                    break;
                // Any other discount type leaves all four buttons as they were.
                default:
                    break;
            }

            // isLocked on the amount field shows the quantity button. The price and value buttons
            // depend only on whether their quantities are non-null.
            if (context.amountField.isLocked()) {
                showButton(ButtonId2.BTN_QUANTITY);
            } else {
                hideButton(ButtonId2.BTN_QUANTITY);
            }

            if (context.amountField.getAltQuantity() != null) {
                showButton(ButtonId2.BTN_PRICE);
            } else {
                hideButton(ButtonId2.BTN_PRICE);
            }

            if (context.amountField.getSecondaryQuantity() != null) {
                showButton(ButtonId2.BTN_VALUE);
            } else {
                hideButton(ButtonId2.BTN_VALUE);
            }

            // Only level 1 that is not fixed hides the button. For example, level 1 fixed shows it
            // with the level 1 text, and level 3 shows it whether fixed or not.
            if ((context.receipt.getPriceLevel() == 1) && !context.receipt.isPriceLevelFixed()) {
                hideButton(ButtonId2.BTN_PRICE_LEVEL);
            } else {
                showButton(ButtonId2.BTN_PRICE_LEVEL);
            }

            if (!context.amountField.getPrimaryPrice().isZero()) {
                showButton(ButtonId2.BTN_DISCOUNT_PERC_POS);
            } else {
                hideButton(ButtonId2.BTN_DISCOUNT_PERC_POS);
            }

            if (!context.amountField.getSecondaryPrice().isZero()) {
                showButton(ButtonId2.BTN_MARKUP_PERC_POS);
            } else {
                hideButton(ButtonId2.BTN_MARKUP_PERC_POS);
            }

            // dbType is null until onDbTypeChanged first runs, and null counts as neither local
            // nor none.
            if (dbType == DatabaseMode.DbLocal || dbType == DatabaseMode.DbNone) {
                showButton(ButtonId2.BTN_REMDB_OFFLINE);
            } else {
                hideButton(ButtonId2.BTN_REMDB_OFFLINE);
            }
            if (dbState == ListenerD.DbDisconnect) {
                showButton(ButtonId2.BTN_LOCDB_OFFLINE);
            } else {
                hideButton(ButtonId2.BTN_LOCDB_OFFLINE);
            }
            if (dbWriteMode == ListenerB.DbWriteOnLocal) {
                showButton(ButtonId2.BTN_DB_LOCAL_PAR_WRITING);
            } else {
                hideButton(ButtonId2.BTN_DB_LOCAL_PAR_WRITING);
            }
            // isToggled on the amount field drives the package return button, and context.busy
            // drives the item return button.
            if (context.amountField.isToggled()) {
                showButton(ButtonId2.BTN_PACKAGE_RETURN);
            } else {
                hideButton(ButtonId2.BTN_PACKAGE_RETURN);
            }
            if (context.busy) {
                showButton(ButtonId2.BTN_ITEM_RETURN);
            } else {
                hideButton(ButtonId2.BTN_ITEM_RETURN);
            }
            // Coupon kinds count only on SprzedazDet documents; any other type is treated as None,
            // which hides all three coupon buttons. A kind other than None shows its own button
            // and leaves the other two untouched.
            CouponKind couponType = context.receipt.getSaleCoupons().getKind();
            if (context.receipt.getDocumentType() != DocumentType.SprzedazDet) {
                couponType = CouponKind.None;
            }
            switch (couponType) {
                case None:
                    hideButton(ButtonId2.BTN_LOYALTY_COUPON);
                    hideButton(ButtonId2.BTN_LOYALTY_DISCOUNT_COUPON);
                    hideButton(ButtonId2.BTN_PCLOYALTY_COUPON);
                    break;
                case StandardCoupon:
                    showButton(ButtonId2.BTN_LOYALTY_COUPON);
                    break;
                case DiscountCoupon:
                    showButton(ButtonId2.BTN_LOYALTY_DISCOUNT_COUPON);
                    break;
                case PcloyaltyCoupon:
                    showButton(ButtonId2.BTN_PCLOYALTY_COUPON);
                    break;
                default:
                    break;
            }

            // The BillBird bills are the receipt's bills (getBills), whose total the button shows.
            if (context.receipt.getBills().size() != 0) {
                showButton(ButtonId2.BTN_BILLBIRD_BILL);
            } else {
                hideButton(ButtonId2.BTN_BILLBIRD_BILL);
            }

            // Kitchen and data exchange problems are signalled by non-null texts in the context:
            // barcodeBuffer comes from onKitchenServerError, and cardBuffer and errorText come
            // from onStatus.
            if (context.barcodeBuffer != null) {
                showButton(ButtonId2.BTN_KITCHEN_SRV_OFFLINE);
            } else {
                hideButton(ButtonId2.BTN_KITCHEN_SRV_OFFLINE);
            }
            if (context.cardBuffer != null) {
                showButton(ButtonId2.BTN_DATAEXCHANGE_OFFLINE);
            } else {
                hideButton(ButtonId2.BTN_DATAEXCHANGE_OFFLINE);
            }
            if (context.errorText != null) {
                showButton(ButtonId2.BTN_DATAEXCHANGE_WORNING);
            } else {
                hideButton(ButtonId2.BTN_DATAEXCHANGE_WORNING);
            }
            // A pending document button needs extra tabs, a pending flag from updatePendingFlag, a
            // saved receipt and the privilege. For the two buttons here, any status except
            // UNAAVAILABLEE counts.
            if (context.extraTabsEnabled && newPzPending && context.saved && pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.informNewExternalDelivery) != AvailabilityStatus.UNAAVAILABLEE) {
                showButton(ButtonId2.BTN_MINIMARKET_NEWPZ_PENDING);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_NEWPZ_PENDING);
            }
            if (context.extraTabsEnabled && newMpPending && context.saved && pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.informNewInternalDelivery) != AvailabilityStatus.UNAAVAILABLEE) {
                showButton(ButtonId2.BTN_MINIMARKET_NEWMP_PENDING);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_NEWMP_PENDING);
            }
            // The correction, inventory, waste and contract buttons accept only AVAILABLE or
            // AUTORIZATION. Any other status hides them.
            if (context.extraTabsEnabled && pzCorrectionPending && context.saved && (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.externalDeliveryCorrection) == AvailabilityStatus.AVAILABLE || pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.externalDeliveryCorrection) == AvailabilityStatus.AUTORIZATION)) {
                showButton(ButtonId2.BTN_MINIMARKET_NEWPZCORRECTION_PENDING);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_NEWPZCORRECTION_PENDING);
            }
            // The corrected document button skips the saved and privilege checks.
            // orderUpdatePending, which case 1017 fills when extra tabs are off, drives its own
            // button below.
            if (context.extraTabsEnabled && correctedDocPending) {
                showButton(ButtonId2.BTN_CORRECTED_DOCUMENT);
            } else {
                hideButton(ButtonId2.BTN_CORRECTED_DOCUMENT);
            }
            if (orderUpdatePending) {
                showButton(ButtonId2.BTN_ZAMOWIENIE_OD_ODBIORCY_UPDATE);
            } else {
                hideButton(ButtonId2.BTN_ZAMOWIENIE_OD_ODBIORCY_UPDATE);
            }
            if (context.extraTabsEnabled && inventoryPending && context.saved && (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.inventoryAcceptation) == AvailabilityStatus.AVAILABLE || pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.inventoryAcceptation) == AvailabilityStatus.AUTORIZATION)) {
                showButton(ButtonId2.BTN_MINIMARKET_NEWINVENTORY_PENDING);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_NEWINVENTORY_PENDING);
            }
            if (context.extraTabsEnabled && wastePending && context.saved && (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.wasteAcceptation) == AvailabilityStatus.AVAILABLE || pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.wasteAcceptation) == AvailabilityStatus.AUTORIZATION)) {
                showButton(ButtonId2.BTN_MINIMARKET_NEWWASTE_PENDING);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_NEWWASTE_PENDING);
            }
            if (pricePlanPending) {
                showButton(ButtonId2.BTN_PRICEPLAN_PENDING);
            } else {
                hideButton(ButtonId2.BTN_PRICEPLAN_PENDING);
            }
            if (packagingTurnover) {
                showButton(ButtonId2.BTN_OBROT_OPAKOWANIAMI);
            } else {
                hideButton(ButtonId2.BTN_OBROT_OPAKOWANIAMI);
            }
            if (claimPending) {
                showButton(ButtonId2.BTN_REKLAMACJA);
            } else {
                hideButton(ButtonId2.BTN_REKLAMACJA);
            }
            // These two order buttons are set only while extra tabs are on and the receipt is
            // saved. Otherwise both keep whatever state they had.
            if (context.extraTabsEnabled && context.saved) {
                if (internalOrderPending) {
                    showButton(ButtonId2.BTN_MINIMARKET_ZAMOWIENIE_WEWNETRZNE);
                } else {
                    hideButton(ButtonId2.BTN_MINIMARKET_ZAMOWIENIE_WEWNETRZNE);
                }
                if (externalOrderPending) {
                    showButton(ButtonId2.BTN_MINIMARKET_ZAMOWIENIE_ZEWNETRZNE);
                } else {
                    hideButton(ButtonId2.BTN_MINIMARKET_ZAMOWIENIE_ZEWNETRZNE);
                }
            }
            if (orderFromRecipient) {
                showButton(ButtonId2.BTN_ZAMOWIENIE_OD_ODBIORCY);
            } else {
                hideButton(ButtonId2.BTN_ZAMOWIENIE_OD_ODBIORCY);
            }

            if (labelsPrintPending) {
                showButton(ButtonId2.BTN_AUTOMATICALLY_LABELS_PRINT);
            } else {
                hideButton(ButtonId2.BTN_AUTOMATICALLY_LABELS_PRINT);
            }

            // fiscalRunning from handleEvent decides the label scale button.
            if (fiscalRunning) {
                showButton(ButtonId2.BTN_LABELSCALE_PENDING);
            } else {
                hideButton(ButtonId2.BTN_LABELSCALE_PENDING);
            }
            if (context.extraTabsEnabled && contractPending && context.saved && (pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.contractList) == AvailabilityStatus.AVAILABLE || pl.com.galnolix.pcpos7.application.main.MainApplication.getSessionHolder().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.contractList) == AvailabilityStatus.AUTORIZATION)) {
                showButton(ButtonId2.BTN_MINIMARKET_NEWCONTRACT_PENDING);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_NEWCONTRACT_PENDING);
            }
            // Passed to showButton unconditionally; its case hides the button when there is no
            // positive table number.
            showButton(ButtonId2.BTN_GASTRO_TABLE_NUMBER);
            // A mini-market or network product whose shop number is 0 gets a notice button.
            if (pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct() && pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getShopNumber() == 0) {
                showButton(ButtonId2.BTN_MINIMARKET_BRAK_NUMERU_SKLEPU);
            } else {
                hideButton(ButtonId2.BTN_MINIMARKET_BRAK_NUMERU_SKLEPU);
            }
            Transaction2 transaction = context.receipt.getTransaction();
            // A refund transaction shows the disabled discount rules button. When there is no
            // transaction, the button is hidden.
            if (transaction != null && transaction.isRefund()) {
                showButton(ButtonId2.BTN_DISCOUNT_RULES_DISABLED);
            } else {
                hideButton(ButtonId2.BTN_DISCOUNT_RULES_DISABLED);
            }
            if (salesBlocked) {
                showButton(ButtonId2.BTN_BLOKADA_SPRZEDAZY);
            } else {
                hideButton(ButtonId2.BTN_BLOKADA_SPRZEDAZY);
            }
            if (newVersionName != null && newVersionName.length() > 0) {
                showButton(ButtonId2.BTN_NEW_VERSION_DOWNLOADED);
            } else {
                hideButton(ButtonId2.BTN_NEW_VERSION_DOWNLOADED);
            }

            if (context.printWarning != null) {
                showButton(ButtonId2.BTN_DBSYNCH_OFFLINE);
            } else {
                hideButton(ButtonId2.BTN_DBSYNCH_OFFLINE);
            }
            // Passed unconditionally; the frozen receipts case counts the receipts and shows or
            // hides the button itself.
            showButton(ButtonId2.BTN_FROZEN_RECEIPTS);
            if (!context.receipt.getKitchenOrderNumber().isEmpty()) {
                showButton(ButtonId2.BTN_SENT_TO_KITCHEN);
            } else {
                hideButton(ButtonId2.BTN_SENT_TO_KITCHEN);
            }
            // The loyalty PC button needs the privilege flag from the constructor and at least one
            // sale item whose rule type is one of these ten. Items with no rule type are skipped,
            // and the loop stops at the first match.
            if (loyaltyPcAvailable && context.receipt.getSaleItemsList() != null && context.receipt.getSaleItemsList().size() > 0) {
                ArrayList coupons = context.receipt.getSaleItemsList();
                boolean enabled = false;
                for (PointsDocument doc : (ArrayList<PointsDocument>) coupons) {
                    if (doc.getRuleType() != null && (doc.getRuleType() == RuleType.Regula_Towary_plus_gratis
                            || doc.getRuleType() == RuleType.Regula_Rabat_na_najtansze
                            || doc.getRuleType() == RuleType.Regula_Wielopak
                            || doc.getRuleType() == RuleType.Regula_RabatOdWartosciPar
                            || doc.getRuleType() == RuleType.Regula_RabatOdIlosciTow
                            || doc.getRuleType() == RuleType.Regula_KuponKwotowyRealizacja
                            || doc.getRuleType() == RuleType.Regula_KuponProcentowyRealizacja
                            || doc.getRuleType() == RuleType.Regula_ZestawZaKwote
                            || doc.getRuleType() == RuleType.Regula_RabatZaPunkty
                            || doc.getRuleType() == RuleType.Regula_KuponKwotowyOnlineRealizacja)) {
                        enabled = true;
                        break;
                    }
                }
                if (enabled) {
                    showButton(ButtonId2.BTN_LOYALTY_PC);
                } else {
                    hideButton(ButtonId2.BTN_LOYALTY_PC);
                }
            } else {
                hideButton(ButtonId2.BTN_LOYALTY_PC);
            }
            // This block runs only when loyaltyEnabled is set or in debug mode. Otherwise both
            // mplatform buttons keep their state.
            if (loyaltyEnabled || pl.com.galnolix.pcpos7.application.main.MainApplication.isDebugMode()) {
                if (mplatformOffline) {
                    hideButton(ButtonId2.BTN_MPLATFORM_OFFLINE);
                } else {
                    showButton(ButtonId2.BTN_MPLATFORM_OFFLINE);
                }
                if (mplAvailable && context.receipt.getSaleItemsList() != null && context.receipt.getSaleItemsList().size() > 0) {
                    ArrayList coupons = context.receipt.getSaleItemsList();
                    HashSet ruleTypeSet;
                    // Debug mode matches the sale items against rad3RuleTypes; normal mode matches
                    // them against mPlatformRuleTypes.
                    if (pl.com.galnolix.pcpos7.application.main.MainApplication.isDebugMode()) {
                        ruleTypeSet = AbstractRule.rad3RuleTypes();
                    } else {
                        ruleTypeSet = AbstractRule.mPlatformRuleTypes();
                    }
                    boolean enabled = false;
                    for (PointsDocument doc : (ArrayList<PointsDocument>) coupons) {

                        if (doc.getRuleType() != null && ruleTypeSet.contains(doc.getRuleType())) {
                            enabled = true;
                            break;
                        }
                    }
                    if (enabled) {
                        showButton(ButtonId2.BTN_LOYALTY_MPL);
                    } else {
                        hideButton(ButtonId2.BTN_LOYALTY_MPL);
                    }
                } else {
                    hideButton(ButtonId2.BTN_LOYALTY_MPL);
                }
            }
            // This runs after the block above, so in debug mode with an engine present it replaces
            // the decision based on mplatformOffline. A connected engine with RadEngine.registered
            // false hides the button; any other combination shows it.
            if (pl.com.galnolix.pcpos7.application.main.MainApplication.isDebugMode() && pl.com.galnolix.pcpos7.application.main.MainApplication.getRadEngine() != null) {
                if (pl.com.galnolix.pcpos7.application.main.MainApplication.getRadEngine().isConnected() && !RadEngine.registered) {
                    hideButton(ButtonId2.BTN_MPLATFORM_OFFLINE);
                } else {
                    showButton(ButtonId2.BTN_MPLATFORM_OFFLINE);
                }
            }
            // The PC loyalty buttons need module G or PC loyalty and a discount context. Without
            // them, all four keep their state.
            if ((pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled() || pl.com.galnolix.pcpos7.application.main.MainApplication.isPcLoyaltyActive()) && context.receipt.getDiscountContext() != null) {
                if (context.receipt.getDiscountContext().getHeader().isActive()) {
                    showButton(ButtonId2.BTN_PCLOYALTY_INVALID_DEFINITION_COUPON);
                } else {
                    hideButton(ButtonId2.BTN_PCLOYALTY_INVALID_DEFINITION_COUPON);
                }
                if (context.receipt.getDiscountContext().getRules().getEntries() != null) {
                    showButton(ButtonId2.BTN_PCLOYALTY_NOTIFY_CASHIER);
                } else {
                    hideButton(ButtonId2.BTN_PCLOYALTY_NOTIFY_CASHIER);
                }
                // Emission is decided only when pcLoyaltyEmission was true at construction;
                // otherwise the button is left as it was.
                if (pcLoyaltyEmission) {
                    if (context.receipt.getDiscountContext().getItems().isActive()) {
                        showButton(ButtonId2.BTN_PCLOYALTY_COUPON_EMISSION);
                    } else {
                        hideButton(ButtonId2.BTN_PCLOYALTY_COUPON_EMISSION);
                    }
                }
                // A null amounts object, or a getValueB that is zero or negative, hides the points
                // discount button.
                if (context.receipt.getDiscountContext().getLimits().getAmounts() != null && context.receipt.getDiscountContext().getLimits().getAmounts().getValueB().isPositive()) {
                    showButton(ButtonId2.BTN_PCLOYALTY_DISCOUNT_FOR_POINTS);
                } else {
                    hideButton(ButtonId2.BTN_PCLOYALTY_DISCOUNT_FOR_POINTS);
                }
            }
            if (pcLoyaltyOffline) {
                hideButton(ButtonId2.BTN_PCLOYALTY_OFFLINE);
            } else {
                showButton(ButtonId2.BTN_PCLOYALTY_OFFLINE);
            }
            // Any item in ItemRegistry shows the import rule button; an empty registry hides it.
            int size = pl.com.galnolix.pcpos7.application.main.ItemRegistry.getItems().size();
            if (size == 0) {
                hideButton(ButtonId2.BTN_PCLOYALTY_IMPORT_RULE);
            } else {
                showButton(ButtonId2.BTN_PCLOYALTY_IMPORT_RULE);
            }

            // A non-empty warnings array from the last label printer status shows the warning
            // button.
            if (this.vendPaymentWarnings.length != 0) {
                showButton(ButtonId2.BTN_VENDPAYMENT_WARNING);
            } else {
                hideButton(ButtonId2.BTN_VENDPAYMENT_WARNING);
            }

            if (context.receipt.isDelivery()) {
                showButton(ButtonId2.BTN_DELIVERY_RECEIPT);
            } else {
                hideButton(ButtonId2.BTN_DELIVERY_RECEIPT);
            }

            // The driver button needs a delivery receipt that also has a sale reference.
            if (context.receipt.isDelivery() && context.receipt.getSaleRef() != null) {
                showButton(ButtonId2.BTN_DELIVERY_DRIVER);
            } else {
                hideButton(ButtonId2.BTN_DELIVERY_DRIVER);
            }
            // Set by onError() and cleared by disableProductPriceUpdate.
            if (productPriceUpdated) {
                showButton(ButtonId2.BTN_PRODUCT_PRICE_UPDATE);
            } else {
                hideButton(ButtonId2.BTN_PRODUCT_PRICE_UPDATE);
            }

            // The cash limit checker is held by the receipt editor (ReceiptEditor2.getContainerInfo).
            if (context.receipt instanceof ReceiptEditor2 && ((ReceiptEditor2) context.receipt).getContainerInfo().isCashLimitReached()) {
                showButton(ButtonId2.BTN_EXCEEDED_CASH_LIMIT);
            } else {
                hideButton(ButtonId2.BTN_EXCEEDED_CASH_LIMIT);
            }
            super.refresh();
        } finally {
            super.setRefreshEnabled(true);
        }
    }

    /**
     * Five document types count as sales documents. Every other type, for example WydaniePrezentu,
     * returns false, which hides the discount and markup buttons in refreshButtons.
     */
    private boolean isSalesDocument() {
        switch (context.receipt.getDocumentType()) {
            case SprzedazDet:
            case FakturaVATOnline:
            case WZOnline:
            case WZParOnline:
            case RWOnline:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only when module G is on, a non-fleet transaction with a card number exists, and the
     * loyalty terminal settings report that transaction as not redeemed. Every other path returns
     * false.
     */
    private boolean needsCardReload() {
        if (!pl.com.galnolix.pcpos7.application.main.MainApplication.isModuleGEnabled()) {
            return false;
        }
        // An empty transaction context or a missing transaction leaves no card to reload.
        if (context.receipt.getTransactionContext().isEmpty()) {
            return false;
        }
        if (context.receipt.getTransaction() == null) {
            return false;
        }
        // A FleetCustomerSession transaction never needs a reload.
        if (context.receipt.getTransaction() instanceof FleetCustomerSession) {
            return false;
        }
        // Any exception while reading the card number is treated as no reload needed.
        try {
            if (context.receipt.getTransactionContext().getCardNumber().length() == 0) {
                return false;
            }
            if (pl.com.galnolix.pcpos7.application.main.MainApplication.isDebugMode()) {
                // In debug mode, an 18-character card number starting with "202" is excluded. A
                // 17-character number with that prefix still goes on to the terminal check.
                if (context.receipt.getTransactionContext().getCardNumber().length() == 18 && context.receipt.getTransactionContext().getCardNumber().startsWith("202")) {
                    return false;
                }
            }
        } catch (Exception ex) {
            return false;
        }
        // Without terminal settings there is nothing to ask, so the answer is false.
        PcLoyaltyTerminal service = pl.com.galnolix.pcpos7.application.main.MainApplication.getDialogFactory().getSettings();
        if (service != null) {
            return !service.isRedeemed(context.receipt.getTransaction());
        } else {
            return false;
        }
    }

    /**
     * Callbacks may arrive on any thread. Each stores its new value, then runs refreshButtons
     * directly when already on the Swing event dispatch thread, or queues it with invokeLater
     * otherwise, so all button changes happen on that thread.
     */
    @Override
    public void onDbTypeChanged(DatabaseMode dbType) {
        this.dbType = dbType;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        // On the dispatch thread the refresh finishes before this method returns. From another
        // thread it runs later, after the field has already been set.
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * context.lastException is set here only for DbDisconnect and is cleared for any other state.
     * It therefore changes together with the local offline button that dbState drives.
     */
    @Override
    public void onDbStateChanged(ListenerD dbState, Exception lastException) {
        this.dbState = dbState;
        if (dbState == ListenerD.DbDisconnect) {
            context.lastException = lastException;
        } else {
            context.lastException = null;
        }
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * Stores the write mode. DbWriteOnLocal shows the local writing button on the next refresh.
     */
    @Override
    public void onDbWriteModeChanged(ListenerB writeMode) {
        this.dbWriteMode = writeMode;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * Item add and remove events change no button and are ignored.
     */
    @Override
    public void onItemAdded(DatabaseEvent item) {
    }

    @Override
    public void onItemRemoved(DatabaseEvent item) {
    }

    /**
     * A null text is replaced by the default kitchen server message, so barcodeBuffer is non-null
     * after any error and the kitchen button shows. onKitchenServerRestored sets it back to null.
     */
    @Override
    public void onKitchenServerError(String text) {
        if (text != null) {
            context.barcodeBuffer = text;
        } else {
            context.barcodeBuffer = NonFoodMessages.getInstance().getString("TVEReceipt.Wystapil_problem_z_serwerem_kuchennym");
        }
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    @Override
    public void onKitchenServerRestored() {
        context.barcodeBuffer = null;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * Connect and disconnect notices change no button here.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Example: STOPPED with message m sets cardBuffer to m and refreshes. A second STOPPED with
     * another message updates cardBuffer but skips the refresh, because the status is unchanged.
     */
    @Override
    public void onStatus(ScaleStatus status, String message) {
        // refresh only when the state actually changed
        boolean call = dataExchangeState == null || dataExchangeState != status;
        dataExchangeState = status;
        // WORKING clears only cardBuffer. The errorText set by IMPORT_WORNING keeps its value
        // here, and other statuses change neither text.
        switch (status) {
            case WORKING:
                context.cardBuffer = null;
                break;
            case STOPPED:
                context.cardBuffer = message;
                break;
            case IMPORT_WORNING:
                context.cardBuffer = null;
                context.errorText = message;
                break;
            default:
                break;
        }
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (call) {
            if (EventQueue.isDispatchThread()) {
                r.run();
            } else {
                EventQueue.invokeLater(r);
            }
        }
    }

    /**
     * The three running or stopping device states set fiscalRunning; every other state clears it.
     * A refresh follows in either case.
     */
    @Override
    public void handleEvent(DeviceState state) {
        switch (state) {
            case st_RunningSingle:
            case st_RunningContinous:
            case st_StoppingContinous:
                fiscalRunning = true;
                break;
            default:
                fiscalRunning = false;
        }
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * Maps an event code i to one pending flag, and for some codes also to a second listener flag.
     * Nothing happens, not even a refresh, unless special notices are allowed. Outside mini-market
     * products only code 33 passes; inside them the notifyPendingDocument privilege must be
     * AVAILABLE for every code.
     */
    private void updatePendingFlag(int i, boolean pending, boolean flag) {
        boolean refresh = true;
        boolean allowSpecialNotices = false;
        if(!pl.com.galnolix.pcpos7.application.main.MainApplication.isMiniMarketOrNetProduct()){
            // Example: outside mini-market products, onChecked(1001, ...) changes no flag and
            // schedules no refresh.
            if (i == 33) {
                allowSpecialNotices = true;
            }
        } else {
            allowSpecialNotices = AppSettings.getAppSettings().getAvailability(pl.com.galnolix.pcpos7.application.main.PrivilegeController.notifyPendingDocument) == AvailabilityStatus.AVAILABLE;
        }
        if(allowSpecialNotices){
        switch (i) {
            case 1001:
            case 1024:
                // Codes 1001 and 1024 share newPzPending. The refresh is skipped when the value is
                // unchanged, so two onChecked(1002, ...) calls in a row refresh only once.
                if (newPzPending == pending) {
                    refresh = false;
                }
                newPzPending = pending;
                break;
            case 1002:
                if (newMpPending == pending) {
                    refresh = false;
                }
                newMpPending = pending;
                break;
            case 1003:
                if (internalOrderPending == pending) {
                    refresh = false;
                }
                internalOrderPending = pending;
                break;
            case 1005:
                // Here both the pending value and the flag must be unchanged to skip the refresh.
                // For example, onChecked(1005, true) after onChecked(1005, false) still refreshes.
                if (inventoryPending == pending && inventoryFlag == flag) {
                    refresh = false;
                }
                inventoryPending = pending;
                inventoryFlag = flag;
                break;
            case 1006:
                if (claimPending == pending && claimFlag == flag) {
                    refresh = false;
                }
                claimPending = pending;
                claimFlag = flag;
                break;
            case 1007:
                if (wastePending == pending && wasteFlag == flag) {
                    refresh = false;
                }
                wastePending = pending;
                wasteFlag = flag;
                break;
            case 1008:
                if (pzCorrectionPending == pending) {
                    refresh = false;
                }
                pzCorrectionPending = pending;
                break;
            case 1011:
                if (contractPending == pending) {
                    refresh = false;
                }
                contractPending = pending;
                break;
            case 1012:
                if (externalOrderPending == pending) {
                    refresh = false;
                }
                externalOrderPending = pending;
                break;
            case 1016:
                if (packagingTurnover == pending && packagingFlag == flag) {
                    refresh = false;
                }
                packagingTurnover = pending;
                packagingFlag = flag;
                break;
            case 1017:
                // Code 1017 feeds correctedDocPending when extra tabs are on, and
                // orderUpdatePending otherwise.
                if (context.extraTabsEnabled) {
                    if (correctedDocPending == pending) {
                        refresh = false;
                    }
                    correctedDocPending = pending;
                } else {
                    if (orderUpdatePending == pending) {
                        refresh = false;
                    }
                    orderUpdatePending = pending;
                }
                break;
            case 33:
                if (orderFromRecipient == pending) {
                    refresh = false;
                }
                orderFromRecipient = pending;
                break;
            // An unknown code leaves refresh true, so it still schedules a refresh while changing
            // no flag.
            default:
                break;

        }
        if (refresh == true) {
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    refreshButtons();
                }
            };
            if (EventQueue.isDispatchThread()) {
                r.run();
            } else {
                EventQueue.invokeLater(r);
            }
        }
        }
    }

    /**
     * Reports a document as pending and passes the event's second flag through.
     */
    @Override
    public void onChecked(int i, boolean bln) {
        updatePendingFlag(i, true, bln);
    }

    /**
     * Clears the pending state for the code and resets its second flag to false.
     */
    @Override
    public void onSelected(int i
    ) {
        updatePendingFlag(i, false, false);
    }

    /**
     * The public switches for the price plan, labels print and product price buttons set their
     * flag and refresh the same way as the callbacks.
     */
    public void enablePricePlan() {
        pricePlanPending = true;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    public void disablePricePlan() {
        pricePlanPending = false;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    public void enableLabelsPrint() {
        labelsPrintPending = true;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    public void disableLabelsPrint() {
        labelsPrintPending = false;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * The argument is stored as salesBlocked: true shows the blocked sales button and false hides
     * it. The superclass setEnabled is not called here.
     */
    @Override
    public void setEnabled(boolean b) {
        salesBlocked = b;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    @Override
    public void onProgress(int i, int i1) {
    }

    /**
     * Code 3 stores the message as the new version name, and code 4 empties it, which hides the
     * button. Any other code is ignored without a refresh.
     */
    @Override
    public void onMessage(int i, String message) {
        if (i == 3) {
            newVersionName = message;
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    refreshButtons();
                }
            };
            if (EventQueue.isDispatchThread()) {
                r.run();
            } else {
                EventQueue.invokeLater(r);
            }
        } else if (i == 4) {
            newVersionName = "";
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    refreshButtons();
                }
            };
            if (EventQueue.isDispatchThread()) {
                r.run();
            } else {
                EventQueue.invokeLater(r);
            }

        }
    }

    @Override
    public void onError(Exception excptn) {
    }

    /**
     * Compares by reference. Only a different Exception object, or null after a non-null one,
     * replaces context.printWarning and refreshes, which shows or hides BTN_DBSYNCH_OFFLINE.
     */
    @Override
    public void onSyncError(Exception printWarning) {
        if (printWarning != context.printWarning) {
            context.printWarning = printWarning;
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    refreshButtons();
                }
            };
            if (EventQueue.isDispatchThread()) {
                r.run();
            } else {
                EventQueue.invokeLater(r);
            }
        }
    }

    /**
     * The label printer status's arguments become the warnings, and a non-empty array shows
     * BTN_VENDPAYMENT_WARNING. The constructor calls this for each service when it registers.
     */
    @Override
    public void onStatusChanged(ValueRecord z) {
        vendPaymentWarnings = z.getArguments();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * A fixed name that unregisterListeners passes to each label printer service's setLabel.
     */
    @Override
    public String describe() {
        return "TVEReceipt";
    }

    /**
     * Stores the value as pcLoyaltyOffline; false shows BTN_PCLOYALTY_OFFLINE on the refresh that
     * follows.
     */
    @Override
    public void setEnabled2(boolean bln) {
        pcLoyaltyOffline = bln;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * getLabel and getName3 both return the per-instance random id, so two panels give different
     * values.
     */
    @Override
    public String getLabel() {
        return instanceId.toString();
    }

    /**
     * Declared synchronized, unlike the other setters. The refresh itself still runs on the
     * dispatch thread.
     */
    @Override
    public synchronized void setFlag(boolean bln) {
        mplatformOffline = bln;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    @Override
    public String getName3() {
        return instanceId.toString();
    }

    /**
     * Replaces the stored rule list and refreshes the strip.
     */
    @Override
    public void setEntries(ArrayList arl) {
        documentRules = arl;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
    
    /**
     * This no-argument onError marks a product price update, showing BTN_PRODUCT_PRICE_UPDATE
     * until disableProductPriceUpdate clears it. The onError(Exception) overload above does
     * nothing.
     */
    @Override
    public void onError() {
        productPriceUpdated = true;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }
    
    public void disableProductPriceUpdate() {
        productPriceUpdated = false;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /**
     * Callers name the same refresh of the status buttons in several ways (after a discount, a
     * receipt change, a saved schedule...): each one recomputes the strip on the EDT.
     */
    public void reset() {
        updateButtons();
    }

    public void reload() {
        updateButtons();
    }

    public void rebuild() {
        updateButtons();
    }

    public void update() {
        updateButtons();
    }

    /**
     * Schedules refreshButtons without changing any state. It can be called from any thread; off
     * the dispatch thread the refresh runs later through invokeLater.
     */
    public void updateButtons() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                refreshButtons();
            }
        };
        if (EventQueue.isDispatchThread()) {
            r.run();
        } else {
            EventQueue.invokeLater(r);
        }
    }

    /** The strip takes the colour of the document shown on the page. */
    public void setDocumentColor(Color color) {
        super.setColors(color);
    }
}
