package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.JFrame;

/**
 * Dialog hosting the content of a window handle
 */
class EditDialog extends StackedDialog {

    /**
	 * Content handler of this dialog.
	 */
    WindowHandle page = null;
	/**
	 * Created in the constructor; it is added on show and removed on hide so it is registered at
	 * most once.
	 */
	FocusForwarder2 focusListener = null;

    /**
     * Public factory method
     * 
	 * @param parent user interface support
	 * @param host owner frame
	 * @param parentPage content handler of the dialog
     * @return edit dialog instance
     */
    static EditDialog create(PosWindow parent,  JFrame host, WindowHandle parentPage) {
    	// The default close operation is DISPOSE_ON_CLOSE, set at the end of the constructor.
    	return new EditDialog(parent, host, parentPage);
    }
    
    /**
     * Public factory method for a dialog that ignores the close request
     * 
	 * @param parent user interface support
	 * @param host owner frame
	 * @param parentPage content handler of the dialog
     * @return edit dialog instance
     */
    static EditDialog createNonClosing(PosWindow parent, JFrame host, WindowHandle parentPage) {
    	EditDialog dialog = new EditDialog(parent, host, parentPage);
        // This must run after the constructor, because the constructor ends by setting
        // DISPOSE_ON_CLOSE, which would overwrite it.
        dialog.setDefaultCloseOperation(EditDialog.DO_NOTHING_ON_CLOSE);
    	return dialog;
    }
    
    /**
     * Used by its static factory methods. 
     * 
	 * @param parent user interface support
	 * @param host owner frame
     * @param parentPage content handler of the dialog
     */
    private EditDialog(PosWindow parent, JFrame host, WindowHandle parentPage) {
    	// Decoration settings must be applied before the dialog becomes displayable, so they come
    	// right after super.
    	super(host);
        // remember the content supervisor
        this.page = parentPage;
        if (parent.isCloseEnabled()) {
        	// let the content handler decide about decorations
        	if (page.isEnabled2()) {
        		// The content handler's isEnabled2 result decides decorations only in undecorated
        		// mode.
        		this.setUndecorated(true);
        	} else {
        		this.setUndecorated(false);
        	}
        }
        // hand this dialog's view to the content handler
        try {
            // If content building fails, the error is logged and shown, and the dialog is still
            // built with whatever content exists.
            page.addListener(new DialogWindow(this));
        } catch (ProcessingException pe) {
            parent.getLogger().log(Level.INFO, "", pe );
            parent.showError(MessagesBundle.getInstance().getString("TEdDialog.Blad"), MessagesBundle.getInstance().getString("TEdDialog.Blad_podczas_konstruowania_okna"), pe) ;
        }
        // arrange modality
        try {
            // delegate modality setting to the content handler
			setModal(page.isVisibleOnScreen());
		} catch (ProcessingException e) {
            // fall back to a modal dialog
			setModal(true);
		}
        // arrange resizability
        try {
            // delegate the resizability setting to the content handler
			setResizable(page.isActive());
		} catch (ProcessingException e) {
            // fall back to a fixed size
			setResizable(false);
		}
        // use the size requested by the content handler
        try {
			// A null here, as CouponCodesPanel returns, leaves the size to pack.
			this.setPreferredSize(page.getSize2());
		} catch (ProcessingException e) {
		}
        // forward this dialog focus gain event to the form processor
        focusListener = new FocusForwarder2(this, page);
        // honor default close operation setting
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    //===========================================================
    //
    //                      StackedDialog extensions
    //
    //===========================================================

    /**
     * {@inheritDoc}
     */
    protected void initContent() throws ProcessingException {
        // handle closing request of the dialog
        if (page != null)
            page.setModal(false);
    }

    //===========================================================
    //
    //                      Dialog extensions
    //
    //===========================================================

    /**
     * {@inheritDoc}
     */
    @Override
	public void setVisible(boolean isVisible) {

        // notify listener
        EventQueue.invokeLater(new ListenerNotifier(this, isVisible));

        // A listener notification is posted first, so it runs after this call, including
        // super.setVisible.
        if (isVisible) {
            // compute needed size and lay contained components as they want to
            pack();
            
            // give focus to the content component
            try {
                // Handlers such as CommentPanel throw here to say they have no focus target; this
                // is ignored.
                if (page.getContentComponent() != null)
                    page.getContentComponent().requestFocusInWindow();
            } catch (ProcessingException e1) {
                // nothing to do
            }
            // honor user statement about the dialog location
            Point userStatedLocation = page.getLocation();
            if (userStatedLocation == null){
            	// put the window near the context component
            	Component contextComponent = page.getComponent2();
            	if (contextComponent != null){
            		this.positionNear(contextComponent);
            	}else{
            		// there is no context component, show the dialog
            		//      in the middle of the screen
            		this.centerOnScreen();            		
            	}
            }else{
            	// form has demanded that this dialog should be show 
            	//     in a specific location on the screen    
            	this.setLocation(userStatedLocation);            	
            }
            // monitor changes of focus on this dialog
            this.addWindowFocusListener(focusListener);
        } else {
            // stop monitoring changes of focus on this dialog
            this.removeWindowFocusListener(focusListener);
        }
        // call super method
        super.setVisible(isVisible);
    }
}
