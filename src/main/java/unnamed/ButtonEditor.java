/*
 * Provides a button-configuration window for a POS owner window. addListener fills a host panel
 * with a split pane that holds a left JTable and a right ButtonPanel3, plus a close button and an
 * optional save button. The constructor only stores the owner, the item list, the title suffix and
 * the save-button flag, so nothing visible exists until addListener is called with a host. Key
 * bindings created in addListener reach the owner's keyboard only when refresh installs them;
 * close resets that keyboard, and setModal triggers close after closing the host. moveSelectedRows
 * copies or removes selected TextEntry rows between two RowTableViews, two static switches turn
 * ReceiptOperationType values into labels and descriptions, and the remaining window-handle
 * methods return fixed values.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import pl.com.galnolix.pcpos7.application.main.ButtonIcon;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ButtonEditor
  implements WindowHandle
{
  /**
   * Package-private and null until addListener builds it with a ButtonTableModel over
   * leftSelectionListener.
   */
  JTable leftTable;
  JTable rightTable;
  private JScrollPane leftScrollPane;
  /**
   * Both buttons are created anew by each addListener call and bind their keys into that call's
   * keyBindings.
   */
  private KeyboardButton closeButton;
  private KeyboardButton saveButton;
  /**
   * The constructor keeps the caller's list reference as is, so changes made through either
   * reference are seen by both.
   */
  ArrayList items;
  /**
   * Row source for the left table, created in addListener with this editor and handed to the left
   * table model; it is package-private, so other classes in the package can reach it.
   */
  RowSource leftSelectionListener;
  private RowSource rightSelectionListener;
  /**
   * Filled from the message bundle in addListener and passed to the right panel; null before that.
   */
  private String headerTitle;
  /**
   * Dereferenced without a null check by refresh, close and addListener, so it must be set before
   * any of them runs.
   */
  PosWindow owner = null;
  /**
   * Stays null until addListener runs, which is why refresh tests it before installing it as the
   * keyboard dispatcher.
   */
  ReceiptKeyBindings keyBindings;
  /**
   * Set by addListener; setModal closes it once and clears it so a repeated call does not close it
   * again.
   */
  private PanelView dialogHost = null;
  /**
   * Appended directly to the dialog title; a null suffix would show as the text "null", because
   * Java string concatenation converts null that way.
   */
  private String suffix = "";
  /**
   * Reported by isModified; package-private, so other classes in the package can set it.
   */
  boolean modified = false;
  /**
   * Decides in addListener only whether the save button is added to the button row; the button is
   * created and its keys are bound either way.
   */
  private boolean showSaveButton = false;
  
  /**
   * Only stores the arguments; no Swing component is built and owner is not used until
   * addListener, refresh or close.
   */
  ButtonEditor(PosWindow owner, ArrayList items, String suffix, boolean showSaveButton) {
    this.owner = owner;
    this.items = items;
    this.suffix = suffix;
    this.showSaveButton = showSaveButton;
  }
  
  /**
   * With the flag false, each selected entry of from is cast to TextEntry, copied, and the copy is
   * appended to to's entry list in ascending selection order. With the flag true, the entry is
   * only removed from from's list and nothing is added to to. Example with selection {1, 3, 4}:
   * copying appends copies of rows 1, 3 and 4; removing deletes 4, then 3, then 1, so each index
   * still names the row it named when the selection was read.
   */
  final void moveSelectedRows(RowTableView from, RowTableView to, boolean moveRatherThanCopy) {
    int[] sel = from.getTable().getSelectedRows();
    // The row count is read once, before any change. During removal it is safe to compare against
    // this stale count, because indexes go downward: after removing row 4 from 5 rows, the next
    // index, 3, is still below the new count of 4.
    int rowCount = from.getTable().getRowCount();
    for (int i = 0; i < sel.length; ++i) {
      // when removing, walk the selection from the end so earlier removals don't shift later indexes
      int row = moveRatherThanCopy ? sel[sel.length - 1 - i] : sel[i];
      // Indexes outside 0 to rowCount - 1 are skipped rather than raising an exception.
      if ((row < 0) || (row >= rowCount)) {
        continue;
      }
      if (moveRatherThanCopy)
      {
        // A selected row whose entry is not in the list still just removes by index; the index,
        // not the entry, decides what goes.
        from.getRowSource().getEntries().remove(row);
        // Cancelling, rather than stopping, discards any pending editor value instead of writing
        // it into a model whose rows have just shifted.
        if (from.getTable().getCellEditor() != null)
        {
          from.getTable().getCellEditor().cancelCellEditing();
        }
      }
      else {
        // Every copied entry must be a TextEntry, or the cast throws ClassCastException. The
        // object returned by copy() is appended, not the source entry itself.
        to.getRowSource().getEntries().add(((TextEntry)from.getRowSource().getEntries().get(row)).copy());
      }
      // Both tables are repainted and revalidated once per processed row, not once at the end, so
      // a selection of n rows triggers n rounds of these calls.
      from.getTable().repaint();
      from.getTable().revalidate();
      to.getTable().repaint();
      to.getTable().revalidate();
    }
  }
  
  @Override
  public void refresh() {
    if (keyBindings != null) {
      owner.getKeyboard().setDispatcher(keyBindings);
    }
  }
  

  @Override
  public void close()
  {
    owner.getKeyboard().reset();
  }
  

  /**
   * Maps each listed type to a label. Most texts come from FormMessages bundle keys prefixed
   * TVEButtonEditor, a few use TLibParamsEditors keys, and some are fixed literals returned
   * without any lookup, so those do not change with the bundle. The bundle is fetched again for
   * every call. A null value throws NullPointerException at the switch, as a Java switch on an
   * enum does.
   */
  public static String getOperTypeLabel(ReceiptOperationType value)
  {
    // There is no default case; any type without a case falls out of the switch to the final
    // return.
    switch (value) {
    // AddCustomer uses a different key here than in getOperTypeDescription, so its label and
    // description can differ.
    case RcptOperType_AddCustomer: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Klient");
    case RcptOperType_AddCustomerFromList: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kontrahent_z_listy");
    case RcptOperType_ItemDeleteByBarcode: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_pozycje_poprzez_kod");
    case RcptOperType_ItemDeleteLast: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_ostatnia_pozycje");
    case RcptOperType_ItemDeleteSelected: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun");
    // ItemDiscountPerc and ReceiptDiscountPerc share the same key, so their labels are identical;
    // getOperTypeDescription gives them different keys.
    case RcptOperType_ItemDiscountPerc: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat");
    case RcptOperType_ItemPrice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zmien");
    case RcptOperType_ItemQuantity: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ilosc");
    case RcptOperType_OpenDrawer: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Szuflada");
    case RcptOperType_PaperFeed: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wysuw_papieru");
    case RcptOperType_PriceCheck: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Cena");
    case RcptOperType_ReadWeight: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Waga");
    case RcptOperType_ReceiptCancel: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Anuluj");
    case RcptOperType_ReceiptDiscountPerc: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat");
    case RcptOperType_ReceiptSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz");
    case RcptOperType_PetrolExternalReleaseSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_WZ_paliowa");
    case RcptOperType_ReceiptExternalReleaseSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_WZ_paragonowa");
    case RcptOperType_ReceiptRoomSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rachunek_na_pokoj");
    case RcptOperType_StandardExternalReleaseSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_WZ");
    case RcptOperType_ReceiptRozchodWewnetrznySave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_RW");
    case RcptOperType_ShowLastReceipt: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ostatni");
    case RcptOperType_CardRefund: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zwrot_na_karte");
    case RcptOperType_CardSale: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Sprzedaz_karta");
    case RcptOperType_PackageReturn: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zw_op_jednorazowy");
    case RcptOperType_PackageReturnPerm: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zw_op_ciagly");
    case RcptOperType_LoyaltyCheck: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Sprawdz_punkty");
    case RcptOperType_SetLoyaltyCouponCode: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kupon");
    case RcptOperType_SetLoyaltyCouponCodes: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kupony");
    case RcptOperType_PcLoyaltyCoupon: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kupon_PC_Loyalty");
    case RcptOperType_SetLoyaltyDiscountCouponCodes: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat_kuponowy");
    case RcptOperType_BillbirdBill: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Moje_rachunki");
    case RcptOperType_BillbirdlRemoveAllBills: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_wszystkie_rachunki");
    case RcptOperType_PrintLabels: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Drukuj_etykietki");
    case RcptOperType_PrintLabelsByReceiptItem: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Drukuj_etykietki_wg_pozycji_paragonu");
    case RcptOperType_PrintLabelsForce: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wymus_wydruk_etykiet");
    case RcptOperType_DrawerStatus: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Stan_kasy");
    case RcptOperType_Inventory: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Inwentaryzacja");
    case RcptOperType_ImportInventory: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Import_inwentaryzacji_na_paragon");
    case RcptOperType_ImportExternalOrder: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Import_zamowienia_zewnetrznego");
    case RcptOperType_ReceiptRefund: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zwrot_do_paragonu");
    case RcptOperType_Invoice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Faktura_do_paragonu");
    // A literal, not a bundle lookup; getOperTypeDescription returns the same literal for this
    // type.
    case RcptOperType_RePrintInvoice: 
      return "Lista faktur do paragonu";
    case RcptOperType_RePrintRefund: 
      return "Lista zwrotów do paragonu";
    case RcptOperType_ReceiptDiscountValue: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat_kwotowy_na_caly_paragon");
    case RcptOperType_KitchenPrinter: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Drukarka_kuchenna");
    case RcptOperType_SetPriceLevel: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wybor_poziomu_cen");
    case RcptOperType_BillbirdRemoveSelectedBill: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_wskazany_rachunek");
    case RcptOperType_PetrolPrices: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ceny_na_dystryb");
    case RcptOperType_RePrintRefundInvoice: 
      return "Lista faktur do zwrotu";
    case RcptOperType_RefundInvoice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Faktura_do_zwrotu");
    case RcptOperType_ReceiptFreeze: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zamrozenie");
    case RcptOperType_ZamrozJakoBon: 
      return FormMessages.getBundle().getString("TVEButtonEditor.ZamrozenieJakoBon");
    case RcptOperType_ModeWydaniePrezentu: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydanie_prezentu");
    case RcptOperType_ModeWydaniePrezentuFiskalnego: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydanie_prezentu_fiskalnego");
    case RcptOperType_ModePrzyjecieZuzOpak: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Przyjecie_zuzytych_opakowan");
    case RcptOperType_LoyaltyTransactionsList: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Historia_transakcji_klienta");
    case RcptOperType_ZlecenieTransportu: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zlecenie_transportu");
    case RcptOperType_ItemValue: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wartosc");
    case RcptOperType_LoyaltySrvPcflota: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Karta_PC_FLOTA");
    case RcptOperType_LoyaltySrvUta: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Karta_UTA");
    case RcptOperType_LoyaltySrvDkv: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Karta_DKV");
    case RcptOperType_RePrintWZ: 
      return "Lista WZ";
    case RcptOperType_PetrolDocumentSS: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Stan_stacji");
    case RcptOperType_MultiReceiptInvoice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Faktura_do_wielu_paragonow");
    case RcptOperType_AirlineTicket: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Dane_biletu_lotniczego");
    case RcptOperType_PrintItemsInfo: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Info_tow");
    case RcptOperType_PreliminaryBill: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rachunek_wstepny");
    case RcptOperType_KitchenComment: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Komentarz_do_zamowienia");
    case RcptOperType_KitchenCommentToPosition: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Komentarz_do_pozycji");
    case RcptOperType_ReceiptSplit: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rozbijanie_rachunku");
    case RcptOperType_AssignReceiptsToOtherCashier: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Przypisanie_rachunkow_do_innego_kasjera");
    case RcptOperType_ChangePaymentMethodForAnyReceipt: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zmiana_platnosci_dla_paragonu");
    case RcptOperType_GastroComments: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Edycja_atrybutow_produktu");
    case RcptOperType_GastroSet: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zestaw");
    case RcptOperType_DisableDiscountRules: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Blokada_regul_rabatowych");
    case RcptOperType_CustomerNip: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Podanie_NIP_klienta");
    case RcptOperType_TransactionHistory: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ostatnie_transakcje");
    case RcptOperType_DispenserTransactions: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ostatnie_tankowanie");
    case RcptOperType_ExtOperator: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Dodatkowy_kasjer");
    case RcptOperType_ClearCustomer: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_karte_klienta");
    case RcptOperType_PrintCustomerData: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydruk_danych_klienta");
    case RcptOperType_KitchenItemOrder: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kolejnosc_wydruku_potraw");
    case RcptOperType_ItemMarkupPerc: 
      // From here on most cases are literals, which getOperTypeDescription repeats, with
      // ReceiptMarkupValue the one literal that differs between the two methods.
      return "Narzut procentowy";
    case RcptOperType_ReceiptMarkupPerc: 
      return "Narzut procentowy na paragon";
    case RcptOperType_ReceiptMarkupValue: 
      return "Narzut kwotowy na cały paragon";
    case RcptOperType_RePrintPayInPayOut: 
      return "Lista wpłat i wypłat";
    case RcptOperType_AddCardByPcLoyalty: 
      return "Rejestracja karty PC-Loyalty";
    case RcptOperType_InvoiceVAT: 
      return "Faktura VAT";
    case RcptOperType_InvoiceVATSave: 
      return "Zapisz jako fakturę VAT";
    case RcptOperType_InvoiceVATReprint: 
      return "Lista faktur VAT";
    case RcptOperType_ReceiptDiscountFromPcLoyaltyPoints: 
      return "Rabat za punkty z PC-Loyalty";
    case RcptOperType_LockSession: 
      return "Zablokuj sesję";
    case RcptOperType_PCLAddCustomerByPhoneNo: 
      return "Kontrahent po nr telefonu";
    case RcptOperType_ProfitCardAddCustomerByPhoneNo: 
      return "Karta ProfitCard po nr telefonu";
    case RcptOperType_ProfitCardAddCard: 
      return "Rejestracja karty ProfitCard";
    case RcptOperType_ProfitCardCheckAwards: 
      return "Sprawdź bony ProfitCard";
    case RcptOperType_ReceiptDeliverySave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rachunek_z_dostawa");
    case RcptOperType_ReceiptAddDeliveryDriver: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Przydziel_kierowce");
    // Both rule-list types return literals here, while getOperTypeDescription reads them from the
    // bundle.
    case RcptOperType_MPlatformRuleList: 
      return "Wykaz reguł M/platform";
    case RcptOperType_PCLoyaltyRuleList: 
      return "Wykaz reguł PC-Loyalty";
    case RcptOperType_ReadWeightReceipt: 
      return "Odczytaj wagę paragonu";
    case RcptOperType_ShowLots: 
      return "Pokaż partie towaru";
    case RcptOperType_DocumentList: 
      return "Lista zbiorcza dokumentów";
    case RcptOperType_ItemAddByBarcode: 
      return "Wpisz kod";
    // Returns an empty label, the same value as an unlisted type, so a caller cannot tell the two
    // apart by this result; getOperTypeDescription returns a non-empty literal for it.
    case RcptOperType_SCOServiceButtons: 
      return "";
    case RcptOperType_ShiftClose: 
      return "Zamknij zmianę";
    case RcptOperType_FiscalDaily: 
      return "Raport dobowy";
    case RcptOperType_TurnOffWorkModeSelfService: 
      return "Wyłącz tryb samoobsługowy";
    case RcptOperType_ReceiptComment: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Komentarz_do_paragonu");
    case RcptOperType_PagerNumber: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Numer_pagera");
    
    // SpecBtn_ExitProgram is handled in the same switch as the receipt operations; its label key
    // is a TVEButtonEditor key, while its description key is a TLibParamsEditors key.
    case SpecBtn_ExitProgram: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wyjscie_z_programu");
    // Both printing types use TLibParamsEditors keys, the same ones getOperTypeDescription uses.
    case RcptOperType_Fiskaltrust_PrintLastReceipt: 
      return FormMessages.getBundle().getString("TLibParamsEditors.Fiskaltrust_wydruk_ostatniego_paragonu");
    case RcptOperType_Fiskaltrust_PrintLastInvoice: 
      return FormMessages.getBundle().getString("TLibParamsEditors.Fiskaltrust_wydruk_ostatniej_faktury_VAT");
    }
    
    // Reached for any type without a case above, giving an empty label rather than an error.
    return "";
  }
  
  /**
   * Covers the same cases as getOperTypeLabel, but several types use a different key or literal
   * here, for example AddCustomer, ItemPrice, OpenDrawer, ShowLastReceipt and GastroSet. Unlike
   * getOperTypeLabel, an unlisted type yields a non-empty marker text. A null value again throws
   * NullPointerException at the switch.
   */
  public static String getOperTypeDescription(ReceiptOperationType value)
  {
    switch (value) {
    case RcptOperType_AddCustomer: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kontrahent");
    case RcptOperType_AddCustomerFromList: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kontrahent_z_listy");
    case RcptOperType_ItemDeleteByBarcode: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_pozycje_poprzez_kod");
    case RcptOperType_ItemDeleteLast: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_ostatnia_pozycje");
    case RcptOperType_ItemDeleteSelected: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_pozycje");
    case RcptOperType_ItemDiscountPerc: 
      // ItemDiscountPerc and ReceiptDiscountPerc get distinct keys here, although their labels
      // share one.
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat_procentowy");
    case RcptOperType_ItemPrice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zmien_cene");
    case RcptOperType_ItemQuantity: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ilosc");
    case RcptOperType_OpenDrawer: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Otworz_szuflade");
    case RcptOperType_PaperFeed: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wysun_papier");
    case RcptOperType_PriceCheck: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Sprawdz_cene");
    case RcptOperType_ReadWeight: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Odczytaj_wage");
    case RcptOperType_ReceiptCancel: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Anuluj_paragon");
    case RcptOperType_ReceiptDiscountPerc: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat_procentowy_na_paragon");
    case RcptOperType_ReceiptSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_paragon");
    case RcptOperType_PetrolExternalReleaseSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_wz_paliwowa");
    case RcptOperType_ReceiptExternalReleaseSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_wz_paragonowa");
    case RcptOperType_ReceiptRoomSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rachunek_na_pokoj");
    case RcptOperType_StandardExternalReleaseSave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_WZ");
    case RcptOperType_ReceiptRozchodWewnetrznySave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zapisz_RW");
    case RcptOperType_ShowLastReceipt: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Pokaz_ostatni_paragon");
    case RcptOperType_CardRefund: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zwrot_na_karte");
    case RcptOperType_CardSale: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Sprzedaz_karta");
    case RcptOperType_PackageReturn: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zwrot_opakowania_tryb_jednorazowy");
    case RcptOperType_PackageReturnPerm: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zwrot_opakowania_tryb_ciagly");
    case RcptOperType_LoyaltyCheck: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Sprawdz_punkty_klienta");
    case RcptOperType_SetLoyaltyCouponCode: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kod_kuponu");
    case RcptOperType_SetLoyaltyCouponCodes: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kod_kuponow");
    case RcptOperType_PcLoyaltyCoupon: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kupon_PC_LOYALTY");
    case RcptOperType_SetLoyaltyDiscountCouponCodes: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat_kuponowy");
    case RcptOperType_BillbirdBill: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Moje_rachunki");
    case RcptOperType_BillbirdlRemoveAllBills: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_wszystkie_rachunki");
    case RcptOperType_PrintLabels: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Drukuj_etykietki");
    case RcptOperType_PrintLabelsByReceiptItem: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Drukuj_etykietki_wg_pozycji_paragonowej");
    case RcptOperType_PrintLabelsForce: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wymus_wydruk_etykiet");
    case RcptOperType_DrawerStatus: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Stan_kasy");
    case RcptOperType_Inventory: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Inwentaryzacja");
    case RcptOperType_ImportInventory: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Import_inwentaryzacji_na_paragon");
    case RcptOperType_ImportExternalOrder: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Import_zamowienia_zewnetrznego");
    case RcptOperType_ReceiptRefund: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zwrot_do_paragonu");
    case RcptOperType_Invoice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Faktura_do_paragonu");
    case RcptOperType_RePrintInvoice: 
      return "Lista faktur do paragonu";
    case RcptOperType_RePrintRefund: 
      return "Lista zwrotów do paragonu";
    case RcptOperType_ReceiptDiscountValue: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rabat_kwotowy_na_caly_paragon");
    case RcptOperType_KitchenPrinter: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Drukarka_kuchenna");
    case RcptOperType_SetPriceLevel: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wybor_poziomu_cen");
    case RcptOperType_BillbirdRemoveSelectedBill: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_wskazany_rachunek");
    case RcptOperType_PetrolPrices: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ceny_na_dystrybutorach");
    case RcptOperType_RePrintRefundInvoice: 
      return "Lista faktur do zwrotu";
    case RcptOperType_RefundInvoice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Faktura_do_zwrotu");
    case RcptOperType_ReceiptFreeze: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zamroz_paragon");
    case RcptOperType_ZamrozJakoBon: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zamroz_jako_bon");
    case RcptOperType_ModeWydaniePrezentu: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydanie_prezentu");
    case RcptOperType_ModeWydaniePrezentuFiskalnego: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydanie_prezentu_fiskalnego");
    case RcptOperType_ModePrzyjecieZuzOpak: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Przyjecie_zuzytych_opakowan");
    case RcptOperType_LoyaltyTransactionsList: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Historia_transakcji_klienta");
    case RcptOperType_ZlecenieTransportu: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zlecenie_transportu");
    case RcptOperType_ItemValue: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zmien_wartosc");
    case RcptOperType_LoyaltySrvPcflota: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Karta_PC_flota");
    case RcptOperType_LoyaltySrvUta: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Karta_UTA");
    case RcptOperType_LoyaltySrvDkv: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Karta_DKV");
    case RcptOperType_RePrintWZ: 
      return "Lista WZ";
    case RcptOperType_PetrolDocumentSS: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Stan_stacji");
    case RcptOperType_MultiReceiptInvoice: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Faktura_do_wielu_paragonow");
    case RcptOperType_AirlineTicket: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Dane_biletu_lotniczego");
    case RcptOperType_PrintItemsInfo: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydruk_info_o_towarach_z_paragonu");
    case RcptOperType_PreliminaryBill: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rachunek_wstepny");
    case RcptOperType_KitchenComment: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Komentarz_do_zamowienia");
    case RcptOperType_KitchenCommentToPosition: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Komentarz_do_pozycji");
    case RcptOperType_ReceiptSplit: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rozbijanie_rachunku");
    case RcptOperType_AssignReceiptsToOtherCashier: 
      // This uses the same key as getOperTypeLabel for this type, so label and description
      // describe the same operation.
      return FormMessages.getBundle().getString("TVEButtonEditor.Przypisanie_rachunkow_do_innego_kasjera");
    case RcptOperType_ChangePaymentMethodForAnyReceipt: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Zmiana_platnosci_dla_paragonu");
    case RcptOperType_GastroComments: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Edycja_atrybutow_produktu");
    case RcptOperType_GastroSet: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Edycja_skladnikow_zestawu");
    case RcptOperType_DisableDiscountRules: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Blokada_regul_rabatowych");
    case RcptOperType_CustomerNip: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Podanie_Nip_u_klienta");
    case RcptOperType_TransactionHistory: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ostatnie_transakcje");
    case RcptOperType_DispenserTransactions: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Ostatnie_tankowanie");
    case RcptOperType_ExtOperator: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wybor_dodatkowego_kasjera");
    case RcptOperType_ClearCustomer: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Usun_karte");
    case RcptOperType_PrintCustomerData: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wydruk_danych_klienta");
    case RcptOperType_KitchenItemOrder: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Kolejnosc_wydruku_potraw");
    case RcptOperType_ItemMarkupPerc: 
      return "Narzut procentowy";
    case RcptOperType_ReceiptMarkupPerc: 
      return "Narzut procentowy na paragon";
    case RcptOperType_ReceiptMarkupValue: 
      // This literal differs from the one getOperTypeLabel returns for ReceiptMarkupValue.
      return "Narzut kwotowy na paragon";
    case RcptOperType_RePrintPayInPayOut: 
      return "Lista wpłat i wypłat";
    case RcptOperType_AddCardByPcLoyalty: 
      return "Rejestracja karty PC-Loyalty";
    case RcptOperType_InvoiceVAT: 
      return "Faktura VAT";
    case RcptOperType_InvoiceVATSave: 
      return "Zapisz jako fakturę VAT";
    case RcptOperType_InvoiceVATReprint: 
      return "Lista faktur VAT";
    case RcptOperType_ReceiptDiscountFromPcLoyaltyPoints: 
      return "Rabat za punkty z PC-Loyalty";
    case RcptOperType_LockSession: 
      return "Zablokuj sesję";
    case RcptOperType_PCLAddCustomerByPhoneNo: 
      return "Kontrahent po nr telefonu";
    case RcptOperType_ProfitCardAddCustomerByPhoneNo: 
      return "Karta ProfitCard po nr telefonu";
    case RcptOperType_ProfitCardAddCard: 
      return "Rejestracja karty ProfitCard";
    case RcptOperType_ProfitCardCheckAwards: 
      return "Sprawdź bony ProfitCard";
    case RcptOperType_ReceiptDeliverySave: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Rachunek_z_dostawa");
    case RcptOperType_ReceiptAddDeliveryDriver: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Przydziel_kierowce");
    case RcptOperType_MPlatformRuleList: 
      // Read from the bundle here, while getOperTypeLabel returns fixed literals for both
      // rule-list types.
      return FormMessages.getBundle().getString("TVEButtonEditor.Wykaz_regul_mplatform");
    case RcptOperType_PCLoyaltyRuleList: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Wykaz_regul_pcloyalty");
    case RcptOperType_ReadWeightReceipt: 
      return "Odczytaj wagę paragonu";
    case RcptOperType_ShowLots: 
      return "Pokaż partie towaru";
    case RcptOperType_DocumentList: 
      return "Lista zbiorcza dokumentów";
    case RcptOperType_ItemAddByBarcode: 
      return "Wpisz kod";
    case RcptOperType_SCOServiceButtons: 
      // Non-empty here, while the label for this type is empty.
      return "Przyciski serwisowe";
    case RcptOperType_ShiftClose: 
      return "Zamknij zmianę";
    case RcptOperType_FiscalDaily: 
      return "Raport dobowy";
    case RcptOperType_TurnOffWorkModeSelfService: 
      return "Wyłącz tryb samoobsługowy";
    case RcptOperType_ReceiptComment: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Komentarz_do_paragonu");
    case RcptOperType_PagerNumber: 
      return FormMessages.getBundle().getString("TVEButtonEditor.Numer_pagera");
   
    case SpecBtn_ExitProgram: 
      // Uses a TLibParamsEditors key, unlike the TVEButtonEditor key in getOperTypeLabel.
      return FormMessages.getBundle().getString("TLibParamsEditors.Spec_ExitProgram");
    case RcptOperType_Fiskaltrust_PrintLastReceipt: 
      return FormMessages.getBundle().getString("TLibParamsEditors.Fiskaltrust_wydruk_ostatniego_paragonu");
    case RcptOperType_Fiskaltrust_PrintLastInvoice: 
      return FormMessages.getBundle().getString("TLibParamsEditors.Fiskaltrust_wydruk_ostatniej_faktury_VAT");
    }
    // For a type with no case, the bundle text is followed directly by the constant's toString()
    // and a closing ">". Example: for an unlisted constant whose toString() is X, the result is
    // that bundle text plus "X>".
    return FormMessages.getBundle().getString("TVEButtonEditor.Nieznany_typ_przycisku") + value.toString() + ">";
  }
  
  /**
   * The modal flag is ignored. The host is closed once, if addListener stored one. The reference is
   * then dropped, so a second call does not close it again, and close() clears the owner's key
   * bindings. Because close() runs after dialogHost.close(), the bindings stay installed at least
   * until dialogHost.close() returns.
   */
  @Override
  public void setModal(boolean modal)
  {
    if (dialogHost != null) dialogHost.close();
    dialogHost = null;
    close();
  }
  
  /**
   * Builds the whole window into the given host: it creates the bindings, buttons, left table,
   * right panel and split pane, sizes the host container to 800 by 600, adds the entry panel and
   * sets the title. A second call replaces the bindings, buttons and tables and adds another entry
   * panel to the container, since nothing here removes the earlier one.
   */
  @Override
  public void addListener(PanelView dialogHost2)
  {
    dialogHost = dialogHost2;
    // A fresh bindings object; the buttons below register their keys in it, and it only takes
    // effect once refresh installs it on the owner's keyboard.
    keyBindings = new ReceiptKeyBindings();
    JPanel entryPanel = new JPanel(new BorderLayout());
    // Wraps the bundle string in a new String, an equal but distinct object.
    headerTitle = new String(FormMessages.getBundle().getString("TVEButtonEditor.Prawy_gorny_panel"));
    closeButton = owner.createButton(ButtonIcon.CLOSE, IconPosition.ICON_ON_LEFT);
    closeButton.bindKeys(PosKeyDefinitions.CLOSE.getKeyStrokes(), 
      keyBindings, PosKeyDefinitions.CLOSE.getKeyName());
    closeButton.setText(FormMessages.getBundle().getString("TVEButtonEditor.Zamknij"));
    // The listener receives this editor, which gives it access to the editor's package-private
    // state.
    closeButton.addActionListener(new ButtonEditorCloseListener(this));
    
    saveButton = owner.createButton(ButtonIcon.SAVE, IconPosition.ICON_ON_LEFT);
    saveButton.bindKeys(PosKeyDefinitions.SAVE.getKeyStrokes(), 
      keyBindings, PosKeyDefinitions.SAVE.getKeyName());
    // The save text is a literal, while the close text comes from the bundle.
    saveButton.setText("Zapisz");
    saveButton.addActionListener(new ButtonEditorSaveListener(this));
    
    leftSelectionListener = new LeftRowSource(this);
    // The model receives this editor, the constant 1 and the left row source.
    leftTable = new JTable(new ButtonTableModel(this, 1, leftSelectionListener));
    // moveSelectedRows depends on multiple-interval selection, since
    // it processes every selected index and not just one.
    leftTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    leftScrollPane = new JScrollPane(leftTable);
    
    rightSelectionListener = new RightRowSource(this);
    // Built from this editor, the right row source and the header title; only its getPanel()
    // component is placed in the window.
    ButtonPanel3 rightPanel = new ButtonPanel3(this, rightSelectionListener, headerTitle);
    
    
    // The buttons are centred along the bottom edge.
    JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // The left table sits beside the right panel rather than above it.
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftScrollPane, rightPanel.getPanel());
    

    // Adds the divider arrows that collapse either side with one click.
    splitPane.setOneTouchExpandable(true);
    // The int overload sets an absolute pixel position, not a proportion. In the 800-pixel-wide
    // container this leaves the right side about 550 pixels, less the divider's width.
    splitPane.setDividerLocation(250);
    

    // FlowLayout keeps insertion order, so a shown save button appears to the left of the close
    // button.
    if (showSaveButton) buttonsPanel.add(saveButton);
    buttonsPanel.add(closeButton);
    
    // "South" and "Center" are the string values of BorderLayout.SOUTH and BorderLayout.CENTER.
    entryPanel.add(buttonsPanel, "South");
    entryPanel.add(splitPane, "Center");
    
    // The same 800 by 600 size that getSize2 reports.
    dialogHost.getContainer().setSize(new Dimension(800, 600));
    dialogHost.getContainer().add(entryPanel);
    
    // The suffix is appended directly after the bundle text, with no separator.
    dialogHost.setTitle(FormMessages.getBundle().getString("TVEButtonEditor.Konfiguracja_przyciskow") + suffix);
  }
  




  /**
   * Returns null regardless of state; callers must handle a missing component.
   */
  @Override
  public Component getContentComponent()
  {
    return null;
  }
  
  /**
   * Always null; this handle reports no screen position.
   */
  @Override
  public Point getLocation() {
    return null;
  }
  
  /**
   * Fixed at true, whether or not the host has been shown or closed.
   */
  @Override
  public boolean isVisibleOnScreen() {
    return true;
  }
  
  /**
   * Fixed at true, independent of focus or of whether addListener has run.
   */
  @Override
  public boolean isActive() {
    return true;
  }
  
  /**
   * Matches the size addListener sets on the host container; a new Dimension is created per call,
   * so a caller changing it does not affect later results.
   */
  @Override
  public Dimension getSize2() {
    return new Dimension(800, 600);
  }
  
  /**
   * Does nothing; the argument is ignored and resizability is left to the host.
   */
  @Override
  public void setResizable2(boolean savedResizable) {}
  
  /**
   * Fixed at false, independent of any state.
   */
  @Override
  public boolean isEnabled2() {
    return false;
  }
  
  /**
   * Always null, like getContentComponent.
   */
  @Override
  public Component getComponent2() {
    return null;
  }
  
  /**
   * Returns the modified flag, which stays false unless code in the package sets it.
   */
  public boolean isModified() {
    return modified;
  }
}
