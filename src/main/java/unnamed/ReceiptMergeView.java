/*
 * Lets the operator check several open receipts, pick one as the target and move the lines of the
 * others into it. addListener loads the receipts, builds the checkable receipt table and calls
 * selectReceipt for some rows. It then lays out the list, a row of selection tools and a row with
 * the merge and cancel buttons. chooseTarget opens a picker only when at least two receipts are
 * checked, and a confirmed id above 0 enables the merge button. merge copies each source line into
 * the target, cancels each source and saves the target, closing the dialog only when nothing
 * threw.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController;
import pl.com.galnolix.utilities.numbers.INumber;

public class ReceiptMergeView implements WindowHandle {
	
	PosWindow host = null;
	/**
	 * Set true after a merge returns without error and cleared again by setModal.
	 */
	private boolean merged = false;
	private PanelView dialog = null;
	private KeyboardButton mergeButton = null;
	/**
	 * At -1, loadReceipts takes the list branch. Any other value makes it load only that receipt,
	 * if it is still open.
	 */
	private int receiptId = -1;
	/**
	 * A value of 0 or below turns off the table filter in loadReceipts.
	 */
	private int tableNumber = -1;
	OpenReceiptsPanel receiptTable;
	private KitchenLine2[] receipts = null;
	private Container bottomPanel = null;
	private ReceiptKeyBindings busyState = new ReceiptKeyBindings();
	/**
	 * Id of the chosen target receipt. It stays -1 until chooseTarget gets a confirmed choice.
	 */
	private int targetReceiptId = -1;
	private JCheckBox showMergedBox;
	KeyboardButton targetButton;
	
	public ReceiptMergeView(PosWindow host, int tableNumber) {
		this.host = host;
		this.tableNumber = tableNumber;
	}

	@Override
	public Dimension getSize2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getComponent2() {
		return null;
	}

	@Override
	public boolean isVisibleOnScreen() {
		return true;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isEnabled2() {
		return false;
	}

	@Override
	public void setResizable2(boolean resizeable) {
	}

	@Override
	public Component getContentComponent() {
		return bottomPanel;
	}

	@Override
	public void refresh() {
		host.getKeyboard().setDispatcher(busyState);
	}

	@Override
	public void close() {
		host.getKeyboard().reset();
	}

	/**
	 * Ignores the flag, clears merged and closes the dialog if one is attached. Unlike close, it
	 * leaves the keyboard dispatcher as it is.
	 */
	@Override
	public void setModal(boolean modal) {
		merged = false;		
		if(dialog != null) {
			dialog.close();
		}
		
		dialog = null;
	}

	private Container createTopPanel() {
		
		JPanel panel = new JPanel();		
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));						
		
		// The select-all and deselect-all buttons act on receiptTable through their listeners.
		KeyboardButton okButton = host.createButton(IconRegistry.checkboxYes, IconPosition.ICON_ON_TOP);		
		okButton.setText(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Zaznacz_wszystkie"));
		okButton.addActionListener(new SelectAllListener2(this));

		KeyboardButton koButton = host.createButton(IconRegistry.checkboxNo, IconPosition.ICON_ON_TOP);		
		koButton.setText(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Odznacz_wszystkie"));
		koButton.addActionListener(new DeselectAllListener2(this));		

		targetButton = host.createButton(IconRegistry.search, IconPosition.ICON_ON_TOP);
		targetButton.setText(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybierz_docelowy"));
		targetButton.setEnabled(false);
		targetButton.addActionListener(new ChooseTargetListener(this));
				
		// Read by performMerge: when selected, restoreReceipt is run on the target after merging.
		showMergedBox = new JCheckBox(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wyswietl_scalony_rachunek"));
		
		panel.add(targetButton);
		panel.add(okButton);
		panel.add(koButton);		
		panel.add(showMergedBox);
		
		return panel;
	}

	private Container createBottomPanel() {
		
		JPanel panel = new JPanel();		
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		
		mergeButton = host.createButton(IconRegistry.knockDownIcon, IconPosition.ICON_ON_LEFT);
		mergeButton.setText(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Zbijaj"));
		mergeButton.addActionListener(new MergeListener(this));
		// Stays disabled until chooseTarget confirms a target id above 0.
		mergeButton.setEnabled(false);
		
		KeyboardButton cancelButton = host.createButton(IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT);		
		cancelButton.setText(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Anuluj"));
		cancelButton.addActionListener(new ConfirmActionListener2(this));				
		
		panel.add(mergeButton);		
		panel.add(cancelButton);				
		
		return panel;
	}

	/**
	 * Builds the receipt array in the same order as the chosen indexes, reading each line with
	 * getOptionAt.
	 */
	private KitchenLine2[] loadReceipts() throws PosOperationException {
		try {
			int[] indexes;
			if (receiptId == -1){	
			// Receipts of all operators need both the privilege to see other operators' frozen
			// receipts and the one to move their receipts. Lacking either falls back to the
			// current operator's receipts.
			boolean goockie = MainApplication.getSessionHolder().getAvailability(PrivilegeController.showFrozenReceiptsFromOtherOperators) == AvailabilityStatus.AVAILABLE;
			if (goockie)
				goockie = MainApplication.getSessionHolder().getAvailability(PrivilegeController.moveOtherOperatorsReceipts) == AvailabilityStatus.AVAILABLE;
			if (goockie)
				indexes = MainApplication.getDatabase().getLineOptions().getOptionValues(null, true);
			else
				indexes = MainApplication.getDatabase().getLineOptions().getOptionValues(MainApplication.getCoreService().getSession().getOperator().getId(), true);			
			
			// For example, with tableNumber 3, indexes whose transaction is missing or sits at
			// another table are dropped. The kept ones are copied into a new int array in their
			// original order.
			if	(tableNumber >	0)	{
				ArrayList<Integer>	items	=	new	ArrayList<Integer>(indexes.length);
				//filtrowanie rachunków po	numerze	stolika
				for	(int	index	:	indexes)	{
					SaleTransaction r	=	MainApplication.getDatabase().getLineOptions().getOptionFlags(index, false);
					if	(r	!=	null	&&	r.getTableNumber()	==	tableNumber)	{
						items.add(index);
					}
				}
				indexes	=	new	int[items.size()];
				for	(int	i	=	0	;	i	<	indexes.length	;	i++)	{
					indexes[i]	=	items.get(i);
				}
			}
		}
		else {

			// Yields that one receipt only when its transaction exists and is still open.
			// Otherwise the array is empty.
			SaleTransaction r = MainApplication.getDatabase().getLineOptions().getOptionFlags(receiptId, false);
			if (r != null && r.isSaleOpen())  {			
				indexes = new int[1];
				indexes[0] = receiptId;
			}
			else
				indexes = new	int[0];
		}
			
			KitchenLine2[] receipts = new	KitchenLine2[indexes.length];			
			for	(int	index	=	0	;	index	<	indexes.length	;	index++)	{
				receipts[index]	=	MainApplication.getDatabase().getLineOptions().getOptionAt(indexes[index]);
			}
			return receipts;
		}
		
		catch (PosOperationException e) {
			// Operator-read failures are logged and rethrown. Shift and message errors are logged
			// and wrapped. Anything else is wrapped without logging, so callers only ever see
			// PosOperationException.
			host.getLogger().log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEFrozenReceiptsPanel.Blad_podczas_proby_odczytania_identyfikatora_biezacego_operatora"), e);
			throw e;
		} 
		catch (ShiftException ex) {
			host.getLogger().log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEFrozenReceiptsPanel.Blad_podczas_proby_odczytania_obiektu_biezacego_operatora"), ex);
			throw new PosOperationException(ex.getMessage(), ex);
		}
		catch (MessageException ex) {
			host.getLogger().log(Level.SEVERE, GastroMessages.getGastroBundle().getString("TVEFrozenReceiptsPanel.Blad_podczas_proby_odczytania_obiektu_biezacego_operatora"), ex);
			throw new PosOperationException(ex.getMessage(), ex);
		}
		catch (Exception ex){
			throw new PosOperationException(ex.getMessage(), ex);
		}
		
	}
	
	@Override
	public void addListener(PanelView panelView) throws ProcessingException  {
		
		try {
		
			dialog = panelView;		
			
			dialog.setTitle(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Laczenie_rachunkow"));
			dialog.getContainer().setLayout(new BoxLayout(dialog.getContainer(), BoxLayout.Y_AXIS));
			
			receipts = loadReceipts();						
						
			// Unlike the receipt list view, no table selector is passed here.
			receiptTable = new OpenReceiptsPanel(receipts, null, host);
			receiptTable.setPrintMode(PrintMode.pmNormal);
			receiptTable.addChangeListener(new SelectionEnableListener2(this));		
						
			// Must follow the table's creation because it calls selectReceipt on receiptTable.
			markMergeable();
					
			JScrollPane scrollPane = new JScrollPane(receiptTable.getPanel());
			scrollPane.setPreferredSize(new	Dimension(870, 400));
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			Dimension size = scrollPane.getVerticalScrollBar().getPreferredSize();
			scrollPane.getVerticalScrollBar().setPreferredSize(new	Dimension(25,	size.height));
			
			// Kept in a field because getContentComponent returns it.
			bottomPanel = createBottomPanel();
			
			// The vertical box layout stacks the components in the order added, so the selection
			// tools sit between the list and the merge buttons.
			dialog.getContainer().add(scrollPane);
			dialog.getContainer().add(createTopPanel());
			dialog.getContainer().add(bottomPanel);
			
		} catch(Throwable x) {
			throw new ProcessingException(x.getMessage(), x);
		}
	}
	
	/**
	 * Runs only with the privilege to see other operators' receipts. It calls selectReceipt for
	 * each receipt whose operator id differs from the current operator's. A failed lookup for one
	 * receipt prints its stack trace, and the loop goes on.
	 */
	private void markMergeable()	{
	
		boolean goockie = MainApplication.getSessionHolder().getAvailability(PrivilegeController.showFrozenReceiptsFromOtherOperators) == AvailabilityStatus.AVAILABLE;
				
		if (!goockie) return;
		
		for (KitchenLine2 line : receipts)
			try {				
				
				if (line.getOperatorId().compareTo(MainApplication.getCoreService().getSession().getOperator().getId()) != 0)
					receiptTable.selectReceipt(line.getContainerId());
					
			} catch (PosOperationException e) {				
				e.printStackTrace();
			} catch (DataException e) {
				e.printStackTrace();
			}		
	}
	
	/**
	 * Closes the dialog only when performMerge returns. Any exception shows an error and leaves
	 * the dialog open for another try.
	 */
	final void merge() {						
		
		try {			
			performMerge();
			merged = true;			
			if(dialog != null)
				dialog.close();
			dialog	=	null;
		}	
		catch (Exception ex) {
			host.showError(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Blad"), GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Blad_podczas_laczenia_paragonow"), ex);			
		}		
	}

	/**
	 * Looks up the target transaction, then treats every other checked id as a source. At least
	 * two checked ids are needed; otherwise only a warning is shown.
	 */
	private void performMerge() throws ReceiptEditingException, ReceiptEditingWarning, ProcessingException, MessageException, ShiftException, DataException, PosOperationException {
		
		LineOptions ro = MainApplication.getDatabase().getLineOptions();
		SaleTransaction targetReceipt = ro.getOptionFlags(targetReceiptId, false);
		Integer[] indexString = receiptTable.getCheckedIds();
		ArrayList<SaleTransaction> sourceReceipts = new ArrayList<SaleTransaction>();
		
		if (indexString.length > 1) {
			// stworz liste od frozenReceiptId dla  Merged
			ArrayList<String> frozenReceiptList = new ArrayList<String>();
			ArrayList<String> transactions = new ArrayList<String>();
			for (Integer index : indexString)	{
				// Skipping the target keeps it from being merged into itself.
				if (index != targetReceiptId) {
					SaleTransaction r = ro.getOptionFlags(index, false);
					sourceReceipts.add(r);
					String frozenId = r.getHeader().getCodeValue2().toString();
					// Keeps the text after the first colon for the log. With no colon, indexOf
					// gives -1 and the whole string is kept; for example, a code of "X:15" logs
					// "15".
					frozenReceiptList.add(frozenId.substring(frozenId.indexOf(":")+1));	
					transactions.add(r.getSaleId().toString());
				}
			}					
			mergeInto(targetReceipt, sourceReceipts.toArray(new SaleTransaction[sourceReceipts.size()]));
			
			// The logged count includes the target, so three checked receipts log 3.
			host.getLogger().log(Level.INFO, String.format("Scalono %d rachunki(\u00f3w):", 
					indexString.length));			

			String frozenId = targetReceipt.getHeader().getCodeValue2().toString();
			host.getLogger().log(Level.INFO, String.format("Scalono (FrozenReceiptId: %s, TransactionUUID: %s) (Docelowy)",
					frozenId.substring(frozenId.indexOf(":")+1),
					targetReceipt.getSaleId().toString()));
			
			// frozenReceiptList and transactions were filled in step, so index i names the same
			// source in both.
			for (int i = 0; i < frozenReceiptList.size(); i++) {
				host.getLogger().log(Level.INFO, String.format("Scalono (FrozenReceiptId: %s, TransactionUUID: %s)", 
							frozenReceiptList.get(i),
							transactions.get(i)));
			}
			
			if (showMergedBox.isSelected())	
				restoreReceipt(ro.getOptionAt(targetReceiptId));				
		}
		else
			host.showWarning(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybierz_rachunki"),			
					GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybierz_przynajmniej_dwa_rachunki"));		
	}	
		
	/**
	 * Does nothing for a line already marked printed. Otherwise it marks the line first, so a
	 * second call returns at once. It then runs a ProgressTask for the line on a new thread and
	 * waits on the panel callback, logging a RequestException from the wait.
	 */
	private void restoreReceipt(KitchenLine2 line) {
		if (line.isPrinted()) return;
		
		line.setPrinted(true);		
		EventQueueCallback callback = ApplicationContext.getMainWindow().createPanel(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Przywracanie_paragonu"), 0, true, false, true, true);
		Runnable runnable = new ProgressTask(this, callback, line);	
		Thread thread = new Thread(runnable);
		thread.start();
		try {
			callback.await();
		} catch (RequestException ex) {
			host.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
		} 

	}
	
	/**
	 * For each source, copies its lines into new lines of the target, then recalculates and
	 * cancels the source and closes its receipt window if one is found. The target is recalculated
	 * and saved once, after all sources.
	 */
	private void mergeInto(SaleTransaction targetReceipt, SaleTransaction[] sourceReceipts) throws ReceiptEditingException, ReceiptEditingWarning, ProcessingException, DataException, ShiftException, PosOperationException {
		
		for (SaleTransaction r : sourceReceipts) {
			
			ReceiptRepository lines = r.getLines();
			for (int i = 0; i < lines.count(); i++) {
				SaleLine line = lines.getSaleLineAt2(i, false);
				INumber qty = line.getQuantity();
				StructValue structValue = null;
				// A set line collects the component lines that directly follow it into
				// structValue, and i moves past them so they are not copied as lines of their own.
				// For example, with lines set, A, B, C where A and B are components, i ends at 2
				// and the outer loop resumes at C.
				if (line.getProvider().getProduct().getType() == ItemType.GASTROSET) {
					structValue = new StructValue(DataType4.STRUCT);
					
					int j = i + 1;
					while (j < lines.count()) // jak nie jest skladnikiem zestawu wyjdz
					{
						SaleLine skladnik = lines.getSaleLineAt2(j, false);
						if (!lines.isSetComponent(skladnik.getIndex()))
							break;
						
						FieldStruct fieldStruct = new FieldStruct();
						fieldStruct.setValue("ProductId", skladnik.getProvider().getProduct().getCode());
						fieldStruct.setBigDecimal("Price", skladnik.getPrice().asBigDecimal());
						fieldStruct.setBigDecimal("Quantity", skladnik.getQuantity().asBigDecimal());
						fieldStruct.setBoolean("IsSkladnikZestawuJakoReceptura", skladnik.isRecipeComponent());
						structValue.add(fieldStruct);
						
						i++;
						j++;
					}
				}
				
				// The new line gets the source line's product by its index in the product keys,
				// which applyTo below resolves.
				SaleLine newItem = targetReceipt.getLines().newLine(true);
				int insertIndex = line.getProvider().getScanCount();
					
				boolean allowZeroQuantity = ApplicationContext.getSettings().isZeroQuantityAllowed();
				boolean letChangeQty = ApplicationContext.getSettings().isQuantityChangeAllowed();
				
				ProductInfoProvider productLine = new ItemLineRequest(host, qty, line.getPrice(), null, null, line.getTags(), false, PosKeyDefinitions.saveKey, 

						PosKeyDefinitions.closeKey, PosKeyDefinitions.cancelKey, targetReceipt,
						false, allowZeroQuantity, new String[0], letChangeQty, structValue);

				// Each component entry from the request is stamped with the new target line's UUID
				// before the product is applied.
				StructValue receptura = (StructValue) productLine.getComponents();
				if (receptura != null) {
					for (int j = 0; j < receptura.size(); j++) {
						FieldStruct field = (FieldStruct) receptura.getItem(j);
						field.setString("SkladnikZestawuProduktUUID", newItem.getUuid().toString());
					}
				}
				newItem.getProvider().applyTo(insertIndex, productLine);

				newItem.commit();
			}
			r.recalculate();
			r.cancel(false, null);
			
			// Looks the window up by the source's sale id. The cast throws ClassCastException if
			// the window found is not a GastroReceiptPanel.
			GastroReceiptPanel win = (GastroReceiptPanel) ApplicationContext.getMainWindow().findWindow(r.getSaleId().toString());
			if (win != null)
				win.setModal(true);
		}
		
		targetReceipt.recalculate();
		targetReceipt.save();
	}

	/**
	 * Needs at least two checked receipts and passes the current target id to the picker. On
	 * confirmation it stores the picked id and enables merging only for an id above 0. A cancelled
	 * picker leaves the earlier target and button state unchanged.
	 */
	final void chooseTarget() {
		
		KitchenLine2[] checkedReceipts = receiptTable.getCheckedReceipts();
		if (checkedReceipts.length > 1) {
			ReceiptMergeDialog chooser = new ReceiptMergeDialog(this, checkedReceipts, targetReceiptId);
			host.showTabDialog(chooser, true);
			if (chooser.isConfirmed()) {
				targetReceiptId = chooser.getSelectedIndex();
				mergeButton.setEnabled(targetReceiptId > 0);				
			}			
		}
		else
			host.showWarning(GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybierz_rachunki"),
					GastroMessages.getGastroBundle().getString("TVEReceiptsMerge.Wybierz_przynajmniej_dwa_rachunki"));				
	}
}
