/*
 * Supplies the selectable list of refund comments for a receipt-refund view and writes the choice
 * back into that view's fields. The list shows a "not selected" entry first and then each
 * configured comment, so list codes are the comment indexes shifted by one. A choice updates the
 * view's lastRowIndex and refundComment, and getCode reads refundComment back.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class CommentSelectionHandler implements SelectableItems {

    final ReceiptRefundView panel;

    CommentSelectionHandler(final ReceiptRefundView panel) {
	this.panel = panel;
    }

    /**
     * Maps a list code to a comment: code 0 gives index -1 and an empty comment, and code 3 gives
     * index 2 and the third source value. It returns true for every code.
     */
    @Override
    public boolean isSelectable(int code) {
      // entry 0 means "none selected", the remaining entries are shifted by one
      switch (code)
      {
      case 0:
        panel.lastRowIndex = -1;
        break;
      default:
        panel.lastRowIndex = code-1;
        break;
      }
      
      if (panel.lastRowIndex > -1)
      {
        panel.refundComment = panel.refundSettings.getSource().getValue(panel.lastRowIndex);
      }
      else
        panel.refundComment = "";
  	    return true;
    }

    @Override
    public boolean matches(String word, int code) {
      // A non-empty typed word becomes the comment as typed; an empty word falls back to the
      // choice by code.
      if (word.length() > 0)
      {
        panel.refundComment = word;
      }
      else
        isSelectable(code);
  	return true;
    }

    @Override
    public String getTitle() {
  	    return NonFoodMessages.getInstance().getString("TVECashTransfer.Lista_Komentarzy");
    }

    @Override
    public String[] getLines() {
      // The array is one longer than the comment count to hold the leading "not selected" entry;
      // with 2 comments it has 3 lines, with 0 comments only that entry.
      String[] lines = new String[panel.refundTotals.count()+1];
      lines[0] = NonFoodMessages.getInstance().getString("TVECashTransfer.nie_wybrany");
      if (panel.refundTotals.count()>0)
      {
        for (int i=1; i < panel.refundTotals.count()+1; i++)
        {
    	  lines[i] = panel.refundTotals.getValue(i-1);
        }        
      }
      return lines;
    }

    @Override
    public boolean isEnabled() {
  	    // The list is offered only when the session manager allows document comments for receipt
  	    // refunds.
  	    return MainApplication.getSessionManager().isDocumentCommentEnabled(DocumentType8.ReceiptRefund);
    }

    @Override
    public String getDescription() {
  	    return NonFoodMessages.getInstance().getString("TVEReceiptRefund.Komentarz_uzytkownika");
    }

    @Override
    public String getCode() {
  	    return panel.refundComment;
    }

    @Override
    public Integer getCount() {
	    // Always reports a count of zero, whatever the number of comments.
	    return new Integer(0);
    }
}
