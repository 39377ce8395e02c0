/*
 * Background body for GastroMainPanel.restoreReceipt: when a progress monitor is given, it sets
 * the monitor's title and 2 percent, then delegates to the main window's restoreReceipt. end is
 * called in finally, so it runs even when the restore throws, and restoreReceipt waits on this
 * same monitor.
 */
package unnamed;

class RestoreReceiptTask implements Runnable
{
    final EventQueueCallback pgNew;
    final KitchenLine2 line;
    final GastroMainPanel owner;

	RestoreReceiptTask( GastroMainPanel owner, EventQueueCallback pgNew, KitchenLine2 line )
	{
		this.owner = owner;
		this.pgNew = pgNew;
		this.line = line;
	}	

    @Override
    public void run()
    {
        try
        {
            if( pgNew != null )
            {
                pgNew.setTitle2( GastroMessages.getGastroBundle().getString( "TVEGastroMain.Budowanie_paragonu" ) );
                pgNew.setProgress( ProgressUnit.PERCENT, 2 );
            }

            ApplicationContext.getMainWindow().restoreReceipt( line, pgNew );
        }
        finally
        {
            if( pgNew != null )
                pgNew.end();
        }
    }
}
