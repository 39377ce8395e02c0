/*
 * Builds the navigation toolbar for a document form. It creates six buttons through the session,
 * each wired to a listener that works on the owner's table, and shows them only when both
 * alternate and compact modes are on. In special mode or special layout, the panel switches to a
 * one-row SpringLayout grid that also holds the form's side panel. The constructor ends with
 * setActionsEnabled, which reads isDocumentOpen, so the owner must already answer that when the
 * toolbar is built.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

class ToolbarPanel implements ToolbarHost {

    private KeyboardButton enterButton;
    private KeyboardButton prevButton;
    private KeyboardButton nextButton;
    private KeyboardButton upButton;
    private KeyboardButton downButton;
    private KeyboardButton searchButton;
    private JPanel buttonPanel;
    final AbstractDocumentForm owner;

    ToolbarPanel( AbstractDocumentForm owner, boolean showSpecials ) {
        this.owner = owner;
        enterButton = owner.session.createButton( KeyIcons.keyNumpad, IconPosition.ICON_ON_LEFT );
        enterButton.addActionListener( new EnterKeyListener( this, owner ) );
        prevButton = owner.session.createButton( KeyIcons.keyArrowLeft, IconPosition.ICON_ON_LEFT );
        prevButton.addActionListener( new PrevCellListener( this, owner ) );
        nextButton = owner.session.createButton( KeyIcons.keyArrowRight, IconPosition.ICON_ON_LEFT );
        nextButton.addActionListener( new NextCellListener( this, owner ) );
        upButton = owner.session.createButton( KeyIcons.keyArrowUp, IconPosition.ICON_ON_LEFT );
        upButton.addActionListener( new UpListener( this, owner ) );
        downButton = owner.session.createButton( KeyIcons.keyArrowDown, IconPosition.ICON_ON_LEFT );
        downButton.addActionListener( new DownListener( this, owner ) );
        searchButton = owner.session.createButton( KeyIcons.keyQuestion, IconPosition.ICON_ON_LEFT );
        searchButton.setSubLabel( "Wyszukaj produkt" );
        searchButton.addActionListener( new SearchProductListener( this, owner ) );

        // This gap-1 layout is used by navigationPanel; buttonPanel gets its own FlowLayout with
        // default gaps.
        FlowLayout buttonPanelLayout = new FlowLayout( FlowLayout.LEFT );
        buttonPanelLayout.setVgap( 1 );
        buttonPanelLayout.setHgap( 1 );
        buttonPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );

        JPanel navigationPanel = new JPanel( buttonPanelLayout );
        navigationPanel.add( enterButton );
        navigationPanel.add( prevButton );
        navigationPanel.add( nextButton );
        navigationPanel.add( upButton );
        navigationPanel.add( downButton );
        navigationPanel.add( searchButton );
        
        // Outside this combination the buttons are still created and wired, but they are never
        // placed on the panel.
        if( owner.isAlternateMode() && owner.compactMode ) {
            buttonPanel.add( navigationPanel );
        }
        // The layout is replaced after navigationPanel may already have been added, so the grid
        // includes it. makeCompactGrid then puts every child in 1 row with zero padding: 2 columns
        // with the navigation panel, or 1 column with only the side panel.
        if( owner.isSpecialMode() || owner.isSpecialLayout() ) {
            buttonPanel.setLayout( new SpringLayout() );
            buttonPanel.add( owner.createSidePanel() );
            SpringLayoutGrid.makeCompactGrid( buttonPanel,
                    1, buttonPanel.getComponentCount(),
                    0, 0,
                    0, 0 );
        }
        // This sets the initial enabled state from the constructor flag.
        setActionsEnabled( showSpecials );

    }

    @Override
    public JPanel getPanel() {
        return buttonPanel;
    }

    @Override
    public void setActionsEnabled( boolean active ) {
        boolean left = active;
        // Example: with active false and a document open, enter, prev and next are off while up
        // and down stay on. With active true, all five are on. searchButton is never changed here.
        boolean right = active ? true : owner.isDocumentOpen();

        enterButton.setEnabled( left );
        prevButton.setEnabled( left );
        nextButton.setEnabled( left );
        upButton.setEnabled( right );
        downButton.setEnabled( right );
    }

}
