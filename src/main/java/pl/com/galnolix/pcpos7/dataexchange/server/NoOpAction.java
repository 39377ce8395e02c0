/*
 * Action that does nothing when triggered. It is bound to Enter press so that only the release
 * acts.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

class NoOpAction extends javax.swing.AbstractAction
{
  NoOpAction(DocumentCounterEditor editor) {
    super();
    this.editor = editor;
  }
  

  final DocumentCounterEditor editor;
  

  public void actionPerformed(java.awt.event.ActionEvent e) {}
}
