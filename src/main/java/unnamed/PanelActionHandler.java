package unnamed;

/**
 * Selection callbacks: an applied selection makes the editor read-only; a cancelled one closes
 * it unless the frame is active.
 */
class PanelActionHandler implements SelectionActions {

    final DeliveryVisualEditor table;

    PanelActionHandler(DeliveryVisualEditor table0) {
        table = table0;
    }

    @Override
    public void applySelection() {
        table.onPostInit();
        table.setEditable(false);
    }

    @Override
    public void cancelSelection() throws ProcessingException {
        // An already active frame is left alone; setModal is tried only otherwise, and its failure
        // is only printed.
        if (table.frame.isVisible()) {
            return;
        }
        try {
            table.setModal(true);
        } catch (ApplicationException e) {
            e.printStackTrace();
        }
    }

}
