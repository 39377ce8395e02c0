/*
 * Single-line text edit shown inside a panel view. addListener lays out a labelled text field,
 * accept and cancel buttons bound to keys, and optionally an on-screen keyboard view. Accept
 * copies the field text into the value and sets confirmed; cancel clears confirmed; both close the
 * view. refresh routes the context's keyboard reader to this edit's bindings and close resets the
 * reader. Callers read isConfirmed and getValue after the view closes; without confirmation,
 * getValue still returns the initial text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.keyboard.KeyboardReader;

/**
 * 
 * Opis wymagań:<br><br>
 * 
 * 1) wywołanie<br>
 * <klasa> tve<br>
 *  new TextFieldEdit(PosWindow context, Key2 okKey, IconProvider okIcon, Key2 cancelKey, IconProvider cancelIcon, Font font, String labelText, String title, String initText, boolean useKeyboard)<br><br>
 *
 * 2) tve.isConfirmed()<br><br>
 *
 * 3) tve.getValue()<br>
 * 
 */
public class TextFieldEdit implements WindowHandle 
{
	private KeyNavigable keyNavigable = null;
	private String text = ""; //$NON-NLS-1$
	private Font font = null;
	private String labelText = ""; //$NON-NLS-1$
	private String title = ""; //$NON-NLS-1$
	private boolean useKeyboard = true;
	private boolean confirmed = false;
	/**
	 * Null until addListener runs; getContentComponent reports whatever this holds.
	 */
	private Component focusable =null;
	private JTextField textField = new JTextField(10);
	private Key2 okKey=null;  
	private Key2 cancelKey=null;  
	private IconProvider okIconProvider =null;
	private IconProvider cancelIconProvider=null;
	PosWindow context = null;
	private PanelView mainWindow = null;
	
	/**
	 * Replaced in addListener; only when the keyboard is enabled does the replacement wrap the
	 * keyboard view.
	 */
	private ReceiptKeyBindings keyRunner = new ReceiptKeyBindings();

	/**
	 * Stores arguments only; no component is built and no key is read until addListener.
	 */
	public TextFieldEdit(PosWindow context,
			 Key2 okKey, IconProvider okIconProvider,
			 Key2 cancelKey, IconProvider cancelIconProvider,			               
			 Font font, String labelText,
	         String title, String initText, boolean useKeyboard)
	{   
		this.context = context;
        this.okKey = okKey;                
        this.cancelKey = cancelKey;                
        this.okIconProvider = okIconProvider;                
        this.cancelIconProvider = cancelIconProvider;
        this.text=initText;
        this.font = font;
        this.labelText = labelText;
        this.title = title;
        this.useKeyboard = useKeyboard;                
	}
	
    public boolean isConfirmed() 
    {
        return this.confirmed;
    }

    public String getValue() 
    {
        return this.text;
    }

    /**
     * Builds the panel contents. It must be called before onConfirm, setModal or refresh, because
     * those use mainWindow and keyRunner.
     */
    @Override
    public void addListener(PanelView mainWindow) throws ProcessingException
    {
    	this.mainWindow = mainWindow;
    	this.mainWindow.getContainer().setLayout(new BorderLayout());

    	this.textField = context.createTextField();
    	this.textField.setBackground(Color.white);
    	// The field actually shown is this new 10-column one, which receives the font and initial
    	// text; the white background set above applied to the replaced field.
    	this.textField = new JTextField(10);
    	this.textField.setFont(this.font);
        this.textField.setText(this.text);           
        
        JPanel textPanel = new JPanel(new SpringLayout());        
        JLabel textLabel = new JLabel(this.labelText, JLabel.RIGHT);        
        textLabel.setFont(this.font);                        
        textPanel.add(textLabel);
        textPanel.add(this.textField);        
    	
        focusable = this.textField;
        
        if (this.useKeyboard) 
        {
            // utworzenie panelu wirtualnej klawiatury        	
            try {
                // The keyboard view is created with the text field as its target; a failure is
                // rethrown as ProcessingException before any button is added.
                keyNavigable = context.createDocumentView(null, focusable, false, false, false);
            } catch (Exception e) {
                throw new ProcessingException(e.getMessage(),e);
            }
        	keyRunner = new ReceiptKeyBindings(keyNavigable);
        } 
        else 
        {
        	keyRunner = new ReceiptKeyBindings();
        }
        
        JPanel specialPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        specialPanel.setLayout(new BorderLayout());
        
        // utworzenie panelu z przyciskami                
        JPanel buttonEdit = new JPanel( new FlowLayout(FlowLayout.CENTER));  
        KeyboardButton acceptButton = context.createButton(this.okIconProvider, IconPosition.ICON_ON_LEFT);
		acceptButton.setText(MessagesBundle.getInstance().getString("TVETextFieldEdit.Zatwierdz")); //$NON-NLS-1$
		// Keys and their shown text come from the Key2 objects, so a null okKey or cancelKey fails
		// here with NullPointerException.
		acceptButton.bindKeys(this.okKey.getKeys(), keyRunner, this.okKey.getDisplayText());
		acceptButton.addActionListener(new OkListener6(this));
		buttonEdit.add(acceptButton);

        KeyboardButton cancelButton = context.createButton(this.cancelIconProvider, IconPosition.ICON_ON_LEFT);
		cancelButton.setText(MessagesBundle.getInstance().getString("TVETextFieldEdit.Anuluj")); //$NON-NLS-1$
		cancelButton.bindKeys(this.cancelKey.getKeys(), keyRunner, this.cancelKey.getDisplayText());
		cancelButton.addActionListener(new CancelListener35(this));
		buttonEdit.add(cancelButton);              
        
		specialPanel.add(buttonEdit, BorderLayout.SOUTH);
		
		this.mainWindow.getContainer().add(specialPanel, BorderLayout.SOUTH);
        
        // After building, getContentComponent returns the accept button, not the text field.
        focusable = acceptButton;
        if (this.useKeyboard)
        {
        	// The keyboard view sits above the buttons within the south panel.
        	specialPanel.add(this.keyNavigable.getComponent(), BorderLayout.NORTH);
        }
        
        SpringLayoutGrid.makeCompactGrid(textPanel, 1, 2, 10, 10, 10, 10);	//obszary oddzielone pustymi polami 10,10 oraz odległe od brzegów o 10,10	        
        this.mainWindow.getContainer().add(textPanel, BorderLayout.NORTH);
        this.mainWindow.setTitle(this.title);
    }
    /**
     * Copies the field into the value and marks it confirmed before closing mainWindow.
     */
    final void onConfirm()
    {
        String txt = this.textField.getText();        
		this.text = txt;
    	this.confirmed = true;
    	this.mainWindow.close();
    }

	@Override
	public void refresh() {
		// Makes this edit's bindings the reader's dispatcher so keys reach the buttons. Before
		// addListener, this is the initially constructed bindings object. FocusForwarder2 calls
		// this on window focus gain and close on focus loss.
		KeyboardReader performer = context.getKeyboard();
		performer.setDispatcher(keyRunner);

	}
	@Override
	public void close() {
		KeyboardReader performer = context.getKeyboard();
		performer.reset();
	}
	@Override
	public void setModal(boolean b) throws ProcessingException 
	{
    	// The argument is ignored: any call marks the edit unconfirmed and closes the view, which
    	// is how the Cancel button ends it.
    	this.confirmed = false;
    	this.mainWindow.close();
	}
	
	/**
	 * The window-handle queries below return fixed values: no component, inactive, disabled,
	 * visible, no location. getSize2 always throws and setResizable2 does nothing.
	 */
	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Dimension getSize2() throws ProcessingException {
		throw new ProcessingException(""); //$NON-NLS-1$
	}
	@Override
	public void setResizable2(boolean resizable) {
	}

	@Override
	public Component getContentComponent() {
		return this.focusable;
	}
}
