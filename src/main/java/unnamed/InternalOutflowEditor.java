/*
 * Runs a keyboard-driven dialog with a read-only comment field that is stored into the RW print
 * target of a SaleTransaction. The constructor only keeps its collaborators. addListener must run
 * before save or refresh, because it creates the field, the document view, the buttons and the key
 * bindings on the PanelView it is given. Save writes the trimmed text into the target's
 * StringEditor and disposes. Cancel goes through setModal(true), which disposes and sets finished.
 * refresh pushes the key bindings onto the host keyboard, and close, which dispose calls, pops
 * them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;


public class InternalOutflowEditor implements WindowHandle {
	
	public InternalOutflowEditor(
      final PosWindow owner,
      SaleTransaction sl,
      Key2 save,
      Key2 cancel,
      Key2 selectuser,
      String dialogTitle) {

		settings = sl;
		// commentTarget receives the saved text, and commentRequired decides whether save rejects
		// blank text; both come from the RW print target.
		commentTarget = settings.getNumbering(PrintTarget.RW);
		commentRequired = settings.supportsPrintTarget(PrintTarget.RW);
    saveKeyboard = save;
    cancelKeyboard = cancel;
    selectUserKeyboard = selectuser;
    
		host = owner;
		// The dialogTitle argument is kept here and later set as the window title.
		initialComment = dialogTitle;
	}

	@Override
	public void setResizable2(boolean state) {
		//NIC tutaj nie robimy
		
	}
	@Override
	public Dimension getSize2() {
		return null;
	}
	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}
	@Override
	public boolean isActive() {
		return false;
	}
	
	
	@Override
	public void addListener(PanelView window) throws ProcessingException {

		// The source is read here so that its count can decide below whether the selection button
		// is enabled.
		users = commentTarget.getSource();

		/* 
		 * UI definition */
		commentField = new JTextField(40);
		// The user cannot type into the field; only code sets its text.
		commentField.setEditable(false);

		try {
			body = host.createDocumentView(null, commentField, false, false, false);
		} catch (Exception f) {
			throw new ProcessingException(f.getMessage(),f);
		}
		// One ReceiptKeyBindings instance serves the key bindings of all three buttons, and it is
		// what refresh pushes onto the host keyboard.
		keyboardHandler = new ReceiptKeyBindings(body);

		cancelButton = host.createButton(IconRegistry.cancel, IconPosition.ICON_ON_LEFT);
		cancelButton.addActionListener(new FinishListener(this));
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVERozchodWewnetrzny.Anuluj"));
		cancelButton.bindKeys(cancelKeyboard.getKeys(), keyboardHandler, cancelKeyboard.getCaption());

		
		saveButton = host.createButton(IconRegistry.save, IconPosition.ICON_ON_LEFT);
		saveButton.addActionListener(new SaveListener7(this));
		saveButton.setText(NonFoodMessages.getInstance().getString("TVERozchodWewnetrzny.Zapisz"));
		saveButton.bindKeys(saveKeyboard.getKeys(), keyboardHandler, saveKeyboard.getCaption());

		this.window = window;
		window.getContainer().setLayout(new BorderLayout());

		JPanel panel = new JPanel(new BorderLayout());
		window.getContainer().add(panel, BorderLayout.NORTH);
		window.getContainer().add(body.getComponent(), BorderLayout.CENTER);

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		window.getContainer().add(panel2, BorderLayout.SOUTH);

		panel.add(commentField, BorderLayout.CENTER);

		selectUserButton = host .createButton(IconRegistry.newReceipt,IconPosition.ICON_ON_TOP);
		selectUserButton.addActionListener(new NextCommentListener(this));
		selectUserButton.bindKeys(selectUserKeyboard.getKeys(),keyboardHandler, selectUserKeyboard.getCaption());
		// The button starts disabled and is enabled only when the source has at least one entry;
		// that case also creates the CommentPanelModel.
		selectUserButton.setEnabled(false);
		panel.add(selectUserButton, BorderLayout.EAST);

		panel2.add(saveButton);
		panel2.add(cancelButton);
		if (users.count() > 0) {
			userSelectAction = new CommentPanelModel(this);
			selectUserButton.setEnabled(true);
		}
		window.setTitle(initialComment);

		
	}
	@Override
	public Component getContentComponent() {
		return cancelButton;
	}
	@Override
	public void refresh() {
		// Before addListener has run there is no handler, so nothing is pushed.
		if( keyboardHandler!=null ) {
			host.getKeyboard().pushBindings(keyboardHandler);
		}		
	}
	@Override
	public void close() {
		host.getKeyboard().popBindings();
		
	}
	
	boolean isFinished() {
		return finished;
	}

	@Override
	public void setModal(boolean modal) throws ProcessingException{
		try{
			// Only modal=true disposes the dialog, but finished becomes true in both cases.
			if (modal) dispose();
		}catch(Exception f){
			throw new ProcessingException("",f);
		}
		finished = true;
		
	}

	
  final void save() throws PhoneException {
    String value = commentField.getText().trim();
    // When a comment is required, blank or whitespace-only text shows an error and leaves the
    // dialog open.
    if (commentRequired) if (value.length() == 0) {
      host.showMessage(
        NonFoodMessages.getInstance().getString("TMainAppFrame.Blad"),
        NonFoodMessages.getInstance().getString("TVERozchodWewnetrzny.Komentarz_uzytkownika_musi_byc_wybrany"));
      return;
    }
    
    commentTarget.setText(value);
    
    dispose();
  }

  private void dispose() {
    if (window != null) {
      window.close();
    }
    
    // Dropping settings releases the editor's hold on the transaction once it is closed.
    settings = null;
    
    // zwolnic okno
    window = null;
    // Pops the bindings pushed in refresh, so a close call must follow an earlier refresh.
    this.close();    
  }

	
	PosWindow host = null;
	private SaleTransaction settings;
	private PanelView window = null;
	private KeyboardButton saveButton = null;
	private KeyboardButton cancelButton = null;
	private KeyboardButton selectUserButton = null;
	JTextField commentField = null;
	private KeyNavigable body = null;
	private ReceiptKeyBindings keyboardHandler;
	StringEditor commentTarget = null;
	private Key2 cancelKeyboard = null;
	private Key2 saveKeyboard = null;
	private Key2 selectUserKeyboard = null;
	StringSource users = null;
	SelectableItems userSelectAction = null;
	int selectedIndex = -1;
	private String initialComment = "";
	private boolean commentRequired = false;
	String comment = "";
	private boolean finished = false;
	
  @Override
  public Point getLocation() {
    return null;
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public Component getComponent2() {
    return null;
  }
	
}
