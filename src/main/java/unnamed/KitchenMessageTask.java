/*
 * Shows a message in the editor's kitchen channel view under one localized title: the localized
 * sent text when sent is true, otherwise a fixed text that is not taken from Messages.
 */
package unnamed;

class KitchenMessageTask implements Runnable
{
	final boolean sent;
	final ReceiptEditor2 editor;

	KitchenMessageTask(final ReceiptEditor2 editor,final boolean sent){
		this.editor = editor;
		this.sent = sent;	
	}

	@Override
	public void run()
	{
		if (sent){
			editor.kitchenChannel.getView().showMessage(Messages.getInstance().getString("TReceiptEditor.Komunikacja_z_kuchnia"),  //$NON-NLS-1$
				Messages.getInstance().getString("TReceiptEditor.Zamowienie_zostalo_wyslane_do_kuchni")); //$NON-NLS-1$
		}
		else {
			editor.kitchenChannel.getView().showMessage(Messages.getInstance().getString("TReceiptEditor.Komunikacja_z_kuchnia"),  //$NON-NLS-1$
				"Nie wysłano niczego do kuchni.\n\nPrawdopodobnie dlatego, że żaden z towarów na rachunku nie ma przydzielonego numeru drukarki kuchennej."); //$NON-NLS-1$
		}
	}
};
