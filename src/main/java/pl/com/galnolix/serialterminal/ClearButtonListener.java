package pl.com.galnolix.serialterminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * Clear button of the terminal: empties the text area and the hex area of what was received.
 */
class ClearButtonListener implements ActionListener {

  final JTextArea jTextAreaReceiver;
  final JTextArea jTextAreaHex;

  ClearButtonListener( JTextArea jTextAreaReceiver, JTextArea jTextAreaHex ) {
    this.jTextAreaReceiver = jTextAreaReceiver;
    this.jTextAreaHex = jTextAreaHex;
  }

  public void actionPerformed( ActionEvent e ) {
    this.jTextAreaReceiver.setText( "" );
    this.jTextAreaHex.setText( "" );
  }

}
