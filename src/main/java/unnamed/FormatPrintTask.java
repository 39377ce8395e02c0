/*
 * Runs one print of a format against a data source as a Runnable; failures are kept in error
 * rather than thrown, and the progress logger is ended whether or not printing succeeds.
 */
package unnamed;

class FormatPrintTask implements Runnable
{
	private final PrintEngine printer;  
	/**
	 * Null after a successful run; any RuntimeException is wrapped so that callers see only a
	 * FormatException, with its message and cause.
	 */
	FormatException error = null;
	private final DataSource6 dataSource;
	private final boolean flag;
	private final ProgressLogger progress;
	private final PrintFormat3 format;
	private final boolean fitToPageWidth;	
	final ReceiptEditor2 editor;

	FormatPrintTask(final ReceiptEditor2 editor,PrintEngine printer,final PrintFormat3 format,DataSource6 dataSource,boolean flag,ProgressLogger progress){
		this.editor = editor;
		this.printer = printer;
		this.dataSource = dataSource;
		this.progress = progress;
		this.flag = flag;
		this.format = format;			
		this.fitToPageWidth = this.format.isFitToPageWidth();
	}

	@Override
	public void run()
	{
		try
		{
			printer.print(format,dataSource,1,flag,fitToPageWidth);	
		}
		catch(FormatException ex){
			error = ex;
		}
		catch(RuntimeException e){
			error = new FormatException(e.getMessage(),e);
		}
		finally {    
			progress.end();
		}
	}
}
