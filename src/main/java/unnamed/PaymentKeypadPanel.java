/*
 * Numeric keypad laid out on a GridBagLayout inside the panel given to the KeypadPanel
 * constructor. buildLayout puts CLEAR and PLUS in column 1 and the digits 7-9, 4-6 and 1-3 in
 * columns 2-4 of rows 0-2. A double-width 0 sits in row 3, and the optional Cancel and OK buttons
 * take cells that depend on the vertical flag. getCells lists the same keys as a flat array and
 * appends OK and CANCEL only when those buttons are shown.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class PaymentKeypadPanel extends KeypadPanel
{

	PaymentKeypadPanel( EditListener aListener, Component aPanel, boolean aVertical, boolean aShowOkButton, boolean aShowCancelButton, int aFocusIndex, KeyIconProvider2 aIconProvider, Font aCaptionFont ) throws PanelException
	{
		super( aListener, aPanel, aVertical, aShowOkButton, aShowCancelButton, aFocusIndex, aIconProvider, aCaptionFont );
	}

	/* (non-Javadoc)
	 * @see unnamed.KeypadPanel#buildLayout()
	 */
	@Override
	protected void buildLayout() throws PanelException
	{
		// All spacing values are zero, so every Insets below is empty. Raising padding spaces out
		// the key buttons, and the margin values space out Cancel and OK.
		int padding = 0;
		int margin = 0;
		int vmargin = 0;
		int hmargin = 0;

		GridBagConstraints c;
		KeyButton2 keyButton;

		panel.setLayout( new GridBagLayout() );
		c = new GridBagConstraints();

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		// Vertical mode puts Cancel under the keypad, across columns 1-2 of row 4. Horizontal mode
		// puts it to the left of the keypad in column 0, spanning rows 2-3.
		if ( vertical )
		{
			c.gridx = 1;
			c.gridy = 4;
			c.gridheight = 1;
			c.gridwidth = 2;
		}
		else
		{
			c.gridx = 0;
			c.gridy = 2;
			c.gridheight = 2;
			c.gridwidth = 1;
		}
		// This overrides the NONE set above, so Cancel stretches to the full height of its cell;
		// that matters in the horizontal layout, where the cell spans two rows.
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets( vmargin, hmargin, vmargin, hmargin );
		c.anchor = GridBagConstraints.LINE_START;
		if ( showCancelButton )
		{
			cancelButton = new CancelButtonHolder( this );
			panel.add( cancelButton.getButton(), c );
		}

		// The span and fill set for Cancel must be reset before the single-cell keys, or each key
		// would inherit them.
		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;
		c.gridwidth = 1;
		// Clear button
		keyButton = new KeyButton2( this, KeyboardKey2.CLEAR );
		// weightx stays 0 for every component, so GridBagLayout gives no spare width to any column
		// and keeps the grid at its preferred size, centred in the panel.
		c.weightx = 0.0;
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );

		// 7
		keyButton = new KeyButton2( this, KeyboardKey2.SEVEN );
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridy = 0;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 8
		keyButton = new KeyButton2( this, KeyboardKey2.EIGHT );
		c.weightx = 0.0;
		c.gridx = 3;
		c.gridy = 0;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 9
		keyButton = new KeyButton2( this, KeyboardKey2.NINE );
		c.weightx = 0.0;
		c.gridx = 4;
		c.gridy = 0;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 4
		keyButton = new KeyButton2( this, KeyboardKey2.FOUR );
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridy = 1;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 5
		keyButton = new KeyButton2( this, KeyboardKey2.FIVE );
		c.weightx = 0.0;
		c.gridx = 3;
		c.gridy = 1;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 6
		keyButton = new KeyButton2( this, KeyboardKey2.SIX );
		c.weightx = 0.0;
		c.gridx = 4;
		c.gridy = 1;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 1
		keyButton = new KeyButton2( this, KeyboardKey2.ONE );
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridy = 2;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 2
		keyButton = new KeyButton2( this, KeyboardKey2.TWO );
		c.weightx = 0.0;
		c.gridx = 3;
		c.gridy = 2;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 3
		keyButton = new KeyButton2( this, KeyboardKey2.THREE );
		c.weightx = 0.0;
		c.gridx = 4;
		c.gridy = 2;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );
		// 0
		keyButton = new KeyButton2( this, KeyboardKey2.ZERO );
		c.weightx = 0.0;
		c.gridx = 2;
		c.gridy = 3;
		// The 0 key spans columns 2-3 and fills them horizontally, which leaves column 4 of row 3
		// empty.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 2;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.LINE_START;
		panel.add( keyButton.getButton(), c );

		// Span and fill are restored after the 0 key so that PLUS gets a single cell, which it
		// then fills in both directions.
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		// Plus button
		keyButton = new KeyButton2( this, KeyboardKey2.PLUS );
		c.weightx = 0.0;
		c.gridx = 1;
		c.gridy = 1;
		c.insets = new Insets( 0, padding, 0, padding );
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		panel.add( keyButton.getButton(), c );

		// Wyrownanie wiersza przyciskow w prawo
		c.weightx = 0.0;
		// OK mirrors Cancel: columns 3-4 of row 4 when vertical, otherwise column 5 spanning rows
		// 2-3, anchored to the last line end.
		if ( vertical )
		{
			c.gridx = 3;
			c.gridy = 4;
			c.gridheight = 1;
			c.gridwidth = 2;
		}
		else
		{
			c.gridx = 5;
			c.gridy = 2;
			c.gridheight = 2;
			c.gridwidth = 1;
		}
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets( vmargin, hmargin, vmargin, hmargin );
		c.anchor = GridBagConstraints.LAST_LINE_END;
		if ( showOkButton )
		{
			okButton = new OkButtonHolder( this );
			panel.add( okButton.getButton(), c );
		}

		c.fill = GridBagConstraints.NONE;
		c.gridheight = 1;

	}

	@Override
	public KeyboardKey2[] getCells()
	{

		KeyboardKey2[] ld = { KeyboardKey2.ZERO, KeyboardKey2.ONE, KeyboardKey2.TWO, KeyboardKey2.THREE, KeyboardKey2.FOUR,
				KeyboardKey2.FIVE, KeyboardKey2.SIX, KeyboardKey2.SEVEN, KeyboardKey2.EIGHT, KeyboardKey2.NINE, KeyboardKey2.PLUS,
				KeyboardKey2.CLEAR };

		// The size is 12 plus one per shown button. With both buttons shown it is 14, with OK at
		// index 12 and CANCEL at 13; with only Cancel shown, CANCEL takes index 12.
		KeyboardKey2[] cells = new KeyboardKey2[ld.length + (showOkButton ? 1 : 0) + (showCancelButton ? 1 : 0)];

		int offset = ld.length;
		for ( int i = 0; i < ld.length; i++ )
		{
			cells[i] = ld[i];
		}

		if ( showOkButton )
		{
			cells[offset++] = KeyboardKey2.OK;
		}

		if ( showCancelButton )
		{
			cells[offset++] = KeyboardKey2.CANCEL;
		}

		return cells;
	}
}
