/*
 * Action for the server-stopped status-bar button. It shows the handler's pending message through
 * the editor's session, and a null message shows nothing.
 */
package unnamed;

class ServerStopMessageListener implements java.awt.event.ActionListener
    {
      ServerStatusHandler handler;

      ServerStopMessageListener(ServerStatusHandler _handler) {super(); handler = _handler;}

      @Override
      public void actionPerformed(java.awt.event.ActionEvent ev) {
        if (handler.pendingMessage!=null) {
            handler.editor.session.showInfo(MessageBundle3.getInstance().getString("AMiniMarketVisualEditor.Informacja"),handler.pendingMessage);
        }
      }
    }
