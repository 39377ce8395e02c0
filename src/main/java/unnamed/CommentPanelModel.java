/*
 * Supplies a comment list to InternalOutflowEditor and writes the user's pick back into the
 * owner's selectedIndex and comment fields. Row 0 of getLines is a placeholder, so list row x maps
 * to owner entry x - 1. isSelectable and matches both update the owner and always return true.
 * Typed filter text overrides the list choice as a free-form comment.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentPanelModel implements SelectableItems {

    final InternalOutflowEditor owner;

    CommentPanelModel(InternalOutflowEditor owner) {
        this.owner = owner;
    }

    // handling comment selection
    @Override
    public boolean isSelectable(int x) {
        // Row 0 is the placeholder and is stored as -1; for example, x = 3 stores selectedIndex 2
        // and reads that entry's value.
        switch (x) {
            case 0:
                owner.selectedIndex = -1;
                break;
            default:
                owner.selectedIndex = x - 1;
                break;
        }
        if (owner.selectedIndex > -1) {
            owner.comment = owner.commentTarget.getSource().getValue(owner.selectedIndex);
        } else {
            owner.comment = "";
        }
        return true;
    }

    // handling comment value modification
    @Override
    public boolean matches(String filter, int index) {
        // Non-empty filter text becomes the comment as typed; empty text falls back to the list
        // entry at index.
        if (filter.length() > 0) {
            owner.comment = filter;
        } else {
            isSelectable(index);
        }
        return true;
    }

    @Override
    public String getTitle() {
        return NonFoodMessages.getInstance().getString("TVERozchodWewnetrzny.Lista_Komentarzy");
    }

    @Override
    public String[] getLines() {
        // One extra slot holds the placeholder at position 0, so 3 users give a 4-element array.
        String[] lines = new String[owner.users.count() + 1];
        lines[0] = NonFoodMessages.getInstance().getString("TVERozchodWewnetrzny.nie_wybrany");
        if (owner.users.count() > 0) {
            for (int i = 1; i < owner.users.count() + 1; i++) {
                lines[i] = owner.users.getValue(i - 1);
            }
        }
        return lines;
    }

    @Override
    public boolean isEnabled() {
        // The list is offered only when the session enables document comments for this document
        // type.
        return MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.Domestic_Release);
    }

    @Override
    public String getDescription() {
        return NonFoodMessages.getInstance().getString("TVERozchodWewnetrzny.Komentarz_uzytkownika");
    }

    @Override
    public String getCode() {
        return owner.comment;
    }

    @Override
    public Integer getCount() {
        return new Integer(0);
    }
}
