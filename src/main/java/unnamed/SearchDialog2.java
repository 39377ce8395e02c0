/*
 * Small window asking for a name to search shortcuts by. addListener builds a label, a text field
 * and OK and Cancel buttons into the host's view and binds the OK and cancel keys in this dialog's
 * own scope; refresh installs that scope as the keyboard dispatcher. OK copies the field text into
 * searchText, Cancel sets it to null, and both then call setModal, which closes the view and
 * resets the keyboard. The owning panel reads getSearchText after the dialog is shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

/**
 * Dialog wyszukiwania skrotow po nazwie.
 */
class SearchDialog2 implements WindowHandle{
	
	private KeyboardButton okButton;
	private KeyboardButton cancelButton;
	private JLabel searchLabel;
	/**
	 * Null until OK is pressed and set back to null on cancel, so the panel treats null as no
	 * search; package-visible so the two listeners can write it.
	 */
	String searchText;
	/**
	 * Read by the OK listener and also returned as the content component.
	 */
	JTextField searchField;
	
	private PosWindow host;
	private PanelView dialog;
	private ReceiptKeyBindings scope;
	final KeyShortcutsPanel owner;
	
	public SearchDialog2( KeyShortcutsPanel owner, PosWindow host)
	{
		this.owner = owner;
		this.host = null;
		this.dialog = null;
		this.host = host;
	}
	
	String getSearchText(){
		return this.searchText;
	}
	
	@Override
	public void setModal(boolean enabled) throws ProcessingException {
		// The enabled flag is ignored; the view is closed only if addListener supplied one, and
		// the keyboard is reset either way.
		if(this.dialog != null){
			this.dialog.close();
		}
		
		// Clearing the reference makes a repeated call skip closing the view.
		this.dialog = null;          
		close();
	}

	@Override
	public void close() {
		 host.getKeyboard().reset();
	}

	

	@Override
	public void addListener(PanelView view) {
		// The scope must exist before the buttons, since both bind keys into it.
		this.scope = new ReceiptKeyBindings();
		this.dialog = view;
		
		this.okButton = this.host.createActionButton(this.scope,this.owner.registry.getFindButton());
		 
		// okKey fires OK and cancelKey fires Cancel, both within this dialog's scope only.
		this.okButton.bindKeys(PosKeyDefinitions.okKey.getKeyCode(), this.scope, PosKeyDefinitions.okKey.getModifiers());
		this.okButton.setText("OK");
		
		this.okButton.addActionListener(new SearchOkListener(this));
		
		this.cancelButton = this.host.createActionButton(this.scope, this.owner.registry.getOtherButton());
		this.cancelButton.bindKeys(PosKeyDefinitions.cancelKey.getKeyCode(), this.scope, PosKeyDefinitions.cancelKey.getModifiers());
		this.cancelButton.setText("Anuluj");
		
		this.cancelButton.addActionListener(new SearchCancelListener(this));
		
		this.searchLabel = new JLabel( MessagesBundle2.getInstance().getString("TVEParamConfig.Find") );
		this.searchField = new JTextField( 20 );
		
        JPanel buttons = new JPanel(new FlowLayout());
  
        buttons.add(this.okButton);
        buttons.add(this.cancelButton);
        
        JPanel topPanel = new JPanel( new SpringLayout() );
        topPanel.add(this.searchLabel);
        topPanel.add(this.searchField);

        SpringLayoutGrid.makeCompactGrid(topPanel,
        		1, 2,
                0, 0,
                10, 0);
        
        
        JPanel top = new JPanel(new SpringLayout());
        top.add(topPanel);
        
        
        SpringLayoutGrid.makeCompactGrid(top,
                1, 1,
                10, 10,
                10, 10);
        
        //add panels to panelview
        
        JPanel rootPanel = new JPanel(new BorderLayout());
        // The root panel is added before it is filled; the children added below still show once
        // the container is laid out.
        this.dialog.getContainer().add(rootPanel);
        
        rootPanel.add(top, BorderLayout.CENTER);
        rootPanel.add(buttons, BorderLayout.SOUTH);
        
        // Same 300 by 120 size that getSize2 reports.
        this.dialog.getContainer().setSize(300, 120);
        this.dialog.setTitle( MessagesBundle2.getInstance().getString("TVEParamConfig.Wyszukiwanie") );
	}

	
	@Override
	public Component getContentComponent() {
		return this.searchField;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
		
	}

	@Override
	public Dimension getSize2() {
		//dimension returned for search window
		return new Dimension(300,120);
	}

	@Override
	public void setResizable2(boolean enabled) {
		
	}

	@Override
	public void refresh() {
		
        // Does nothing before addListener has created the scope.
        if (scope != null) {
            host.getKeyboard().setDispatcher(scope);
        }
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
