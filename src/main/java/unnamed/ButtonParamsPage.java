/*
 * Builds the editor rows for one panel or tab of the button screen, choosing them from
 * parentModel. Each row pairs a caption from MessagesBundle2 with an editor and a ParamAccessor
 * binding that reads and writes the display settings reached through context, so an edit changes
 * those settings directly and reverting reloads them. The full receipt layout adds several
 * inherited sections plus a group of caption toggles, while every other panel type gets a caption
 * toggle, a size editor or both. getSizeItems hands out the inherited size rows only for that full
 * receipt layout.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Parameters page with button caption and size parameters of the chosen panel.
 */
public class ButtonParamsPage extends PosSettingsPage {

   /**
    * Every argument goes to PosSettingsPage unchanged; parentModel, items and context used below
    * come from that superclass.
    */
   public ButtonParamsPage(PosWindow buttonsDictionary, SettingsHolder selection, ActionButtons buttons, boolean readonly, ValueStore lastParam, MonitoringSource monitoring, ButtonTheme context, TabPanelType parentModel) {
      super(buttonsDictionary, selection, buttons, readonly, lastParam, monitoring, context, parentModel);
   }

   /**
    * Fill up page with data.
    */
   @Override
   public void buildAll() {

      // Rows are appended to items in the order written; a parentModel that matches no case adds
      // nothing, and a null parentModel makes the switch throw NullPointerException.
      switch (parentModel) {
         // The receipt layout first adds five inherited sections, then a titled group of boolean
         // toggles; the second argument to BooleanComboEditor2 is true only for the touch-screen
         // key row.
         case PARAGON: {
            addScaleSection();
            addButtonLayoutSection();
            addReceiptTabsSection();
            addQuickSaleSection();
            addItemColumnSection();
            // TitleEditor is built from a caption alone and carries no binding, so it reads and
            // writes no setting.
            items.add(new TitleEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Inne_parametry")));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_informacja_o_przypisanym_rzeczywistym_klawiszu_na_przycisku_touch-screen"),
                    true, new TouchScreenKeyBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_zakladce_klawiszy_funkcyjnych_umiescic_pod_ikona"),
                    false, new FunctionTabCaptionBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_prawym_panelu_umiescic_pod_ikona"),
                    false, new PanelCaptionBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_dolnym_panelu_umiescic_pod_ikona"),
                    false, new DockedPanelCaptionBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_zakladce_klienta_umiescic_pod_ikona"),
                    false, new CustomerTabCaptionBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_zakladek_umiescic_pod_ikona"),
                    false, new TabCaptionBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_pokazac_skrot_do_zakladki"),
                    false, new TabShortcutBinding(this)));
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_ruchomy_podzial_ekranu_paragonu"),
                    false, new MovableSplitBinding(this)));
            break;
         }

         // The self-service receipt delegates all its rows to the inherited addSelfServiceSection,
         // passing false.
         case PARAGON_SAMOOBSLUGOWY: {
            addSelfServiceSection(false);
            break;
         }

         // The side panel and the numeric tab fall into one case, so both get the same caption
         // toggle and the same size binding.
         case PANEL_BOCZNY:
         case ZAKLADKA_NUMERYCZNA: {
            // SidePanelCaptionBinding reads and writes the same flag as PanelCaptionBinding in the
            // receipt layout, so both pages edit one value.
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_prawym_panelu_umiescic_pod_ikona"),
                    false, new SidePanelCaptionBinding(this)));
            // The two numbers are passed to DimensionEditor; for the side panel they are 75 and 170.
            items.add(new DimensionEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Rozmiar_klawisza_akcji_paragonu_szer_wys"), 75, 170, new ScreenSizeBinding2(this)));
            break;
         }

         case PANEL_DOLNY: {
            // ReceiptDockedCaptionBinding uses the same flag as DockedPanelCaptionBinding on the
            // receipt layout, so both rows show and change one setting.
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_dolnym_panelu_umiescic_pod_ikona"),
                    false, new ReceiptDockedCaptionBinding(this)));
            // Unlike the other size rows, this one passes 0 and 0 to DimensionEditor.
            items.add(new DimensionEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Rozmiar_klawisza_pod_paragonem_szer_wys"), 0, 0, new BottomPanelSizeBinding(this)));
            break;
         }

         case PANEL_BOCZNY_ZAMROZONY: {
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_prawym_panelu_umiescic_pod_ikona"),
                    false, new FrozenPanelCaptionBinding(this)));
            // The frozen side panel passes the same 75 and 170 as the side panel but writes its
            // own frozen-panel size.
            items.add(new DimensionEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Rozmiar_przyciskow_w_panelu_bocznym_zamrozonych"), 75, 170, new FrozenPanelSizeBinding(this)));
            break;
         }

         case ZAKLADKA_KONTRAHENTA: {
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_zakladce_klienta_umiescic_pod_ikona"),
                    false, new AutoPrintBinding4(this)));
            break;
         }

         case ZAKLADKA_FUNKCYJNA: {
            // ShowIconCaptionBinding edits the same flag as FunctionTabCaptionBinding in the
            // receipt layout.
            items.add(new BooleanComboEditor2(MessagesBundle2.getInstance().getString("TParamBuffor.Czy_opisy_przyciskow_na_zakladce_klawiszy_funkcyjnych_umiescic_pod_ikona"),
                    false, new ShowIconCaptionBinding(this)));
            // The function, quick-sale and special tabs all pass 90 and 120 to DimensionEditor,
            // each with its own size binding.
            items.add(new DimensionEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Rozmiar_przyciskow_na_zakladce_klawiszy_funkcyjnych"), 90, 120, new FunctionTabSizeBinding(this)));
            break;
         }

         case ZAKLADKA_SZYBKIEJ_SPRZEDAZY: {
            items.add(new DimensionEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Rozmiar_przycisku_szybkiej_sprzedazy_szer_wys"), 90, 120, new PanelSizeBinding(this)));
            break;
         }

         case ZAKLADKA_SPECJALNA: {
            items.add(new DimensionEditor(MessagesBundle2.getInstance().getString("TParamBuffor.Rozmiar_specjalnego_klawisza_szer_wys"), 90, 120, new WindowSizeBinding2(this)));
            break;
         }
      }
   }

   @Override
   ArrayList getSizeItems() {
      // Only the full receipt layout returns the inherited size rows; every other type gets a new
      // empty list on each call.
      if (parentModel == TabPanelType.PARAGON) {
         return super.getSizeItems();
      } else {
         return new ArrayList();
      }
   }
}
