/*
 * Pairs one SpecialButton2 operation with a display caption so it can sit as a node in a
 * HierarchyNodeC tree. Each new item fills its own captions table and then takes the entry at the
 * operation's ordinal. The table mixes MessagesBundle2 lookups with a few fixed strings. One entry
 * is chosen from the program edition at the moment the item is built. The caption can later be
 * replaced through setLabel, but getParent builds a fresh item from the operation alone, so that
 * item shows the table caption again.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;

/**
 * Node for a cashier operation; the operation is fixed at construction and only the caption can
 * change afterwards.
 */
class CashierOperationItem implements  HierarchyNodeC {
    /**
     * Set once by the constructor and returned unchanged by getSpecialButton; the constructor also
     * uses it to pick the caption.
     */
    private SpecialButton2 operation = null;
    /**
     * Starts as the table entry for the operation and changes only through setLabel, so two items
     * for the same operation can show different text.
     */
    private String caption = "";
   /**
    * Indexed by SpecialButton2 ordinal, so entry n must describe the n-th constant in declaration
    * order. Inserting or reordering a constant without the matching edit here shifts every later
    * caption. A constant whose ordinal is at or past the array length makes the constructor throw
    * ArrayIndexOutOfBoundsException. Because this is an instance field, the whole table is rebuilt
    * for every item, repeating each bundle lookup. MainApplication.getAppMode() is also read then:
    * editions other than MiniMarket and PcPos7GastronomNet get the longer of the two texts in that
    * entry.
    */
   private String [] captions = new String[]{MessagesBundle2.getInstance().getString("TLibParamsEditors.Nowy_paragon"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wyjscie_z_programu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Blokada_sesji"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Zmiana_operatora"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wplata"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wyplata"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Otwarcie_zmiany"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Zamknij_zmiane"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Raport_dobowy"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Raport_okresowy"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Szuflada"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wysuw_papieru"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Test"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Stan_kasy"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Raporty_z_bazy_danych"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wydruk_faktury"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wydruk_zwrotu_do_paragonu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Ponowny_wydruk_faktury"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Ponowny_wydruk_zwrotu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Przegladarka_WWW"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Dodatkowy_kasjer"),
                                             "Lista raportów zmianowych",
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Raport_wg_kasjerow"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Harmonogramy_zmiany_cen"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Ponowny_wydruk_faktury_do_zwrotu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Faktura_do_zwrotu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.RCP_poczatek"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.RCP_koniec"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Przypisanie_rachunkow_do_innego_kasjera"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Zmiana_platnosci_dla_paragonu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_faktur_do_paragonu"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_faktur_do_zwrotow_do_paragonow"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_paragonow"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_WZ"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_WZ_paragonowych"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_RW"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_zwrotow_do_paragonow"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Wymus_przeladowanie_wykazow"),
                                             "Lista WZ",
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Przywolaj_rachunek"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Serwis_platnosci_zamkniecie_dnia"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Przeniesienie_rachunkow_na_inny_stolik"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Karty_podarunkowe_aktywacja"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Karty_podarunkowe_doladowanie"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Karty_podarunkowe_sprawdzenie_karty"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Serwis_platnosci_ostatnia_transakcja"),
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Laczenie_rachunkow"),
                                             "Lista wpłat i wypłat",
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Lista_wplat_i_wyplat"),
                                             "Lista raportów fiskalnych",
                                             "Lista faktur VAT",
                                             "Ponowny wydruk faktury VAT",
                                             "Lista zamówień od odbiorców",
                                              MainApplication.getAppMode() != ProgramEdition.MiniMarket && MainApplication.getAppMode() != ProgramEdition.PcPos7GastronomNet  ? "Lista zamówień internetowych od odbiorców do akceptacji" : "Lista zamówień od odbiorców do akceptacji",
                                             "Lista receptur",
                                             MessagesBundle2.getInstance().getString("TLibParamsEditors.Dostawa_na_telefon"),
                                             "Zamówienie od odbiorcy",
                                             "Zamówienie od odbiorcy realizacja",
                                             "Lista zbiorcza dokumentów",
                                             "Włącz tryb samoobsługowy",
                                             "Wyłącz tryb samoobsługowy",
                                             "Lista zamówień internetowych od odbiorców",
                                            MessagesBundle2.getInstance().getString("TLibParamsEditors.Fiskaltrust_wydruk_ostatniego_paragonu"),
                                            MessagesBundle2.getInstance().getString("TLibParamsEditors.Fiskaltrust_wydruk_ostatniej_faktury_VAT"),
                                            MessagesBundle2.getInstance().getString("TLibParamsEditors.Menu_RAD3")};
    /**
     * The caption comes from the table by position; for example, the constant with ordinal 0 gets
     * the bundle text for TLibParamsEditors.Nowy_paragon. A null value fails with
     * NullPointerException on ordinal() before anything is stored.
     */
    CashierOperationItem(SpecialButton2 value) {
        operation = value;
        caption = captions[value.ordinal()];
    }

    @Override
    public SpecialButton2 getSpecialButton() {
        return operation;
    }

    /**
     * Returns the last text passed to setLabel, or the table caption if setLabel was never called
     * on this instance.
     */
    @Override
    public String getLabel() {
        return caption;
    }

    /**
     * Affects only this instance; the table and any other item built for the same operation keep
     * the table caption.
     */
    @Override
    public void setLabel(String label) {
        caption = label;
    }

    /**
     * Builds a new item for the same operation instead of returning a stored parent. The result is
     * never this object, and its caption is re-read from the table, so a label set with setLabel
     * is not carried over.
     */
    @Override
    public HierarchyNodeC getParent() {
        return new CashierOperationItem(operation);
    }
}
