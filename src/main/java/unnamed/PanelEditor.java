/*
 * A two-pane Swing editor over two row lists held in lists, with a table on the left and a button
 * panel on the right. addListener builds the UI into the supplied view and creates the key-binding
 * handle. refresh pushes that handle onto the host keyboard, and close pops it. moveSelectedRows
 * either deletes the selected rows of one table or appends their parent nodes to another, editing
 * the row lists directly. The Save and Close buttons both end the session through setModal, and
 * the saved flag records which one was used. specialButtonLabel gives the display text for each
 * SpecialButton2 constant.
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

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

public class PanelEditor implements WindowHandle {

  JTable table;
  /**
   * Must hold at least two ArrayLists: index 0 is read by PrimaryListSource and index 1 by
   * SecondaryListSource. Both reads cast the element, so an element of another type fails with
   * ClassCastException on first access.
   */
  ArrayList lists;
  RowListProvider listSource;

  /**
   * Creates the buttons and owns the keyboard whose binding stack this editor pushes onto and
   * pops.
   */
  PosWindow host = null;
  /**
   * Stays null until addListener runs, so a refresh before then pushes nothing.
   */
  ReceiptKeyBindings handle;
  /**
   * Set by addListener and cleared by setModal, so the view is closed at most once per
   * addListener.
   */
  private PanelView window = null;

  private String titleSuffix = "";
  /**
   * Only SaveListener12 sets this to true, just before closing. Closing with the Close button
   * leaves it false.
   */
  boolean saved = false;
  /**
   * Decides only whether the Save button is placed in the bottom panel. The button and its key
   * binding are created either way.
   */
  private boolean allowSave = false;

  public PanelEditor(PosWindow host, ArrayList lists, String titleSuffix, boolean allowSave) {

    this.lists = lists;
    this.host = host;
    this.titleSuffix = titleSuffix;
    this.allowSave = allowSave;
  }

  /**
   * In from-mode, deletes the rows selected in from's table from from's row list. Otherwise,
   * appends the parent of each selected node to to's row list and leaves from unchanged.
   */
  final void moveSelectedRows(TableSource2 from, TableSource2 to, boolean isFromMode) {

    int[] selectedRows = from.getTable().getSelectedRows();
    // Taken once before the loop. The bounds check below compares against this count, not against
    // the shrinking list.
    int rowCount = from.getTable().getRowCount();
    for (int k = 0; k < selectedRows.length; k++) {
      // removal walks from the last selected row so the remaining indices stay valid
      int row = selectedRows[isFromMode ? selectedRows.length - 1 - k : k];
      // An index outside the table's range is skipped rather than throwing.
      if (row < 0 || row >= rowCount) {
        continue;
      }
      if (isFromMode) {
        from.getRowSource().getRows().remove(row);
        // An editor still open on a row could otherwise keep editing a row whose index has just
        // shifted or vanished.
        if (from.getTable().getCellEditor() != null) {
          from.getTable().getCellEditor().cancelCellEditing();
        }
      } else {
        // Throws ClassCastException if a selected row is not a HierarchyNodeC. Nothing checks for
        // duplicates, so copying the same parent twice adds it twice.
        to.getRowSource().getRows().add(((HierarchyNodeC) from.getRowSource().getRows().get(row)).getParent());
      }
      // The row lists were changed directly, so both tables are repainted and revalidated on every
      // pass to show the new contents.
      from.getTable().repaint();
      from.getTable().revalidate();
      to.getTable().repaint();
      to.getTable().revalidate();
    }
  }

  /**
   * Most constants map to a MessagesBundle2 entry, and a few return fixed literals that no bundle
   * changes. A null argument throws NullPointerException at the switch.
   */
  public static String specialButtonLabel(SpecialButton2 td) {

    switch (td) {
      case SpecBtn_CashDrawer:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Otworz_szuflade");
      case SpecBtn_CashIn:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wplata");
      case SpecBtn_CashOut:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wyplata");
      case SpecBtn_ChangeOperator:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zmien_operatora");
      case SpecBtn_ExitProgram:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zamknij_program");
      case SpecBtn_FiscalDaily:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wykonaj_raport_dobowy");
      case SpecBtn_FiscalPeriod:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wykonaj_raport_okresowy");
      case SpecBtn_LockSession:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zablokuj_sesje");
      case SpecBtn_NewReceipt:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Nowy_paragon");
      case SpecBtn_PaperFeed:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wysun_papier");
      case SpecBtn_ShiftOpen:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Otworz_zmiane");
      case SpecBtn_ProgramTesting:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Testowanie");
      case SpecBtn_ShiftClose:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zamknij_zmiane");
      case SpecBtn_DrawerStatus:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Stan_kasy");
      case SpecBtn_DatabaseReports:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Raporty_z_bazy_danych");
      case SpecBtn_PrintInvoice:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wydruk_faktury_do_paragonu");
      case SpecBtn_PrintReceiptRefund:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wydruk_zwrotu_do_paragonu");
      case SpecBtn_RePrintInvoice:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Ponowny_wydruk_faktury_do_paragonu");
      case SpecBtn_RePrintReceiptRefund:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Ponowny_wydruk_zwrotu_do_paragonu");
      case SpecBtn_WebBrowser:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Przegladarka_internetowa_wymagane_NativeSpring");
      case SpecBtn_RAD3Menu:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Menu_Rad3_wymagane_NativeSpring");
      case SpecBtn_ExtOperator:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wybor_dodatkowego_kasjera");
      case SpecBtn_ReprintShiftReport:
        return "Lista raportów zmianowych";
      case SpecBtn_AddCashiersReport:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Raport_wg_kasjera_dodatkowego");
      case SpecBtn_RePrintRefundInvoice:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Ponowny_wydruk_faktury_do_zwrotu");
      case SpecBtn_RefundInvoice:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Faktura_do_zwrotu");
      case SpecBtn_Rcp_Start:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.RCP_poczatek");
      case SpecBtn_Rcp_Stop:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.RCP_koniec");
      case SpecBtn_PricePlan:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Koniec_zmian_cen_tylko_minimarket");
      case SpecBtn_AssignReceiptsToOtherCashier:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Przypisanie_rachunkow_do_innego_kasjera");
      case SpecBtn_ChangePaymentMethodForAnyReceipt:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zmiana_platnosci_dla_paragonu");
      case SpecBtn_Domestic_ReleaseList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_RW");
      case SpecBtn_ExternalReleaseList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_WZ");
      case SpecBtn_InvoiceForReceiptList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_faktur_do_paragonow");
      case SpecBtn_ReceiptExternalReleaseList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_wz_paragonowych");
      case SpecBtn_ReceiptList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_paragonow");
      case SpecBtn_FormulaList:
        return "Lista receptur";
      case SpecBtn_ReceiptRefundInvoiceList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_faktur_do_zwrotow_do_paragonow");
      case SpecBtn_RECEIPTREFUNDList:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Lista_zwrotow_do_paragonow");
      case SpecBtn_ForceReloadInventories:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Wymus_przeladowanie_wykazow");
      case SpecBtn_PonownyWydrukWZ:
        return "Lista WZ";
      case SpecBtn_FindReceipt:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Przywolaj_rachunek");
      case SpecBtn_CardPaymentDayReport:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Serwis_Platnosci_zamkniecie_dnia");
      case SpecBtn_CardPaymentLastTransaction:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Serwis_Platnosci_ostatnia_transakcja");
      case SpecBtn_MoveReceiptsToOtherTable:
        return MessagesBundle2.getInstance().getString("TVESepcialButtonEditor.Przenoszenie_rachunkow_pomiedzy_stolikami");
      case SpecBtn_ReceiptsMerge:
        return MessagesBundle2.getInstance().getString("TVESepcialButtonEditor.Laczenie_rachunkow");
      case SpecBtn_GiftCardsActivate:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Karty_podarunkowe_aktywacja");
      case SpecBtn_GiftCardsTopUp:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Karty_podarunkowe_doladowanie");
      case SpecBtn_GiftCardsCheck:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Karty_podarunkowe_sprawdzenie_karty");
      case SpecBtn_ReprintPayInPayOut:
        return "Ponowny wydruk wpłat i wypłat";
      case SpecBtn_PayInPayOutList:
        return "Lista wpłat i wypłat";
      case SpecBtn_FiscalReportList:
        return "Lista raportów fiskalnych";
      case SpecBtn_InvoiceVATList:
        return "Lista faktur VAT";
      case SpecBtn_InvoiceVATReprint:
        return "Ponowny wydruk faktury VAT";
      case SpecBtn_OrderFromCustomerList:
        return "Lista zamówień od odbiorców";
      case SpecBtn_OrderFromCustomerListNew:
        // Chosen at each call from the current application mode: two of the editions get the first
        // text, and every other mode gets the second.
        return MainApplication.getAppMode() == ProgramEdition.MiniMarket
            || MainApplication.getAppMode() == ProgramEdition.PcPos7GastronomNet
            ? "Lista zamówień od odbiorców do akceptacji"
            : "Lista zamówień internetowych od odbiorców do akceptacji";
      case SpecBtn_Delivery:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Dostawa_na_telefon");
      case SpecBtn_OrderFromCustomerNew:
        return "Zamówienie od odbiorcy";
      case SpecBtn_OrderFromCustomerProcessing:
        return "Zamówienie od odbiorcy realizacja";
      case SpecBtn_AllDocumentList:
        return "Lista zbiorcza dokumentów";
      case SpecBtn_TurnOnWorkModeSelfService:
        return "Włącz tryb samoobsługowy";
      case SpecBtn_TurnOffWorkModeSelfService:
        return "Wyłącz tryb samoobsługowy";
      case SpecBtn_OrderFromCustomerWebList:
        return "Lista zamówień internetowych od odbiorców";
      case RcptOperType_Fiskaltrust_PrintLastReceipt:
        return MessagesBundle2.getInstance().getString("TVESepcialButtonEditor.Fiskaltrust_wydruk_ostatniego_paragonu");
      case RcptOperType_Fiskaltrust_PrintLastInvoice:
        return MessagesBundle2.getInstance().getString("TVESepcialButtonEditor.Fiskaltrust_wydruk_ostatniej_faktury_VAT");
      // Any constant without its own case falls back to one generic bundle entry.
      default:
        return MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Nieznany_typ_przycisku");
    }
  }

  @Override
  public void setModal(boolean isClose) {

    if (window != null) {
      window.close();
    }
    window = null;

    close();
  }

  @Override
  public void close() {

    // Removes the top binding set from the host keyboard, undoing one push made by refresh.
    host.getKeyboard().popBindings();
  }

  @Override
  public void addListener(PanelView window) {
    this.window = window;
    handle = new ReceiptKeyBindings();
    JPanel panel = new JPanel(new BorderLayout());

    KeyboardButton closeBtn = this.host.createButton(IconRegistry.CLOSE, IconPosition.ICON_ON_LEFT);
    // The Close keys are registered in handle, so they take effect once refresh pushes handle.
    closeBtn.bindKeys(PosKeyDefinitions.CLOSE.getKeys(), handle, PosKeyDefinitions.CLOSE.getKeyLabel());
    closeBtn.setText(MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Zamknij"));
    closeBtn.addActionListener(new CloseListener28(this));

    // Built and key-bound even when allowSave is false, but placed on screen only if it is true.
    KeyboardButton saveBtn = this.host.createButton(IconRegistry.SAVE, IconPosition.ICON_ON_LEFT);
    saveBtn.bindKeys(PosKeyDefinitions.SAVE.getKeys(), handle, PosKeyDefinitions.SAVE.getKeyLabel());
    saveBtn.setText("Zapisz");
    saveBtn.addActionListener(new SaveListener12(this));

    this.listSource = new PrimaryListSource(this);
    String[] columns = new String[]{
        MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Dostepne_przyciski")
    };
    // The left table shows lists[0] through PrimaryListSource, in a single column.
    table = new JTable(new ButtonTableModel2(this, columns, listSource));
    // Multiple intervals are allowed because moveSelectedRows processes every selected row.
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane scroll = new JScrollPane(table);

    SecondaryListSource secondarySource = new SecondaryListSource(this);
    // The right-hand panel is fed from lists[1] through SecondaryListSource.
    SpecialButtonPanel2 specialButtonPanel = new SpecialButtonPanel2(this, secondarySource, MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Prawy_gorny_panel"));

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        scroll,
        specialButtonPanel.getPanel());
    splitPane.setOneTouchExpandable(true);
    // The left pane starts 250 pixels wide, and the one-touch arrows let the user collapse either
    // side.
    splitPane.setDividerLocation(250);

    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    if (allowSave) {
      bottomPanel.add(saveBtn);
    }
    bottomPanel.add(closeBtn);

    panel.add(bottomPanel, BorderLayout.SOUTH);
    panel.add(splitPane, BorderLayout.CENTER);
    // The same 800x600 size that getSize2 reports.
    window.getContainer().setSize(new Dimension(800, 600));
    window.getContainer().add(panel);
    // titleSuffix is appended as given, so a null suffix shows as the text "null".
    window.setTitle(MessagesBundle2.getInstance().getString("TVESpecialButtonEditor.Konfiguracja_przyciskow") + titleSuffix);
  }

  /**
   * The UI lives in the view's container, so no separate component or location is reported.
   */
  @Override
  public Component getContentComponent() {

    return null;
  }

  @Override
  public Point getLocation() {

    return null;
  }

  @Override
  public boolean isVisibleOnScreen() {

    return true;
  }

  @Override
  public boolean isActive() {

    return true;
  }

  @Override
  public Dimension getSize2() {
    return new Dimension(800, 600);
  }

  @Override
  public void setResizable2(boolean isResizable) {

  }

  @Override
  public void refresh() {

    if (handle != null) {
      this.host.getKeyboard().pushBindings(handle);
    }
  }

  @Override
  public boolean isEnabled2() {

    return false;
  }

  @Override
  public Component getComponent2() {

    return null;
  }

  /**
   * True only if the session ended through the Save button.
   */
  public boolean isSaved() {

    return saved;
  }

}
