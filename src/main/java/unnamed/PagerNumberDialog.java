/*
 * Window content that asks for a pager number and records how it was closed. addListener builds
 * the number field and the Save, Skip and Cancel buttons into the controller's container and
 * creates the key bindings those buttons use. Save stores the field text and Skip stores an empty
 * string, both through finish, which sets saved; Cancel goes through setModal, which leaves saved
 * false and number unchanged. Both paths close the controller and reset the host keyboard, after
 * which callers read isSaved and getNumber.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class PagerNumberDialog implements WindowHandle
{
    private ReceiptKeyBindings service;
    KeyNavigable view;
    private PanelView controller;
    private PosWindow host;
    JTextField numberField;
    /**
     * When false the Skip button is still built and bound but not added to the panel.
     */
    private final boolean allowSkip;

    private boolean saved = false;
    /**
     * Prefilled into the field when the panel is built, so setNumber must come before addListener
     * to show an initial value.
     */
    private String number;

    public PagerNumberDialog( PosWindow host, boolean allowSkip )
    {
        this.host = host;
        this.allowSkip = allowSkip;
    }

    public boolean isSaved()
    {
        return saved;
    }

    public String getNumber()
    {
        return number;
    }

    public void setNumber( String number )
    {
        this.number = number;
    }

    @Override
    public Dimension getSize2()
    {
        return null;
    }

    @Override
    public Point getLocation()
    {
        return null;
    }

    @Override
    public Component getComponent2()
    {
        return null;
    }

    @Override
    public boolean isVisibleOnScreen()
    {
        return true;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public Component getContentComponent()
    {
        return numberField;
    }

    @Override
    public void refresh()
    {
        // Before addListener has run there are no bindings, so refresh does nothing.
        if (service != null)
            host.getKeyboard().setDispatcher(service);
    }

    @Override
    public void close()
    {
        // Releases the host keyboard; both finish and setModal end here.
        host.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean resizable)
    {

    }

    /**
     * Acts as cancel whatever the argument: clears saved, closes the controller and releases
     * key bindings; number keeps its last value.
     */
    @Override
    public void setModal( boolean modal ) throws ProcessingException
    {
        saved = false;
        if( controller != null )
            controller.close();

        controller = null;
        close();
    }

    @Override
    public void addListener(PanelView controller) throws ProcessingException
    {
        // Kept so that finish or setModal can close it later.
        this.controller = controller;
        try
        {
            view = host.createDocumentView( null, getContentComponent(), false, false, false );
        }
        catch ( PanelException ex )
        {
            throw new ProcessingException( ex.getMessage(), ex );
        }
        // With the virtual keyboard enabled the bindings are tied to the document view and the
        // view's component is shown above the buttons; otherwise the bindings are made without the
        // view and it stays hidden.
        final boolean shortcutsEnabled = ApplicationContext.getSettings().isVirtualKeyboardEnabled();
        service = shortcutsEnabled ? new ReceiptKeyBindings( view ) : new ReceiptKeyBindings();

        // Order matters: service must exist before createButtonPanel binds keys to it, and
        // numberField is created in createNumberPanel before the view is pointed at it.
        JPanel pager =  createNumberPanel();
        this.controller.getContainer().setLayout( new BorderLayout() );
        this.controller.getContainer().add( pager, BorderLayout.CENTER );
        JPanel southPanel = new JPanel( new BorderLayout() );
        southPanel.add( createButtonPanel(), BorderLayout.SOUTH );
        if( shortcutsEnabled )
            southPanel.add( view.getComponent(), BorderLayout.CENTER );
        this.controller.getContainer().add(southPanel, BorderLayout.SOUTH);

        view.setComponent( numberField );
    }

    private JPanel createNumberPanel()
    {
        JPanel numberPanel = new JPanel( new SpringLayout() );
        final Font font = ApplicationContext.getSettings().getInputFont();
        final Font labelFont = ApplicationContext.getSettings().getLabelFont();
        JLabel tableLabel = new JLabel( "Numer Pagera: " );
        // Label and field fonts are the configured fonts scaled by 1.25, so a 16-point font
        // becomes 20.
        tableLabel.setFont( labelFont.deriveFont( (float)( labelFont.getSize() * 1.25 ) ) );
        numberField = new JTextField();
        // The border is taken from a fresh JTextField, giving the default text field border.
        numberField.setBorder( new JTextField().getBorder() );
        final Font textFont = font.deriveFont( (float)( font.getSize() * 1.25 ) );
        numberField.setFont( textFont );
        numberField.setText( number );
        // Focus on the field re-points the document view at it.
        numberField.addFocusListener( new PagerNumberFocusListener( this, numberField) );

        numberPanel.add( tableLabel );
        numberPanel.add( numberField );
        SpringLayoutGrid.makeCompactGrid( numberPanel, 1, 2, 4, 4, 4, 4 );

        return numberPanel;
    }

    private JPanel createButtonPanel()
    {
        JPanel numberButtonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER) );
        final KeyboardButton acceptButton = host.createButton( KeyIcons.keyOk, IconPosition.ICON_ON_LEFT );
        acceptButton.bindKeys( VirtualKeyRegistry.STD_OK.getKeyCode(), service, VirtualKeyRegistry.STD_OK.getModifiers() );
        acceptButton.setText( GastroMessages.getGastroBundle().getString( "TVEPagerSystemNumer.Zapisz" ) );
        acceptButton.addActionListener( new SaveAction2( this ) );
        final KeyboardButton cancelButton = host.createButton( KeyIcons.keyNo, IconPosition.ICON_ON_LEFT );
        cancelButton.bindKeys( VirtualKeyRegistry.STD_CANCEL.getKeyCode(), service, VirtualKeyRegistry.STD_CANCEL.getModifiers() );
        cancelButton.setText( GastroMessages.getGastroBundle().getString( "TVEPagerSystemNumer.Anuluj" ) );
        cancelButton.addActionListener( new CancelAction2( this ) );
        final KeyboardButton skipButton = host.createButton( KeyIcons.keySpare, IconPosition.ICON_ON_LEFT );
        // Skip uses the same key code and modifiers as Cancel.
        skipButton.bindKeys( VirtualKeyRegistry.STD_CANCEL.getKeyCode(), service, VirtualKeyRegistry.STD_CANCEL.getModifiers() );
        skipButton.setText( GastroMessages.getGastroBundle().getString( "TVEPagerSystemNumer.Pomin" ) );
        skipButton.addActionListener( new SkipAction( this ) );

        numberButtonPanel.add( acceptButton );
        if (allowSkip)
            numberButtonPanel.add( skipButton );
        numberButtonPanel.add( cancelButton );

        return numberButtonPanel;
    }

    /**
     * Save and Skip end here: marks the number as accepted, then closes the same way setModal
     * does.
     */
    final void finish()
    {
        saved = true;

        if( controller != null )
            controller.close();

        controller = null;
        close();
    }
}
