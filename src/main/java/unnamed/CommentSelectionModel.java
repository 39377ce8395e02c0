/*
 * Selection-dialog callback for CommentSelectListener that shares state with its owner. getLines
 * lists a "not chosen" entry followed by owner.comments. Choosing or matching a row writes
 * owner.selectedIndex and owner.selectedComment. The owner's comments list must be set before the
 * dialog uses this model.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentSelectionModel implements SelectableItems {
    
    final CommentSelectListener owner;
    
    CommentSelectionModel(CommentSelectListener owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean isSelectable(int index) {
        
        // Dialog row 0 maps to -1, meaning no comment and empty text. Row 3 maps to index 2 and
        // takes comments.get(2). Every row is accepted.
        switch (index) {
            case 0:
                owner.selectedIndex = -1;
                break;
            default:
                owner.selectedIndex = index - 1;
                break;
        }
        
        if (owner.selectedIndex > -1) {
            owner.selectedComment = (String) owner.comments.get(owner.selectedIndex);
        } else {
            owner.selectedComment = "";
        }
        
        return true;
        
    }
    
    @Override
    public boolean matches(String search, int index) {
        // Non-empty search text becomes the comment word for word; an empty search falls back to
        // selecting the row at index.
        if (search.length() > 0) {
            owner.selectedComment = search;
        } else {
            isSelectable(index);
        }
        return true;
    }
    
    @Override
    public String getTitle() {
        return NonFoodMessages.getInstance().getString("TVECashTransfer.Lista_Komentarzy");
    }
    
    @Override
    public String[] getLines() {
        // One slot longer than the list, to make room for the leading "not chosen" entry.
        String[] temp = new String[owner.comments.size() + 1];
        temp[0] = NonFoodMessages.getInstance().getString("TVECashTransfer.nie_wybrany");
        if (owner.comments.size() > 0) {
            for (int i = 1; i < owner.comments.size() + 1; i++) {
                temp[i] = (String) owner.comments.get(i - 1);
            }
        }
        
        return temp;
    }
    
    @Override
    public boolean isEnabled() {
        DocumentType8 dt = DocumentType8.Receipt;
        if (dt != null) {
            return MainApplication.getSessionManager().isDocumentCommentEnabled(dt);
        } else {
            return false;
        }
    }
    
    @Override
    public String getDescription() {
        return NonFoodMessages.getInstance().getString("TVEPosDocPayment.Komentarz_uzytkownika");
    }
    
    @Override
    public String getCode() {
        return (owner.view.receipt.getSaleNote());
    }
    
    @Override
    public Integer getCount() {
        return new Integer(0);
    }
}
