/*
 * Text callback: on accept, opens a GastroReceiptListView for the entered value, wired to a
 * NewReceiptListener preselected with that view's table number; rejection does nothing.
 */
package unnamed;

class NoteDialogListener implements TextCallback
{
	final GastroMainPanel owner;

	NoteDialogListener( GastroMainPanel owner )
	{
		this.owner = owner;
	}

	@Override
	public void onAccept( String value )
	{
		GastroReceiptListView tb = new GastroReceiptListView( owner.mainWindow, value, owner );

		NewReceiptListener st = new NewReceiptListener( owner );

		st.setSelectedIndex( tb.getTableNumber() );

		tb.setNewReceiptListener( st );

		owner.mainWindow.showTab( tb, true );
	}

	@Override
	public void onReject( String value ) 
	{
	}
}
