/*
 * Lays out the reclamation card panels, then rebuilds the "TenDokument" toolbar with only print
 * and close bound to keys. Menu is added when returnsEnabled is set.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ReclamationToolbarBasic implements CommandHandler{

    final ReclamationDocumentPanel owner;
    final ChoicePanel toolbar;

    ReclamationToolbarBasic(final ReclamationDocumentPanel owner,
                             final ChoicePanel toolbar){
        this.owner = owner;
        this.toolbar = toolbar;
    }



    @Override
    public void execute(BaseMainAppFrame context) {
        try {
            // Runs before the toolbar changes. A DocumentException is printed, and the toolbar is
            // still rebuilt afterwards.
            owner.createCardPanelsLayout();
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }

        toolbar.removeEntry("TenDokument", "TenDokument");
        // Clearing first means only the two keys registered below stay bound: getKeyHn to "Wydruk"
        // and getKeyC to "Zamknij".
        owner.selectionHandler.clear();

        Key2 key = null;
        String text = null;

        // Gated by the owner's returnsEnabled flag rather than by a privilege. The entry has no
        // key binding.
        if (owner.returnsEnabled) {
            toolbar.addEntry("Menu", IconRegistry.up24,
                    "pierwsza", "Menu", "TenDokument");
        }

        key = owner.getKeyHn();
        owner.selectionHandler.register(key, "Wydruk");

        text = "";
        // When hints are shown, the key's hint and a space precede the localized label.
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu");
        toolbar.addEntry(text, IconRegistry.printer, "Wydruk",
                DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

        key = owner.getKeyC();
        owner.selectionHandler.register(key, "Zamknij");

        text = "";
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij");
        toolbar.addEntry(text, IconRegistry.closeIcon,
                "Zamknij", DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Zamknij"), "TenDokument");
    }
}
