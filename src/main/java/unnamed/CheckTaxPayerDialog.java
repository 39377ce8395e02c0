package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.ImportManager;
import pl.com.galnolix.businfo.InfoResult;

/**
 * Dialog sprawdzania czy podmiot jest zarejestrowany jako czynny podatnik VAT
 */
public class CheckTaxPayerDialog
	extends DataExchangeContext
	implements ActionListener
{

	private PanelView view;
	
	private ReceiptKeyBindings handle;

	PosWindow context;
	final Customer2 taxPayer;
	final String vatNumber;
	JLabel messageLabel;
	JLabel statusLabel;
	JLabel bankAccountLabel;
	
	private KeyboardButton exitButton;
	JProgressBar progressBar;
	
	boolean finished = false;
	boolean autoClose = false;
	RegistrationStatus taxStatus = null;
	
	final ImportManager taxPayerService;
	private EventQueueCallback callback;

	/**
	 * Konstruktor dialogu sprawdzania czy podmiot jest zarejestrowany jako
	 * czynny podatnik VAT
	 * 
	 * @param partner
	 *            obiekt klienta
	 */
	public CheckTaxPayerDialog(PosWindow context, Customer2 partner, ImportManager taxPayerService)
	{
		this.context = context;
		this.taxPayer = partner;
		this.vatNumber = null;
		this.taxPayerService = taxPayerService;
	}

	/**
	 * Konstruktor dialogu sprawdzania czy podmiot jest zarejestrowany jako
	 * czynny podatnik VAT
	 * 
	 * @param taxID
	 *            numer identyfikacji podatnika
	 * @param autoClose
	 *            akcja automatycznie zamykajaca okno
	 */
	public CheckTaxPayerDialog(PosWindow context, String taxID, boolean autoClose, ImportManager taxPayerService)
	{
		this.context = context;
		this.taxPayer = null;
		this.vatNumber = taxID;
		this.autoClose = autoClose;
		this.taxPayerService = taxPayerService;
	}

	/**
	 * @return the finished
	 */
	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * @return status czy podatnik jest czynnym podatnikiem podatniu od wartosci
	 *         dodanej
	 */
	public RegistrationStatus getTaxStatus()
	{
		return taxStatus;
	}

	@Override
	public void addListener(PanelView dialogStack)
	{
		handle = new ReceiptKeyBindings();
		
		view = dialogStack;
		view.setTitle("Sprawdzanie płatnika VAT");
		
		progressBar = new JProgressBar();
		progressBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
		progressBar.setIndeterminate(true);
		
		statusLabel = new JLabel("");
		bankAccountLabel = new JLabel("");

		messageLabel = new JLabel(String.format("<html>%s</html>", "Nawiązywanie połączenia z serwerem..."));
		messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD, 20f));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(25, 0, 25, 0));
		
		JLabel statusLabelTitle = new JLabel("Status płatnika:");
		JLabel accountLabelTitle = new JLabel("Konta bankowe:");
		JPanel infoPanel = new JPanel(new GridLayout(2, 2));
		infoPanel.setBorder(BorderFactory.createEmptyBorder(25, 0, 0, 0));
		infoPanel.add(statusLabelTitle);
		infoPanel.add(statusLabel);
		// The account row is added only for a customer, so in tax-number mode the 2x2 grid has
		// just one filled row.
		if (taxPayer != null)
		{
			infoPanel.add(accountLabelTitle);
			infoPanel.add(bankAccountLabel);
		}
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		panel.add(infoPanel, BorderLayout.SOUTH);
		
		exitButton = context.createButton(KeyIcons.keyNo, IconPosition.ICON_ON_LEFT);
		exitButton.setText(MessageBundle6.getInstance().getString("TVEDialogCheckTaxPayer.Wyjscie"));
		exitButton.bindKeys(VirtualKeyRegistry.STD_CANCEL.getKeys(), handle, VirtualKeyRegistry.STD_CANCEL.getDescription());
		exitButton.addActionListener(this);
		
		Container container = view.getContainer();
		container.setLayout(new BorderLayout());
		container.add(panel, BorderLayout.CENTER);
		container.add(exitButton, BorderLayout.SOUTH);
		
		// The lookup starts only after every label exists, because the updaters write to them.
		startLookup();
	}

	@Override
	public Dimension getSize2()
	{
		return new Dimension(426, 312);
	}

	@Override
	public void refresh()
	{
		if (handle != null)
		{
			context.getKeyboard().setDispatcher(handle);			
		}			
	}

	@Override
	public void close()
	{
		context.getKeyboard().reset();
	}

	/**
	 * Closes the dialog whatever the argument; the view is closed once and then set to null, so a
	 * second call only releases the keys and calls the callback again.
	 */
	@Override
	public void setModal(boolean value) throws ProcessingException
	{
		if (view != null)
			view.close();

		view = null;
		close();
		if (callback != null){
			callback.end();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e == null || e.getSource() == null)
			return;
		try
		{
			if (e.getSource() == exitButton)
				setModal(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Each call starts a new unmanaged thread; nothing here stops it if the dialog closes first.
	 */
	private void startLookup()
	{
		Thread task = new Thread(new TaxPayerLookupRunner(this));
		task.start();
	}

	void showStatus(String status)
	{
		SwingUtilities.invokeLater(new StatusLabelUpdater(this, status));
	}

	void showBankAccount(String bankAccount)
	{
		SwingUtilities.invokeLater(new BankAccountLabelUpdater(this, bankAccount));
	}

	final void showProgress(String message, int progress)
	{
		SwingUtilities.invokeLater(new ProgressUpdater(this, message, progress));
	}

	/**
	 * Any value that is not an InfoResult is cast to CustomerInfoException, so other types throw
	 * ClassCastException.
	 */
	void reportResult(Object value)
	{
		ChangeListener2 listener = getChangeListener();
		if (listener != null)
			if (value instanceof InfoResult)
				listener.onChange(value);
			else
				listener.onRemove((CustomerInfoException) value);
	}

	/** With autoClose off the dialog stays open after the status is shown. */
	void setAutoClose(boolean autoClose) throws ProcessingException
	{
		this.autoClose = autoClose;
	}

	public void setCallback(EventQueueCallback callback) {
		this.callback = callback;
	}
}
