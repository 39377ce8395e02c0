/*
 * Lets the user pick a receipt comment from a list. Each action reloads the receipt texts and
 * wraps them in a CommentSelectionModel, which writes the choice back into this listener's fields.
 * It then shows the selection dialog through the view and stores selectedComment on the receipt.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.PosServices;

class CommentSelectListener implements ActionListener {
    
    private SelectableItems commentCallback;
    List comments;
    /**
     * -1 means no comment; the dialog row is one higher because row 0 is the "not chosen" entry.
     */
    int selectedIndex;
    String selectedComment;
    final GastroReceiptPanel view;
    
    CommentSelectListener(GastroReceiptPanel view) {
        this.view = view;
        
        commentCallback = null;
        comments = null;
        selectedIndex = -1;
        selectedComment = "";
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        comments = buildCommentList();
        commentCallback = new CommentSelectionModel(this);
        
        WindowHandle dlg = ApplicationContext.getInstance().createSelectionDialog(view.dialogs, commentCallback, selectedIndex + 1);
        view.dialogs.showTab(dlg, true);
        
        // Runs after showTab returns and copies whatever the model left in selectedComment, which
        // is empty when the "not chosen" entry was picked.
        view.receipt.setComment(selectedComment);
    }
    
    public List buildCommentList() {
        
        List comments = new ArrayList();
        
        String[] texts = PosServices.readReceiptTexts();
        
        for (String s : texts) {
            comments.add(s);
        }
        
        return comments;
        
    }
    
}
