/*
 * Action for the import-warning status-bar button. It shows the handler's pending message through
 * the editor's session and does nothing while no message is pending.
 */
package unnamed;

class ImportWarningMessageListener implements java.awt.event.ActionListener
    {
      ServerStatusHandler handler;

      ImportWarningMessageListener(ServerStatusHandler _handler) {super(); handler = _handler;}

      @Override
      public void actionPerformed(java.awt.event.ActionEvent ev) {
        if (handler.pendingMessage!=null) {
            handler.editor.session.showInfo(MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.Informacja"),handler.pendingMessage);
        }
      }
    }
