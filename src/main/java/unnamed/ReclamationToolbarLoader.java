/*
 * Refreshes gross totals and makes the comment field usable, then rebuilds the "TenDokument"
 * toolbar. Four keys are bound to print, save, close and add-comment, plus Menu when
 * returnsEnabled is set.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ReclamationToolbarLoader implements CommandHandler{

    final ReclamationDocumentPanel owner;
    final ChoicePanel toolbar;

    ReclamationToolbarLoader(final ReclamationDocumentPanel owner,
                             final ChoicePanel toolbar){
        this.owner = owner;
        this.toolbar = toolbar;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        // Totals are updated before any control is re-enabled.
        owner.updateGrossTotals();
        owner.commentField.setEditable(true);
        owner.commentField.getComponent().setFocusable(true);
        // The status button is enabled only when the document is neither readOnly3 nor closed.
        // Otherwise its current state is left as is.
        if ((!owner.readOnly3) && (!owner.closed)) {
            owner.statusButton.setEnabled(true);
        }

        toolbar.removeEntry("TenDokument", "TenDokument");
        // Cleared before registering, so after this call exactly four key bindings exist:
        // getKeyHn, getKeyF, getKeyC and getKeyHj.
        owner.selectionHandler.clear();

        Key2 key = null;
        String text = null;

        if (owner.returnsEnabled) {
            toolbar.addEntry("Menu", IconRegistry.up24,
                    "pierwsza", "Menu", "TenDokument");
        }
        key = owner.getKeyHn();
        owner.selectionHandler.register(key, "Wydruk");

        text = "";
        // Each label is the key's hint plus a space when hints are shown, followed by the
        // localized text.
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu");
        toolbar.addEntry(text, IconRegistry.printer, "Wydruk",
                DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Wydruk_Dokumentu"), "TenDokument");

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

        // The add-comment entry uses its own description key as the last text argument, not the
        // label text.
        key = owner.getKeyHj();
        owner.selectionHandler.register(key, "AddDocComment");

        text = "";
        if (owner.isShowHints()){
            text += key.getHint() + " ";
        }
        text += DeliveryMessages2.getInstance().getString("TVEExternalDelivery.Komentarz");

        toolbar.addEntry(text, IconRegistry.cancelCommentIcon,
                "AddDocComment", DeliveryMessages2.getInstance().
                        getString("TVEExternalDelivery.Mozliwosc_dodania_komentarza_do_dokumentu"), "TenDokument");

    }
}
