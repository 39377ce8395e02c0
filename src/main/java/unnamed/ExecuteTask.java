/*
 * Runnable whose run refreshes the application's main window; the stored receipt panel is not
 * read.
 */
package unnamed;

class ExecuteTask
	implements Runnable
{
	ExecuteTask(GastroReceiptPanel gastroreceiptpanel)
	{
		this.gastroreceiptpanel = gastroreceiptpanel;
	}

	@Override
	public void run()
	{
		ApplicationContext.getMainWindow().refresh();
	}

	final GastroReceiptPanel gastroreceiptpanel;
}
