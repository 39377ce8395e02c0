/*
 * Modal progress dialog that shows import progress as large, read-only text. await shows the
 * dialog and, because it is modal, blocks the caller until end, finish or endWithError disposes
 * it. setTitle2 stores a base message that setProgress adds the imported count to.
 * setProgressMessage, setDescription and log do nothing.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import javax.swing.JScrollPane;

import unnamed.AwaitableProgress;

 class DataSyncProgressDialog extends javax.swing.JDialog implements AwaitableProgress
{

	
	DataSyncProgressDialog(java.awt.Window owner) {
		super(owner);

		setModal(true);
		// The user cannot close the dialog, so only end, finish or endWithError can release a
		// caller blocked in await.
		setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
		setTitle(MessageBundle.getInstance().getString("TFirstRunDataExchangeBlockingProgressListener.Synchronizacja_danych"));

		textPane = new javax.swing.JTextPane();
		textPane.setEditable(false);
		// The background of a new JDialog is used so the text pane blends into the dialog.
		textPane.setBackground(new javax.swing.JDialog().getBackground());
		textPane.setFont(textPane.getFont().deriveFont(20.0F));
		JScrollPane scrollPane = new JScrollPane(textPane);
		scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Long text wraps and scrolls vertically.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		getContentPane().setLayout(new java.awt.BorderLayout());
		getContentPane().add(scrollPane, "Center");
		setBounds(0, 0, 600, 100);

		// This runs after setBounds because centering uses the current width and height.
		centerOnScreen();
	}

	protected void centerOnScreen()
	{
		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, 
			(screenSize.height - getHeight()) / 2);
	}
	

	@Override
	public void await()
	{
		setVisible(true);
	}


	@Override
	public void end()
	{
		dispose();
	}

	@Override
	public void finish()
	{
		dispose();
	}
	

	// shows the final message for three seconds, then closes the dialog
	@Override
	public void endWithError(String message)
	{
		textPane.setText(message);
		// The text is aligned before fitToContent, so the preferred size reflects the laid-out
		// text.
		alignText();
		fitToContent();
		try {
			// The sleep blocks the calling thread. If it is interrupted, the trace is printed and
			// the dialog is still disposed.
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		dispose();
	}
	
	private void alignText()
	{
	    javax.swing.text.StyledDocument styledDoc = textPane.getStyledDocument();
	    javax.swing.text.SimpleAttributeSet attrs = new javax.swing.text.SimpleAttributeSet();
	    // getAlignment returns 2, so the test fails and the paragraph alignment is 0, which is
	    // StyleConstants.ALIGN_LEFT.
	    javax.swing.text.StyleConstants.setAlignment(attrs, getAlignment() == 1 ? 1 : 0);
	    styledDoc.setParagraphAttributes(0, styledDoc.getLength(), attrs, false);
	}
	
	private int getAlignment()
	{
	    return 2;
	}
	
	private void fitToContent()
	{
		java.awt.Dimension preferredSize = getPreferredSize();

		// Width is clamped to 300..600 and height is capped at 300. For example, a preferred
		// 250x80 becomes 300x80, and 800x400 becomes 600x300.
		java.awt.Dimension adjustedSize = new java.awt.Dimension(
				preferredSize.getWidth() < 600.0D ? 
				preferredSize.getWidth() > 300.0D ? (int)preferredSize.getWidth() : 300 : 600, 
			preferredSize.getHeight() < 300.0D ? (int)preferredSize.getHeight() : 300);

		setPreferredSize(new java.awt.Dimension((int)adjustedSize.getWidth(), (int)adjustedSize.getHeight()));
		pack();
	}
	

	private final int maxWidth = 600;

	private final int maxHeight = 300;

	private final int minWidth = 300;
	private javax.swing.JTextPane textPane;
	private String message;

  @Override
  public void setTitle2(String message)
  {
    // The message is kept so that later setProgress calls can use it as a prefix.
    this.message = message;
    textPane.setText(message);
    repaint();
  }
  
  @Override
  public void setProgress(unnamed.ProgressUnit unit, int value)
  {
    // The text is rebuilt as the stored message, then the localized label, then value. The unit is
    // ignored.
    textPane.setText(message + MessageBundle.getInstance().getString("TFirstRunDataExchangeBlockingProgressListener.Zaimportowano") + value);
  }
  

  @Override
  public void setProgressMessage(unnamed.ProgressUnit unit, int value, String message) {}
  

  @Override
  public void setDescription(String message) {}
  
  @Override
  public void log(unnamed.MessageSeverity severity, String message) {}
}
