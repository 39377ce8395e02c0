/*
 * Builds and shows an editor for one operator profile's privileges. The constructor builds an
 * ordered list of AvailabilityItem rows, where each section is a bold HTML header row followed by
 * its own rows sorted with AvailabilityItemComparator. Which sections appear depends on the
 * product edition, licence and module checks, roleMode and fullAccess. The constructor also wraps
 * the rows and a one-entry settings list in table models. addListener() then builds Swing tables
 * and buttons over those models and records the button shortcuts in a ReceiptKeyBindings set,
 * which refresh() pushes and close() pops from the same keyboard manager. filterRows() narrows the
 * visible rows by a search text, and saveSettings() writes the settings either through ParamConfig
 * or as session manager flags.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.paramconfig.ParamConfig;
import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.Receipt2;

/**
 * The WindowHandle methods fall into three groups. addListener() fills the PanelView. refresh(),
 * close() and setModal() handle the shortcut set and teardown. The rest return fixed values, and
 * getSize2() agrees with the size addListener() sets on the container.
 */
class OperatorPermissionsEditor implements WindowHandle {

    /**
     * The three states a normal privilege row can take. accessStateLabels below holds one label
     * per entry in the same order, so index 2 pairs AUTORIZATION with the third label. Every row
     * that offers the full choice receives these two arrays together.
     */
    private AvailabilityStatus accessStates[] = new AvailabilityStatus[]{AvailabilityStatus.UNAAVAILABLEE, AvailabilityStatus.AVAILABLE, AvailabilityStatus.AUTORIZATION};
    /**
     * Field initialisers run before the constructor body, so these MessageBundle3 lookups, and the
     * ones for the other label arrays, are done as soon as the editor is created, even if it is
     * never shown.
     */
    String accessStateLabels[] = new String[]{
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.niedostepne"),
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.dostepne"),
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.dostepne_po_autoryzacji")};
    /**
     * Two-state variant without AUTORIZATION. It is used for the show/edit/print price-field rows,
     * the tab, menu and notification rows in addMinimarketPermissions(), and a few others such as
     * customerPercentDiscount.
     */
    private AvailabilityStatus restrictedStates[] = new AvailabilityStatus[]{AvailabilityStatus.UNAAVAILABLEE, AvailabilityStatus.AVAILABLE};
    /**
     * Labels for restrictedStates, matched by position, so index 0 goes with UNAAVAILABLEE and
     * index 1 with AVAILABLE.
     */
    String restrictedStateLabels[] = new String[]{
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.niedostepne"),
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.dostepne")};
    /**
     * Labels for the single settings row. Index 0 goes with false and index 1 with true in
     * yesNoValues.
     */
    String yesNoLabels[] = new String[]{
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Nie"),
        MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tak")};
    /**
     * Passed to ParamConfigEntry together with yesNoLabels. The two arrays pair up by position, so
     * both keep the same length and order.
     */
    boolean yesNoValues[] = new boolean[]{false, true};
    /**
     * Created in addListener(), so it is null until the dialog has been built.
     */
    AvailabilityTable permissionTable;
    /**
     * Table over settingsModel. Like permissionTable, it exists only after addListener() has run.
     */
    ParamTable settingsTable;
    /**
     * All permission rows in display order, header rows included. The constructor fills this list
     * and hands it to AvailabilityTableModel. It holds no other type than AvailabilityItem, which
     * filterRows() relies on when it casts.
     */
    ArrayList<AvailabilityItem> rows;
    /**
     * Raw list of ParamConfigEntry objects. The constructor adds exactly one, built with
     * "Application" and "HideUnavailableButtons" as its two string arguments. saveSettings()
     * writes every entry the list holds.
     */
    private ArrayList settings;
    /**
     * Model behind permissionTable. filterRows() walks its items by index and replaces its
     * visibleRows list.
     */
    private AvailabilityTableModel rowsModel;
    /**
     * Model behind settingsTable, built over the settings list.
     */
    private ParamConfigTableModel settingsModel;
    /**
     * Created in addListener(). refresh() pushes it only once it exists.
     */
    private ReceiptKeyBindings permissionsData;
    /**
     * The PanelView last passed to addListener(). setModal() closes it and resets this field to
     * null.
     */
    PanelView dialog = null;
    /**
     * Assigned from the constructor's figureBuilder argument.
     */
    PosWindow parentContext = null;

    /**
     * Read-only text field that shows the profile's role name. It is created in addListener() and
     * left empty when the role is not found in roles.
     */
    private JTextField roleField = null;

    /**
     * Taken from PrivilegeController.privilegeLevels; addListener() looks up the profile's role name here.
     */
    private Role2 roles[];

    /**
     * The profile being edited. addListener() shows its role. The constructor passes it to every
     * add* builder as their profile parameter, and addSelfServicePermissions() reads this field
     * directly.
     */
    Receipt2 session;
    /**
     * Stored from the constructor's userContext argument.
     */
    MonitoringBuilder userContext = null;

    /**
     * When true, it changes which sections the constructor builds, where the batch flag is read
     * from, where saveSettings() writes to, and which keyboard manager refresh() and close() use.
     */
    boolean roleMode = false;

    /**
     * Builds every row up front. addListener() only creates widgets over the prepared models. The order
     * of the add* calls below is the order of the sections on screen.
     */
    OperatorPermissionsEditor(PosWindow figureBuilder, Receipt2 session, boolean fullAccess, boolean roleMode, MonitoringBuilder userContext) {


        this.userContext = userContext;
        this.roleMode = roleMode;

        // In roleMode the caller's fullAccess is discarded and replaced by the gastronomy-net
        // licence check. The same licence result then decides both the full section set and,
        // further down, whether roleMode alone earns the safe section.
        if (this.roleMode) {
            fullAccess = MainApplication.isGastronomyNetOrLicensed();
        }

        this.session = session;

        // Raw ArrayList. Every element is an AvailabilityItem, either a header row or a privilege
        // row.
        rows = new ArrayList();
        // Top header row. Like every header, it has null privilege, states, labels and profile,
        // and filterRows() recognises headers by those null states. It stays at index 0. In full
        // mode the minimarket rows sit under it, and in limited mode the POS rows do, because
        // neither of those gets a header of its own.
        rows.add(new AvailabilityItem(this, "<HTML><B><CENTER>" + "Uprawnienia" + "</CENTER></B></HTML>", "", null, null, null, null));

        // Full mode: the document-handling sections are appended in this fixed order, each as one
        // header plus its sorted rows. All of them come before the POS section.
        if (fullAccess) {
            addMinimarketPermissions(session);
            addExternalDeliveryPermissions(session);
            addInternalDeliveryPermissions(session);
            addCustomerOrderPermissions(session);
            addInternalOrderPermissions(session);
            addExternalOrderPermissions(session);
            addComplaintPermissions(session);
            addLossPermissions(session);
            addRemanentPermissions(session);
            addReportPermissions(session);
            addInternalIssuePermissions(session);
            addExternalIssuePermissions(session);
            addPackagingPermissions(session);
            addRecipePermissions(session, fullAccess);
            addMarkdownTransferPermissions(session);
            addExtendedDocumentListPermissions(session);
            addOtherPermissions(session);
        }
        // The POS section is always built. fullAccess only decides whether it gets its own header
        // and whether it carries the two payment-form rows.
        addPosPermissions(session, fullAccess);
        // && binds tighter than ||, so this reads: a minimarket or net product, or the PosAdmin
        // edition, or roleMode together with the gastronomy-net licence. In roleMode that last
        // term repeats the check that set fullAccess above.
        if (MainApplication.isMiniMarketOrNetProduct()
                || MainApplication.getAppMode() == ProgramEdition.PosAdmin
                || this.roleMode && MainApplication.isGastronomyNetOrLicensed()) {
            addSafePermissions(session);
        }
        // Document lists are never built in roleMode. Outside roleMode they are skipped only when
        // the edition is MiniMarket and the gastronomy-net licence check is also true. In full
        // mode, where addExtendedDocumentListPermissions() has already run, both sections can end
        // up in rows, and privileges such as receiptList then back two rows.
        if (!this.roleMode && (MainApplication.getAppMode() != ProgramEdition.MiniMarket
                || !MainApplication.isGastronomyNetOrLicensed())) {
            addDocumentListPermissions(session);
        }
        int index = 0;
        boolean batchHandling;
        // Role mode reads the batch flag from ParamConfig. Otherwise it comes from the running
        // application's database configuration (its lot switch).
        if (roleMode) {
            batchHandling = ParamConfig.isSimpleMode();
        } else {
            batchHandling = MainApplication.getDatabase().getConfig().isEnabled();
        }
        // Batch rows need both full mode and the batch flag, so limited mode never shows them.
        if (fullAccess && batchHandling) {
            addBatchPermissions(session);
        }
        // Limited mode adds its own smaller set: recipes without the create row, customer orders,
        // and basic reports. Recipes and customer orders are also built in the full branch above,
        // but the two branches exclude each other, so each section appears only once.
        if (!fullAccess) {
            addRecipePermissions(session, fullAccess);
            addCustomerOrderPermissions(session);
            addBasicReportPermissions(session);
        }
        // Self-service rows depend only on this module check, not on roleMode or fullAccess.
        if (MainApplication.isModuleYOrProduct()) {
            addSelfServicePermissions();
        }
        // PC-Loyalty rows are added when either of the two checks passes.
        if (MainApplication.isModuleGEnabled() || MainApplication.isPcLoyaltyActive()) {
            addPcLoyaltyPermissions(session);
        }
        // M/platform rows are always offered in roleMode. Outside it they need the module check.
        if (this.roleMode || MainApplication.isModuleNaEnabled()) {
            addMPlatformPermissions(session);
        }
        // The single settings row is built in every mode. yesNoValues and yesNoLabels give it a
        // two-choice cell.
        settings = new ArrayList();
        settings.add(new ParamConfigEntry(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_ukrywac_przyciski_niedostepnych_akcji"),
                "", "Application", "HideUnavailableButtons", yesNoValues, this.yesNoLabels));
        settingsModel = new ParamConfigTableModel(this, settings);
        // Both models are created only here, over the lists completed above. addListener() just
        // puts tables on top of them.
        rowsModel = new AvailabilityTableModel(this, rows);
        // Needed by addListener() to create buttons and by the role-mode key binding push/pop.
        this.parentContext = figureBuilder;
        // Copies the array reference held by the static field at construction time. A later
        // reassignment of PrivilegeController.privilegeLevels does not reach this field.
        roles = PrivilegeController.privilegeLevels;
    }

    /**
     * Appends the POS section. The rows are gathered in a local list and sorted with
     * AvailabilityItemComparator before being appended, so the comparator sets the on-screen
     * order, not the order of the add calls. Only the header is placed by position. Several rows
     * depend on edition or licence checks.
     */
    private void addPosPermissions(Receipt2 profile, boolean fullAccess) {
        // The header only appears in full mode. In limited mode these rows follow the top header
        // directly.
        if (fullAccess) {
            rows.add(new AvailabilityItem(this,
                    "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_posa") + "</B></HTML>", "",
                    null, null, null, null));
        }
        // Raw local list of AvailabilityItem. It is sorted before it joins rows, so the header
        // added above stays first.
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Przerwa"), "",
                PrivilegeController.breakOperation, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.KasowaniePoprzezKodKreskowy"), "",
                PrivilegeController.cancelByBarcode, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.PrzeladowanieWszystkichWykazow"), "",
                PrivilegeController.forceReloadInventories, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Sprzedaz"), "",
                PrivilegeController.sales, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Stornowanie_ostatniej_wprowadzonej_pozycji"), "",
                PrivilegeController.stornoLastItem, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Stornowanie_dowolnej_pozycji_na_paragonie"),
                "", PrivilegeController.stornoAnyItem, accessStates, accessStateLabels, profile));
        // Kitchen-related storno and quantity rows are added only for gastronomy editions or
        // licences.
        if (MainApplication.isGastronomyOrLicensed()) {
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Stornowanie_pozycji_wyslanej_na_kuchnie"), "",
                    PrivilegeController.stornoSentToKitchenItem, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmniejszenie_ilosci_pozycji_wyslanej_na_kuchnie"), "",
                    PrivilegeController.reduceQuantitySentToKitchenItem, accessStates, accessStateLabels, profile));
        }
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Anulowanie_paragonu"), "",
                PrivilegeController.receiptCancel, accessStates, accessStateLabels, profile));
        // Discount rows come as four: a predefined value and any value, each for the whole receipt
        // and for a single item. The markup rows further down repeat the same four-way split.
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_z_gory_zdefiniowanego_rabatu_na_caly_paragon"),
                "", PrivilegeController.discountReceiptDefinedValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_dowolnego_rabatu_na_caly_paragon"), "",
                PrivilegeController.discountReceiptAnyValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_z_gory_zdefiniowanego_rabatu_na_towar"), "",
                PrivilegeController.discountItemDefinedValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_dowolnego_rabatu_na_towar"), "",
                PrivilegeController.discountItemAnyValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zablokowanie_regul_rabatowych_na_paragonie"), "",
                PrivilegeController.disabledDiscountRuleOnReceipt, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_wartosci_towaru_na_pozycji_paragonu"), "",
                PrivilegeController.itemValueChange, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_ceny_towaru_na_pozycji_paragonu"),
                "", PrivilegeController.itemPriceChange, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_ilosci_towaru_na_pozycji_paragonu"),
                "", PrivilegeController.itemQuantityChange, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_poziomu_cen"), "",
                PrivilegeController.setPriceLevel, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wprowadzanie_zerowych_pozycji_na_paragon"),
                "", PrivilegeController.itemZeroValueOnReceiptAllowed, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Otwarcie_szuflady_niepowiazane_z_zamknieciem_paragonu"),
                "", PrivilegeController.openDrawer, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Otwarcie_szuflady_na_zakonczenie_paragonu"),
                "", PrivilegeController.openDrawerOnReceiptFinish, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wplata_na_kase"), "",
                PrivilegeController.cashIn, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wyplata_z_kasy"), "",
                PrivilegeController.cashOut, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zamkniecie_zmiany_kasjera"), "",
                PrivilegeController.cashierShiftClose, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_stanu_gotowki"), "",
                PrivilegeController.cashChecking, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wykonanie_raportu_fiskalnego"), "",
                PrivilegeController.fiscalDailyReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wykonanie_raportu_okresowego"), "",
                PrivilegeController.fiscalPeriodReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wyjscie_z_programu"), "",
                PrivilegeController.programExit, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Pobranie_dowolnej_kwoty_z_karty_platniczej"), "",
                PrivilegeController.cardSale, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zwrot_dowolnej_kwoty_na_karte_platnicza"),
                "", PrivilegeController.cardRefund, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Przekroczenie_wartosci_kwotowej_stornowanych_pozycji"),
                "", PrivilegeController.stornoLimit, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Inwentaryzacja"), "",
                PrivilegeController.inventory, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Eksport_danych_z_inwentaryzacji"), "",
                PrivilegeController.stocktakingExportData, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wyjscie_z_inwentaryzacji"), "",
                PrivilegeController.stocktakingClose, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zwrot_do_paragonu"), "",
                PrivilegeController.receiptRefund, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Faktura_do_paragonu"), "",
                PrivilegeController.receiptInvoice, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edycja_listy_kontrahentow_dodanie_kontrahenta"), "",
                PrivilegeController.customerAdd, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edycja_listy_kontrahentow_dodanie_karty"),
                "", PrivilegeController.customerCardAdd, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edycja_listy_kontrahentow_edycja_kontrahenta"), "",
                PrivilegeController.customerEdit, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edycja_listy_kontrahentow_usuniecie_kontrahenta"), "",
                PrivilegeController.customerDelete, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edycja_listy_towarow_usuniecie_towaru"), "",
                PrivilegeController.productDelete, accessStates, accessStateLabels, profile));
        // Two-state row: AUTORIZATION is not offered for the percentage-discount field in the
        // customer window.
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edytowalne_pole_rabat_procentowy_w_oknie_kontrahenta"),
                "", PrivilegeController.customerPercentDiscount, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Ponowny_wydruk_raportu_kasjera"), "",
                PrivilegeController.reprintShiftReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_kontrahenta_na_fakturze_do_paragonu"), "",
                PrivilegeController.invoiceForReceipt, accessStates, accessStateLabels, profile));
        // Left out in the PosAdmin edition. The VAT invoice issuing row further down is left out
        // in the same way.
        if (MainApplication.getAppMode() != ProgramEdition.PosAdmin) {
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_kontrahenta_na_nowej_fakturze_VAT"), "",
                    PrivilegeController.changeCustomerInvoiceVatNew, accessStates, accessStateLabels, profile));
        }
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_kontrahenta_na_zapisanej_fakturze_VAT"), "",
                PrivilegeController.changeCustomerInvoiceVat, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_informacji_o_tankowaniu_na_fakturze_VAT"), "",
                PrivilegeController.changeRefuelingInformationOnInvoiceVat, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_platnika_na_fakturze"), "",
                PrivilegeController.changeTaxPayerForReceiptInvoice, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_platnika_na_fakturze_VAT"), "",
                PrivilegeController.changeTaxPayerForInvoiceVat, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Projektowanie_paneli"), "",
                PrivilegeController.panelsChangeDesign, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wystawienia_WZ"), "",
                PrivilegeController.wystawianieWz, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wystawienia_RW"), "",
                PrivilegeController.wystawianieRw, accessStates, accessStateLabels, profile));
        // The same privilege, changeCustomerOnWz, is also listed in addExternalIssuePermissions().
        // Here it is left out for minimarket or net products.
        if (!MainApplication.isMiniMarketOrNetProduct()) {
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_zmiany_odbiorcy_na_WZ"), "",
                    PrivilegeController.changeCustomerOnWz, accessStates, accessStateLabels, profile));
        }
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wystawienia_WZ_paliwowej"), "",
                PrivilegeController.wystawianieWzPaliwowej, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_zmiany_odbiorcy_na_WZ_paliwowej"),
                "", PrivilegeController.changeCustomerOnWzPetrol, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_informacji_o_tankowaniu_na_WZ_paliwowej"), "",
                PrivilegeController.changeRefuelingInformationOnWzPetrol, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wystawienia_WZ_paragonowej"), "",
                PrivilegeController.wystawianieWzParagonowej, accessStates, accessStateLabels, profile));
        // The second PosAdmin exclusion in this section: no VAT invoice issuing row there.
        if (MainApplication.getAppMode() != ProgramEdition.PosAdmin) {
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wystawienia_faktury_VAT"), "",
                    PrivilegeController.wystawianieFakturyVat, accessStates, accessStateLabels, profile));
        }
        // Petrol rows are added for the petrol edition, or in roleMode when the petrol licence
        // check passes. As above, && binds before ||.
        if (MainApplication.getAppMode() == ProgramEdition.PcPos7Petrol
                || roleMode && MainApplication.isPetrolOrLicensed()) {
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Paliwa_zwolnienie_niezerowego_dystrybutora"), "",
                    PrivilegeController.petrolFreeDispenser, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Paliwa_odblokowanie_zablokowanego_dystrybutora"), "",
                    PrivilegeController.petrolForceUnlockDispenser, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zablokowanie_wolnego_dystrybutora"), "",
                    PrivilegeController.petrolForceLockReadyDispenser, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance()
                    .getString("TVEOperatorProfileAuthority.Paliwa_zablokowanie_dystrybutora_w_trakcie_tankowania"), "",
                    PrivilegeController.petrolForceLockWorkingDispenser, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Paliwa_zmiana_trybu_nocny_dzienny"), "",
                    PrivilegeController.petrolChangeDayNightMode, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Paliwa_programowanie_cen_paliw_na_dystrybutorach"),
                    "", PrivilegeController.petrolPricesProgramming, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Paliwa_zapis_stanu_stacji"), "",
                    PrivilegeController.petrolSaveDocumentSs, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_sprzedazy_towaru_o_statusie_paliwo"), "",
                    PrivilegeController.saleFuelOutsideDispenser, accessStates, accessStateLabels, profile));
        }
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zapis_platnosci_dla_ostatnio_zapisanego_paragonu"), "",
                PrivilegeController.changePaymentMethodForLastReceipt, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zmiana_platnosci_dla_dowolnego_zapisanego_paragonu"), "",
                PrivilegeController.changePaymentMethodForAnyReceipt, accessStates, accessStateLabels, profile));
        // Gastronomy-only rows. The first of them, which covers other operators' frozen receipts,
        // is two-state.
        if (MainApplication.isGastronomyOrLicensed()) {
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_wyswietlac_zamrozone_rachunki_innych_operatorow"),
                    "", PrivilegeController.showFrozenReceiptsFromOtherOperators, restrictedStates, restrictedStateLabels, profile));
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_mozna_przenosic_rachunki_innych_operatorow"), "",
                    PrivilegeController.moveOtherOperatorsReceipts, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wydruk_rachunku_wstepnego"), "",
                    PrivilegeController.printPreliminaryBill, accessStates, accessStateLabels, profile));
        }
        // Markup rows mirror the four discount rows above, using their own privileges.
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_z_gory_zdefiniowanego_narzutu_na_caly_paragon"),
                "", PrivilegeController.markupReceiptDefinedValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_dowolnego_narzutu_na_caly_paragon"), "",
                PrivilegeController.markupReceiptAnyValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_z_gory_zdefiniowanego_narzutu_na_towar"), "",
                PrivilegeController.markupItemDefinedValue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udzielenie_dowolnego_narzutu_na_towar"), "",
                PrivilegeController.markupItemAnyValue, accessStates, accessStateLabels, profile));
        // The payment-form rows are added here only in limited mode. In full mode the same two
        // privileges appear in addMinimarketPermissions() instead, so each is listed once in
        // either mode.
        if (!fullAccess) {
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wybranie_formy_platnosci_paragon"), "",
                    PrivilegeController.payByPaymentFormReceipt, accessStates, accessStateLabels, profile));
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wybranie_formy_platnosci_faktura"), "",
                    PrivilegeController.payByPaymentFormInvoice, accessStates, accessStateLabels, profile));
        }
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wybor_dodatkowego_kasjera"), "",
                PrivilegeController.operator, accessStates, accessStateLabels, profile));
        // The row for closing a shift that still has frozen receipts is added when module B is on
        // or for gastronomy editions or licences.
        if (MainApplication.isModuleBEnabled() || MainApplication.isGastronomyOrLicensed()) {
            list.add(new AvailabilityItem(this,
                    MessageBundle3.getInstance()
                    .getString("TVEOperatorProfileAuthority.Zamkniecie_zmiany_kasjera_z_otwartymi_rachunkami_zamrozeniami"),
                    "", PrivilegeController.cashierShiftCloseWithFrozenReceipt, accessStates, accessStateLabels, profile));
        }
        // This row and the next take their text from literals, not from MessageBundle3, and the
        // comparator sorts them by that text as it stands.
        list.add(new AvailabilityItem(this, "Konfiguracja wygl\u0105du z poziomu interfejsu kasjera", "",
                PrivilegeController.configurationButtonOnPanel, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, "Odczyt wagi paragonu", "", PrivilegeController.receiptWeight, accessStates, accessStateLabels, profile));
        // Collections.sort is stable, so items the comparator treats as equal keep the order in
        // which they were added above.
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Appends the document list section, whether or not fullAccess is set. Its eleven three-state
     * rows are a subset of those in addExtendedDocumentListPermissions(), which adds the pw and rw
     * lists.
     */
    private void addDocumentListPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Listy_dokumentow") + "</B></HTML>", "",
                null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_paragonow"), "",
                PrivilegeController.receiptList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_wz_paragonowych"), "",
                PrivilegeController.receiptWzList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_wz"), "",
                PrivilegeController.wzList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_rw_paragonowych"), "",
                PrivilegeController.receiptRwList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_faktur_do_paragonow"), "",
                PrivilegeController.receiptInvoiceFactorList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_faktur_VAT"), "",
                PrivilegeController.vatInvoiceList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_zwrotow_do_paragonow"), "",
                PrivilegeController.receiptReturnList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_faktur_do_zwrotow_do_paragonow"), "",
                PrivilegeController.returnInvoiceFactorList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_raportow_dobowych"), "",
                PrivilegeController.dailyReportList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_wplat_wyplat"), "",
                PrivilegeController.cashInOutList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_zbiorcza_dokumentow"), "",
                PrivilegeController.summaryDocumentList, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Batch section, built only in full mode with the batch flag on. The two viewer rows take all
     * three states, and the four price-field rows take restrictedStates.
     */
    private void addBatchPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_obsluga_partii")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_partii_na_liscie_towarow"), "",
                PrivilegeController.showLotViewerFromProductList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance()
                .getString("TVEOperatorProfileAuthority.Pokazuj_pola_cenowe_w_oknie_podgladu_partii_na_liscie_towarow"),
                "", PrivilegeController.showPriceFieldOnLotViewerFromProductList, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_partii_na_dokumentach"), "",
                PrivilegeController.showLotViewer, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance()
                .getString("TVEOperatorProfileAuthority.Pokazuj_pola_cenowe_w_oknie_podgladu_partii_na_dokumentach"),
                "", PrivilegeController.showPriceFieldOnLotViewer, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Pokazuj_pola_cenowe_w_oknie_wyboru_partii_na_paragonie"),
                "", PrivilegeController.showPriceFieldWhenSelectLotOnReceipt, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Pokazuj_pola_cenowe_w_oknie_wyboru_partii_na_dokumentach"),
                "", PrivilegeController.showPriceFieldWhenSelectLotOnDocuments, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Safe section: nine three-state rows under one header, added when the constructor's edition
     * or licence test passes, including in limited mode.
     */
    private void addSafePermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_sejfu") + "</B></HTML>", "", null,
                null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Otwarcie_sejfu"), "",
                PrivilegeController.openSafe, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zamkniecie_sejfu"), "",
                PrivilegeController.closeSafe, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wplata_do_sejfu"), "",
                PrivilegeController.safePayIn, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wyplata_z_sejfu"), "",
                PrivilegeController.safePayOut, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Przyjecie_do_sejfu"), "",
                PrivilegeController.safeAcceptation, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wydanie_z_sejfu"), "",
                PrivilegeController.safeRelease, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Rozliczenie_sejfu"), "",
                PrivilegeController.safeCheckOut, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_stanu_srodkow_w_sejfie"), "",
                PrivilegeController.safeInventory, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_historii_operacji_na_sejfie"), "",
                PrivilegeController.safeOperationHistory, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Four three-state rows, backed by pricePlanList, contractList, labelScales and
     * exportDataCataloguer. Built in full mode only.
     */
    private void addOtherPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this, "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Inne_parametry") + "</B></HTML>",
                "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_harmonogramu_zmian_cen"), "",
                PrivilegeController.pricePlanList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_kontraktow"), "",
                PrivilegeController.contractList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Obsluga_wag_metkujacych"), "",
                PrivilegeController.labelScales, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Obsluga_inwentaryzatora"), "",
                PrivilegeController.exportDataCataloguer, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Full-mode document list section, made of the rows of addDocumentListPermissions() plus
     * pwList and rwList. Both sections use the same header key, so when both are built two headers
     * carry the same text.
     */
    private void addExtendedDocumentListPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Listy_dokumentow") + "</B></HTML>", "",
                null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_paragonow"), "",
                PrivilegeController.receiptList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_wz_paragonowych"), "",
                PrivilegeController.receiptWzList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_wz"), "",
                PrivilegeController.wzList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_rw_paragonowych"), "",
                PrivilegeController.receiptRwList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_faktur_do_paragonow"), "",
                PrivilegeController.receiptInvoiceFactorList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_faktur_VAT"), "",
                PrivilegeController.vatInvoiceList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_zwrotow_do_paragonow"), "",
                PrivilegeController.receiptReturnList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_faktur_do_zwrotow_do_paragonow"), "",
                PrivilegeController.returnInvoiceFactorList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_pw"), "",
                PrivilegeController.pwList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_rw"), "",
                PrivilegeController.rwList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_raportow_dobowych"), "",
                PrivilegeController.dailyReportList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_wplat_wyplat"), "",
                PrivilegeController.cashInOutList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Lista_zbiorcza_dokumentow"), "",
                PrivilegeController.summaryDocumentList, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Creation and list rows take all three states. The show, edit and print price-field rows take
     * only the two in restrictedStates.
     */
    private void addMarkdownTransferPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance()
                .getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_przesunieciem_towarow_przecenionych")
                + " </B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_przesuniecia_towarow_przecenionych"),
                "", PrivilegeController.newMarkdownGoodsShift, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentu_przesunieca_towarow_przecenionych"), "",
                PrivilegeController.przesuniecieTowarowPrzecenionychList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldProductShiftDocument, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_edytowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.editPriceFieldProductShiftDocument, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldProductShiftDocument, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Same layout as the markdown transfer section: two three-state document rows, then
     * show/edit/print price-field rows limited to two states.
     */
    private void addPackagingPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Obrotem_Opakowaniami")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_obrotu_opakowaniami"),
                "", PrivilegeController.newPackagingTurnover, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_obrotu_opakowaniami"),
                "", PrivilegeController.packagingTurnoverList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldPackageRotation, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_edytowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.editPriceFieldPackageRotation, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldPackageRotation, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Includes changeCustomerOnWz, which the POS section also lists when the product is not a
     * minimarket or net product. In that case two rows refer to the same privilege.
     */
    private void addExternalIssuePermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Wydaniem_Zewnetrznym")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_wydania_zewnetrznego"),
                "", PrivilegeController.newExternalIssue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_wydan_zewnetrznych"), "",
                PrivilegeController.wydanieZewnetrzneList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance()
                .getString("TVEOperatorProfileAuthority.Mozliwosc_zmiany_odbiorcy_na_dokumencie_wydania_zewnetrznego"),
                "", PrivilegeController.changeCustomerOnWz, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldWydanieZewnetrzne, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_edytowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.editPriceFieldWydanieZewnetrzne, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldWydanieZewnetrzne, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Has show and print price-field rows but no edit row, unlike the external issue section.
     */
    private void addInternalIssuePermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Wydaniem_Wewnetrznym")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_wydania_wewnetrznego"),
                "", PrivilegeController.newInternalIssue, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_wydan_wewnetrznych"), "",
                PrivilegeController.internalIssueList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldInternalIssue, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldInternalIssue, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * The acceptance row takes all three states. Only the show and print price rows are two-state.
     */
    private void addRemanentPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Remanentem")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_remanentu"), "",
                PrivilegeController.newInventory, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_remanentu"), "",
                PrivilegeController.inventoryList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zatwierdzenie_remanentow_z_PcMarketa"), "",
                PrivilegeController.inventoryAcceptation, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldInventory, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldInventory, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Same layout as the remanent section: create, list and acceptance rows with three states,
     * then two two-state price rows.
     */
    private void addLossPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Dokumentem_Straty")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_straty"), "",
                PrivilegeController.newWaste, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_straty"), "",
                PrivilegeController.wasteList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zatwierdzenie_dokuemntow_strat_z_PC_Marketa"), "",
                PrivilegeController.wasteAcceptation, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldWaste, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldWaste, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Four three-state rows and no price-field rows.
     */
    private void addComplaintPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Dokumentem_Reklamacji")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_reklamacji"), "",
                PrivilegeController.newReclamation, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_reklamacji"), "",
                PrivilegeController.reclamationList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Akceptacja_dokumentow_reklamacji"), "",
                PrivilegeController.reclamationAcceptList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Edycja_statusu_reklamacji"), "",
                PrivilegeController.editReclamationStatus, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * The contracted-price and out-of-contract rows use the same bundle keys as in
     * addExternalDeliveryPermissions() but point to their own externalOrder privileges.
     */
    private void addExternalOrderPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>"
                + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_zamowienie_zewnetrznym")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        // A literal label with a trailing space, used as-is for display and sorting.
        list.add(new AvailabilityItem(this, "Tworzenie dokumentu zam\u00f3wienia zewn\u0119trznego ", "",
                PrivilegeController.newExternalOrder, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_zamowien_zewnetrznych"),
                "", PrivilegeController.zamowienieZewnetrzneList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_edycji_zakontraktowanej_ceny"),
                "", PrivilegeController.externalOrderContractedPriceChange, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wprowadzania_produktow_z_poza_kontraktow"), "",
                PrivilegeController.externalOrderProductOutOfContract, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldZamowienieZewnetrzne, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_edytowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.editPriceFieldZamowienieZewnetrzne, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldZamowienieZewnetrzne, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Three three-state rows, then show and print price rows limited to two states.
     */
    private void addInternalOrderPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>"
                + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Zamowieniem_Wewnetrznym")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_zamowienia_wewnetrznego"), "",
                PrivilegeController.newInternalOrder, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_zamowien_wewnetrznych"),
                "", PrivilegeController.internalOrderList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Akceptacja_dokumentow_zamowienia_wewnetrznego"), "",
                PrivilegeController.internalOrderAcceptation, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldInternalOrder, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldInternalOrder, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Nine three-state rows plus two two-state price rows. The new-delivery notice key is shared
     * with the external section, but here it backs informNewInternalDelivery.
     */
    private void addInternalDeliveryPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Dostawa_Wewnetrzna")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_dostawy_wewnetrznej"),
                "", PrivilegeController.newInternalDelivery, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_dostawy_wewnetrznej"),
                "", PrivilegeController.internalDeliveryList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Akceptacja_dokumentow_dostawy_wewnetrznej"),
                "", PrivilegeController.internalDeliveryCorrection, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_akceptacij_dostawy_wewnetrznej"), "",
                PrivilegeController.internalDeliveryCorrectionList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Informuj_o_nowej_dostawie"), "",
                PrivilegeController.informNewInternalDelivery, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_zwrotu_do_dostawy_wewnetrznej"), "",
                PrivilegeController.newReturnToInternalDelivery, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_zwrotu_do_dostawy_wewnetrznej"), "",
                PrivilegeController.zwrotDoDostawyWewnetrznejList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Nowy_dokument_rozbieznosci_z_dostawy_wewnetrznej"), "",
                PrivilegeController.tworzenieLuznychZwrotow, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldInternalDelivery, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldInternalDelivery, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance()
                .getString("TVEOperatorProfileAuthority.Wprowadzanie_towarow_z_poza_dostawy_na_dokument_zwrotu_i_rozbienosci"),
                "", PrivilegeController.addItemsOutsideSupplyOnInternalDelivery, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Largest section: eleven three-state rows and three two-state price rows. Two rows use
     * literal labels or their own bundle keys, and the comparator decides where they land among
     * the others.
     */
    private void addExternalDeliveryPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Dostawa_Zewnetrzna")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_dostawy_zewnetrznej"),
                "", PrivilegeController.newExternalDelivery, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_dostawy_zewnetrznej"),
                "", PrivilegeController.externalDeliveryList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Akceptacja_dokumentow_dostawy_zewnetrznej"),
                "", PrivilegeController.externalDeliveryCorrection, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_akcetpacij_dostawy_zewnetrznej"), "",
                PrivilegeController.externalDeliveryCorrectionList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Informuj_o_nowej_dostawie"), "",
                PrivilegeController.informNewExternalDelivery, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldsOnExternalDelivery, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_edytowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.editPriceFieldsOnExternalDelivery, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldsOnExternalDelivery, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, "Tworzenie dokumentu zwrotu do dostawcy", "", PrivilegeController.newReturnToSupplier,
                accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_zwrotu_do_dostawcy"), "",
                PrivilegeController.zwrotDoDostawcyList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_edycji_zakontraktowanej_ceny"),
                "", PrivilegeController.externalDeliveryContractedPriceChange, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Mozliwosc_wprowadzania_produktow_z_poza_kontraktow"), "",
                PrivilegeController.externalDeliveryProductOutOfContract, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Nowy_dokument_rozbieznosci_z_dostawy_zewnetrznej"), "",
                PrivilegeController.newExternalDeliveryCorrection, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance()
                .getString("TVEOperatorProfileAuthority.Wprowadzanie_towarow_z_poza_dostawy_na_dokument_zwrotu_i_rozbienosci"),
                "", PrivilegeController.addItemsOutsideSupplyOnExternalDelivery, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * No header of its own. The minimarketTab row goes straight into rows after the top header, is
     * not sorted, and so stays first. The five rows below are sorted and follow it. The tab, menu
     * and notification rows are two-state.
     */
    private void addMinimarketPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zakladka_z_dokumentami_minimarketa"), "",
                PrivilegeController.minimarketTab, restrictedStates, restrictedStateLabels, profile));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zakladka_z_raporatmi"), "",
                PrivilegeController.reportTab, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Pokazuj_przycisk_menu"), "",
                PrivilegeController.showMenuButton, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Powiadamiaj_o_nowych_dokumentach"), "",
                PrivilegeController.notifyPendingDocument, restrictedStates, restrictedStateLabels, profile));
        // Payment-form rows. In limited mode the POS section carries these two privileges instead.
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wybranie_formy_platnosci_paragon"), "",
                PrivilegeController.payByPaymentFormReceipt, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wybranie_formy_platnosci_faktura"), "",
                PrivilegeController.payByPaymentFormInvoice, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Full-mode report section with seven rows. Only the sale report price-field row is two-state.
     */
    private void addReportPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Raportami")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_ilosci_towaru"), "",
                PrivilegeController.quantityOfProductInStoreReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_sprzedazy"), "",
                PrivilegeController.sellReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Pola_cenowe_na_raporcie_spredazy"), "",
                PrivilegeController.priceFieldOnSellReport, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Analiza_remanentu"), "",
                PrivilegeController.inventoryAnalise, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_godzinowy"), "",
                PrivilegeController.reportCashHour, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_statystyki_kasjerow"), "",
                PrivilegeController.reportStatisticCashiers, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_karta_magazynowa"), "",
                PrivilegeController.reportProductHistory, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Limited-mode report section: a subset of the addReportPermissions() rows, plus
     * databaseReports in roleMode or the PosAdmin edition. The two report sections share a header
     * key but never both run, since one needs fullAccess and the other its absence.
     */
    private void addBasicReportPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Raportami")
                + "</B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_ilosci_towaru"), "",
                PrivilegeController.quantityOfProductInStoreReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_sprzedazy"), "",
                PrivilegeController.sellReport, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Pola_cenowe_na_raporcie_spredazy"), "",
                PrivilegeController.priceFieldOnSellReport, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Raport_godzinowy"), "",
                PrivilegeController.reportCashHour, accessStates, accessStateLabels, profile));
        // In roleMode this row is always added. Outside it, only the PosAdmin edition gets it.
        if (roleMode || MainApplication.getAppMode() == ProgramEdition.PosAdmin) {
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wykonanie_raportow_z_bazy_programu"),
                    "", PrivilegeController.databaseReports, accessStates, accessStateLabels, profile));
        }
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Public, unlike the other builders, and takes no profile. It passes the session field to each
     * row, which is the object the constructor hands to the other builders. All its labels are
     * literals.
     */
    public void addSelfServicePermissions() {
        rows.add(new AvailabilityItem(this, "<HTML><B>Tryb samoobs\u0142ugowy </B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, "Uruchomienie przycisk\u00f3w serwisowych w trybie samoobs\u0142ugowym", "",
                PrivilegeController.selfServiceServiceButtons, accessStates, accessStateLabels, session));
        list.add(new AvailabilityItem(this, "Sprzeda\u017c towar\u00f3w koncesyjnych w trybie samoobs\u0142ugowym", "",
                PrivilegeController.selfServiceSaleConcessionProduct, accessStates, accessStateLabels, session));
        list.add(new AvailabilityItem(this, "W\u0142\u0105czenie / wy\u0142\u0105czenie trybu samoobs\u0142ugowego", "",
                PrivilegeController.selfServiceTurnOnOffWorkMode, accessStates, accessStateLabels, session));
        list.add(new AvailabilityItem(this,
                "Sprzeda\u017c po przekroczeniu maksymalnej ilo\u015bci towar\u00f3w unikalnych w ramach paragonu", "",
                PrivilegeController.selfServiceTurnOffBlockadeMaxUniqueProduct, accessStates, accessStateLabels, session));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Built in both modes. fullAccess only adds the create row. The show price-field row takes
     * restrictedStates, while the print row takes the three-state accessStates.
     */
    private void addRecipePermissions(Receipt2 profile, boolean fullAccess) {
        rows.add(new AvailabilityItem(this,
                "<HTML><B>" + MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry_zwiazane_z_Recepturami")
                + " </B></HTML>", "", null, null, null, null));
        ArrayList list = new ArrayList();
        if (fullAccess) {
            list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Tworzenie_dokumentu_receptury"), "",
                    PrivilegeController.newFormulaDelivery, accessStates, accessStateLabels, profile));
        }
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_dokumentow_receptury"), "",
                PrivilegeController.formulaDeliveryList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldFormulaDelivery, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldFormulaDelivery, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * The header and the list and status rows use literal labels. The show and print price-field
     * rows use bundle keys and two states.
     */
    private void addCustomerOrderPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this, "<HTML><B>Parametry zwi\u0105zane z zam\u00f3wieniem od odbiorcy</B></HTML>", "", null, null,
                null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, "Lista zam\u00f3wie\u0144 od odbiorcy", "", PrivilegeController.orderFromCustomerList,
                accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, "Zmiana statusu zamowienia od odbiorcy", "", PrivilegeController.editOrderFromCustomerStatus,
                accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_pokazac_pola_cenowe_na_dokumencie"), "",
                PrivilegeController.showPriceFieldOrderFromCustomer, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Czy_drukowac_pola_cenowe_na_dokumencie"),
                "", PrivilegeController.printPriceFieldOrderFromCustomer, restrictedStates, restrictedStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Five rows. Only the row for rule status in the receipt window is two-state. Two of the
     * labels are literals.
     */
    private void addPcLoyaltyPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this, "<HTML><B>Uprawnienia dla systemu lojalno\u015bciowego PC-Loyalty</B></HTML>", "", null,
                null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this, "Identyfikacja karty klienta po numerze telefonu", "",
                PrivilegeController.pclIdentificationCustomerByPhoneNumber, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wykaz_regul_PC_Loyalty"), "",
                PrivilegeController.pclRuleList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_statusu_regul_PC_loyalty_w_oknie_paragonu"), "",
                PrivilegeController.showPcLoyaltyActivateRule, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, "Raport u\u017cy\u0107 promocji PC-Loyalty-towary", "",
                PrivilegeController.reportProductDiscountedByRulePcl, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, "Raport u\u017cy\u0107 promocji PC-Loyalty-regu\u0142y", "",
                PrivilegeController.reportProductDiscountedByRulePclAlt, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Three rows. The row for rule status on the receipt is two-state.
     */
    private void addMPlatformPermissions(Receipt2 profile) {
        rows.add(new AvailabilityItem(this, "<HTML><B>Uprawnienia dla systemu lojalno\u015bciowego M/platform</B></HTML>", "", null,
                null, null, null));
        ArrayList list = new ArrayList();
        list.add(new AvailabilityItem(this,
                MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Podglad_statusu_regul_MPlatform_w_oknie_paragonu"), "",
                PrivilegeController.showMPlatformRuleOnReceipt, restrictedStates, restrictedStateLabels, profile));
        list.add(new AvailabilityItem(this, MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wykaz_regul_MPlatform"), "",
                PrivilegeController.mPlatformRuleList, accessStates, accessStateLabels, profile));
        list.add(new AvailabilityItem(this, "Raport u\u017cy\u0107 promocji M/platform", "",
                PrivilegeController.reportProductDiscountedByRuleMpl, accessStates, accessStateLabels, profile));
        Collections.sort(list, new AvailabilityItemComparator(this));
        rows.addAll(list);
    }

    /**
     * Pushes this dialog's shortcuts onto the same manager that close() pops from. Nothing is
     * pushed before addListener() has created the bindings.
     */
    @Override
    public void refresh() {
        // Before addListener() there is nothing to push. The check stops an early refresh() from
        // pushing a null set.
        if (permissionsData != null) {
            // roleMode selects the editor window's keyboard manager, otherwise the
            // application-wide one. close() has to choose the same way for the pop to remove this
            // set.
            if (roleMode) {
                parentContext.getKeyboard().pushBindings(permissionsData);
            } else {
                MainApplication.getKeyboard().pushBindings(permissionsData);
            }
        }
    }

    /**
     * Pops from the manager chosen by roleMode, matching the push in refresh().
     */
    @Override
    public void close() {
        // There is no null check here: each call pops one set whether or not refresh() pushed one.
        // The stack stays balanced only when each close() follows a refresh() that ran after
        // addListener().
        if (roleMode) {
            parentContext.getKeyboard().popBindings();
        } else {
            MainApplication.getKeyboard().popBindings();
        }
    }

    /**
     * Ignores the cancelled flag. Either way it closes the PanelView if one is set, drops the
     * reference, and pops the shortcuts through close(). A second call finds dialog null but still
     * pops once more.
     */
    @Override
    public void setModal(boolean cancelled) throws ProcessingException {
        if (dialog != null) {
            dialog.close();
        }
        dialog = null;
        close();
    }

    /**
     * Creates the widgets over the models prepared in the constructor. The button shortcuts are
     * registered into permissionsData, which refresh() pushes.
     */
    @Override
    public void addListener(PanelView dialog) {
        this.dialog = dialog;
        // Created before any button, because each bindKeys call below records its shortcut into
        // this set.
        permissionsData = new ReceiptKeyBindings();
        JLabel roleLabel = new JLabel(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Rola") + ":");
        roleField = new JTextField();
        // Names are read in the same order as roles, so roleNames[i] belongs to roles[i].
        String[] roleNames = new String[roles.length];
        for (int index = 0; index < roles.length; index++) {
            roleNames[index] = roles[index].getName();
        }
        // The role is matched by identity against PrivilegeController.privilegeLevels. If nothing matches, the field
        // stays empty. It is read-only because the role is not changed here.
        for (int index = 0; index < roles.length; index++) {
            // The loop does not stop at the first hit, so if several entries are the same
            // instance, the name of the last one is kept.
            if (session.getRole() == roles[index]) {
                roleField.setText(roleNames[index]);
            }
        }
        roleField.setEditable(false);
        // The table is built over rowsModel, so filterRows() can change what it shows without
        // rebuilding it.
        permissionTable = new AvailabilityTable(this, rowsModel);
        permissionTable.getTableHeader().setVisible(true);
        permissionTable.setRowHeight(20);
        permissionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, the preferred widths below, 369 and 151 pixels, are the real
        // column widths, 520 in total. Wider content scrolls horizontally instead of being
        // squeezed.
        permissionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column reordering is locked, so the first and second columns keep their positions and
        // the widths set below.
        permissionTable.getTableHeader().setReorderingAllowed(false);
        permissionTable.getColumnModel().getColumn(0).setPreferredWidth(369);
        permissionTable.getColumnModel().getColumn(1).setPreferredWidth(151);
        // Set up the same way as permissionTable, so the two tables' columns line up at 369 and
        // 151 pixels.
        settingsTable = new ParamTable(this, settingsModel);
        settingsTable.getTableHeader().setVisible(true);
        settingsTable.setRowHeight(20);
        settingsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        settingsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        settingsTable.getTableHeader().setReorderingAllowed(false);
        settingsTable.getColumnModel().getColumn(0).setPreferredWidth(369);
        settingsTable.getColumnModel().getColumn(1).setPreferredWidth(151);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Buttons come from parentContext, the window passed to the constructor, so addListener()
        // needs that argument to be set.
        KeyboardButton saveButton = this.parentContext.createButton(IconRegistry.SAVE, IconPosition.ICON_ON_LEFT);
        saveButton.setText(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zapisz"));
        // The save shortcut is recorded in permissionsData, the set refresh() pushes.
        // SaveProfileListener receives this editor.
        saveButton.bindKeys(PosKeyDefinitions.saveKey.getKeyCode(), permissionsData, PosKeyDefinitions.saveKey.getModifiers());
        saveButton.addActionListener(new SaveProfileListener(this));
        buttonPanel.add(saveButton);
        KeyboardButton cancelButton = this.parentContext.createButton(IconRegistry.CANCEL, IconPosition.ICON_ON_LEFT);
        // The cancel shortcut goes into the same set. CloseListener2 receives this editor.
        cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), permissionsData, PosKeyDefinitions.cancelKey.getModifiers());
        cancelButton.setText(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Anuluj"));
        cancelButton.addActionListener(new CloseListener2(this));
        buttonPanel.add(cancelButton);
        // mainPanel prefers 750 by 550, inside the 800 by 600 the container is given at the end.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setPreferredSize(new Dimension(750, 550));
        JPanel rolePanel = new JPanel(new SpringLayout());
        rolePanel.add(roleLabel);
        rolePanel.add(roleField);
        // The role label and field are laid out as one row of two cells.
        SpringLayoutGrid.makeCompactGrid(rolePanel, 1, 2, 50, 5, 5, 5);
        JPanel actionPanel = new JPanel(new SpringLayout());
        // Find button with its own shortcut. PermissionsFindListener receives this editor.
        KeyboardButton findButton = this.parentContext.createButton(IconRegistry.FIND, IconPosition.ICON_ON_TOP);
        findButton.setText("Znajd\u017a");
        findButton.bindKeys(PosKeyDefinitions.findKey.getKeyCode(), permissionsData, PosKeyDefinitions.findKey.getModifiers());
        findButton.addActionListener(new PermissionsFindListener(this));
        KeyboardButton enableAllButton = this.parentContext.createButton(IconRegistry.ENABLE_ALL, IconPosition.ICON_ON_TOP);
        enableAllButton.setText(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Udostepnij_wszystkie"));
        enableAllButton.bindKeys(PosKeyDefinitions.selectAllKey.getKeyCode(), permissionsData, PosKeyDefinitions.selectAllKey.getModifiers());
        // AvailableListener and UnavailableListener each receive this editor. Their buttons carry
        // the select-all and select-none shortcuts.
        enableAllButton.addActionListener(new AvailableListener(this));
        KeyboardButton blockAllButton = this.parentContext.createButton(IconRegistry.BLOCK_ALL, IconPosition.ICON_ON_TOP);
        blockAllButton.setText(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Zablokuj_wszystkie"));
        blockAllButton.bindKeys(PosKeyDefinitions.selectNoneKey.getKeyCode(), permissionsData, PosKeyDefinitions.selectNoneKey.getModifiers());
        blockAllButton.addActionListener(new UnavailableListener(this));
        // Unlike the other three action buttons, this one is made with createButtonForSize(...,
        // 38) and gets no keyboard shortcut in permissionsData.
        KeyboardButton authorizeAllButton = this.parentContext.createButtonForSize(IconRegistry.AUTHORIZE_ALL, IconPosition.ICON_ON_TOP, 38);
        authorizeAllButton.setText(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Wszystkie_do_autoryzacji"));
        authorizeAllButton.addActionListener(new AuthorizationListener(this));
        actionPanel.add(enableAllButton);
        actionPanel.add(blockAllButton);
        actionPanel.add(authorizeAllButton);
        actionPanel.add(findButton);
        // The number of grid rows comes from getComponentCount(), four here, in one column, so
        // adding a button above keeps the grid in step.
        SpringLayoutGrid.makeCompactGrid(actionPanel, actionPanel.getComponentCount(), 1, 5, 5, 5, 5);
        JPanel centerPanel = new JPanel(new SpringLayout());
        centerPanel.add(rolePanel);
        Object unused = null;
        JScrollPane settingsPane = new JScrollPane(settingsTable);
        // The settings pane is 550 wide and 50 high, against the 20-pixel row height set on
        // settingsTable.
        settingsPane.setPreferredSize(new Dimension(550, 50));
        JScrollPane permissionsPane = new JScrollPane(permissionTable);
        centerPanel.add(new JLabel(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Parametry")));
        // settingsPane was created just above, so this test is always true and the grid below
        // always gets its four components.
        if (settingsPane != null) {
            centerPanel.add(settingsPane);
        }
        centerPanel.add(permissionsPane);
        // Four rows in one column: role panel, parameters label, settingsPane, permissionsPane, in
        // the order they were added.
        SpringLayoutGrid.makeCompactGrid(centerPanel, 4, 1, 5, 5, 5, 5);
        centerPanel.setMaximumSize(new Dimension(650, 200));
        // The string constraints "Center", "South" and "East" are the values of
        // BorderLayout.CENTER, SOUTH and EAST.
        mainPanel.add(centerPanel, "Center");
        mainPanel.add(buttonPanel, "South");
        mainPanel.add(actionPanel, "East");
        // Everything goes into the PanelView's container, and the title is set last.
        this.dialog.getContainer().add(mainPanel);
        // Matches getSize2().
        this.dialog.getContainer().setSize(new Dimension(800, 600));
        this.dialog.setTitle(MessageBundle3.getInstance().getString("TVEOperatorProfileAuthority.Konfiguracja_uprawnien_profilu"));
    }

    // Shows only rows whose label contains the text, each with its section header; empty text shows all rows
    final void filterRows(String text) {
        // A null text throws NullPointerException here. Both branches also use permissionTable and
        // dialog, which exist only after addListener().
        if (text.length() != 0) {
            // Case-insensitive substring test: both sides are lowercased and the text is quoted,
            // so characters such as '.' or '(' match literally. For text "WZ" the pattern is
            // .*\Qwz\E.* and a label such as "Lista wz" matches.
            Pattern pattern = Pattern.compile(".*" + Pattern.quote(text.toLowerCase()) + ".*");
            Object unused = null;
            ArrayList matches = new ArrayList();
            // Index of the last header seen. It is -1 until the first row with null statuses is
            // reached.
            int headerIndex = -1;
            // Header indices already put in matches, so each header is listed once however many of
            // its rows match.
            HashSet addedHeaders = new HashSet();
            for (int rowIndex = 0; rowIndex < rowsModel.items.size(); rowIndex++) {
                AvailabilityItem item = (AvailabilityItem) rowsModel.items.get(rowIndex);
                // Headers are the rows built with null states. A header updates headerIndex and is
                // then tested against the pattern like any other row.
                if (item.getStatuses() == null) {
                    headerIndex = rowIndex;
                }
                if (pattern.matcher(item.name.toLowerCase()).matches()) {
                    // The header is added before its first matching row, and rows are visited in
                    // ascending order, so matches stays sorted. Example: header 0 with rows 1 to 3
                    // and header 4 with rows 5 and 6; if rows 2 and 6 match, matches becomes [0,
                    // 2, 4, 6].
                    if (!addedHeaders.contains(headerIndex)) {
                        matches.add(Integer.valueOf(headerIndex));
                        addedHeaders.add(headerIndex);
                    }
                    // Needed when a header's own label matches: headerIndex then equals rowIndex
                    // and was just added above, so without this check the index would appear
                    // twice.
                    if (!matches.contains(rowIndex)) {
                        matches.add(Integer.valueOf(rowIndex));
                    }
                }
            }
            // The model gets the list of row indices to show. The revalidate and repaint calls
            // make the table and its container redraw with it.
            rowsModel.visibleRows = matches;
            permissionTable.revalidate();
            permissionTable.repaint();
            dialog.getContainer().repaint();
        } else {
            // Setting null drops the index list left by an earlier search.
            rowsModel.visibleRows = null;
            permissionTable.revalidate();
            permissionTable.repaint();
            dialog.getContainer().repaint();
        }
    }

    /**
     * Writes the current value of each settings entry. roleMode writes through ParamConfig, and
     * otherwise each entry becomes a flag on the application's session manager.
     */
    final void saveSettings() throws ApplicationException {
        if (roleMode) {
            // With more than one cash desk, the settings go to each desk id in turn. For example,
            // desks [3, 7] lead to saveSettingsFor("3") and then saveSettingsFor("7"). With no
            // list or a single desk they are written once, under the POS group id.
            if (ParamConfig.getCashDesks() != null && ParamConfig.getCashDesks().size() > 1) {
                // Unchecked cast of the list from getCashDesks(). Each element is unboxed as an
                // Integer and turned into its decimal string.
                for (Integer id : (ArrayList<Integer>) ParamConfig.getCashDesks()) {
                    saveSettingsFor(String.valueOf(id));
                }
            } else {
                saveSettingsFor(ParamConfig.getPosGroup().toString());
            }
        } else {
            for (int index = 0; index < settings.size(); index++) {
                // setFlag gets the entry's key, value and selection state, in that order, the same
                // three values saveSettingsFor() passes to writeBooleanParam().
                MainApplication.getSessionManager()
                        .setFlag(((ParamConfigEntry) settings.get(index)).getKey(), ((ParamConfigEntry) settings.get(index)).getValue(), ((ParamConfigEntry) settings.get(index)).isSelected());
            }
        }
    }

    /**
     * Writes every settings entry under one id. Each write is followed by a reload timestamp for
     * "ALL_PARAMS" on that id, so the single entry built by the constructor gives one write and
     * one timestamp per id.
     */
    private void saveSettingsFor(String id) {
        for (int index = 0; index < settings.size(); index++) {
            // Failures are printed and skipped per entry. A failing write does not stop later
            // entries or later desks, and saveSettings() does not learn of it.
            try {
                ParamConfig.writeBooleanParam(id, ((ParamConfigEntry) settings.get(index)).getKey(), ((ParamConfigEntry) settings.get(index)).getValue(), ((ParamConfigEntry) settings.get(index)).isSelected());
                ParamConfig.setReloadTimestamp(id, "ALL_PARAMS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No component is returned here. addListener() places the UI in the PanelView's container
     * instead.
     */
    @Override
    public Component getContentComponent() {
        return null;
    }

    /**
     * Returns null, so no position is given.
     */
    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * Always reports itself as visible.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return true;
    }

    /**
     * Always reports itself as active.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * A new 800 by 600 Dimension on each call, the same size addListener() sets on the container.
     */
    @Override
    public Dimension getSize2() {
        return new Dimension(800, 600);
    }

    /**
     * Does nothing with the flag.
     */
    @Override
    public void setResizable2(boolean busy) {}

    /**
     * Always returns false.
     */
    @Override
    public boolean isEnabled2() {
        return false;
    }

    /**
     * Returns null, like getContentComponent().
     */
    @Override
    public Component getComponent2() {
        return null;
    }

}
