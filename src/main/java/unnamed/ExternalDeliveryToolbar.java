/*
 * Rebuilds the editor's "TenDokument" toolbar entries and binds their keys in the owner's
 * selectionHandler. Entries are added in a fixed order: Menu (privilege-gated), print, EDI export
 * (when hasVatRates is set), save and close. The recipient button is enabled at the end.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;

class ExternalDeliveryToolbar implements CommandHandler{

    final ExternalIssueEditor owner;
    final ChoicePanel toolbar;

    ExternalDeliveryToolbar(final ExternalIssueEditor owner,
                            final ChoicePanel toolbar){
        this.owner = owner;
        this.toolbar = toolbar;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // Every entry below is added under "TenDokument", the same name removed here first.
        toolbar.removeEntry("TenDokument", "TenDokument");
        // selectionHandler is not cleared here, so earlier bindings stay. Both saveKey and the key
        // from getKeyF map to "Zapis".
        owner.selectionHandler.register(PosKeyDefinitions.saveKey, "Zapis");
        owner.selectionHandler.register(PosKeyDefinitions.cancelKey, "Anuluj");

        // The Menu entry appears only when the showMenuButton privilege is AVAILABLE. Any other
        // availability status leaves it out.
        if (AppSettings.getAppSettings().getAvailability(PrivilegeController.showMenuButton)
                == AvailabilityStatus.AVAILABLE){
            toolbar.addEntry("Menu", IconRegistry.up24,
                    "pierwsza", "Menu", "TenDokument");
        }
        Key2 key = owner.getKeyHn();
        owner.selectionHandler.register(key, "Wydruk");

        String text = "";
        // With hints on, a key whose hint is "F3" gives the label "F3 " plus the localized text;
        // with hints off, the label is the text alone.
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu");
        toolbar.addEntry(text, IconRegistry.printer,
                "Wydruk", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

        // The EDI entry gets a toolbar entry but no key binding.
        if (owner.hasVatRates){
            toolbar.addEntry(DeliveryMessages2.getInstance().getString("TVEWydanieZewnetrzne.Wysjlij_przez_EDI"),
                    IconRegistry.localParWriting, "EdiExport", DeliveryMessages2.getInstance().getString("TVEWydanieZewnetrzne.Wyslij_przez_EDI"), "TenDokument");
        }
        // The same hint-prefix pattern repeats for save and for close, each reusing key and text.
        key = owner.getKeyF();
        owner.selectionHandler.register(key, "Zapis");

        text = "";
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis");
        toolbar.addEntry(text, IconRegistry.saveIcon,
                "Zapis", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zapis"), "TenDokument");

        key = owner.getKeyC();
        owner.selectionHandler.register(key, "Zamknij");

        text = "";
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij");
        toolbar.addEntry(text, IconRegistry.closeIcon,
                "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");

        owner.recipientButton.setEnabled(true);
    }
}
