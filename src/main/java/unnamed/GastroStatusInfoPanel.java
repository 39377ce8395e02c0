/*
 * Status panel that fills the title, subtitle, info lines and footer from the application and
 * shows or hides small buttons for pending documents. Most callbacks only record state: onChecked
 * and onSelected set per-type flags through applyButtonState, onError and priceUpdateCleared set
 * the price flag, and each then queues a ReloadTask2 on the event thread. refreshButtons reads
 * those flags, together with session privileges, and calls updateButton or hideButton for each
 * type. Kitchen-server errors and restorations show or hide their button at once. The constructor
 * registers the panel with several sources, and getLabel removes those registrations.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

/**
 * Panel informacyjny z przyciskami dokumentow oczekujacych
 */
class GastroStatusInfoPanel extends ClockPanel implements EditorListener, ConnectListener, StatusListener, ScaleStatusListener, PollListener {

  /**
   * Komunikat odbierany od uslugi sklepowej wagi
   */
  private String statusMessage = null;

  /**
   * Stan obslugi dokumentow wymiany elektronicznej
   */
  private boolean ediEnabled = false;

  /**
   * Status aplikacji
   */
  private boolean active = false;

  /**
   * Czy obsluga kuchni jest wlaczona
   */
  private boolean kitchenEnabled;

  /**
   * Komunikat serwera o statusie lacznosci
   */
  String kitchenStatusText = null;

  /**
   * Jesli istnieja niezatwierdzone PZ-ty
   */
  private boolean minimarketPzEnabled;

  /**
   * Jesli istnieja niezatwierdzone MP
   */
  private boolean minimarketMpEnabled;

  /**
   * Jesli istnieja niezatwierdzone inwentaryzacje
   */
  private boolean inventoryEnabled;

  /**
   * Flaga przekazywana do obslugi przycisku inwentaryzacji
   */
  private boolean inventoryFlag;

  /**
   * Jesli istnieja niezatwierdzone PZ-ty korekty
   */
  private boolean pzCorrectionEnabled;

  /**
   * Jesli istnieja niezatwierdzone straty
   */
  private boolean wasteEnabled;

  /**
   * Flaga przekazywana do obslugi przycisku strat
   */
  private boolean wasteFlag;

  /**
   * Jesli istnieja niezatwierdzone zamowienia typu kontrakt
   */
  private boolean contractEnabled;

  /**
   * Jesli istnieja niezatwierdzone dokumenty zwiazane z obrotem opakowaniami
   */
  private boolean packagingEnabled;

  /**
   * Flaga przekazywana do obslugi przycisku obrotu opakowaniami
   */
  private boolean packagingFlag;

  /**
   * Jesli istnieja skorygowane dokumenty
   */
  private boolean correctedDocEnabled;

  /**
   * Jesli istnieja reklamacje
   */
  private boolean complaintEnabled;

  /**
   * Flaga przekazywana do obslugi przycisku reklamacji
   */
  private boolean complaintFlag;

  /**
   * Jesli istnieja zamowienia wewnetrzne
   */
  private boolean internalOrderEnabled;

  /**
   * Jesli istnieja zamowienia zewnetrzne
   */
  private boolean externalOrderEnabled;

  /**
   * Jesli istnieja zaktualizowane ceny produktow
   */
  private boolean priceUpdateEnabled;

  /**
   * The kitchen server's connection state, handed on to onKitchenServerError/Restored.
   */
  final KitchenConnectionListener kitchenListener = new KitchenStatusBridge(this);

  /**
   * If the session-name lookup throws, the title stays empty. If the status lookup throws
   * ShiftException, setFooter is skipped. In both cases construction carries on to the listener
   * registrations.
   */
  public GastroStatusInfoPanel(PosWindow window, Font font) {
    super(window, font, MainApplication.getProgramTitle(), false);

    String nameString = "";
    try {
      nameString = MainApplication.getCoreService().getSession().getName();
    } catch (PosOperationException e) {
      // ignore
    }
    super.setTitle(nameString);

    String companyName = MainApplication.getCompanyName();
    String subTitle;
    // The format strings come from the resource bundle. A non-empty company name puts both the
    // name and the database code into the subtitle; an empty one gives only the code, followed by
    // a trailing space.
    if (companyName.length() != 0)
      subTitle = String.format(GastroMessages.getGastroBundle().getString("TGastroStatusInfoPanel.Nip") + ": %s, " + GastroMessages.getGastroBundle().getString("TGastroStatusInfoPanel.Stanowisko") + " %s", companyName, MainApplication.getDatabase().getCode());
    else
      subTitle = String.format(GastroMessages.getGastroBundle().getString("TGastroStatusInfoPanel.Stanowisko") + " %s ", MainApplication.getDatabase().getCode());
    super.setSubtitle(subTitle);
    super.setLine1(MainApplication.getProgramTitle());
    super.setLine2(ApplicationContext.getMainWindow().getInfoLine());

    try {
      super.setFooter(MainApplication.getDatabase().getStatusText());
    } catch (ShiftException e) {
      // ignore
    }

    // Pobierz status aplikacji
    active = MainApplication.isMiniMarketOrNetProduct();

    // Pobierz status obslugi kuchni
    kitchenEnabled = ApplicationContext.getSettings().isKitchenEnabled();

    // Rejestracja panelu jako obserwatora dokumentow oczekujacych
    MainApplication.getDatabase().addFilter(this);

    // The kitchen listener is added only in gastronomy or licensed mode, and only when the
    // Printers/KitchenDocuments value read here is not FiscalPrinter.
    if (MainApplication.isGastronomyOrLicensed() && !MainApplication.getConfiguration().getValue("Printers", "KitchenDocuments", "KitchenServer").equals("FiscalPrinter"))
      MainApplication.getDataStore().getPrinter().addListener(kitchenListener);

    if (MainApplication.getSession() != null)
      MainApplication.getSession().addObserver(this);

    // The same active check guards removal in getLabel, so adding and removing this listener stay
    // paired.
    if (active && MainApplication.getReceiptPrinter() != null)
      MainApplication.getReceiptPrinter().addListener(this);

  }

  /**
   * Unregisters the listeners added by the constructor.
   */
  void getLabel() {

    // Wyrejestrowanie panelu z obserwatorow dokumentow oczekujacych
    MainApplication.getDatabase().removeFilter(this);

    // Wyrejestrowanie panelu z obserwatorow kuchni
    MainApplication.getDataStore().getPrinter().removeListener(kitchenListener);

    // These null checks mirror the constructor, so an absent session or receipt printer is simply
    // skipped.
    if (MainApplication.getSession() != null)
      MainApplication.getSession().removeObserver(this);

    if (active && MainApplication.getReceiptPrinter() != null)
      MainApplication.getReceiptPrinter().removeListener(this);
  }

  /**
   * Uaktualnienie przycisku
   */
  public void updateButton(ButtonId buttonId) {
    // Each case adds a button keyed by the id's toString, with empty text, an icon and a listener
    // bound to this panel. The price-update case falls through to default, and ids with no case
    // add nothing.
    switch (buttonId) {
    case BTN_KITCHEN_SRV_OFFLINE:
      super.addButton(buttonId.toString(), "", IconRegistry.kitchenServerOffline, new ShowInfoListener(this));
      break;
    case BTN_MINIMARKET_NEWPZ_PENDING:
      super.addButton(buttonId.toString(), "", DocumentTypes.deliveryExternalIcon, new ShowSummaryListener(this));
      break;
    case BTN_MINIMARKET_NEWMP_PENDING:
      super.addButton(buttonId.toString(), "", DocumentTypes.deliveryExternalIcon, new PrintCashierListener(this));
      break;
    case BTN_MINIMARKET_NEWPZCORRECTION_PENDING:
      super.addButton(buttonId.toString(), "", DocumentTypes.deliveryExternalIcon, new ShowReportListener(this));
      break;

    case BTN_CORRECTED_DOCUMENT:
      super.addButton(buttonId.toString(), "", DocumentTypes.deliveryInternalUpdateIcon, new OpenOtherDocumentListener(this));
      break;
    case BTN_MINIMARKET_NEWINVENTORY_PENDING:
      // The flag is copied into the listener when the button is added, so a later change to
      // inventoryFlag only reaches a button added after that change.
      super.addButton(buttonId.toString(), "", DocumentTypes.stocktakingIcon, new ToggleFirstActionListener(this, inventoryFlag));
      break;
    case BTN_MINIMARKET_NEWWASTE_PENDING:
      super.addButton(buttonId.toString(), "", DocumentTypes.lossIcon, new ToggleFourthActionListener(this, wasteFlag));
      break;

    case BTN_MINIMARKET_ZAMOWIENIE_WEWNETRZNE:
      super.addButton(buttonId.toString(), "", IconRegistry.internalOrder, new PrintTotalListener(this));
      break;
    case BTN_MINIMARKET_ZAMOWIENIE_ZEWNETRZNE:
      super.addButton(buttonId.toString(), "", IconRegistry.externalOrder, new PrintDetailListener(this));
      break;
    case BTN_REKLAMACJA:
      super.addButton(buttonId.toString(), "", DocumentTypes.complaintIcon, new ToggleThirdActionListener(this, complaintFlag));
      break;
    case BTN_MINIMARKET_NEWCONTRACT_PENDING:
      super.addButton(buttonId.toString(), "", DocumentTypes.complaintIcon, new OpenDocumentListener(this));
      break;
    case BTN_OBROT_OPAKOWANIAMI:
      // As with inventory, packagingFlag is captured at the moment the button is created.
      super.addButton(buttonId.toString(), "", IconRegistry.packagingTurnover, new ToggleSecondActionListener(this, packagingFlag));
      break;
      // Przycisk zmiany cen
    case BTN_PRODUCT_PRICE_UPDATE:
      super.addButton(buttonId.toString(), "", IconRegistry.productPriceUpdate, new CheckEmptyListener(this));

    default:
      break;
    }
  }

  /**
   * Wylaczenie przycisku
   */
  public void hideButton(ButtonId buttonId) {
    // Disabling uses the same toString key that updateButton passes to addButton.
    super.disableButton(buttonId.toString());
  }

  @Override
  public void onDbTypeChanged(DatabaseMode mode) {
  }

  @Override
  public void onDbStateChanged(ListenerD edx, Exception ex) {
  }

  @Override
  public void onDbWriteModeChanged(ListenerB edx) {
  }

  @Override
  public void onItemAdded(DatabaseEvent edx) {
  }

  @Override
  public void onItemRemoved(DatabaseEvent edx) {
  }

  /**
   * Status z serwera
   */
  @Override
  public void onKitchenServerError(String statusText) {
    // The text is kept in kitchenStatusText and the offline button is added immediately, not
    // through refreshButtons.
    kitchenStatusText = statusText;
    updateButton(ButtonId.BTN_KITCHEN_SRV_OFFLINE);
  }

  /**
   * Przywrocenie statusu wymiany
   */
  @Override
  public void onKitchenServerRestored() {
    // Clearing the text and disabling the button undo what onKitchenServerError set.
    kitchenStatusText = null;
    hideButton(ButtonId.BTN_KITCHEN_SRV_OFFLINE);
  }

  @Override
  public void onConnected() {
  }

  @Override
  public void onDisconnected() {
  }

  @Override
  public void onStatus(ScaleStatus status, String scaleText) {
    // WORKING clears statusMessage, STOPPED and IMPORT_WORNING store the scale text, and any other
    // status keeps the previous message.
    switch (status) {
    case WORKING:
      statusMessage = null;
      break;

    case STOPPED:
      statusMessage = scaleText;
      break;

    case IMPORT_WORNING:
      statusMessage = scaleText;
      break;

    default:
      break;
    }
  }

  @Override
  public void onSyncError(Exception ex) {
  }

  /**
   * Pojawienie sie dokumentow oczekujacych danego typu
   */
  @Override
  public void onChecked(int index, boolean purifyng) {
    // A type that now has pending documents: its flag is set to true and purifyng is passed on for
    // the types that keep it.
    applyButtonState(index, true, purifyng);
  }

  /**
   * Brak dokumentow oczekujacych danego typu
   */
  @Override
  public void onSelected(int index) {
    // No pending documents: the type's flag is cleared, and its extra flag, where it has one, is
    // reset to false.
    applyButtonState(index, false, false);
  }

  /**
   * The price button depends only on priceUpdateEnabled. All other buttons are handled only when
   * active and kitchenEnabled are both true; otherwise they are left as they were.
   */
  public void refreshButtons() {

    // Pokaz/wylacz przycisk cen
    if (priceUpdateEnabled)
      updateButton(ButtonId.BTN_PRODUCT_PRICE_UPDATE);
    else
      hideButton(ButtonId.BTN_PRODUCT_PRICE_UPDATE);

    if (active && kitchenEnabled) {
      // Several types need their flag and also a privilege not reported as UNAAVAILABLEE:
      // minimarketPzEnabled true with informNewExternalDelivery unavailable hides the PZ button.
      // Corrected documents, both order types, complaints and packaging check the flag alone.
      if (ediEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.informNewInternalDelivery) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_EDI_NEWDOCUMENT);
      else
        hideButton(ButtonId.BTN_EDI_NEWDOCUMENT);

      if (minimarketPzEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.informNewExternalDelivery) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_MINIMARKET_NEWPZ_PENDING);
      else
        hideButton(ButtonId.BTN_MINIMARKET_NEWPZ_PENDING);

      // The MP button checks the same informNewInternalDelivery privilege as the first check in
      // this block.
      if (minimarketMpEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.informNewInternalDelivery) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_MINIMARKET_NEWMP_PENDING);
      else
        hideButton(ButtonId.BTN_MINIMARKET_NEWMP_PENDING);

      if (pzCorrectionEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.externalDeliveryCorrection) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_MINIMARKET_NEWPZCORRECTION_PENDING);
      else
        hideButton(ButtonId.BTN_MINIMARKET_NEWPZCORRECTION_PENDING);

      if (correctedDocEnabled)
        updateButton(ButtonId.BTN_CORRECTED_DOCUMENT);
      else
        hideButton(ButtonId.BTN_CORRECTED_DOCUMENT);

      if (inventoryEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.inventoryAcceptation) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_MINIMARKET_NEWINVENTORY_PENDING);
      else
        hideButton(ButtonId.BTN_MINIMARKET_NEWINVENTORY_PENDING);

      if (wasteEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.wasteAcceptation) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_MINIMARKET_NEWWASTE_PENDING);
      else
        hideButton(ButtonId.BTN_MINIMARKET_NEWWASTE_PENDING);

      if (internalOrderEnabled)
        updateButton(ButtonId.BTN_MINIMARKET_ZAMOWIENIE_WEWNETRZNE);
      else
        hideButton(ButtonId.BTN_MINIMARKET_ZAMOWIENIE_WEWNETRZNE);

      if (externalOrderEnabled)
        updateButton(ButtonId.BTN_MINIMARKET_ZAMOWIENIE_ZEWNETRZNE);
      else
        hideButton(ButtonId.BTN_MINIMARKET_ZAMOWIENIE_ZEWNETRZNE);

      if (complaintEnabled)
        updateButton(ButtonId.BTN_REKLAMACJA);
      else
        hideButton(ButtonId.BTN_REKLAMACJA);

      if (contractEnabled && MainApplication.getSessionHolder().getPrivilegeStatus(PrivilegeController.contractList) != AvailabilityStatus.UNAAVAILABLEE)
        updateButton(ButtonId.BTN_MINIMARKET_NEWCONTRACT_PENDING);
      else
        hideButton(ButtonId.BTN_MINIMARKET_NEWCONTRACT_PENDING);

      if (packagingEnabled)
        updateButton(ButtonId.BTN_OBROT_OPAKOWANIAMI);
      else
        hideButton(ButtonId.BTN_OBROT_OPAKOWANIAMI);
    }
  }

  /**
   * No flag changes and no reload is queued unless active and kitchenEnabled are set and
   * notifyPendingDocument is exactly AVAILABLE. This is stricter than the not-UNAAVAILABLEE tests
   * used in refreshButtons.
   */
  private void applyButtonState(final int index, final boolean enabled, final boolean purifyng) {
    if (active && kitchenEnabled) {

      // Jezeli uprawnienie nie pozwala pokazac stanu dokumentow oczekujacych przerwij
      if (AppSettings.getAppSettings().getAvailability(PrivilegeController.notifyPendingDocument) != AvailabilityStatus.AVAILABLE)
        return;

      // Przypisz stan przycisku do okreslonego typu dokumentu
      switch (index) {
      // Document-type indices map onto flags. 1001 and 1024 both drive minimarketPzEnabled, and
      // only inventory, complaint, waste and packaging also store purifyng. For example,
      // onChecked(1007, true) sets wasteEnabled and wasteFlag to true. An unknown index changes no
      // flag but still queues a reload.
      case 1001:
        minimarketPzEnabled = enabled;
        break;
      case 1002:
        minimarketMpEnabled = enabled;
        break;
      case 1003:
        internalOrderEnabled = enabled;
        break;
      case 1005:
        inventoryEnabled = enabled;
        inventoryFlag = purifyng;
        break;
      case 1006:
        complaintEnabled = enabled;
        complaintFlag = purifyng;
        break;
      case 1007:
        wasteEnabled = enabled;
        wasteFlag = purifyng;
        break;
      case 1008:
        pzCorrectionEnabled = enabled;
        break;
      case 1011:
        contractEnabled = enabled;
        break;
      case 1012:
        externalOrderEnabled = enabled;
        break;
      case 1016:
        packagingEnabled = enabled;
        packagingFlag = purifyng;
        break;
      case 1017:
        correctedDocEnabled = enabled;
        break;
      case 1024:
        minimarketPzEnabled = enabled;
        break;
      default:
        break;
      }

      // Stan panelu informacyjnego zostal zmieniony - synchronizuj
      EventQueue.invokeLater(new ReloadTask2(this));
    }
  }

  @Override
  public void onError() {
    // Pokaz przycisk cen
    priceUpdateEnabled = true;
    // The price-update button is turned on here only by setting the flag; the visible change is
    // left to the queued ReloadTask2.
    EventQueue.invokeLater(new ReloadTask2(this));
  }

  public void priceUpdateCleared() {
    // Ukryj przycisk cen
    priceUpdateEnabled = false;
    // Counterpart of onError: it clears the flag and queues the same reload task.
    EventQueue.invokeLater(new ReloadTask2(this));
  }
}
