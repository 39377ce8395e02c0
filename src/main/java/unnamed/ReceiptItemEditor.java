/*
 * Wraps one receipt line for editing: a main item plus, depending on how it was opened, set
 * children (subItems), recipe ingredients and extra pendingItems, each paired with an original
 * snapshot taken through withState(true). The static factories either bind the editor to an
 * existing receipt position or point it at the receipt's current item as a new line. The setters
 * for quantity, price, entered value and discounts change the wrapped items directly, locking
 * stock and allocating lots as they go. accept() checks the sale and fiscal printer state, writes
 * the group into the receipt between sale.beginUpdate and endUpdate, and emits cashier events.
 * commit() releases the stock and lots measured against the originals and notifies the listener;
 * in replace mode both accept and commit then rebind the editor to the receipt's next current item
 * through startNewLine.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.cashierevents.ReceiptAdapter;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MonitoringOperationTypes;
import pl.com.galnolix.pcpos7.application.main.NumberingMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Most fields are copied in by the factories and handed on unchanged when
 * buildReceiptItemsAndReset builds a detached editor through createWithIngredients; the editor's
 * own state is the wrapped item, its children and their original snapshots.
 */
public class ReceiptItemEditor  implements ItemEditor {

	/** Blocks modifications of the line when read only */
	ReadOnlyGuard readOnly = null;
	/**
	 * Stored by every factory and passed on to createWithIngredients; no method in this class
	 * reads it otherwise.
	 */
	DocumentSettings context = null;
	CodeParser recipe = null;
	CashierSession session = null;
	
	/**
	 * Assigned only by createFromReceipt; the other factories leave it false.
	 */
	boolean initialized = false;
	
	/** Tells if this item is currently being refreshed */
	private volatile boolean refreshing = false;
	/**
	 * Set once in the constructor and passed on to createWithIngredients.
	 */
	private FiscalContext fiscalContext = null;
	
	/**
	 * When null, accept() skips the add, change and packaging events entirely.
	 */
	private CashierEventSource cashierEvents = null;
	
	/** Listener for item changes */
	CodeConverter listener = null;
	
	/**
	 * Copied from the factory arguments and passed on to createWithIngredients.
	 */
	ProductGroupSource owner = null;
	
	/** Position where this item will be placed in the receipt */
	private int position = 0;
	
	/** Tells whether the item is newly created or is edited */
	private boolean newItem = false;
	
	/** Reference to the sales item wrapped */
	ReceiptItem5 item = null;
	
	/**
	 * Extra items committed as receipt lines after the main line and its children; releaseStock
	 * returns their whole quantity to stock and releaseLots frees their single lot, and both
	 * startNewLine and releaseLots empty the list.
	 */
	private ArrayList pendingItems = new ArrayList();
	
	/** Set contents */
	ReceiptItem5[] subItems = null;
	/** Recipe contents */
	ReceiptItem5[] ingredients = null;
	
	/** Set contents tracking */
	private ReceiptItem5[] subItemOriginals = null;
	/** Original item if being edited */
	private ReceiptItem5 originalItem = null;
	/** Recipe contents tracking */
	private ReceiptItem5[] ingredientOriginals = null;
	
	/** Properties of the current receipt line. Allocated when needed */
	private ScanResultProvider itemProperties = null;
	
	/** Receipt editor itself */
	Receipt5 receipt = null;
	
	/** Tells if the changes are committed */
	private boolean committed = false;
	
	/**
	 * When false, loyalty transaction discounts are neither applied in the build methods nor
	 * followed by sale.recalculate(), and accept() passes the negated value to ReceiptAdapter.
	 */
	private boolean discountEnabled = true;
	
	/**
	 * Switched on by enableSkipChecks and never switched back here; it lets isPriceEditable accept
	 * products that only allow a card discount.
	 */
	private boolean skipChecks = false;
	
	/** The discount that's set for an ingredient. */
	private DiscountMode discountType = DiscountMode.NONE;
	/** The value of the discount set for an ingredient. */
	private INumber discountValue = TNumbersFactory.ZERO;
	
	/** Sale object for operations */
	ReceiptEditor2 sale = null;
	
	/**
	 * Passed as the context argument of every LotAllocator2.allocateLots call in setQuantity.
	 */
	ProductInfoProvider receiptContext = null;
	
	/** Flag requiring auto-assignment of lots */
	boolean autoAssign = false;
	
	HashSet selectedLots = new HashSet();
	
	/** 
	 * When set, the line is replaced by a new receipt item after it is committed
	 */
	private boolean replaceMode = false;
	
	private ReceiptPrinter printer = null;
	/**
	 * Default stock policy; getStockPolicy overrides it with YES for service and prepaid products
	 * before checkStock or the stock service uses it.
	 */
	private IngredientCheckMode stockPolicy = IngredientCheckMode.YES;
	/**
	 * Default ingredient policy; getIngredientPolicy returns NO instead for service and prepaid
	 * products.
	 */
	private CheckIngredientsMode ingredientPolicy = CheckIngredientsMode.NO;
	/**
	 * Last shortage found while locking stock; updateQuantity clears it before each lock,
	 * checkStock and checkIngredientStock fill it when a shortage is only to be reported, and
	 * getStockWarning hands it to the caller.
	 */
	private MissingStockReport stockWarning = null;
	/** Open quantity */
	boolean openQuantity = false;
	/** Lot tracking */
	boolean lotTracking = false;
	/** Lot allocation mode */
	LotSelectMode lotMode = LotSelectMode.NO;
	
	/**
	 * Read by isLevelAllowed and isMultilevel to decide which numbering rules apply to the line.
	 */
	private NumberingMode levelMode = NumberingMode.NONE;
	
	/** Flag that set is enabling fixed price mode */
	boolean fixedPrice = false;
	/** Flag that set is a reserved item */
	boolean reserved = false;

	/** Flag that discount is allowed */
	private boolean discountAllowed = false;
	
	/** Flag that allows zero value */
	private boolean skipZeroValueCheck = false;
	
	/**
	 * Stored by the factories and passed on to createWithIngredients; no pricing step in this
	 * class reads it.
	 */
	boolean customPrice = false;
	
	/**
	 * Stored and passed on to createWithIngredients without being read here.
	 */
	boolean fiscalDiscount = false;
	/** Numer kodu odczytanego ze skanera */
	String code = "";
	
	/**
	 * Copied by each factory and handed to createWithIngredients.
	 */
	boolean retail = false;
	
	/**
	 * Taken from the session manager's automatic label setting; when false checkLotStock returns
	 * at once and no label is printed after a new line.
	 */
	private boolean stockLookup = false;
	
	/**
	 * Written only through setPriceToLevel, which each factory calls with the session manager's
	 * multiple-prices setting.
	 */
	boolean multiplePrices = false;

	boolean finished = false;

	/**
	 * When null, accept() skips every printer condition, the build methods do not call
	 * replaceItem, isPrinted returns false and isPrintable returns true.
	 */
	private ReceiptController fiscalPrinter = null;

	/**
	 * Assigned in the constructor from the database session; setQuantity allocates lots through it
	 * and releaseLots returns them to it.
	 */
	private LotService lotAllocator = null;

	/**
	 * One-shot switch: the next accept() skips the event data snapshot, label printing and cashier
	 * events, then clears it.
	 */
	boolean printSkipped = false;

	/** Set by discount rules when they change the line (LoyaltyTransInfoAdapter) */
	private boolean changedFlag = false;

	/**
	 * Creates a line wrapper for an existing receipt position
	 */
	static ItemEditor create(Receipt5 receipt, ReceiptEditor2 sale, CodeConverter listener, ProductGroupSource owner, 
				int position, IngredientCheckMode stockPolicy, ReceiptController fiscalPrinter, ReadOnlyGuard readOnly, 
				boolean openQuantity, boolean discountAllowed, CashierEventSource cashierEvents, DocumentSettings context, CodeParser recipe, CashierSession session, FiscalContext fiscalContext, 
				boolean documentDiscount, boolean customPrice, CheckIngredientsMode ingredientPolicy, boolean fiscalDiscount, 
				final boolean lotTracking, final boolean skipZeroValueCheck, final boolean fixedPrice, NumberingMode levelMode, LotSelectMode lotMode, final String code, boolean retail) throws ReceiptEditingException {

		// Opens an existing line with exploringEnabled set, so the editor is widened to the head
		// of the group the position belongs to.
		return createWithOptions( receipt,  sale,  listener,  owner, 
				position,  stockPolicy,  fiscalPrinter,  readOnly, 
				 openQuantity,  discountAllowed,  cashierEvents,  context,  recipe,  session,  fiscalContext, 
				 documentDiscount,  customPrice,  ingredientPolicy,  fiscalDiscount, 
				 true,  lotTracking,  skipZeroValueCheck,  fixedPrice,  levelMode, lotMode, code, retail);

	}
	
	/**
	 * Binds an editor to the item at position. With exploringEnabled the editor moves to the first
	 * node of that item's receipt path and collects the remaining path nodes as children: subItems
	 * for ordinary sets, ingredients for GASTROSET products. A path [head, a, b] on an ordinary
	 * set gives item = head and subItems = [a, b]. Without it the item at position is edited alone
	 * with empty child arrays. The document-discount rule of the item is copied into discountType
	 * and discountValue when the sale has one.
	 */
	static ItemEditor createWithOptions(Receipt5 receipt, ReceiptEditor2 sale, CodeConverter listener, ProductGroupSource owner, 
			int position, IngredientCheckMode stockPolicy, ReceiptController fiscalPrinter, ReadOnlyGuard readOnly, 
			boolean openQuantity, boolean discountAllowed, CashierEventSource cashierEvents, DocumentSettings context, CodeParser recipe, CashierSession session, FiscalContext fiscalContext, 
			boolean documentDiscount, boolean customPrice, CheckIngredientsMode ingredientPolicy, boolean fiscalDiscount, final boolean exploringEnabled, 
			final boolean lotTracking, final boolean skipZeroValueCheck, final boolean fixedPrice, NumberingMode levelMode, LotSelectMode lotMode, final String code, boolean retail) throws ReceiptEditingException {

		// Utworzenie nowej linii
		ReceiptItemEditor line = new ReceiptItemEditor(readOnly, cashierEvents, fiscalContext);

		// A ReceiptException2 from the position or path lookups is logged and turned into
		// ITEM_NUMER_OUT_OF_RANGE carrying the requested position as text.
		try {
			// Pobranie pozycji
			ReceiptItem5 item = receipt.getItemAt(position);
			// The path runs from the group head at index 0 to the node itself; with exploring off
			// only its length matters, for the child arrays below.
			TreeNode2[] entries = receipt.getPath( item.getNode() );
			
			// Pobranie pierwszej pozycji grupy
			if (exploringEnabled){
				// Replaces the looked-up item by the group head, so a click on any child edits the
				// whole group.
				item = receipt.getItemFor( entries[0] );
			}
		
			line.receipt = receipt;
			line.sale = sale;
			line.item = item;
			// Baseline for later comparisons: releaseStock subtracts its quantity, accept()
			// compares quantities with it and the edit branches of the build methods subtract its
			// value from the receipt total.
			line.originalItem = (ReceiptItem5 )item.withState(true);
			// Empty arrays instead of null keep the loops in setQuantity, releaseStock and the
			// build methods working when the line has no children.
			line.subItems = new ReceiptItem5[0];
			line.subItemOriginals = new ReceiptItem5[] {};
			line.ingredients = new ReceiptItem5[0];
			line.ingredientOriginals = new ReceiptItem5[0];
			line.fixedPrice  = fixedPrice;

			// Decides whether the rest of the path becomes set children or recipe ingredients; the
			// two arrays are never both filled here.
			boolean isGastroSet = item.getProduct().getType() == ItemType.GASTROSET;
			
			if (exploringEnabled){
				if(entries.length > 1){
					if(!isGastroSet) { 
						// One slot fewer than the path because entries[0] is the main item itself.
						line.subItems = new ReceiptItem5[entries.length - 1];
						line.subItemOriginals = new ReceiptItem5[entries.length - 1];
		
						for (int index = 1; index < entries.length; ++index){
							line.subItems[index - 1] = receipt.getItemFor(entries[index]);
							// Each child gets its own original snapshot at the same index, which
							// releaseStock relies on when it pairs subItems[i] with
							// subItemOriginals[i].
							line.subItemOriginals[index - 1] = (ReceiptItem5)line.subItems[index - 1].withState(true);
						}
					}else {
						line.ingredients = new ReceiptItem5[entries.length - 1];
						line.ingredientOriginals = new ReceiptItem5[entries.length - 1];
						
						for (int index = 1; index < entries.length; ++index){
							line.ingredients[index - 1] = receipt.getItemFor(entries[index]);
							line.ingredientOriginals[index - 1] = (ReceiptItem5)line.ingredients[index - 1].withState(true);
						}
					}
				}
			}

			// Zapamiętanie pozycji linii ( wyznaczenie pozycji początkowej )
			if (exploringEnabled) {
				// With exploring the line position is the head's index, so the edit branches of
				// the build methods rewrite the head's slot rather than the slot that was clicked.
				line.position = receipt.indexOf( entries[0] );				
			} else {
				line.position = position;
			}
			line.listener = listener;
			line.newItem = false;
			line.stockPolicy = stockPolicy;
			line.ingredientPolicy = ingredientPolicy;
			line.fiscalPrinter  = fiscalPrinter;
			line.openQuantity = openQuantity;
			line.discountAllowed = discountAllowed;
			line.customPrice = customPrice;
			line.fiscalDiscount = fiscalDiscount;
			line.lotTracking = lotTracking;
			line.lotMode = lotMode;
			line.skipZeroValueCheck = skipZeroValueCheck;
			line.context = context;
			line.recipe = recipe;
			line.session = session;
			line.owner = owner;
			
			// Under a document discount the line starts with its current discount type and value
			// so that later calls reuse them.
			if (sale.hasDocumentDiscount()) {
				line.discountType   = line.item.getDiscountRule().getType();
				line.discountValue  = line.item.getDiscountRule().getValue();
			}
			line.levelMode = levelMode;
			line.code = code;
			line.retail = retail;
			
			// Both session settings are read once at creation; changing them later does not affect
			// an open editor.
			line.setPriceToLevel(MainApplication.getSessionManager().isMultiplePrices());
			line.stockLookup = MainApplication.getSessionManager().isAutomaticPrintLabelsAfterAddItem();
			
			return line;
		}
		catch (ReceiptException2 hy)
		{
			MainApplication.getLogger().log(Level.INFO, "", hy);
			// The position text lets the error show which line number could not be found.
			throw new ReceiptEditingException(ReceiptError.ITEM_NUMER_OUT_OF_RANGE, hy, Integer.toString(position));
		}
	}
	
	/**
	 * Builds a detached editor over a ready item and its children without touching the receipt;
	 * buildReceiptItemsAndReset uses it to give the loyalty adapter a view of the line being
	 * committed. The position is 0, no original snapshots are taken for the children, and nothing
	 * it does can throw a checked exception.
	 */
	private static ItemEditor createWithIngredients(Receipt5 receipt, ReceiptEditor2 sale, CodeConverter listener, ProductGroupSource owner, 
			ReceiptItem5 item, ReceiptItem5[] subItems, ReceiptItem5[] ingredients, 
			IngredientCheckMode stockPolicy, ReceiptController fiscalPrinter, ReadOnlyGuard readOnly, 
			boolean openQuantity, boolean discountAllowed, final CashierEventSource cashierEvents, DocumentSettings context, CodeParser recipe, CashierSession session, FiscalContext fiscalContext, 
			boolean documentDiscount, boolean customPrice, CheckIngredientsMode ingredientPolicy, final boolean fiscalDiscount, 
			final boolean lotTracking, final boolean fixedPrice, NumberingMode levelMode, final LotSelectMode lotMode, final String code, boolean retail) {

		// Utworzenie nowej linii
		ReceiptItemEditor line = new ReceiptItemEditor(readOnly, cashierEvents, fiscalContext);

		ReceiptItem5 itemTemp = null;
		
		itemTemp = item;
		
		line.receipt = receipt;
		line.sale = sale;
		line.item = itemTemp;
		line.originalItem = (ReceiptItem5 )itemTemp.withState(true);
		line.subItems = subItems;
		line.ingredients = ingredients;
		// The original arrays are the same arrays as the working children, not separate snapshots.
		line.subItemOriginals = subItems;
		line.ingredientOriginals = ingredients;
		// Zero because the detached line is never written back through setLineItem.
		line.position = 0;
		line.listener = listener;
		line.newItem = false;
		line.stockPolicy = stockPolicy;
		line.ingredientPolicy = ingredientPolicy;
		line.fiscalDiscount = fiscalDiscount;
		line.fiscalPrinter = fiscalPrinter;
		line.openQuantity = openQuantity;
		line.lotTracking = lotTracking;
		line.lotMode = lotMode;
		line.discountAllowed = discountAllowed;
		line.customPrice = customPrice;
		line.context = context;
		line.recipe = recipe;
		line.session = session;
		line.owner = owner;
		line.fixedPrice = fixedPrice;
		line.levelMode = levelMode;
		line.code = code;
		line.retail = retail;
		
		line.setPriceToLevel(MainApplication.getSessionManager().isMultiplePrices());
		line.stockLookup = MainApplication.getSessionManager().isAutomaticPrintLabelsAfterAddItem();

		// Zwraca nowo utworzoną linię pozycji
		return line;
	}
	
	/**
	 * Creates a line wrapper for a new receipt item
	 */
	static ItemEditor createFromReceipt(Receipt5 receipt, ReceiptEditor2 sale, CodeConverter listener, ProductGroupSource owner, 
				boolean replaceMode, IngredientCheckMode stockPolicy, ReceiptController fiscalPrinter, ReadOnlyGuard readOnly, 
				boolean openQuantity, boolean discountAllowed, final CashierEventSource cashierEvents, DocumentSettings context, CodeParser recipe, CashierSession session, FiscalContext fiscalContext,
				boolean documentDiscount, boolean customPrice, CheckIngredientsMode ingredientPolicy, final boolean fiscalDiscount, final boolean lotTracking, final boolean skipZeroValueCheck,
				final boolean fixedPrice, final boolean reserved, NumberingMode levelMode, final LotSelectMode lotMode, final String code, boolean retail, boolean initialized) {

		// Utworzenie nowej linii
		ReceiptItemEditor line = new ReceiptItemEditor(readOnly, cashierEvents, fiscalContext);

		line.replaceMode  = replaceMode;
		line.receipt = receipt;
		line.sale = sale;
		// receipt must be assigned before this call because startNewLine reads
		// receipt.getCurrentItem(); it leaves subItems and ingredients null rather than empty.
		line.startNewLine();
		line.listener = listener;
		line.stockPolicy = stockPolicy;
		line.ingredientPolicy = ingredientPolicy;
		line.fiscalDiscount = fiscalDiscount;
		line.fiscalPrinter = fiscalPrinter;
		line.openQuantity = openQuantity;
		line.discountAllowed = discountAllowed;
		line.lotTracking = lotTracking;
		line.lotMode = lotMode;
		line.customPrice = customPrice;
		line.skipZeroValueCheck = skipZeroValueCheck;
		line.context = context;
		line.recipe = recipe;
		line.session = session;
		line.owner = owner;
		line.fixedPrice = fixedPrice;
		line.reserved = reserved;
		line.levelMode = levelMode;
		line.code = code;
		line.retail = retail;
		
		line.setPriceToLevel(MainApplication.getSessionManager().isMultiplePrices());
		line.stockLookup = MainApplication.getSessionManager().isAutomaticPrintLabelsAfterAddItem();
		// Set last, after all other state is in place.
		line.initialized = initialized;

		// Zwraca nowo utworzoną linię pozycji
		return line;
	}

	@Override
	public ScanResultProvider getProvider() {
		try {
			// The property provider is created lazily on first use and kept; commitSale and the
			// build methods only fire its change event when it exists.
			if (itemProperties == null) {
				try {
					itemProperties = new ItemPropertiesImpl(this);
				} catch (final AmbiguousCodeException e) {
					// Construction failure from an ambiguous code becomes
					// ITEM_PRODUCT_PROPERTY_CREATION_ERROR; it and any other throwable leave
					// through rethrowUnchecked, so callers can receive checked exceptions not
					// declared here.
					throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_PROPERTY_CREATION_ERROR, e);
				}
			}
			
			return itemProperties;
		}
		catch( Throwable e ) { throw rethrowUnchecked( e ); }
	}
	/**
	 * Gets sale item quantity
	 */
	@Override
	public INumber getQuantity() {
		
		return item.getQuantity();
	}
	
	/**
	 * Sets the quantity of one item of the group after three checks: fuel lines with an open,
	 * unsettled fuel transaction cannot change once they exist, the quantity must fit the product
	 * unit's precision, and stock is locked unless the registry mode is NO, the line skips stock
	 * locking or it is a recipe set. If any check throws, the item keeps its old quantity.
	 */
	private void updateQuantity(final ReceiptItem5 item, INumber quantity) throws ReceiptEditingException {
		// Every quantity passes through here rounded to three decimals, so unit precision and
		// stock are checked on the rounded value.
		quantity = quantity.round( 3 );
		
		try {
			// Sprawdza czy jest to paliwo
			if (item.getProduct().isFuel() && !this.newItem && item.getFuelTransaction().length() != 0 && !item.isFuelTransactionSettled()) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_PETROL_NOT_ALLOWED);
			}
			
			// Sprawdzenie precyzji ilosci
			if (!item.getProduct().getUnit().isMultipleOf(quantity)) {
				// The check is made against the unit of the item being updated, so a child with a
				// coarser unit can reject a quantity the main item accepts.
				throw new ReceiptEditingException(ReceiptError.ITEM_QUANTITY_PRECISSION_NOT_COMPATIBLE);
			}
			
			// Blokada stanów i ewentualne ostrzeżenia
			try {
				
				// Stock is locked by default; stock mode NO, the lines of skipsStockLock and sets
				// that have a recipe skip it.
				boolean lockStock = MainApplication.getDatabase().getDevice().getRegistry() != StockCheckMode.NO
						&& !skipsStockLock(item) && !isRecipeSet(item);
				
				// stockWarning is cleared only when a lock is attempted, so a warning from an
				// earlier call survives updates that skip locking.
				if (lockStock) {
					this.stockWarning = null;
					
					// Lines with a record use the recipe-based check when either policy asks for
					// ingredients; the others lock the product itself for the difference between
					// new and old quantity.
					if (this.getRecord() != null
						&& (this.stockPolicy == IngredientCheckMode.NO_CHECK_INGREDIENTS
							|| this.ingredientPolicy == CheckIngredientsMode.YES_CHECK_INGREDIENTS))
					{
						this.checkIngredientStock(item, quantity);
					}
					else {
						this.checkStock(item.getProduct(), quantity, item.getQuantity());
					}
				}
				
				// Reached only when no stock check threw; a StockException is rethrown unchanged
				// so its MissingStockReport reaches the caller.
				item.setQuantity(quantity);
			}
			catch( StockException hu ) { throw hu; }
			catch (ReceiptException2 hy) {
				// Other lookup failures during the stock step are reported as
				// ITEM_PRODUCT_NOT_FOUND.
				throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND, hy);
			}
			
		}
		catch (ReceiptException2 hy) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR, hy);
		}
	}

	
	/**
	 * Sets sale item quantity
	 */
	@Override
	public void setQuantity(INumber quantity) throws ReceiptEditingException
	{
		// On a read-only line the call returns silently without an error, so the caller sees no
		// change.
		if (this.readOnly.isReadOnly()) {
			return;
		}
		
		// Ograniczenie wartości wejściowej
		if ( quantity.compareTo( sale.getMaxQuantity() ) > 0 ) {
			// Quantities above the sale's maximum are rejected before any lot or stock work; a
			// quantity equal to the maximum passes.
			throw new ReceiptEditingException( ReceiptError.ENTERED_ITEM_QUANTITY_TOO_BIG );
		}

		// All lots of the main item and its ingredients are freed first so allocation restarts
		// from nothing rather than adding to old assignments.
		if (this.lotTracking) {
			releaseLots();
			
			try {
				// The main item gets new lots only when it has no record or the document is
				// WydaniePrezentu; otherwise its quantity is updated without lots.
				if (this.lotTracking && (this.item.getRecord() == null || this.sale.getDocumentType() == DocumentType.WydaniePrezentu)) {
					
					ReceiptLineData request = new ReceiptLineData();
					request.item = this.item.getProduct();
					request.name = "";
					request.quantity = quantity;
					request.tags = new HashSet();
					request.lineType = this.lotMode;
					request.flagged = autoAssign;
					
					// A null result leaves the lots empty and the requested quantity unchanged.
					ItemsWithTotal result = LotAllocator2.allocateLots(this.lotAllocator, this.receiptContext, request);
					
					if (result != null) {
						final INumber value = result.total;
						// Merged with whatever lots the item still holds, which after releaseLots
						// is normally the empty array it set.
						final Lot2[] lots = LotAllocator2.mergeLots(item.getLots(), result.items);
						this.item.setLots(lots);
						
						// A non-zero allocated total replaces the requested quantity and also
						// drives the children below: asking for 5 with only 3 allocated sets the
						// whole group to 3.
						if( value != null && !value.isZero() ){ 
							quantity = value;
						}
					}
				}
			}
			catch (ReceiptEditingException hr)
			{
				// Lot-selection errors pass through unchanged so the caller can ask for a lot; any
				// other failure during allocation becomes ITEM_LOT_UNSUFFICIENT_QUANTITY.
				if (hr.getErrorType() == ReceiptError.ITEM_LOT_NO_SELECTED_NO_ACCEPTED
					|| hr.getErrorType() == ReceiptError.ITEM_LOT_NO_SELECTED)
				{
					throw hr;
				}
				
				throw new ReceiptEditingException(ReceiptError.ITEM_LOT_UNSUFFICIENT_QUANTITY, hr);
			}
			catch (Throwable e)
			{
				throw new ReceiptEditingException(ReceiptError.ITEM_LOT_UNSUFFICIENT_QUANTITY, e);
			}

			// flag3 is raised on the main item and its children while quantities change and
			// lowered again after the ingredient loop.
			this.item.setFlag3(true);
			
			// This loop, and the ingredient loop below, skip subItems and ingredients when they
			// are null, as on lines built by createFromReceipt.
			for (int i = 0; this.subItems != null && i < this.subItems.length; i++ ){
				this.subItems[i].setFlag3(true);
			}
			
			for (int i = 0; this.ingredients != null && i < this.ingredients.length; i++ ) {
				this.ingredients[i].setFlag3(true);
			}
		}
		
		// Pobranie ilości pozycji głównej
		INumber parentQuantity = getQuantity();

		// parentQuantity is read before updateQuantity, so it is the old quantity used to scale
		// ingredients; zero becomes one so the division below cannot divide by zero.
		if (parentQuantity.compareTo(TNumbersFactory.ZERO) == 0) {
			parentQuantity = TNumbersFactory.ONE;
		}
		
		// Ustawienie ilości pozycji głównej
		updateQuantity(item, quantity);

		// Ustawienie ilości pozycji podrzędnych
		if (this.subItems != null) {
			// Each set child follows the main quantity, divided by its multiplier when that is not
			// one.
			for (int i = 0; i < this.subItems.length; i++ )
			{
				INumber subQuantity = quantity;
				
				try {
					if (subItems[i].getMultiplier().compareTo(TNumbersFactory.ONE) != 0)
					{
						// Quantity per multiplier to four decimals, then rounded down to the
						// child's unit precision: 3 with multiplier 2 and precision 0 gives 1.5,
						// rounded down to 1.
						INumber divided = quantity.divideStd(subItems[i].getMultiplier(), 4);
						int target = subItems[i].getProduct().getUnit().getPrecision();

						// Precision 1 and 2 become -1 and -2, so the round below uses one or two
						// decimals; any other precision p rounds at -p places.
						if (target == 1) target = -1;
						else if (target == 2) target = -2;

						subQuantity = divided.round((-1) * target, NumberRoundingMode.DOWN);
					}
				}
				catch (Throwable e)
				{
				}
				
				// A failure in the multiplier step is swallowed above and leaves subQuantity equal
				// to the main quantity.
				updateQuantity(subItems[i], subQuantity);
			}
		}
		
		// Ustawienie ilości pozycji składnikowych
		try
		{
			// Lines opened by createFromReceipt have null ingredients and skip this block.
			if (this.ingredients != null){
				// Ingredients are rescaled unless the product is a GASTROSET without the first
				// gastro flag.
				if (item.getProduct().getType() != ItemType.GASTROSET || item.getProduct().getGastroFlags().isFirstFlag()) {
					for (int i=0; i<ingredients.length; i++ ) {
						
						// Keeps the ingredient's share of the parent: 0.5 per old parent 2, with
						// new quantity 3, gives 0.25 x 3 = 0.75.
						INumber ingredientQuantity = ingredients[i].getQuantity().divideStd(parentQuantity, 4).multiply(quantity);
						
						if (this.lotTracking) {
							ReceiptLineData request = new ReceiptLineData();
							request.item = this.ingredients[i].getProduct();
							request.name = "";
							request.quantity = ingredientQuantity;
							request.tags = new HashSet();
							request.lineType = this.lotMode;
							request.flagged = autoAssign;
							
							// Ingredient lots are allocated on every lot-tracked line, unlike the
							// main item, whose allocation depends on its record and the document
							// type.
							ItemsWithTotal result = LotAllocator2.allocateLots(this.lotAllocator, this.receiptContext, request);

							if (result != null) {
								final Lot2[] lots = LotAllocator2.mergeLots(this.ingredients[i].getLots(), result.items);
								this.ingredients[i].setLots(lots);
								
								final INumber value = result.total;
								
								if( value != null && !value.isZero() ){ 
									ingredientQuantity  = value;
								}
								
							}							
						}
						
						// Any failure here, stock shortages included, ends in
						// ITEM_PRODUCT_NOT_FOUND, and ingredients after the failing one keep their
						// old quantities.
						updateQuantity(ingredients[i], ingredientQuantity );
					}
				}
			}
		}
		catch (Throwable e)
		{
			throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND, e);
		}
		
		// Lowers the flags raised before the quantity changes, reached only when every update
		// above succeeded.
		if (this.lotTracking) {
			this.item.setFlag3(false);
			
			for (int i = 0; this.subItems != null && i < this.subItems.length; i++ ){
				this.subItems[i].setFlag3(false);
			}
			
			for (int i = 0; this.ingredients != null && i < this.ingredients.length; i++ ) {
				this.ingredients[i].setFlag3(false);
			}
		}
	}
	
	@Override
	public INumber getOrderedQuantity() {
		return item.getOrderedQuantity();
	}
	
	public void setOrderedQuantity(final INumber quantity) {
		this.item.setOrderedQuantity(quantity);
	}
	
	/**
	 * Gets sale item unit price
	 */
	@Override
	public INumber getPrice() {
		return item.getPrice();
	}
	
	@Override
	public INumber getSum() {
		return item.getTotalSum();
	}
	
	/**
	 * Sets sale item price
	 */
	@Override
	public void setPrice(INumber value) throws ReceiptEditingException, ReceiptEditingWarning
	{
		// Read-only lines ignore the new price without an error.
		if (this.readOnly.isReadOnly()) return;
		
		// Ograniczenie wartości wejściowej
		if ( value.compareTo( sale.getMaxPrice() ) > 0 ) {
			// Prices above the sale's maximum are refused before anything changes; equal to the
			// maximum passes.
			throw new ReceiptEditingException( ReceiptError.ENTERED_ITEM_PRICE_TOO_BIG );
		}

		try
		{
			// Stała cena
			if ( fixedPrice && item.isLockedPrice()) {
				// A fixed-price set with a locked price takes the value rounded to two decimals
				// without checking whether a discount may be given.
				item.setPrice(value.round(2));
				return;
			}
			
			// Udzielanie rabatu
			if (isDiscountApplicable())
			{
				// Ustawienie ceny pozycji
				INumber oldValue = item.getPrice();
				// When isDiscountApplicable is false the price stays unchanged and no error is
				// raised.
				item.setPrice(value.round(2));
				
				// The override is recorded only when the rounded price really changes: 9.99
				// entered over 9.99 leaves no override, 8.50 over 9.99 records 8.50.
				if (oldValue.round(2).compareTo( value.round(2) ) != 0)
				{
					item.setPriceOverride(value.round(2));
				}
			}
		}
		catch (ReceiptEditingWarning hv) { throw hv; }
		catch (Exception e) {
			// Warnings are rethrown as they are; any other exception becomes ITEM_SET_PRICE_ERROR.
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR, e);
		}
	}
	
	/**
	 * Converts an entered line value into a quantity. The discount rule comes from the sale when a
	 * customer card is present and the line is not promotional, otherwise from the item. Rate
	 * discounts are handed to DiscountCalculator2.calculateRate; other rules divide the value by
	 * the unit price. Returns null when the price is zero, which setEnteredValue treats as no
	 * quantity change.
	 */
	private INumber computePrice(INumber value) throws ReceiptEditingException
	{
		try {
			INumber base = item.getPrice();
			final NumericRule amount;
			// The same card condition is tested again below to add the product's own discount to
			// the sale rate.
			if( sale.hasCustomerCard() && !item.isPromotional() ) {
				amount = sale.getDiscount();
			} else {
				amount = item.getDiscountRule();
			}

			if (amount.getType() == DiscountMode.RATE) {
				INumber rate = amount.getValue();

				if( sale.hasCustomerCard() && !item.isPromotional() ) {
					rate = rate.add( item.getProduct().getDiscount() );
				}

				return DiscountCalculator2.calculateRate(rate, base, value, item.getProduct().getUnit(), item.getDiscountMode());
			}

			if (base.isZero()) {
				return null;
			}

			// Plain division to four decimals, then rounded to the unit: value 12.00 at price 4.00
			// gives 3.0000 before unit rounding.
			INumber newValue = value.divideStd(base, 4);
			newValue = item.getProduct().getUnit().roundTo(newValue);
			return newValue;
		}
		catch(Exception e)
		{
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR, e );
		}
	}

	/**
	 * Inverse of computePrice: quantity to value. Rate discounts go through
	 * DiscountCalculator2.calculateDiscount with the item's base value; otherwise price times
	 * quantity to two decimals, e.g. 4.00 x 2.5 = 10.00. A zero price throws ITEM_SET_PRICE_ERROR
	 * instead of returning null.
	 */
	private INumber computeValue(INumber value) throws ReceiptEditingException
	{
		try {
			INumber base = item.getPrice();
			final NumericRule amount;
			if( sale.hasCustomerCard() && !item.isPromotional() ) {
				amount = sale.getDiscount();
			} else {
				amount = item.getDiscountRule();
			}

			if (amount.getType() == DiscountMode.RATE) {
				INumber rate = amount.getValue();

				if( sale.hasCustomerCard() && !item.isPromotional() ) {
					rate = rate.add( item.getProduct().getDiscount() );
				}

				return DiscountCalculator2.calculateDiscount(rate, base, item.getBaseValue(), value, item.getDiscountMode()).getDiscount();
			}
			if (base.isZero()) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR );
			}

			return base.multiply(value).round(2);
		}
		catch(Exception e)
		{
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR, e );
		}
	}
	
	/**
	 * Ustawia wartość pozycji
	 */
	@Override
	public void setEnteredValue( INumber value ) throws ReceiptEditingException {
		if (this.readOnly.isReadOnly()) return;
		
		try {
			// Obliczenie ilości dla pozycji
			final INumber newValue = computePrice(value);

			// With a null result the quantity is left as it was, but the entered value below is
			// still stored.
			if (newValue != null){
				this.updateQuantity(item, newValue);
			}
			
			// Ustawienie wartości
			item.setEnteredValue(value);
		}
		catch( Exception e ) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR, e);
		}
	}
	
	/**
	 * Ustawia cenę pozycji
	 */
	void setDiscountedPrice( INumber value ) throws ReceiptEditingException {
		// Read-only lines and products whose price is not editable keep their price without an
		// error.
		if (this.readOnly.isReadOnly()) return;
		
		try {
			if (!isPriceEditable()) return;

			item.setPrice(value.round(2));
		}
		catch( Exception e ) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR, e);
		}
	}
	
	/**
	 * Gets sale item unit price before discount
	 */
	@Override
	public INumber getPriceBeforeDiscount() {
		return item.getDisplayPrice();
	}
	
	/**
	 * Sets pre-discount unit value 
	 */
	@Override
	public void setPriceBeforeDiscount(INumber brutto) {
		this.item.setDisplayPrice(brutto);
	}
	
	@Override
	public NumericRule getRule() {
		return item.getDiscountRule();
	}
	
	/**
	 * Without a customer card a discount needs only price changes to be allowed; with a card the
	 * sale must have an unlocked transaction and the product must allow price changes or card
	 * discounts. Lookup failures count as not applicable.
	 */
	final boolean isDiscountApplicable() {
		boolean discountGiven = false;
		
		try {
			if (!sale.hasCustomerCard()) {
				if (item.getProduct().isPriceChangeAllowed()) {
					discountGiven = true;
				}
			} else if (sale.getTransaction() != null && !sale.getTransaction().isLocked() && (item.getProduct().isPriceChangeAllowed() || item.getProduct().isDiscountForCardAllowed())) {
				discountGiven = true;
			}
		}
		catch (ReceiptException2 hy)
		{
		}
		
		return discountGiven;
	}
	
	/**
	 * True when the product allows price changes, or allows card discounts and either skipChecks
	 * is set or the sale has a customer card; lookup failures give false.
	 */
	final boolean isPriceEditable() {
		boolean discountGiven = false;
		
		try {
			if (item.getProduct().isPriceChangeAllowed()) {
				discountGiven = true;
			}
			
			// The skipChecks branch adds nothing when price changes are already allowed, since
			// discountGiven is already true then.
			if (skipChecks && !item.getProduct().isPriceChangeAllowed() && item.getProduct().isDiscountForCardAllowed()) {
				discountGiven = true;
			} else if (sale.hasCustomerCard() && item.getProduct().isDiscountForCardAllowed()) {
				discountGiven = true;
			}
		}
		catch (ReceiptException2 hy)
		{
		}
		
		return discountGiven;
	}
	
	/**
	 * Routes a discount to the ingredients when the edited line is a GASTROSET with the first
	 * gastro flag, and to the given item otherwise. The product type is read from this.item, not
	 * from the parameter, which buildReceiptItemsAndReset passes as its snapshot. Any failure,
	 * warnings included, becomes DISCOUNT_NOT_POSSIBLE_FOR_SOME_ITEMS with the cause's message.
	 */
	private void applyDiscount(final ReceiptItem5 item, final DiscountMode discountType, final INumber discountValue, final boolean promoFlag) throws ReceiptEditingException, ReceiptEditingWarning
	{
		try
		{
			if (this.item.getProduct().getType() == ItemType.GASTROSET) {
				if (this.item.getProduct().getGastroFlags().isFirstFlag()) {
					applyGastrosetDiscount(item, discountType, discountValue, promoFlag);
				}
				else {
					applySingleDiscount(item, discountType, discountValue, promoFlag);
				}
			}
			else {
				applySingleDiscount(item, discountType, discountValue, promoFlag);
			}
		}
		catch (Throwable e)
		{
			throw new ReceiptEditingException( ReceiptError.DISCOUNT_NOT_POSSIBLE_FOR_SOME_ITEMS, e.getMessage());
		}
	}
	
	/**
	 * Applies a discount across the ingredients of a recipe set. If no discount is applicable the
	 * only path is a document discount that is promotional or replaces a promotional one, which
	 * stores the discount in the fields and spreads it over all ingredients, ignoring warnings.
	 * Otherwise each ingredient gets the discount directly and the first warning stops the loop
	 * and is rethrown after it.
	 */
	private void applyGastrosetDiscount(final ReceiptItem5 item, final DiscountMode discountType, final INumber discountValue, final boolean promoFlag)
	{
		try {
			ReceiptEditingWarning accumulatedError = null;
			
			if( !isDiscountApplicable() ) {
				
				// Ustawienie rabatu dla dokumentu
				if ( sale.hasDocumentDiscount() && (promoFlag || (! promoFlag && this.item.isPromotional()))) {
				
					// The condition above is true when a promotional discount is being set or the
					// line already carries one; only then, and only if the price is editable, does
					// a document discount reach the ingredients.
					if (isPriceEditable()) {
					
						// Przerzucenie rabatu na składniki
						boolean oldValue = this.item.isPromotional();
					
						// The fields keep the last document discount so later calls see the same
						// type and value.
						this.discountType = discountType;
						this.discountValue = discountValue;
						item.setPromotional(promoFlag);
					
						try {
							for (int i = 0; i < this.ingredients.length; i++) {
								applyItemDiscount(this.ingredients[i], this.discountType, this.discountValue);
							}
						}
						catch (ReceiptEditingWarning e){
						}
					
						// Anulowanie wartości rabatu
						if (discountValue.isZero() && !promoFlag && oldValue) {
							// Clearing a promotional discount (value zero, not promotional,
							// previously promotional) needs a full sale recalculation to restore
							// other discounts.
							sale.recalculate();
						}
					}
				}
				
				return;
			}
			
			try {
				// Stops at the first ingredient that raises a warning; the catch sits outside the
				// loop, so the ingredients after it keep their old discount.
				for ( int i=0; i < this.ingredients.length; i++ ) {
					// Pozycja składnikowa
					ReceiptItem5 ingredient = this.ingredients[i];

					if( isDiscountApplicable() ) {
						
						// Ustawienie rabatu
						applyItemDiscount(ingredient, discountType, discountValue);
					}
				}
			}
			catch (ReceiptEditingWarning e)
			{
				accumulatedError = e;
			}

			if (accumulatedError != null) {
				throw accumulatedError;
			}
		}
		catch( Throwable e ) { throw rethrowUnchecked( e ); }
	}

	/**
	 * Single-item counterpart of applyGastrosetDiscount with the same document-discount path and
	 * the same warning handling, applied to the given item.
	 */
	private void applySingleDiscount(final ReceiptItem5 item, final DiscountMode discountType, final INumber discountValue, final boolean promoFlag)
	{
		try {
			ReceiptEditingWarning accumulatedError = null;
			
			if( !isDiscountApplicable() ) {
				
				// Ustawienie rabatu dla dokumentu
				if ( sale.hasDocumentDiscount() && (promoFlag || (! promoFlag && this.item.isPromotional()))) {
				
					// Reached only when no ordinary discount applies, the sale has a document
					// discount and either promoFlag is set or the line was already promotional.
					if (isPriceEditable()) {
					
						boolean oldValue = this.item.isPromotional();
					
						this.discountType = discountType;
						this.discountValue = discountValue;
						item.setPromotional(promoFlag);
					
						try {
							applyItemDiscount(item, this.discountType, this.discountValue);
						}
						catch (ReceiptEditingWarning e){
						}
					
						// Anulowanie wartości rabatu
						if (discountValue.isZero() && !promoFlag && oldValue) {
							// Recalculates the sale only when a promotional discount is being
							// removed, as in the recipe-set case.
							sale.recalculate();
						}
					}
				}
				
				return;
			}
			
			try {
				applyItemDiscount(item, discountType, discountValue);
			}
			catch (ReceiptEditingWarning e)
			{
				accumulatedError = e;
			}

			if (accumulatedError != null) {
				throw accumulatedError;
			}
		}
		catch( Throwable e ) { throw rethrowUnchecked( e ); }
	}
	
	@Override
	public void applyDiscount(DiscountMode discountType, INumber discountValue, final boolean promoFlag, final DiscountKind source) throws ReceiptEditingWarning
	{
		try
		{
			// Package returns and gift issues refuse discounts with
			// DISCOUNT_TYPE_CANNOT_BE_CHANGED.
			if (this.sale.getDocumentType() != DocumentType.PrzyjecieOpakowan && this.sale.getDocumentType() != DocumentType.WydaniePrezentu) {
				ReceiptEditingWarning exception = null;
				
				// Promotional rate discounts are clamped to the product's two limits: with limits
				// 5 and 20, asking for 30 gives 20 and asking for 2 gives 5, each with an
				// out-of-limits warning that is thrown only after the discount is applied.
				if (promoFlag && discountType == DiscountMode.RATE) {
					try {
						INumber[] values = this.item.getProduct().getDiscountLimits();
						
						// Limits are applied only when exactly two values are returned; a failing
						// lookup leaves the requested value as it is.
						if (values.length == 2) {
							if (discountValue.compareTo(values[0]) < 0) {
								discountValue = values[0];
								exception = new ReceiptEditingWarning( ReceiptEditingWarningType.DISCOUNT_PERCENT_OUT_OF_LIMITS );
							}
							
							if (discountValue.compareTo(values[1]) > 0) {
								discountValue = values[1];
								exception = new ReceiptEditingWarning(ReceiptEditingWarningType.DISCOUNT_PERCENT_OUT_OF_LIMITS);
							}
						}
					}
					catch (ReceiptException2 hy)
					{
					}
				}
				
				// Promotional discounts on a sale with a loyalty transaction are stored in the
				// transaction rather than on the item.
				if (promoFlag && sale.getTransaction() != null) {
					
					// A customer card on a locked transaction already fixes the discount, so a new
					// one is refused.
					if (this.sale.hasCustomerCard() && this.sale.getTransaction().isLocked()) {
						throw new ReceiptEditingException( ReceiptError.DISCOUNT_ALREADY_SET_FOR_CUSTOMERCARD );
					}
						
        				// The transaction discount is keyed by the line's node getDepth value as
        				// text, the same value getItemId returns.
        				sale.getTransaction().addDiscount(String.valueOf( this.getItemId() ), RuleFactory.createNumberValue(discountType, discountValue), source);
        				
        				// The loyalty discount is also set on every ingredient by its entry id.
        				// Lines without ingredients skip this.
        				for (int i = 0; this.ingredients != null && i < this.ingredients.length; i++ ) {
        					sale.getTransaction().addDiscount( String.valueOf( this.ingredients[i].getNode().getDepth() ), RuleFactory.createNumberValue( discountType, discountValue ), source );
        				}
        				
        				// Przerysowanie
        				if (discountEnabled) {
        					// Recalculation shows the transaction discount on the receipt; with
        					// discounts disabled it is only stored.
        					sale.recalculate();
        				}
				}
				else {
					// Non-promotional discounts, or sales without a transaction, go through the
					// private applyDiscount directly on the items.
					applyDiscount(item, discountType, discountValue, promoFlag);
				}
				
				try {
					// Re-applies the entered value so a value-based line recomputes its quantity
					// from the new discount; failures are ignored.
					this.setEnteredValue(this.item.getEnteredValue());
				}
				catch (Exception e) {
				}
				
				if (exception != null) {
					throw exception;
				}
				
				return;
			}
		
			// Brak rabatu dla opakowań i prezentów
			throw new ReceiptEditingException( ReceiptError.DISCOUNT_TYPE_CANNOT_BE_CHANGED );
		}
		catch (Throwable e) { throw rethrowUnchecked(e); }
	}
	
	/**
	 * Warnings from clearing are only printed; the caller never sees them.
	 */
	void clearDiscount() {
		try {
			item.clearDiscount();
		}
		catch ( ReceiptEditingWarning hv ) { hv.printStackTrace(); }
	}
	
	/**
	 * Applies a document discount to the line when its price is editable and it is not already
	 * promotional under a document discount. Recipe sets spread it over their ingredients, other
	 * lines take it themselves. Warnings are ignored, other failures become
	 * DISCOUNT_NOT_POSSIBLE_FOR_SOME_ITEMS, and afterwards the entered value is re-applied so a
	 * value-based line recomputes its quantity.
	 */
	void applyDocumentDiscount(DiscountMode discountType, INumber discountValue) throws ReceiptEditingException
	{
		if (!isPriceEditable()) return;
		
		// A promotional line keeps its promotional discount instead of the document one.
		if (sale.hasDocumentDiscount() && item.isPromotional()) {
			return;
		}
		
		try
		{
			// Assumes ingredients is not null for a recipe set, as on lines opened through the
			// exploring factory.
			if ((item.getProduct().getType() == ItemType.GASTROSET) && item.getProduct().getGastroFlags().isFirstFlag()) {
				for (int i = 0; i < this.ingredients.length; i++) {
					applyItemDiscount(this.ingredients[i], discountType, discountValue);
				}
			}
			else {
				applyItemDiscount(this.item, discountType, discountValue);
			}
		}
		catch (ReceiptEditingWarning hv)
		{
		}
		catch (Throwable e)
		{
			throw new ReceiptEditingException( ReceiptError.DISCOUNT_NOT_POSSIBLE_FOR_SOME_ITEMS, e.getMessage());
		}

		try {
			setEnteredValue(item.getEnteredValue());
		}
		catch (Exception e) {
		}
	}

	void addCoupon( Coupon2 coupon ) { item.addCoupon( coupon ); }
	void resetCalculations() { item.resetCalculations(); }
	
	/**
	 * Warnings from adding a discount item are printed and otherwise dropped.
	 */
	void addDiscount(final DiscountItem discount)
	{
		try {
			item.addDiscount(discount);
		}
		catch ( ReceiptEditingWarning hv ) {	hv.printStackTrace(); }
	}
	
	/**
	 * Gets promo list
	 */
	ArrayList getDiscounts() {
		return item.getDiscountItems();
	}
	
	/**
	 * Gets tax list
	 */
	ArrayList getTaxes() {
		// Returns item.getDiscountsList(), a different list from the getDiscountItems list
		// returned by getDiscounts.
		return item.getDiscountsList();
	}
	
	/** Discount amount of the edited line, as the line list reads it (ReceiptLineRepository.getDiscountAt). */
	@Override
	public INumber getDiscount() {
		return item.getDiscountAmount();
	}

	/**
	 * Tells if promo list is set
	 */
	@Override
	public boolean hasDiscounts() {
		if (item.getDiscountItems().size() > 0 )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Tells if any promo of a platform rule type is set
	 */
	@Override
	public boolean hasPlatformDiscounts() {
		// True as soon as one discount item's kind is in the platform rule type set; an empty
		// discount list gives false.
		HashSet ruleTypes = AbstractRule.mPlatformRuleTypes();
		
		for (DiscountItem discount : (ArrayList<DiscountItem>) item.getDiscountItems())
		{
			if( ruleTypes.contains(discount.getKind()) ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Delete discount records from collection
	 */
	@Override
	public void removeDiscount() {
		// Same as clearDiscount, but available through the interface.
		try {
			item.clearDiscount();
		}
		catch ( ReceiptEditingWarning hv ) { hv.printStackTrace(); }
	}

	/**
	 * Resets the line to no discount: fields back to NONE and zero, the promotional flag cleared,
	 * a zero discount applied to the item and, for any GASTROSET, to each ingredient, and finally
	 * the entered value re-applied. Failures are printed or ignored, never thrown.
	 */
	void resetDiscounts() {
		this.discountType = DiscountMode.NONE;
		this.discountValue = TNumbersFactory.ZERO;
		item.setPromotional( false );
		
		try {			
			applyItemDiscount(item, discountType, discountValue);
			
			// Unlike applyDocumentDiscount, this checks only the GASTROSET type, not the first
			// gastro flag.
			if (item.getProduct().getType() == ItemType.GASTROSET) {
				for (int i = 0; i < this.ingredients.length; i++ ) {
					applyItemDiscount(ingredients[i], discountType, discountValue);
				}
			}
		}
		catch ( ReceiptEditingWarning hv ) { hv.printStackTrace(); }
		catch (Throwable e) { e.printStackTrace();}

		try {
			setEnteredValue(item.getEnteredValue());
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Sets a discount on one item unless the line is read-only or the product is
	 * discount-restricted and restricted discounts are not allowed; both cases return without an
	 * error. A ReceiptException2 becomes ITEM_SET_DISCOUNT_ERROR, and rethrowUnchecked lets the
	 * warning declared in the signature reach the caller as it is.
	 */
	private void applyItemDiscount(final ReceiptItem5 item, final DiscountMode discountType, final INumber discountValue) throws ReceiptEditingWarning
	{
		try
		{
			if (readOnly.isReadOnly()) return;
			
			try
			{
				if (!discountAllowed && item.getProduct().isDiscountRestricted()) return;
				
				item.setDiscount(discountType, discountValue);
			}
			catch(ReceiptException2 hy)
			{
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR, hy);
			}			
		}
		catch( Throwable e ) { throw rethrowUnchecked( e ); }
	}
	
	@Override
	public INumber getValue() {
		return item.getValue();
	}
	
	/**
	 * Gross value of the item after discounts, as opposed to getValue.
	 */
	public INumber getDiscountedValue() {
		return item.getGrossValue();
	}
	
	@Override
	public INumber getNetValue() {
		return item.getNetValue();
	}
	
	@Override
	public INumber getStoredQuantity() { return item.getStoredQuantity(); }
	
	/**
	 * Value can be null.
	 */
	@Override
	public INumber getStoredValue() { return item.getEnteredValue(); }
	
	/**
	 * Gets sale item bar-code
	 */
	@Override
	public String getBarcode() throws ReceiptException2 { return item.getName(); }
	
	 /**
	  * Code read from the scanner for this item, while getBarcode returns the item name.
	  */
	 public String getScannedCode() { return item.getCode(); }
	
	/**
	 * Lots assigned to an item.
	 */
	@Override
	public Lot2[] getLots() { return item.getLots(); }
	
	/**
	 * Płatność szybka
	 */
	@Override
	public boolean isQuickPayment() {
		return item.isQuickPayment();
	}
	
	/**
	 * Updates refreshing property of the line. It is reset on acceptance
	 */
	void setRefreshing( boolean refreshing ) { this.refreshing = refreshing; }
	
	/**
	 * Returns item refreshing status
	 */
	@Override
	public boolean isRefreshing() { return refreshing; }
	
	/**
	 * Ustawia stan zaznaczenia linii rachunku
	 */
	@Override
	public void setSelected(boolean selected) {
		// Marks the main item and every child; null child arrays on new lines are skipped.
		item.setMarked( selected );
		
		if( subItems != null ) {
			for (int i = 0; i < this.subItems.length; i++) {
				subItems[i].setMarked(selected);
			}
		}
		
		if (ingredients != null) {
			for (int i = 0; i < this.ingredients.length; i++ ){
				ingredients[i].setMarked(selected);
			}
		}
	}
	
	/**
	 * Returns list of set items
	 */
	@Override
	public ReceiptItem5[] getItems() {
		// May be null on lines opened by createFromReceipt and an empty array on lines opened by
		// the exploring factory without set children.
		return subItems;
	}
	
	/**
	 * skipsStockLock uses this to skip stock locking, and accept() sends packaging events instead
	 * of sale events when it is true.
	 */
	@Override
	public boolean isLinked() { return item.isEmpty(); }
	
	@Override
	public boolean isBlocked() {
		return item.isLocked();
	}
	
	/**
	 * Identifier used for the loyalty transaction discount key in applyDiscount.
	 */
	int getItemId(){
		return this.item.getNode().getDepth();
	}
	
	/**
	 * Commits receipt changes
	 */
	@Override
	public void commit() throws ReceiptEditingException {
		
		// Replace mode hands the editor to the next line after releasing; otherwise it keeps
		// pointing at the committed line.
		if (this.replaceMode) {
			commitSaleAndReset();
		}
		else {
			commitSale();
		}

		// Clears the refreshing state after both paths, so isRefreshing reports false once the
		// line is committed.
		setRefreshing(false);
	}
	
	private void commitSale() throws ReceiptEditingException {
		try {
			// Prepaid products are registered with the voucher service and recorded for
			// monitoring; any failure is printed and does not stop the commit.
			if (item.getProduct().isPrepaid()) {
				// Wywołanie mechanizmu bonowania
				sale.getVoucherService().register(getBarcode());
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, OperationRegistry.acceptPrepaid, "");
			}
		}
		catch (Throwable e) { e.printStackTrace(); }
		
		// Stock is released before lots, both measured against the original snapshots still held
		// by this editor.
		releaseStock();
		releaseLots();
		
		committed = false;
		
		// The listener and the property model are told of the change after the releases succeed; a
		// release failure throws before them.
		if( listener != null ) {
			listener.itemChanged();
		}
		
		if (itemProperties != null) {
			itemProperties.getModel().fireChanged();
		}
	}
	
	/**
	 * Same release steps as commitSale but without notifying the listener or the property model,
	 * followed by rebinding to a new line.
	 */
	private void commitSaleAndReset() throws ReceiptEditingException {
		try {
			if (item.getProduct().isPrepaid()) {
				// Wywołanie mechanizmu bonowania
				sale.getVoucherService().register(getBarcode());
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, OperationRegistry.acceptPrepaid, "");
			}
		}
		catch (Throwable e) { e.printStackTrace(); }
		
		// Must run before startNewLine, which replaces item, the children and the originals these
		// releases read.
		releaseStock();
		releaseLots();
		committed = false;
		
		// Tworzenie nowej linii rachunku
		startNewLine();
	}

	/**
	 * Points this editor at the receipt's current item as a new line: a fresh original snapshot,
	 * no set children, ingredients or pending items.
	 */
	private void startNewLine() {
		// Called by createFromReceipt, commitSaleAndReset and buildReceiptItemsAndReset, each time
		// after receipt has been assigned.
		item = receipt.getCurrentItem();
		// The new original is the current item's state at this moment, so a later releaseStock
		// measures only changes made afterwards.
		originalItem = (ReceiptItem5 )item.withState(true);
		subItems = null;
		ingredients = null;
		subItemOriginals = null;
		ingredientOriginals = null;
		// Clearing drops pending items without releasing their stock or lots, so callers release
		// first.
		pendingItems.clear();
		position = 0;
		newItem = true;
	}
	
	/**
	 * Checks and locks stock for one product according to the registry mode. In YES mode it locks
	 * the quantity difference and fails if the stock service refuses. In INFO mode nothing is
	 * locked; the new quantity is compared with the current stock and either rejected or reported.
	 * Any other mode does nothing.
	 */
	private void checkStock(Product2 product, INumber newQuantity, INumber oldQuantity) throws ReceiptEditingException {
		if (MainApplication.getDatabase().getDevice().getRegistry() == StockCheckMode.YES) {
			RecordStore2 stockService = MainApplication.getDatabase().getDevice();
			
			// Only the change is locked: going from 2 to 5 locks 3, going from 5 to 2 locks -3.
			INumber quantity = newQuantity.subtract(oldQuantity);
			
			try {
				// A refused lock raises StockException with the current stock, the attempted
				// change and the product name.
				if (!stockService.trySetAmountWithReason(product.getCode(), quantity, this.getStockPolicy())) {
					final INumber stock = stockService.getAmount(product.getCode());
					final MissingStockReport warning = new MissingStockReport(false, Arrays.asList(new StockShortage[] { new StockShortage(stock, quantity, product.getName()) }));
					throw new StockException(warning);
				}
				
				// After a successful lock, negative stock is reported as a warning only when the
				// ingredient policy is YES or YES_CHECK_INGREDIENTS.
				if (this.getIngredientPolicy() == CheckIngredientsMode.YES || this.getIngredientPolicy() == CheckIngredientsMode.YES_CHECK_INGREDIENTS) {
					final INumber stock = stockService.getAmount(product.getCode());
					
					if (stock.isNegative()) {
						this.stockWarning = new MissingStockReport(false, Arrays.asList(new StockShortage[] { new StockShortage(stock, quantity, product.getName()) }));
					}
				}
			}
			catch (ShiftException cub1) {
				throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_LOCK_ERROR, cub1);
			}
		}
		else if (MainApplication.getDatabase().getDevice().getRegistry() == StockCheckMode.INFO) {
			// INFO mode compares the full new quantity, not the difference, with the stock: 5
			// requested with 3 in stock is a shortage.
			RecordStore2 stockService = MainApplication.getDatabase().getDevice();
			
			try {
				final INumber stock = stockService.getAmount(product.getCode());
				
				// compareTo is tested for exactly 1, so only a new quantity above the stock
				// counts.
				if (newQuantity.compareTo(stock) == 1) {
					// Any policy other than YES refuses the quantity; YES keeps it and only
					// records a warning when the ingredient policy is not NO.
					if (this.getStockPolicy() != IngredientCheckMode.YES) {
						final MissingStockReport warning = new MissingStockReport(false, Arrays.asList(new StockShortage[] { new StockShortage(stock, newQuantity, product.getName()) }));
						throw new StockException(warning);
					}
					else if (this.getIngredientPolicy() != CheckIngredientsMode.NO) {
						this.stockWarning = new MissingStockReport(false, Arrays.asList(new StockShortage[] { new StockShortage(stock, newQuantity, product.getName()) }));
					}
				}
			}
			catch (ShiftException cub1) {
				throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_LOCK_ERROR, cub1);
			}
		}
	}
	
	/**
	 * Locks stock for the recipe ingredients of an item that has a record. The record is set to
	 * the item's current quantity and then to the new one, and for each unselected, inactive line
	 * the difference of the two balances is the extra requirement. Shortages raise StockException
	 * under NO_CHECK_INGREDIENTS before anything is locked; otherwise every requirement is locked
	 * and shortages are kept as a warning under the YES policies. The record is left set to the
	 * new quantity.
	 */
	private void checkIngredientStock(ReceiptItem5 item, INumber quantity) throws ReceiptEditingException {
		try {
			final HashMap<String, INumber> requirements = new HashMap<String, INumber>();
			final HashMap<String, ReceiptItemLine> records = new HashMap<String, ReceiptItemLine>();
			
			// First pass: balances at the current quantity, stored negated as the starting
			// requirement.
			getRecord().setAmounts(item.getQuantity(), TNumbersFactory.ZERO);
			
			for (final ReceiptRecord record : (List<ReceiptRecord>) getRecord().getPayments()) {
				// Selected or active record lines are left out of both passes and of the stock
				// work.
				if (!record.getCurrentLine().isSelected() && !record.getCurrentLine().isActive()) {
					final String key = record.getCurrentLine().getCode().toString();
					requirements.put(key, record.getBalance().negate());
					records.put(key, record.getCurrentLine());
				}
			}
			
			// Second pass: balances at the new quantity; an old balance of 2 and a new one of 5
			// leave a requirement of 3.
			getRecord().setAmounts(quantity, TNumbersFactory.ZERO);
			
			for (final ReceiptRecord record : (List<ReceiptRecord>) getRecord().getPayments()) {
				if (!record.getCurrentLine().isSelected() && !record.getCurrentLine().isActive()) {
					final String key = record.getCurrentLine().getCode().toString();
					// Each key of this pass must have appeared in the first pass, since its stored
					// requirement is read back before adding.
					requirements.put(key, requirements.get(key).add(record.getBalance()));
				}
			}
			
			final ArrayList<StockShortage> warningLines = new ArrayList<StockShortage>();
			
			// The record line code is parsed back as an integer product identifier to query the
			// stock.
			for (final Map.Entry<String, INumber> e : requirements.entrySet()) {
				final Value2 product = UdrIdFactoryProvider.create().intId(Integer.valueOf(e.getKey()).intValue());
				final INumber stock = MainApplication.getDatabase().getDevice().getAmount(product);
				
				// A shortage is a stock below the requirement; an equal stock passes.
				if (stock.compareTo(e.getValue()) < 0) {
					warningLines.add(new StockShortage(stock, e.getValue(), records.get(e.getKey()).getName()));
				}
			}
			
			if (warningLines.size() > 0 && this.stockPolicy == IngredientCheckMode.NO_CHECK_INGREDIENTS) {
				final MissingStockReport warning = new MissingStockReport(true, warningLines);
				throw new StockException(warning);
			}
			
			// Reached when there is no shortage or the policy tolerates it; every requirement is
			// locked, including those short of stock.
			for (final Map.Entry<String, INumber> e : requirements.entrySet()) {
				final Value2 product = UdrIdFactoryProvider.create().intId(Integer.valueOf(e.getKey()).intValue());
				MainApplication.getDatabase().getDevice().trySetAmountWithReason(product, e.getValue(), this.getStockPolicy());
			}
			
			if (warningLines.size() > 0 && (this.ingredientPolicy == CheckIngredientsMode.YES || this.ingredientPolicy == CheckIngredientsMode.YES_CHECK_INGREDIENTS)) {
				this.stockWarning = new MissingStockReport(true, warningLines);
			}
		}
		catch (ShiftException cub1) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR, cub1);
		}
	}
	
	/**
	 * Lines that never lock stock of their own: package returns, services, vouchers, linked lines
	 * and sales without stock locking. The linked check is on this editor's line.
	 */
	private boolean skipsStockLock(ReceiptItem5 line) throws ReceiptException2 {
		return sale.getDocumentType() == DocumentType.PrzyjecieOpakowan
				|| line.getProduct().isService() || line.getProduct().isPrepaid() || this.isLinked()
				|| sale.isWithoutStockLock();
	}

	private boolean isRecipeSet(ReceiptItem5 line) throws ReceiptException2 {
		return line.getProduct().getType() == ItemType.GASTROSET && line.getProduct().getGastroFlags().isFirstFlag();
	}

	/**
	 * Returns the stock locked by updateQuantity during this edit. Only YES mode locks stock, so
	 * other modes return at once, as do lines that skip stock locking or whose product cannot be
	 * read. For the main item, the set children and the ingredients the returned amount is the
	 * change against the original snapshot; pending items return their full quantity.
	 */
	private void releaseStock() throws ReceiptEditingException {
		if (MainApplication.getDatabase().getDevice().getRegistry() != StockCheckMode.YES) {
			return;
		}
		
		RecordStore2 stockService = MainApplication.getDatabase().getDevice();
		Value2 product = null;
		INumber quantity = null;
		
		try {
			// A product lookup failure here ends the release silently, not with an error.
			product = item.getProduct().getCode();
		}
		catch (ReceiptException2 e) {
			return;
		}
		
		boolean recipeSet = false;
		try {
			// Only what updateQuantity locked is released; a set with a recipe is not locked as a
			// whole, so only its children are released.
			if (skipsStockLock(item)) {
				return;
			}
			recipeSet = isRecipeSet(item);
		}
		catch (ReceiptException2 e) {
			return;
		}
		
		// Negated change: original 2 and current 5 give -3, which hands back the 3 units locked
		// during editing.
		quantity = item.getQuantity().subtract(originalItem.getQuantity()).negate();
		
		try {
			// A recipe set skips its own release, matching updateQuantity, which did not lock it
			// as a whole.
			if (!recipeSet && !stockService.trySetAmountWithReason(product, quantity, IngredientCheckMode.YES)) {
				throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR);
			}
		}
		catch (ShiftException cub1) {
			throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR, cub1);
		}
		
		// A pending item whose product cannot be read ends the whole release, so the children
		// after it are not released.
		for (int i = 0; i < this.pendingItems.size(); ++i) {
			try {
				product = ((ReceiptItem5)this.pendingItems.get(i)).getProduct().getCode();
			}
			catch (ReceiptException2 e) {
				return;
			}
			
			// Pending items have no originals, so their full quantity is returned.
			quantity = ((ReceiptItem5)this.pendingItems.get(i)).getQuantity().negate();
			
			try {
				if (!stockService.trySetAmountWithReason(product, quantity, IngredientCheckMode.YES)) {
					throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR);
				}
			}
			catch (ShiftException cub1) {
				throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR, cub1);
			}
		}
		
		// Children are paired by index with their originals; lines from createFromReceipt have
		// null arrays and skip both loops.
		if (this.subItems != null && this.subItemOriginals != null) {
			for (int i = 0; i < this.subItems.length; ++i) {
				try {
					product = subItems[i].getProduct().getCode();
				}
				catch (ReceiptException2 e) {
					throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND, e);
				}
				
				quantity = subItems[i].getQuantity().subtract(subItemOriginals[i].getQuantity()).negate();
	
				try {
					if (!stockService.trySetAmountWithReason(product, quantity, IngredientCheckMode.YES)) {
						throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR);
					}
				}
				catch (ShiftException cub1) {
					throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR, cub1);
				}
			}
		}
		
		// Ingredient failures, unlike main item failures, are reported as ITEM_PRODUCT_NOT_FOUND
		// or ITEM_STOCK_UNLOCK_ERROR.
		if (this.ingredients != null && this.ingredientOriginals != null) {
			for (int i = 0; i < this.ingredients.length; ++i) {
				try {
					product = ingredients[i].getProduct().getCode();
				}
				catch (ReceiptException2 e) {
					throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND, e);
				}
				
				quantity = ingredients[i].getQuantity().subtract(ingredientOriginals[i].getQuantity()).negate();
	
				try {
					if (!stockService.trySetAmountWithReason(product, quantity, IngredientCheckMode.YES)) {
						throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR);
					}
				}
				catch (ShiftException cub1) {
					throw new ReceiptEditingException(ReceiptError.ITEM_STOCK_UNLOCK_ERROR, cub1);
				}
			}
		}
	}
	
	/**
	 * Returns lots to the allocator: every non-virtual lot of the main item and of each ingredient
	 * with its own lot quantity, and for pending items holding exactly one lot the item quantity.
	 * The item and ingredients are left with empty lot arrays. Any failure becomes
	 * ITEM_LOT_NO_LOTS.
	 */
	private void releaseLots() throws ReceiptEditingException {
		try {
			Lot2[] lots = item.getLots();
			
			// Pending items are released and cleared only inside this branch, so a main item with
			// null lots leaves them untouched.
			if (lots != null) {
				for (int i = 0; i < lots.length; ++i) {
					// Virtual lots are skipped because they were never reserved with the
					// allocator.
					if (!lots[i].getLotInfo().isVirtual()) {
						this.lotAllocator.release(lots[i].getLotInfo(), lots[i].getQuantity());
					}
				}
				
				item.setLots(new Lot2[0]);
				
				for (int i = 0; i < this.pendingItems.size(); ++i) {
					Lot2[] itemLots = ((ReceiptItem5)this.pendingItems.get(i)).getLots();
					
					// Pending items with no lot or with several lots are not released here.
					if (itemLots != null && itemLots.length == 1) {
						this.lotAllocator.release(itemLots[0].getLotInfo(), ((ReceiptItem5)this.pendingItems.get(i)).getQuantity());
					}
				}
				
				this.pendingItems.clear();
			}
			
			if (this.ingredients != null) {
				for (int i = 0; i < ingredients.length; ++i) {
					Lot2[] itemLots = ingredients[i].getLots();
					
					if (itemLots != null) {
						for (int i1 = 0; i1 < itemLots.length; ++i1) {
							if (!itemLots[i1].getLotInfo().isVirtual()) {
								this.lotAllocator.release(itemLots[i1].getLotInfo(), itemLots[i1].getQuantity());
							}
						}
					}
					
					ingredients[i].setLots(new Lot2[0]);
				}
			}
		}
		catch (Throwable e) {
			throw new ReceiptEditingException(ReceiptError.ITEM_LOT_NO_LOTS, e);
		}
	}
	
	boolean isPrinted() {
		boolean printed = false;
		
		// False when there is no fiscal printer or the printer has not printed this node.
		if (this.fiscalPrinter != null && this.fiscalPrinter.isPrinted(item.getNode())) {
			printed = true;
		}
		
		return printed;
	}
	
	/**
	 * Accepts the line and puts it into the receipt
	 */
	@Override
	public TreeNode2[] accept() {
		// Validates and writes the edited line into the receipt, then emits cashier events. Sale
		// state, fiscal printer, external operator and duty-free checks run first and throw before
		// anything changes. The build runs inside sale.beginUpdate and endUpdate; any failure
		// cancels the update and is rethrown, unexpected ones as RECEIPT_ACCEPT_ERROR. Returns the
		// receipt nodes written, main item first.
		try {
			// A closed sale is checked before editability, so it reports RECEIPT_ALREADY_CLOSED
			// rather than ITEM_EDITION_PERMITTED.
			if(sale.isSaleLocked()) {
				throw new ReceiptEditingException(ReceiptError.RECEIPT_ALREADY_CLOSED);
			}
			
			if(!sale.isSaleEditable()) {
				throw new ReceiptEditingException(ReceiptError.ITEM_EDITION_PERMITTED);
			}
			
			// Test warunków dla drukarki fiskalnej
			if (this.fiscalPrinter != null) {
				// A printed line may not change quantity; with an unchanged quantity it may still
				// change only if the printer allows corrections.
				if (this.fiscalPrinter.isPrinted(item.getNode())) {
					if (originalItem.getQuantity().compareTo(item.getQuantity()) != 0) {
						throw new ReceiptEditingException(ReceiptError.ITEM_ALREAD_PRINTED);
					}
					else if( !fiscalPrinter.isCorrectionAllowed() ) {
						throw new ReceiptEditingException(ReceiptError.ITEM_ALREAD_PRINTED);
					}
				}
				else if (item.getDiscountRule().getValue().isZero() == false && !fiscalPrinter.isDiscountAllowed() && !fiscalPrinter.isCorrectionAllowed() && ! fiscalPrinter.isAdditionalDiscountLinesSupported()) {
					// An unprinted line with a non-zero discount needs the printer to support
					// discounts, corrections or extra discount lines.
					throw new ReceiptEditingException(ReceiptError.ITEM_PRINT_DISCOUNT_NOT_ALLOWED);
				}
			}

			// When the settings demand an external operator on receipts and the sale's operator
			// still requires one, acceptance stops.
			if(ApplicationContext.getSettings().getExtOperatorRequiredOnReceipt()) {
				if (sale.getOperator().isExternalRequired()) {
					throw new ReceiptEditingException(ReceiptError.EXT_OPERATOR_REQUIRED);
				}
			}
			
			// With the duty-free module on, every line needs the sale's airline ticket to be set.
			if(MainApplication.isDutyFreeModuleEnabled()) {
				if(sale.getAirlineTicket().isSet() == false) {
					throw new ReceiptEditingException(ReceiptError.AIRLINE_TICKET_NOT_SET);
				}
			}
			
			// Event data is captured before building, because in replace mode the build rebinds
			// item to the next line.
			String transactionId = "";
			String transactionName = "";
			INumber amount = null;
			INumber quantity = null;
			INumber price = null;
			int paymentId = 0;
			VatRate5 document = null;
			boolean discountDisabled = false;
			
			if( !printSkipped ) {
				try {
					// amount holds the quantity, quantity holds the total sum and price the net
					// value; they are passed to the events in that order.
					amount = item.getQuantity();
					quantity = item.getTotalSum();
					price = item.getNetValue();
					paymentId = item.getNode().getDepth();
					transactionId = item.getProduct().getName();
					transactionName = item.getProduct().getDefaultBarcode();
					discountDisabled = item.getProduct().isDiscountRestricted();
					// A lookup failure leaves the remaining event values at their defaults instead
					// of stopping acceptance.
					document = item.getVat();
				} catch (ReceiptException2 hy) {
				}
			}
			
			final TreeNode2[] entries;
			
			try {
				sale.beginUpdate();
				// Replace mode builds and then moves the editor to a new line; otherwise the
				// editor stays on the accepted line.
				if( replaceMode ) {
					entries = buildReceiptItemsAndReset();
				} else {
					entries = buildSaleItems();
				}

				sale.endUpdate();
				setRefreshing(false);
			} catch (ReceiptEditingException hr) {
				// Each failure path cancels the update before rethrowing, so the sale never stays
				// inside an open update.
				sale.cancelUpdate();
				throw hr;
			} catch ( ReceiptEditingWarning hv ) {
				sale.cancelUpdate();
				throw hv;
			} catch( Throwable ex ) {
				sale.cancelUpdate();
				ex.printStackTrace();
				throw new ReceiptEditingException( ReceiptError.RECEIPT_ACCEPT_ERROR, ex.getMessage() );
			}

			if( !printSkipped ) {
				// newItem and item are read after the build; in replace mode startNewLine has
				// already set newItem and pointed item at the next line.
				if( newItem ) {
					checkLotStock(entries);
				}
				
				if( cashierEvents != null ) {
					// The adapter receives the negated discountEnabled flag together with a
					// loyalty view of the sale.
					final ReceiptAdapter receipt = new ReceiptAdapter( new LoyaltyTransInfoAdapter( sale ), !discountEnabled );
		
					if( newItem ) {
						// Lines reported by isEmpty are sent as packaging events, the others as
						// sales; new and edited lines use add and change events respectively.
						if( item.isEmpty() ) {
							cashierEvents.returnPackaging(paymentId, this.receipt.getNumber(), transactionName, transactionId, amount, quantity, this.receipt.getTotal(), price, document, receipt);
						} else {
							cashierEvents.addSale(paymentId, this.receipt.getNumber(), transactionName, transactionId, amount, quantity, this.receipt.getTotal(), price, document, discountDisabled, receipt);
						}
					} else {
						if( item.isEmpty() ) {
							cashierEvents.changePackaging(paymentId, this.receipt.getNumber(), transactionId, transactionName, amount, quantity, this.receipt.getTotal(), price, document, receipt);
						} else {
							cashierEvents.changeSale(paymentId, this.receipt.getNumber(), transactionId, transactionName, amount, quantity, this.receipt.getTotal(), price, document, discountDisabled, receipt);
						}
					}
				}
			}
			else {
				// The skip covers one acceptance only.
				printSkipped = false;
			}
			
			return entries;
		}
		catch( Throwable e ) { throw rethrowUnchecked( e ); }
	}
	
	/**
	 * Prints labels for the added positions; stops at the first position that does not qualify
	 */
	private void checkLotStock(final TreeNode2[] entries) {
		// Does nothing unless automatic label printing was on when the editor was created.
		if (!this.stockLookup) {
			return;
		}
		
		try {
			// Products in this set stop label printing entirely for the rest of the entries.
			final HashSet removalSet = MainApplication.getDatabase().getDevice().getSelection();
			
			// A package identifier must be in this set for its product to get a label.
			final HashSet additionSet = MainApplication.getDatabase().getDisplay().getKeys();
			
			for (final TreeNode2 entry : entries) {
				// The node's getDepth value is the default index when no matching non-void line is
				// found below.
				int index = entry.getDepth();
				final ReceiptRepository itemsList = sale.getItemList();
				
				// Looks up the first non-void receipt line whose line id equals the entry's
				// getDepth value.
				for (int i = 0; i < itemsList.count(); ++i) {
					if (!itemsList.isVoidAt(i) && itemsList.getLineId(i) == entry.getDepth()) {
						index = i;
						break;
					}
				}
				
				// Both codes are compared with compareTo, not equals, against the set members.
				final Value2 product = itemsList.getProductAt(index).getCode();
				final Value2 destination = itemsList.getProductAt(index).getPackageId();
				boolean found = false;
				
				for (final Value2 p : (HashSet<Value2>) removalSet) {
					if (p.compareTo(product) == 0) {
						found = true;
						break;
					}
				}
				
				// A returned product ends the whole loop, so later entries get no label either.
				if (found) {
					return;
				}
				
				for (final Value2 p : (HashSet<Value2>) additionSet) {
					if (p.compareTo(destination) == 0) {
						found = true;
						break;
					}
				}
				
				// A missing package identifier also ends the loop rather than skipping to the next
				// entry.
				if (!found) {
					return;
				}
				
				final INumber pquantity = itemsList.getQuantityAt(index);
				final INumber pprice = itemsList.getPriceAt(index);
				
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.labelPrinter, MonitoringOperationTypes.printLabel, "");
				// One label per qualifying line with the line's quantity and price.
				sale.printLabel(product, pquantity, pprice, 1, true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets sale item to receipt
	 */
	private TreeNode2[] buildSaleItems() throws ReceiptEditingException
	{
		// Writes the group into the receipt. For a new line it applies discounts, validates fiscal
		// documents, lets the fiscal printer check the group and adds the main item, its children
		// and pending items. For an existing line it validates the new total and rewrites each
		// slot in place, then reapplies the loyalty discount. Either way committed becomes true
		// and the listener and property model are notified. Returns the nodes in order: main item,
		// children, pending items.
		ReceiptItem5 sanitizedItem = (ReceiptItem5 )item.withState(true);
		
		// Pozycje zestawu
		ReceiptItem5[] orphans = new ReceiptItem5[0];
		
		// Set children with zero quantity are left out, which is how a child is removed from a
		// set.
		if (this.subItems != null) {
			ArrayList galleryItems = new ArrayList();
			
			for (int i=0; i<subItems.length; i++) {
				// Tylko pozycje z ilością różną od zera
				if( !subItems[i].getQuantity().isZero() ) {
					galleryItems.add(subItems[i]);
				}
			}
			
			// orphans is an empty array, never null, when there are no set children.
			orphans = new ReceiptItem5[galleryItems.size()];
			
			for (int i=0; i<galleryItems.size(); i++) {
				orphans[i] = (ReceiptItem5 )galleryItems.get(i);
			}
		}
		
		// Recepta
		ReceiptItem5[] ingredients = new ReceiptItem5[0];
		
		// A shallow copy: the array is new but its elements are the editor's own ingredient items.
		if (this.ingredients != null) {
			ingredients = new ReceiptItem5[this.ingredients.length];
			
			for (int i = 0; i<this.ingredients.length; i++) {
				ingredients[i] = this.ingredients[i];
			}
		}
		
		// Pending items are written after the main line and its children and counted in the
		// returned nodes.
		ArrayList canceledItems = new ArrayList();
		
		for (int i=0; i< pendingItems.size(); i++) {
			canceledItems.add( pendingItems.get(i) );
		}
		
		final TreeNode2[] canceledEntries;
		
		// Nowa linia w rachunku
		if (newItem) {
			// Budowanie obiektu przekazywanego do warstwy promocji
			LoyaltyTransInfoAdapter transactionCommand = new LoyaltyTransInfoAdapter( sale, this );

			// Without a loyalty transaction, or with an external discount on the receipt, the
			// sale's own discount is applied to a line whose discount rule type is not NONE;
			// warnings are ignored.
			if( sale.getTransaction() == null || receipt.getExternalDiscount() != null ) {
				try {
					// Applying a discount if available
					if (this.item.getDiscountRule().getType() != DiscountMode.NONE) {
						applyDiscount(sale.getDiscount().getType(), sale.getDiscount().getValue(), sale.isPromotionalDiscount(), DiscountSource2.NOT_DEFINED );
					}
				} catch( ReceiptEditingWarning hv ) { }
			} else if (discountEnabled) {
				try	{
					// Otherwise the loyalty rules run over this editor through the adapter, unless
					// discounts are disabled; rule and data errors become
					// LOYALTY_SET_DISCOUNT_ERROR.
					sale.getTransaction().applyDiscounts( transactionCommand, transactionCommand.getLineIndexes() );
				} catch( RuleException2 | DataException ts ) {
					throw new ReceiptEditingException( ReceiptError.LOYALTY_SET_DISCOUNT_ERROR, ts.getMessage());
				}
			}
			
			if( this.isFiscalDocument() ) {
				// Zero-value lines are refused on fiscal documents unless skipZeroValueCheck is
				// set.
				if( !skipZeroValueCheck && sanitizedItem.getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 ) {
					throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
				}

				// New lines add their full value to the current total: 950 plus a line of 100
				// against a maximum of 1000 gives 1050 and is refused; a maximum of zero means no
				// limit.
				INumber value = receipt.getTotal().add(sanitizedItem.getValue());

				if( ! sale.getMaxReceiptValue().isZero() && value.compareTo(sale.getMaxReceiptValue()) > 0 ) {
					throw new ReceiptEditingException(ReceiptError.MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED, sale.getMaxReceiptValue());
				}
				
				// Children and pending items must each have a non-zero value too, under the same
				// switch.
				if( !skipZeroValueCheck && ingredients != null && ingredients.length>0 ) {
					for (int i = 0; i<ingredients.length; i++) {
						if( ingredients[i].getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 ) {
							throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
						}
					}
				}
				if( !skipZeroValueCheck && orphans != null && orphans.length>0 ) {
					for (int i = 0; i<orphans.length; i++) {
						if( orphans[i].getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 ) {
							throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
						}
					}
				}

				if (!skipZeroValueCheck){
					for (int i=0; i<canceledItems.size(); i++) {
						if( ((ReceiptItem5)canceledItems.get(i)).getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 ) {
							throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
						}
					}
				}
				
				// The printer sees the main snapshot and one list in the order set children,
				// ingredients, pending items; the list is null when all three are empty.
				if( fiscalPrinter != null ) {
					try {
						ReceiptItem5[] orphansList = null;
						int orphansLength = 0, position = 0;
						
						if( orphans != null ) {
							orphansLength += orphans.length;
						}
						
						if( ingredients != null ) {
							orphansLength += ingredients.length;
						}
						
						orphansLength += canceledItems.size();
						
						if( orphansLength > 0 ) {
							orphansList = new ReceiptItem5[orphansLength];
							
							// Składowe
							if( orphans != null ) {
								for (int i=0; i<orphans.length; i++) {
									orphansList[position++] = orphans[i];
								}
							}

							// Składniki
							if( ingredients != null ) {
								for( int i=0; i<ingredients.length; i++ ) {
									orphansList[position++] = ingredients[i];
								}
							}

							if( canceledItems != null ) {
								for( int i=0; i<canceledItems.size(); i++ ) {
									orphansList[position++] = (ReceiptItem5 )canceledItems.get(i);
								}
							}
						}

						// Printer errors become ITEM_FISCAL_VERIFICATION_ERROR and stop the build
						// before the receipt is changed.
						fiscalPrinter.replaceItem(receipt, sanitizedItem, orphansList);
					} catch( PrinterException2 y ) {
						throw new ReceiptEditingException( ReceiptError.ITEM_FISCAL_VERIFICATION_ERROR, y);
					}
				}
			}

			// Dodawanie wszystkich pozycji
			int position = 0;
			
			try {
				// Set children take precedence: when both children and ingredients exist, only the
				// children are added under the main item.
				if (orphans != null && orphans.length > 0) {
					receipt.addItems(sanitizedItem, orphans, sale.getGroupingMode());
				
					// Sized for the main item, its children and the pending items, so every slot
					// is filled by the loop below.
					canceledEntries = new TreeNode2[orphans.length + 1 + canceledItems.size()];
					canceledEntries[position++] = sanitizedItem.getNode();
				
					for (int i=0; i<orphans.length; i++) {
						canceledEntries[position++] = orphans[i].getNode();
					}
				}
				else if (ingredients != null && ingredients.length > 0) {
					receipt.addItems(sanitizedItem, ingredients, sale.getGroupingMode());
				
					canceledEntries = new TreeNode2[ingredients.length + 1 + canceledItems.size()];
				
					// Dodawanie pozycji głównej
					canceledEntries[position++] = sanitizedItem.getNode();
				
					// Dodawanie składników
					for (int i=0; i<ingredients.length; i++) {
						canceledEntries[position++] = ingredients[i].getNode();
					}
				} else {
					// A line without children is added on its own with the sale's grouping mode.
					canceledEntries = new TreeNode2[1 + canceledItems.size()];
					receipt.addItem( sanitizedItem, sale.getGroupingMode());
					canceledEntries[position++] = sanitizedItem.getNode();
				}

				// Pending items follow as separate lines with the same grouping mode.
				for( int i=0; i<canceledItems.size(); i++ ) {
					ReceiptItem5 forcedItem = (ReceiptItem5 )canceledItems.get(i);
				
					receipt.addItem( forcedItem, sale.getGroupingMode() );
				
					canceledEntries[position++] = forcedItem.getNode();
				}
			}
			catch (ReceiptException2 hy) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_TO_RECEIPT_ERROR, hy, Integer.toString(this.position));
			}
			
			committed = true;
		}
		else {

			// An edited line only adds the change in value: total 950, old value 100, new value
			// 180 gives 1030 against the maximum.
			if( this.isFiscalDocument() ) {
				if( !skipZeroValueCheck && sanitizedItem.getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 ) {
					throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
				}
				
				INumber value = receipt.getTotal().add( sanitizedItem.getValue() ).subtract(originalItem.getValue());
				
				if (!sale.getMaxReceiptValue().isZero() && value.compareTo(sale.getMaxReceiptValue()) > 0) {
					throw new ReceiptEditingException(ReceiptError.MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED, sale.getMaxReceiptValue());
				}
			}
			
			// setLineItem below uses the field position, since the local position of the new-line
			// branch is not in scope here.
			try {
				if (orphans != null && orphans.length > 0) {
					canceledEntries = new TreeNode2[orphans.length + 1 + canceledItems.size()];
				}
				else if (ingredients != null && ingredients.length > 0) {
					canceledEntries = new TreeNode2[ingredients.length + 1 + canceledItems.size()];
				} else {
					canceledEntries = new TreeNode2[1 + canceledItems.size()];
				}
				
				// Przypisanie pozycji
				receipt.setLineItem(position, sanitizedItem);
				
				// Dodawanie wszystkich pozycji
				int index = 0;
				canceledEntries[index++] = sanitizedItem.getNode();
				
				if (orphans != null && orphans.length > 0) {
					for (int i=0; i<orphans.length; i++) {
						// Children are written back to wherever their node currently is, found
						// through indexOf.
						int numer = receipt.indexOf( orphans[i].getNode() );

						receipt.setLineItem( numer, orphans[i]);
						canceledEntries[index++] = orphans[i].getNode();
					}
				}
				else if (ingredients != null && ingredients.length > 0) {
					for (int i = 0; i < ingredients.length; i++) {
						int numer = receipt.indexOf( ingredients[i].getNode() );

						receipt.setLineItem(numer, ingredients[i]);
						canceledEntries[index++] = ingredients[i].getNode();
					}
				}
				
				for( int i = 0; i < canceledItems.size(); i++ ) {
					ReceiptItem5 forcedItem = (ReceiptItem5 )canceledItems.get(i);
					int numer = receipt.indexOf( forcedItem.getNode() );

					receipt.setLineItem( numer, forcedItem );
					canceledEntries[index++] = forcedItem.getNode();
				}
				
				// On edited lines the loyalty transaction is reapplied after the write so its
				// discounts reflect the new quantities.
				if (discountEnabled) {
					LoyaltyTransInfoAdapter transactionCommand = new LoyaltyTransInfoAdapter( sale );
        			
        			try	{
        				if (sale.getTransaction() != null)	{
        					sale.getTransaction().applyDiscount( transactionCommand );
        				}
        			} catch( RuleException2 ts ) {
        				throw new ReceiptEditingException( ReceiptError.LOYALTY_SET_DISCOUNT_ERROR, ts.getMessage());
        			}
				}
				
				// The zero-value check is repeated after the loyalty discount, which can change
				// the line's value.
				if( this.isFiscalDocument() && (!skipZeroValueCheck) ) {
					if ( sanitizedItem.getValue().compareTo(TNumbersFactory.createNumber(0)) == 0) {
						throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
					}
				}
			}
			catch (ReceiptException2 hy) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_TO_RECEIPT_ERROR, hy, Integer.toString(this.position));
			}
			
			committed = true;
		}
		
		// The listener is notified only after the build succeeded; failures above throw before it.
		if (listener != null) {
			this.listener.itemChanged();
		}
		
		if (itemProperties != null) {
			itemProperties.getModel().fireChanged();
		}
		
		return canceledEntries;
	}
	
	/**
	 * Fiscal documents are the retail sale and the four online document types listed; every other
	 * type skips the fiscal checks in the build methods.
	 */
	private boolean isFiscalDocument() {
		switch( sale.getDocumentType() ) {
			case SprzedazDet:
			case FakturaVATOnline:
			case WZOnline:
			case WZParOnline:
			case RWOnline:
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * Sets sale item to receipt and starts a new item
	 */
	private TreeNode2[] buildReceiptItemsAndReset() throws ReceiptEditingException, ReceiptEditingWarning
	{
		// Same write as buildSaleItems with three differences: without a loyalty transaction the
		// sale discount is applied only when neither the line nor any ingredient has one, the
		// loyalty rules see a detached editor built from the snapshot and its children, and gift
		// issues on fiscal receipts are validated too. After writing, the editor moves to a new
		// line and committed is reset to false.
		ReceiptItem5 sanitizedItem = (ReceiptItem5 )item.withState(true);

		// Pozycje zestawu
		ArrayList galleryItems = new ArrayList();

		// Lines opened through createFromReceipt have null subItems and ingredients, which are
		// treated as empty here.
		for (int i=0; subItems != null && i<subItems.length; i++) {
			// Tylko pozycje z ilością różną od zera
			if(!subItems[i].getQuantity().isZero()) {
				galleryItems.add(subItems[i]);
			}
		}
		
		// Null child arrays from createFromReceipt count as empty; ingredients are cloned so
		// startNewLine can drop this.ingredients without affecting the write.
		ReceiptItem5[] orphans = new ReceiptItem5[galleryItems.size()];
		
		for (int i=0; i<galleryItems.size(); i++) {
			orphans[i] = (ReceiptItem5 )galleryItems.get(i);
		}
		
		// Recepta
		ReceiptItem5[] ingredients = this.ingredients == null ? new ReceiptItem5[0] : this.ingredients.clone();
		
		ArrayList canceledItems = new ArrayList();
		
		for (int i=0; i< pendingItems.size(); i++) {
			canceledItems.add( pendingItems.get(i) );
		}
		
		final TreeNode2[] canceledEntries;

		// Nowa linia w rachunku
		if (newItem) {
			// Without a loyalty transaction the sale's discount is applied only when neither the
			// composition nor any ingredient carries a discount rule.
			if (this.sale.getTransaction() == null) {
				boolean hasSubpromotion = false;
				
				for (int i = 0; this.ingredients != null && i < this.ingredients.length; ++i) {
					if (this.ingredients[i].getDiscountRule().getType() != DiscountMode.NONE) {
						hasSubpromotion = true;
						break;
					}
				}
				
				// Brak promocji na kompozycji i na składnikach
				if (sanitizedItem.getDiscountRule().getType() == DiscountMode.NONE && !hasSubpromotion) {
					this.applyDiscount(sanitizedItem, sale.getDiscount().getType(), sale.getDiscount().getValue(), sale.isPromotionalDiscount());
				}
			}
			else if ( discountEnabled ) {
				// The detached editor holds the snapshot and its children, so the loyalty rules
				// see the line as it will be written rather than the live item.
				LoyaltyTransInfoAdapter transactionCommand = new LoyaltyTransInfoAdapter( this.sale, (ReceiptItemEditor) createWithIngredients(this.receipt, this.sale, this.listener, 
						this.owner, sanitizedItem, orphans, ingredients, this.stockPolicy, this.fiscalPrinter, this.readOnly, this.openQuantity, this.discountAllowed, 
						this.cashierEvents, this.context, this.recipe, this.session, this.fiscalContext, sale.hasDocumentDiscount(), this.customPrice, this.ingredientPolicy, this.fiscalDiscount, this.lotTracking, 
						this.fixedPrice, this.levelMode, this.lotMode, this.code, this.retail));

				try	{
					sale.getTransaction().applyDiscounts( transactionCommand, transactionCommand.getLineIndexes() );
				}
				catch ( PresentException tt ) {
					// Present errors get their own PRESENT_FISCAL code; other rule and data errors
					// become LOYALTY_SET_DISCOUNT_ERROR.
					throw new ReceiptEditingException( ReceiptError.PRESENT_FISCAL, tt.getMessage());
				}
				catch ( RuleException2 | DataException ts ) {
					throw new ReceiptEditingException( ReceiptError.LOYALTY_SET_DISCOUNT_ERROR, ts.getMessage());
				}
			}
			
						
			// Unlike buildSaleItems, fiscal gift issues are validated and sent to the printer too.
			if (this.isFiscalDocument() || this.sale.getDocumentType() == DocumentType.WydaniePrezentuFiskalnego) {
				if (!skipZeroValueCheck && sanitizedItem.getValue().compareTo(TNumbersFactory.createNumber(0)) == 0) {
					throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
				}

				INumber value = receipt.getTotal().add(sanitizedItem.getValue());

				if (!sale.getMaxReceiptValue().isZero() && value.compareTo(sale.getMaxReceiptValue()) > 0) {
					throw new ReceiptEditingException(ReceiptError.MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED, sale.getMaxReceiptValue());
				}
				
				if (!skipZeroValueCheck) {
					if (ingredients != null && ingredients.length > 0) {
						for (int i = 0; i<ingredients.length; i++) {
							if( ingredients[i].getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 )
							{
								throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
							}
						}
					}

					if (orphans != null && orphans.length > 0) {
						for (int i = 0; i<orphans.length; i++) {
							if( orphans[i].getValue().compareTo(TNumbersFactory.createNumber(0)) == 0 ) {
								throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
							}
						}
					}
					
					if (canceledItems != null && canceledItems.size() > 0) {
						for (int i=0; i<canceledItems.size(); i++) {
							if (((ReceiptItem5)canceledItems.get(i)).getValue().compareTo(TNumbersFactory.createNumber(0)) == 0) {
								throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
							}
						}
					}
				}
				
				// Definicja pozycji do wydruku
				if (fiscalPrinter != null) {
					try {
						ReceiptItem5[] orphansList = null;
						int orphansLength = 0, position = 0;

						if (orphans != null) {
							orphansLength += orphans.length;
						}

						if (ingredients != null) {
							orphansLength += ingredients.length;
						}

						orphansLength += canceledItems.size();

						if (orphansLength > 0) {
							orphansList = new ReceiptItem5[orphansLength];

							if (orphans != null) {
								for (int i=0; i<orphans.length; i++) {
									orphansList[position++] = orphans[i];
								}
							}

							if (ingredients != null)
							{
								for (int i=0; i<ingredients.length; i++) {
									orphansList[position++] = ingredients[i];
								}
							}

							for (int i=0; i<canceledItems.size(); i++) {
								orphansList[position++] = (ReceiptItem5 )canceledItems.get(i);
							}
						}

						fiscalPrinter.replaceItem(this.receipt, sanitizedItem, orphansList);
					}
					catch (PrinterException2 y) {
						// Printer errors here are reported as FISCAL_PRINT_ERROR.
						throw new ReceiptEditingException( ReceiptError.FISCAL_PRINT_ERROR, y);
					}
				}
			}

			// Dodawanie wszystkich pozycji
			int position = 0;

			try {
				if (orphans != null && orphans.length > 0) {
					this.receipt.addItems(sanitizedItem, orphans, sale.getGroupingMode());

					canceledEntries = new TreeNode2[orphans.length + 1 + canceledItems.size()];
					// The first returned node is read from this.item in both child branches, while
					// the single-line branch reads it from the snapshot.
					canceledEntries[position++] = this.item.getNode();

					for (int i = 0; i<orphans.length; i++) {
						canceledEntries[position++] = orphans[i].getNode();
					}
				}
				else if (ingredients != null && ingredients.length > 0) {
					this.receipt.addItems(sanitizedItem, ingredients, sale.getGroupingMode());

					canceledEntries = new TreeNode2[ingredients.length + 1 + canceledItems.size()];
					canceledEntries[position++] = this.item.getNode();

					for (int i = 0; i < ingredients.length; i++) {
						canceledEntries[position++] = ingredients[i].getNode();
					}
				} else {
					canceledEntries = new TreeNode2[1 + canceledItems.size()];

					// Dodawanie jednej pozycji
					this.receipt.addItem(sanitizedItem, sale.getGroupingMode());

					// Informacja o dodanej pozycji rachunku
					canceledEntries[position++] = sanitizedItem.getNode();
				}

				for (int i = 0; i < canceledItems.size(); i++) {
					ReceiptItem5 forcedItem = (ReceiptItem5)canceledItems.get(i);

					this.receipt.addItem(forcedItem, sale.getGroupingMode());

					canceledEntries[position++] = forcedItem.getNode();
				}
			}
			catch (ReceiptException2 hy) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_TO_RECEIPT_ERROR, hy, Integer.toString(this.position));
			}

			// Marked committed here and reset below once the editor has moved on to the new line.
			committed = true;
		}
		else {			
			if (this.isFiscalDocument()) {
				if (!skipZeroValueCheck && sanitizedItem.getValue().compareTo(TNumbersFactory.createNumber(0)) == 0) {
					throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
				}

				// Edited lines add only the change in value to the receipt total, as in
				// buildSaleItems.
				INumber value = receipt.getTotal().add(sanitizedItem.getValue()).subtract(this.originalItem.getValue());

				if (!sale.getMaxReceiptValue().isZero() && value.compareTo(sale.getMaxReceiptValue()) > 0) {
					throw new ReceiptEditingException(ReceiptError.MAX_RECEIPT_VALUE_CANNOT_BE_EXCEEDED, sale.getMaxReceiptValue());
				}
			}

			try {
				if (orphans != null && orphans.length > 0) {
					canceledEntries = new TreeNode2[orphans.length + 1 + canceledItems.size()];
				}
				else if (ingredients != null && ingredients.length > 0) {
					canceledEntries = new TreeNode2[ingredients.length + 1 + canceledItems.size()];
				} else {
					canceledEntries = new TreeNode2[1 + canceledItems.size()];
				}

				// Rewrites the slot recorded for this line, which for exploring editors is the
				// group head's index.
				this.receipt.setLineItem(this.position, sanitizedItem);

				// Dodawanie pozycji
				int index = 0;
				canceledEntries[index++] = sanitizedItem.getNode();

				if (orphans != null && orphans.length > 0) {
					for (int i = 0; i<orphans.length; i++) {
						int numer = receipt.indexOf(orphans[i].getNode());

						this.receipt.setLineItem(numer, orphans[i]);
						canceledEntries[index++] = orphans[i].getNode();
					}
				}
				else if(ingredients != null && ingredients.length > 0) {
					for (int i = 0; i<ingredients.length; i++) {
						int numer = receipt.indexOf(ingredients[i].getNode());

						this.receipt.setLineItem(numer, ingredients[i]);
						canceledEntries[index++] = ingredients[i].getNode();
					}
				}

				for (int j = 0; j < canceledItems.size(); j++) {
					ReceiptItem5 forcedItem = (ReceiptItem5)canceledItems.get(j);
					int numer = receipt.indexOf(forcedItem.getNode());

					receipt.setLineItem(numer, forcedItem);
					canceledEntries[index++] = forcedItem.getNode();
				}
				
				if (discountEnabled) {
					LoyaltyTransInfoAdapter transactionCommand = new LoyaltyTransInfoAdapter( this.sale );
        			
        			try {
        				if( this.sale.getTransaction() != null ) {
        					this.sale.getTransaction().applyDiscount( transactionCommand );
        				}
        			} catch( RuleException2 ts ) {
        				throw new ReceiptEditingException( ReceiptError.LOYALTY_SET_DISCOUNT_ERROR, ts.getMessage() );
        			}
				}

				// Checked after the loyalty discount, which may reduce the value to zero.
				if(isFiscalDocument()) {
					if( !this.skipZeroValueCheck ) {
						if(sanitizedItem.getValue().compareTo(TNumbersFactory.createNumber(0)) == 0) {
							throw new ReceiptEditingException(ReceiptError.ITEM_VALUE_CANNOT_BE_ZERO);
						}
					}
				}
			} catch(ReceiptException2 hy) {
				throw new ReceiptEditingException(ReceiptError.ITEM_SET_TO_RECEIPT_ERROR, hy, Integer.toString(this.position));
			}
			
			committed = true;
		}
		
		// Tworzenie nowej linii rachunku
		startNewLine();
		// The returned nodes still refer to the written line, while the editor now points at the
		// next current item.
		committed = false;
		
		return canceledEntries;
	}
	/**
	 * Turns off loyalty discount application for later accepts and discount calls on this editor.
	 */
	void setDiscountEnabled(final boolean discountEnabled){
		this.discountEnabled = discountEnabled;
	}

	/**
	 * One-way switch; no method in this class turns it back off.
	 */
	void enableSkipChecks() {
		this.skipChecks = true;
	}

	/** Allows or forbids splitting the edited line (the loyalty adapter sets it with a new price) */
	void setAllowSplit(final boolean allowSplit) {
		// Passes the split permission straight to the wrapped item.
		item.setSplit(allowSplit);
	}
	
	@Override
	public String getFuelTransaction() { return item.getFuelTransaction(); }
	@Override
	public MissingStockReport getStockWarning() { return stockWarning; }
	
	@Override
	public void setInactive(boolean inactive) { item.setInactive(inactive); }

	@Override
	public void setSpkCode( String kodSPK ) { item.setSpkCode( kodSPK ); }

	/** Sets color group name for the items */
	@Override
	public void setColorGroup( String colorGroup ) { item.setColorGroup( colorGroup ); }

	@Override
	public void setName( String name ) { item.setDisplayName( name ); }
	@Override
	public void setHighlighted(boolean selected) { item.setHighlighted(selected); }

	/**
	 * Starts with no item; a factory must assign receipt, sale and item before any other method is
	 * used.
	 */
	private ReceiptItemEditor(final ReadOnlyGuard readOnly, final CashierEventSource cashierEvents, final FiscalContext fiscalContext) {
		position = 0;
		newItem = false;
		item = null;
		this.readOnly = readOnly;
		this.cashierEvents = cashierEvents;
		this.fiscalContext = fiscalContext;
		// Each editor takes its lot allocator from the database session at construction.
		this.lotAllocator = MainApplication.getDatabase().getSession();
	}
	
	/** Returns stock policy applicable to the item */
	private IngredientCheckMode getStockPolicy() {
		// Services and prepaid products are treated as fully tolerant of stock; failures reading
		// the product fall back to the field.
		try {
			if (item.getProduct().getType() == ItemType.SERVICE || item.getProduct().getType() == ItemType.PREPAID) {
				return IngredientCheckMode.YES;
			}
		} catch (Throwable e) {
			// Don't care
		}
		
		return this.stockPolicy;
	}
	
	/** Returns ingredient check policy applicable to the item */
	private CheckIngredientsMode getIngredientPolicy() {
		// Services and prepaid products never check ingredients; lookup failures fall back to the
		// field.
		try {
			if (item.getProduct().getType() == ItemType.SERVICE || item.getProduct().getType() == ItemType.PREPAID) {
				return CheckIngredientsMode.NO;
			}
		} catch (Throwable e) {
			// Don't care
		}
		
		return this.ingredientPolicy;
	}
	
	/** 
	 * Returns attached product tags 
	 */
	@Override
	public String[] getTags() {
		return item.getTexts();
	}
	
	
	/**
	 * Sets the list of the product's tags.
	 */
	@Override
	public void setTags(final String[] tags) {
		item.setTexts(tags);
	}

	@Override
	public int getLineNumber() {
		return item.getLineNumber();
	}
	@Override
	public void setLineNumber(final int line) {
		item.setLineNumber(line);
	}

	public void setPrintMode(final boolean printMode) {
		item.setPrintMode( printMode );
	}
	
	public boolean isPrintMode() {
		return item.isPrintMode();
	}

	@Override
	public ReceiptRecord getRecord() {
		return item.getRecord();
	}

	@Override
	public String getReturnColor() {
		return item.getReturnColor();
	}

	@Override
	public void setReturnColor(final String retColor) { 
		this.item.setReturnColor( retColor );
	}

	@Override
	public UUID getUuid() {
		return this.item.getUuid();
	}

	@Override
	public void setKind( final ItemKind2 kind ) {
		this.item.setKind( kind );
	}

	@Override
	public ItemKind2 getKind() {
		return this.item.getKind();
	}
	
	@Override
	public int getEntryId(){
		return this.item.getNode().getDepth();
	}
	
	@Override
	public boolean isPrintable() {
		// Without a fiscal printer nothing restricts printing.
		if (fiscalPrinter == null) return true;
		// Lets the fiscal printer decide from the product name, default barcode and VAT whether
		// the line can be printed.
		try {
			return fiscalPrinter.checkCard(
					item.getProduct().getName(),
					item.getProduct().getDefaultBarcode(),
					item.getProduct().getVat()
			);
		} catch( ReceiptException2 ex ) {
			// A product lookup failure counts as printable.
			return true;
		}
	}

	INumber getAdditionalValue() { return item.getAdditionalValue(); }

	@Override
	public boolean isFreeSale() {
		return item.isFreeSale();
	}

	@Override
	public void setFreeSale( final boolean freeSale ) {
		item.setFreeSale( freeSale );
	}
	
	/**
	 * Decides whether a set item may take a numbering level. ONELEVEL and MULTILEVEL allow it,
	 * ONELEVEL_WITH_PRINTER_NUMBER needs a kitchen printer number of 1 or more, NONE refuses. With
	 * stock checks enabled and a registry mode other than NO, a positive sum of stock and the
	 * given quantity turns the answer to false.
	 */
	private boolean isLevelAllowed(final Product2 setItem, INumber stockAndQuantity){
		boolean allowed = false;
		
		if (levelMode == NumberingMode.ONELEVEL) {
			allowed = true;
		}else if (levelMode == NumberingMode.MULTILEVEL){
			allowed = true;
		}else if (levelMode == NumberingMode.ONELEVEL_WITH_PRINTER_NUMBER){
			if (setItem.getKitchenPrinterNumber() >= 1) allowed = true;
		}
		
		
		// Stock 3 with a given quantity of -5 sums to -2 and keeps the level answer; stock 3 with
		// -1 sums to 2 and refuses.
		if (ApplicationContext.getSettings().isStockCheckEnabled() && MainApplication.getDatabase().getDevice().getRegistry() != StockCheckMode.NO){
			try {
				final INumber supply = MainApplication.getDatabase().getDevice().getAmount( setItem.getCode() );
				
				stockAndQuantity = supply.add(stockAndQuantity);
				
				if ( !stockAndQuantity.isNegative() && !stockAndQuantity.isZero() ) allowed = false;
				else{
					if (allowed) allowed = true;
					else allowed = false;
				}

			} 
			catch (ShiftException cub1) {cub1.printStackTrace();}
		}
		return allowed;
	}
	final boolean isMultilevel() {
		if (this.levelMode == NumberingMode.MULTILEVEL) return true;
		else return false;
	}

	@Override
	public void setPrinted(final boolean printed) {
		item.setPrinted(printed);
	}

	@Override
	public void setPosition(final int position) {
		item.setPosition( position );
	}

	@Override
	public int getPosition() {
		return item.getPosition();
	}

	@Override
	public void setSerialNumber(final String serial) {
		// The serial number is kept in the item's tag.
		item.setTag(serial);
	}

	@Override
	public String getSerialNumber() {
		return item.getTag();
	}

	@Override
	public ReceiptItem5[] getAllItems() {
		// Returns the ingredients, not the set children; may be null on new lines.
		return ingredients;
	}

	public boolean isMarked() {
		return this.item.isMarked();
	}

	public void setMarked(final boolean value) {
		this.item.setMarked(value);
	}

	/**
	 * Affects only the next accept(), which clears it again.
	 */
	public void setPrintSkipped(final boolean value) {
		printSkipped = value;
		
	}

	/**
	 * Set by discount rules; nothing in this class reads it.
	 */
	void setChangedFlag(final boolean value) {
		changedFlag = value;
	}

	@Override
	public INumber getSurcharge() {
		return this.item.getSurcharge();
	}

	/**
	 * Sets the price override directly, without the range, fixed-price or discount checks of
	 * setPrice.
	 */
	public void setEditedPrice(final INumber value){
		this.item.setPriceOverride(value);
	}

	/** Whether the cashier entered the line's price (a price override is set). */
	boolean isOrdered() {
		return this.item.getPriceOverride() != null;
	}

	@Override
	public boolean isGift() {
		return this.item.isGift();
	}

	@Override
	public void setDescription(final String name){
		this.item.setText(name);

	}

	/**
	 * Logs the set and its ingredients at INFO level: recipe sets are logged without price and
	 * value, others with them. The Polish texts are log output and stay as they are. ingredients
	 * must not be null when this runs.
	 */
	private void logSetAddition(final Product2 setItem){
		
		String line = String.format("Na rachunek (TransactionUUID: %s) dodano zestaw:", sale.getSaleId());
		MainApplication.getLogger().log(Level.INFO, line);
		
		// The first gastro flag selects the recipe variant, matching isRecipeSet.
		if (setItem.getGastroFlags().isFirstFlag()){
			line = String.format(
					"%.4f x %s (Kod kreskowy: %s), Receptura: %s, Stala cena: %s",
					item.getQuantity().asDouble(),
					setItem.getName(),
					setItem.getDefaultBarcode(),
					"Tak",
					setItem.getGastroFlags().isLastFlag() ? "Tak" : "Nie"					
					);
		}
		else{
			line = String.format(
					"%.4f x %s (Kod kreskowy: %s), Receptura: %s, Stala cena: %s, Cena: %.2f, Wartosc: %.2f",
					item.getQuantity().asDouble(),
					setItem.getName(),
					setItem.getDefaultBarcode(),
					"Nie",
					setItem.getGastroFlags().isLastFlag() ? "Tak" : "Nie",											
					item.getPrice().asDouble(),
					item.getValue().asDouble()
					);
		}		
		MainApplication.getLogger().log(Level.INFO, line);
				
		for (int i = 0; i < ingredients.length; i++) {
			ReceiptItem5 ingredient = ingredients[i];
			
			try {
				line = String.format(
						"Skladnik: %.4f x %s (Kod kreskowy: %s), Cena: %.2f, Wartosc: %.2f",
						ingredient.getQuantity().asDouble(),
						ingredient.getProduct().getName(),
						ingredient.getName(),
						ingredient.getPrice().asDouble(),
						ingredient.getValue().asDouble()
						);
			} catch ( ReceiptException2 hy ) {
				MainApplication.getLogger().log(Level.INFO, "", hy );
				
			} 
			MainApplication.getLogger().log(Level.INFO, line);
		}
		
	}

	/**
	 * Only records the setting; no pricing code here reads it.
	 */
	void setPriceToLevel(boolean multiplePrices) {
		this.multiplePrices = multiplePrices;
	}

	@Override
	public void setFinished(boolean finished) {
		this.finished  = finished;
	}

	/** Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
		// Casts to the inferred type T, which the compiler takes as RuntimeException at each call
		// site, so checked exceptions pass through undeclared; the return type lets callers write
		// throw rethrowUnchecked(e) to end a code path.
		throw (T) thrown;
	}
}
