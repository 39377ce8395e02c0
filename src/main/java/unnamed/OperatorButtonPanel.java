/*
 * Shows one button per operator entry and tracks which one is chosen. The constructor adds a
 * button for each entry that passes the skippable filter and matches one of the given roles; each
 * button carries its entry index as an "OperatorIndex=n" argument and is recorded in buttons under
 * that index as a string. OperatorActionListener and selectItem move the choice by swapping
 * borders and styles and updating selectedKey, which getSelectedItem turns back into the entry's
 * item.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

import pl.com.galnolix.keyboard.KeyBindingRegistry;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class OperatorButtonPanel extends ButtonPanel4 implements FocusAwareField
{
    /**
     * Maps the entry index as a decimal string, for example "2", to the ButtonState of its button;
     * entries without a button have no key.
     */
    HashMap buttons = new HashMap();
    Border normalBorder = BorderFactory.createMatteBorder( 1, 1, 1, 1, new Color( 122, 138, 153 ) );
    Border selectedBorder = BorderFactory.createMatteBorder( 3, 3, 3, 3, Color.RED );
    /**
     * Key of the current choice in buttons; set to the first added button even though that button
     * is not drawn as selected.
     */
    String selectedKey = null;
    private Logger2 layoutProvider = null;
    KeyboardButton submitButton = null;
    private OperatorEntry[] entries = null;

     private OperatorButtonPanel( Font font, Dimension dim
            , KeyBindingRegistry keyRegistry, boolean useNames, boolean resizable, boolean highlightBorder
            , Logger2 layoutProvider, Role2[] roles, boolean filterSkippableOnly, KeyboardButton submitButton, OperatorEntry[] entries )
    {

        this.entries = entries;

        this.layoutProvider = layoutProvider;

        super.initialize( new OperatorPanelSettings( this, dim, keyRegistry, useNames, resizable, layoutProvider ), new OperatorActionListener( this ), 1, font, false, false, null );

        super.setHighlightBorder( highlightBorder );

        // add buttons
        for( int i = 0; i < this.entries.length; i++)
        {
            // With filterSkippableOnly set, only skippable entries get a button. An entry matching
            // several roles is offered several times, and addOperatorButton drops the repeats.
            if( !filterSkippableOnly || this.entries[i].skippable == true )
            {
                for( Role2 selectedRole : roles )
                {
                    if( selectedRole.matches( this.entries[i].source ) )
                    {
                        addOperatorButton( i, this.entries[i].label, this.entries[i].caption );
                    }
                }
            }
        }

        this.submitButton = submitButton;
    }

    static OperatorButtonPanel create( Font font, CashierChooser sparePanel, Dimension dim
            , KeyBindingRegistry keyRegistry, boolean useNames, boolean resizable, boolean highlightBorder
            , Logger2 layoutProvider, Role2[] roles, KeyboardButton submitButton, OperatorEntry[] entries )
    {
        return new OperatorButtonPanel( font, dim, keyRegistry, useNames, resizable, highlightBorder, layoutProvider, roles, false, submitButton, entries );
    }

    static OperatorButtonPanel create( Font font, Dimension dim
            , KeyBindingRegistry keyRegistry, boolean useNames, boolean resizable, boolean highlightBorder
            , Logger2 layoutProvider, Role2[] roles, boolean filterSkippableOnly, KeyboardButton submitButton, OperatorEntry[] entries )
    {
        return new OperatorButtonPanel( font, dim, keyRegistry, useNames, resizable, highlightBorder, layoutProvider, roles, filterSkippableOnly, submitButton, entries );
    }

    /**
     * Adds one button unless the index already has one, registers its ButtonState in BtnNormal,
     * and makes it the selected key if none is set yet.
     */
    private void addOperatorButton( int buttonIndex, String operatorName, String operatorShift )
    {
        if( ( (ButtonState)buttons.get( Integer.toString( buttonIndex ) ) ) != null )
            return;

        // the index comes back to OperatorActionListener as a button argument
        String[] s = new String[1];
        s[0] = "OperatorIndex=" + Integer.toString( buttonIndex );

        String name = "";
        if( operatorName == null )
            name = "";
        else
            name = operatorName;
        String shift = "";
        if( operatorShift == null )
            shift = "";
        else
            shift = operatorShift;

        // Text is name and shift joined by a space, or just the shift when the name is empty: "Op"
        // and "A" give "Op A", null and "A" give "A".
        ButtonDescriptor2 operatorButtonDescription = createDescriptor( name + ( name.equals( "" ) ? "" : " " ) + shift, "", s );
        JButton operatorButton = super.addButton( operatorButtonDescription );
        // The descriptor has no icon source, so the operator icon is set here at the configured
        // size, with a separate pressed variant.
        final int iconSize = ApplicationContext.getSettings().getIconSize();
        operatorButton.setIcon( IconRegistry.operator.getIcon( iconSize, false ) );
        operatorButton.setPressedIcon( IconRegistry.operator.getIcon( iconSize, true ) );

        ButtonState buttonState = new ButtonState( this );
        buttonState.button = operatorButton;
        buttonState.style = ButtonStyle.BtnNormal;
        buttons.put( Integer.toString( buttonIndex ), buttonState );
        if( selectedKey == null )
            selectedKey = Integer.toString( buttonIndex );
    }

    @Override
    public void registerFocusListener( FocusListener listener )
    {
        super.setFocusListener( listener );
    }

    @Override
    public void clearFocus()
    {
        // Focus is requested later on the event thread, after pending events, and lands on the
        // first button if there is one.
        EventQueue.invokeLater( new FocusRequestTask2( this ) );
    }

     @Override
    public boolean hasButtons()
    {
        // Counts the panel's own components, not the entries in buttons.
        if( super.getComponentCount() == 0 )
            return false;

      return true;
    }

    /**
     * Builds a descriptor with no action title and no icon; args carry the OperatorIndex argument
     * back to the click listener.
     */
    private static ButtonDescriptor2 createDescriptor( final String name, final String description,
                                                       final String[] args )
    {
        final ButtonDescriptor2 descriptor = new ButtonDescriptor2();
        descriptor.title = "";
        descriptor.name = name;
        descriptor.description = description;
        descriptor.iconSource = null;
        descriptor.tags = args;

        return descriptor;
    }

    /**
     * Returns the item of the entry whose index is in selectedKey, or null when no button was ever
     * added; after construction that is the first button's item.
     */
    public Value2 getSelectedItem()
    {
        Value2 result = null;

        if( selectedKey != null )
        {
            int index = Integer.parseInt( selectedKey );
            result = this.entries[ index ].item;
        }

        return result;
    }


    public void selectItem( Value2 item )
    {
        if( entries == null || buttons == null || item == null )
            return;


        try
        {
            // Stops at the first entry whose item compares equal; if that entry has no button,
            // nothing changes.
            for( int i = 0; i < entries.length; ++i )
                if( (entries[i].item).compareTo( item ) == 0 )
                {
                    // select
                    ButtonState selectedButtonState = (ButtonState)buttons.get( Integer.toString( i ) );
                    if( selectedButtonState == null )
                        break;
                    // The previous button is reset only when it differs and is in BtnSelected, so
                    // the untouched initial key is left as it is.
                    if( selectedKey != null && !selectedKey.equals( Integer.toString( i ) ) )
                    {
                        ButtonState previousButtonState = (ButtonState)buttons.get( selectedKey );
                        if( previousButtonState != null && previousButtonState.style == ButtonStyle.BtnSelected )
                        {
                            previousButtonState.style = ButtonStyle.BtnNormal;
                            ((JButton)previousButtonState.button).setBorder( normalBorder );
                        }
                    }
                    selectedButtonState.style = ButtonStyle.BtnSelected;
                    final JButton selectedButton = ((JButton)selectedButtonState.button);
                    selectedButton.setBorder( selectedBorder );
                    selectedKey = Integer.toString( i );

                    // Selecting an item enables submitting just as a click does; submitButton must
                    // be set.
                    if( !submitButton.isEnabled() )
                        submitButton.setEnabled( true );

                    break;
                }
        }
        catch ( DataException ex )
        {

        }


    }

}
