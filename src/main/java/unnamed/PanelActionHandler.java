package unnamed;

/**
 * Panel callbacks: after init the editor is made read-only; activation makes it modal unless the
 * frame is active.
 */
class PanelActionHandler implements SelectionActions {

    final DeliveryVisualEditor table;

    PanelActionHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void onInit() {
        table.onPostInit();
        table.setEditable(false);
    }

    @Override
    public void onActivate() throws ProcessingException {
        // An already active frame is left alone; setModal is tried only otherwise, and its failure
        // is only printed.
        if (table.frame.isActive()) {
            return;
        }
        try {
            table.setModal(true);
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

}
