/*
 * Receive-only serial terminal: args[0] is handed to the native port factory, and args[1] is the
 * configuration string the port is opened from. A daemon thread running SerialReader fills a text
 * pane and a hex pane, side by side inside a modal dialog. A button is bound to a
 * ClearButtonListener that holds both panes. Closing the dialog returns control to runTerminal,
 * which then disposes the dialog and closes the port.
 */
package pl.com.galnolix.serialterminal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

public class TSerialPortTerminal {
  
  public TSerialPortTerminal() {
    super();
  }

  public static void main( String[] args ) {
    new TSerialPortTerminal().runTerminal( args );
  }

  private void runTerminal( String[] args ) {
    ISerialPort serialPort;
    JTextArea jTextAreaReceiver;
    JTextArea jTextAreaHex;
    // Ten rows by thirty columns each, created before the try so the catch below can still reach
    // the receiver area.
    jTextAreaReceiver = new JTextArea( 10, 30 );
    jTextAreaHex = new JTextArea( 10, 30 );
    try {
      // With fewer than two arguments an ArrayIndexOutOfBoundsException escapes here or at the
      // open below, since only ESerialPortException is caught.
      serialPort = SerialPortFactory.createNativePort( args[ 0 ] );
      //Terminal
      JDialog jDialogTerminal;
      jDialogTerminal = new JDialog();
      JPanel jPanelTerminalLower;
      jPanelTerminalLower = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
      jTextAreaReceiver.setEditable( false );
      jTextAreaHex.setEditable( false );
      jTextAreaReceiver.setFont( new Font( "courier", Font.PLAIN, 10 ) );
      jTextAreaHex.setFont( new Font( "courier", Font.PLAIN, 10 ) );
      jTextAreaReceiver.setForeground( Color.RED );
      jTextAreaHex.setForeground( Color.BLUE );
      jTextAreaReceiver.setLineWrap( true );
      jTextAreaHex.setLineWrap( true );
      JScrollPane jScrollPaneReceiver;
      JScrollPane jScrollPaneHex;
      jScrollPaneReceiver = new JScrollPane( jTextAreaReceiver );
      jScrollPaneHex = new JScrollPane( jTextAreaHex );
      jScrollPaneReceiver.setBorder( BorderFactory.createTitledBorder( "Text" ) ); //$NON-NLS-1$
      jScrollPaneHex.setBorder( BorderFactory.createTitledBorder( "Hex" ) ); //$NON-NLS-1$
      jDialogTerminal.setTitle( "Terminal odbiorczy RS-232" );
      jDialogTerminal.setResizable( false );
      jDialogTerminal.setLayout( new BorderLayout() );

      // Text pane on the west, hex pane on the east and the button row on the south; pack below
      // sizes the dialog from the text areas' rows and columns.
      jDialogTerminal.add( jScrollPaneReceiver,
              BorderLayout.WEST );
      jDialogTerminal.add( jScrollPaneHex,
              BorderLayout.EAST );
      jDialogTerminal.add( jPanelTerminalLower,
              BorderLayout.SOUTH );

      JButton jButtonClear;
      jButtonClear = new JButton( "Wyczy\u015b\u0107" );
      jButtonClear.addActionListener( new ClearButtonListener( jTextAreaReceiver, jTextAreaHex ) );
      jPanelTerminalLower.add( jButtonClear );

      // Opened before the reader thread starts, since the reader begins reading at once.
      serialPort.openFromConfig( args[ 1 ] );
      Runnable serialReader = new SerialReader( serialPort, jTextAreaReceiver, jTextAreaHex );
      Thread serialReaderThread = new Thread( serialReader );
      serialReaderThread.setDaemon( true );
      serialReaderThread.start();
      // A modal dialog makes setVisible block until the window is closed; the interrupt, dispose and
      // close below run only after that.
      jDialogTerminal.setModal( true );
      jDialogTerminal.pack();
      jDialogTerminal.setVisible( true );
      // The reader loop ends only at a read error, so the thread is interrupted here and, as a
      // daemon, does not keep the JVM alive.
      serialReaderThread.interrupt();
      jDialogTerminal.dispose();
      serialPort.close();
    } catch ( ESerialPortException e ) {
      // Errors from creating or opening the port land here before the dialog is shown.
      e.printStackTrace();
      if ( jTextAreaReceiver != null ) {
        jTextAreaReceiver.append( "\n" + e.getStackTrace() );
      }
    }
  }
}
