/*
 * Supplies the status choice list for a reclamation document and applies the chosen status.
 * getLines builds labels from the document strategy for the current status, and isSelectable turns
 * a chosen index into a new status code. Only the title, lines and selection hook carry behaviour;
 * the other members return fixed false or null.
 */
package unnamed;

class StatusChooser implements SelectableItems{

    final ReclamationDocumentPanel owner;

    StatusChooser(final ReclamationDocumentPanel owner){
        this.owner = owner;
    }



    @Override
    public boolean matches(String value, int index) {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getTitle() {
        return DeliveryMessages2.getInstance().getString("TVEReclamation.Wybierz_status_reklamacji");
    }

    @Override
    public boolean isSelectable(int index) {
        // The confirmation is asked only when the status is not locked. A NO answer returns true
        // with nothing changed.
        if (!owner.isStatusLocked()
                && owner.session.askQuestion(DeliveryMessages2.getInstance().getString("TVEReclamation.Zmiana_statusu_dokumentu"),
                DeliveryMessages2.getInstance().getString("TVEReclamation.Czy_jestes_pewny_ze_chcesz_zmienic_status_dokumentu")) == YesNoOption.NO) {
            return true;
        }
        try {
            int newStatus = -1;
            // The offset depends on the current status. Any status other than 0, 1 or 2 leaves
            // newStatus at -1, so nothing is written.
            switch(owner.documentStatus){
                case 0:{
                    // From status 0, index 0 gives 1 and index 1 gives 2. The realization field is
                    // made editable and focusable.
                    newStatus = index + 1;
                    owner.realizationField.setEditable(true);
                    owner.realizationField.getComponent().setFocusable(true);
                } break;
                case 1:
                case 2:{
                    owner.isReturnType = true;
                    // From status 1 or 2, index 0 gives 3 and index 1 gives 4. The document is
                    // also marked as a return type, and the decision field opens for editing.
                    newStatus = index + 3;
                    owner.decisionField.setEditable(true);
                    owner.decisionField.getComponent().setFocusable(true);
                }
            }
            // The fields are unlocked before this write. If it throws, they stay editable and the
            // error dialog below is shown.
            if (newStatus != -1) owner.getDocument().createDocumentStrategy().setItemCount(newStatus);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The error message repeats the same localized text, with the exception's localized
            // message appended.
            owner.session.showInfo(DeliveryMessages2.getInstance().
                    getString("TVEReclamation.Blad_podczas_zamiany_statusu_dokumentu"), DeliveryMessages2.getInstance().
                    getString("TVEReclamation.Blad_podczas_zamiany_statusu_dokumentu") + ex.getLocalizedMessage());
        }
        // Every path returns true, whether the status changed, was declined or failed.
        return true;
    }

    @Override
    public Integer getCount() {
        return null;
    }

    @Override
    public String[] getLines() {
        int currentStatus = owner.documentStatus;
        // One label per strategy item for the current status, in the order the strategy returns
        // them. An empty item array gives an empty list.
        NamedIntValue[] statuses = owner.getDocument().createDocumentStrategy().getItemsByIndex(currentStatus);
        String[] results = new String[statuses.length];
        for(int i = 0; i < statuses.length; i++){
            results[i] = statuses[i].getLabel();
        }
        return results;
    }

}
