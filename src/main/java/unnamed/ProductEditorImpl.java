package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor working on a detached copy of a product; changes reach the repository only through save,
 * and close or save releases the shared helpers.
 */
public class ProductEditorImpl implements Sale {

	protected boolean					modified			= false;
	protected CurrencyCatalog						context				= null;
	protected Receipt14		product				= null;
	private VatRateSelection							document			= null;
	private UnitNameSelector				priceList			= null;
	private ProductAllocation						codeEditor			= null;
	private TreeNode4					tagEditor			= null;
	private TradeDocument					catalog				= null;
	private IndexedSelector					actionModel			= null;
	private IndexedSelector					unitModel			= null;
	private IndexedSelector					priceModel			= null;
	protected Importer			productRepository	= null;
	protected CategoryProvider					barcodeList			= null;
	private UnitNameSource					priceListSource		= null;
	private VatRateSource					documentSource		= null;
	private ProductTable3					productFactory		= null;
	private boolean								readOnly			= false;
	private BarcodeFormatStore	codeStore			= null;
	private ProductCodeList				barcodes			= null;
	private ArticleLookup	catalogRepository	= null;
	protected Logger2							logger				= null;
	private ConfigurableLabel							config							= null;
	private boolean checkCode							= true;

	/**
	 * Zwalnia zasoby uzywane przez edytor.
	 */
	protected void releaseResources()
	{
		// Each helper is released only if it was created, since most are built lazily on first
		// use.
		if(barcodes != null)
			barcodes.clear();
		if(productFactory != null)
			productFactory.close();
		if(barcodeList != null)
			barcodeList.disposeEditor();
	}

	/**
	 * Edytuje kopie podanego towaru.
	 *
	 * @param item - edytowany towar
	 * @param productRepository - repozytorium towarow
	 * @param productFactory - factory towarow
	 * @param codeStore
	 * @param catalogRepository
	 * @param context - kontekst
	 * @param priceListSource - lista z listami cen
	 * @param documentSource - lista z VatRates
	 * @param barcodes - lista kodow
	 * @param logger - do logowania
	 * @param config
	 */
	public ProductEditorImpl(Receipt14 item,
			Importer productRepository, 
			ProductTable3 productFactory, 
			BarcodeFormatStore codeStore,
			ArticleLookup catalogRepository, 
			CurrencyCatalog context, 
			UnitNameSource priceListSource,
			VatRateSource documentSource,
			ProductCodeList barcodes, 
			Logger2 logger,
			ConfigurableLabel config)
	{
		// Read-only state is taken from the repository once, at construction, and is what isNew
		// reports.
		this.readOnly = productRepository.isReadOnly();
		// The editor works on a copy, so changes made before save leave the caller's item
		// untouched.
		this.product = item.copy(true);
		this.productRepository = productRepository;
		this.productFactory = productFactory;
		this.codeStore = codeStore;
		this.catalogRepository = catalogRepository;
		this.context = context;
		this.priceListSource = priceListSource;
		this.documentSource = documentSource;
		this.barcodes = barcodes;
		this.logger = logger;
		this.config = config;
		// Runs after the fields are set, because it falls back to the repository when no table of
		// products was passed.
		ensureRepository();
	}

	/**
	 * Upewnia sie, ze tabela towarow zostala ustawiona.
	 */
	private void ensureRepository()
	{
		// A null table of products is replaced by one created from the repository, so later
		// editors always receive one.
		if(productFactory == null)
			productFactory = productRepository.createFactory();
	}

	/**
	 * @see unnamed.Sale#getName()
	 */
	@Override
	public String getName()
	{
		return product.getName();
	}

	/**
	 * @see unnamed.Sale#setName(java.lang.String)
	 */
	@Override
	public void setName(String name)
	{
		this.product.setName(name);
	}

	/**
	 * @see unnamed.Sale#setActive(boolean)
	 */
	@Override
	public void setActive(boolean flag)
	{
		this.product.setActive(flag);
	}

	/**
	 * @see unnamed.Sale#getCode()
	 */
	@Override
	public String getCode()
	{
		return product.getAbbrevName();
	}

	/**
	 * @see unnamed.Sale#setCode(java.lang.String)
	 */
	@Override
	public void setCode(String code)
	{
		this.product.setAbbrevName(code);
	}

	/**
	 * @see unnamed.Sale#getDocument()
	 */
	@Override
	public VatRateSelection getDocument()
	{
		// Built once and cached; if creation throws, the stack trace is printed, null is returned,
		// and the next call tries again.
		if(document == null)
		{
			try
			{
				// The adapter reads and writes the VAT rate of this editor's copy, not of the
				// caller's item.
				document = VatRateFactory.createSelection(new DocumentAdapter(this), documentSource, false);
			}
			catch (VatRateException e)
			{
				e.printStackTrace();
			}
		}
		return document;
	}

	/**
	 * @see unnamed.Sale#getPriceNet(boolean)
	 */
	@Override
	public INumber getPriceNet(boolean brutto)
	{
		return product.getPriceMin(brutto);
	}

	/**
	 * @see unnamed.Sale#setPriceNet(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setPriceNet(INumber price, boolean brutto)
	{
		this.product.setPriceMin(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getPriceGross(boolean)
	 */
	@Override
	public INumber getPriceGross(boolean brutto)
	{
		return product.getPricePurchase(brutto);
	}

	/**
	 * @see unnamed.Sale#setPriceGross(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setPriceGross(INumber price, boolean brutto)
	{
		this.product.setPricePurchase(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getVatValue(boolean)
	 */
	@Override
	public INumber getVatValue(boolean brutto)
	{
		return product.getPrice1(brutto);
	}

	/**
	 * @see unnamed.Sale#setVatValue(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setVatValue(INumber price, boolean brutto)
	{
		this.product.setPrice1(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getMarginValue(boolean)
	 */
	@Override
	public INumber getMarginValue(boolean brutto)
	{
		return this.product.getPrice2(brutto);
	}

	/**
	 * @see unnamed.Sale#setMarginValue(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setMarginValue(INumber price, boolean brutto)
	{
		this.product.setPrice2(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getStockValue(boolean)
	 */
	@Override
	public INumber getStockValue(boolean brutto)
	{
		return this.product.getPrice3(brutto);
	}

	/**
	 * @see unnamed.Sale#setStockValue(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setStockValue(INumber price, boolean brutto)
	{
		this.product.setPrice3(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getMinStock(boolean)
	 */
	@Override
	public INumber getMinStock(boolean brutto)
	{
		return this.product.getPrice4(brutto);
	}

	/**
	 * @see unnamed.Sale#setMinStock(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setMinStock(INumber price, boolean brutto)
	{
		this.product.setPrice4(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getPriceTable()
	 */
	@Override
	public UnitNameSelector getPriceTable()
	{
		// Built once and cached; if creation fails the exception is dropped and null is returned
		// until a later call succeeds.
		if(priceList == null)
		{
			try
			{
				priceList = UnitNameFactory.createChooser(new DiscountRuleAdapter(this), priceListSource, false);
			}
			catch (VatRateValidationException ignore)
			{}
		}
		return priceList;
	}

	/**
	 * @see unnamed.Sale#getCodeEditor()
	 */
	@Override
	public ProductAllocation getCodeEditor()
	{
		if(codeEditor == null)
		{
			// Created once on the copied product, so edits made through it land in the copy that
			// save stores.
			codeEditor = ProductGroupSelectionEditor.create(product, barcodes, logger);
		}

		return codeEditor;
	}

	/**
	 * @see unnamed.Sale#getTagEditor()
	 */
	@Override
	public TreeNode4 getTagEditor()
	{
		if(tagEditor == null)
		{
			tagEditor = PackageBarcodeProvider.create(product, codeStore, logger);
		}
		return tagEditor;
	}

	/**
	 * @see unnamed.Sale#getCatalog()
	 */
	@Override
	public TradeDocument getCatalog()
	{
		if(catalog == null)
		{
			// Receives the same repositories, context and code list as this editor, so both work
			// against the same data.
			catalog = ProductPackageEditor.create(	product, 
													productFactory, 
													productRepository, 
													codeStore,
													catalogRepository,
													logger, 
													context, 
													priceListSource, 
													documentSource,
													barcodes,
													config	);
		}

		return catalog;
	}

	/**
	 * @see unnamed.Sale#getActionModel()
	 */
	@Override
	public IndexedSelector getActionModel()
	{
		if(actionModel == null)
		{
			actionModel = new DiscountModeEditor(this);
		}
		return actionModel;
	}

	/**
	 * @see unnamed.Sale#getNote()
	 */
	@Override
	public String getNote()
	{
		return product.getPkwiu();
	}

	/**
	 * @see unnamed.Sale#setNote(java.lang.String)
	 */
	@Override
	public void setNote(String note)
	{
		this.product.setPkwiu(note);
	}

	/**
	 * @see unnamed.Sale#isBlocked()
	 */
	@Override
	public boolean isBlocked()
	{
		return product.isExisable();
	}

	/**
	 * @see unnamed.Sale#setBlocked(boolean)
	 */
	@Override
	public void setBlocked(boolean flag)
	{
		this.product.setExisable(flag);
	}

	/**
	 * @see unnamed.Sale#close()
	 */
	@Override
	public void close()
	{
		releaseResources();
	}

	/**
	 * @see unnamed.Sale#save()
	 */
	@Override
	public void save() throws ProductSaveException
	{
		// Without a repository nothing is stored and modified is cleared, but resources are still
		// released.
		if(productRepository != null)
		{
			try
			{
				// An empty name is rejected before anything is written.
				if(product.getName().compareToIgnoreCase("") == 0)
					throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductEditor.Blad_podczas_zapisu_produktu_Brak_nazwy"));

				// sprawdz, czy podano kod produktu
				if(checkCode && product.getBarcodeCount() == 0)
					throw new ProductSaveException(MessageBundle10.getInstance().getString("TProductEditor.Blad_podczas_zapisu_produktu_Brak_kodu"));

				// Only reached when the name is non-empty and, unless checkCode is off, at least
				// one barcode exists.
				productRepository.save(product);
			}
			catch (ProductLookupException e)
			{
				logger.log(Level.INFO, "", e);
				// Only the message is kept in the rethrown exception; the cause goes to the log at
				// INFO level.
				throw new ProductSaveException(e.getMessage());
			}
			// Set only after a successful save; a thrown exception leaves the flag unchanged and
			// skips the release below.
			modified = true;
		}
		else
			modified = false;

		// The helpers are released after every save that does not throw, so the editor should not
		// be used for more edits afterwards.
		releaseResources();
	}

	/**
	 * @see unnamed.Sale#getPriceModel()
	 */
	@Override
	public IndexedSelector getPriceModel()
	{
		if(priceModel == null)
			priceModel = new ProductTypeEditor(this);
		return priceModel;
	}

	/**
	 * @see unnamed.Sale#getBarcodeList()
	 */
	@Override
	public Cache getBarcodeList()
	{
		if(barcodeList == null)
			barcodeList = new CategoryProvider(product, logger, context);
		return barcodeList;
	}

	/**
	 * @see unnamed.Sale#getSupplier()
	 */
	@Override
	public String getSupplier()
	{
		return product.getExternalId();
	}

	/**
	 * @see unnamed.Sale#isNew()
	 */
	@Override
	public boolean isNew()
	{
		// Returns the repository's read-only flag captured in the constructor.
		return readOnly;
	}

	/**
	 * @see unnamed.Sale#setSupplier(java.lang.String)
	 */
	@Override
	public void setSupplier(String supplier)
	{
		product.setExternalId(supplier);
	}

	/**
	 * @see unnamed.Sale#setPriceLevels(int[])
	 */
	@Override
	public void setPriceLevels(int[] priceLevels)
	{
		product.setKitchenPrinterNumbers(priceLevels);
	}

	/**
	 * @see unnamed.Sale#getPriceLevels()
	 */
	@Override
	public int[] getPriceLevels()
	{
		return product.getKitchenPrinterNumbers();
	}

	/**
	 * @see unnamed.Sale#getQuantity()
	 */
	@Override
	public INumber getQuantity()
	{
		return product.getAdditionalDiscount();
	}

	/**
	 * @see unnamed.Sale#setQuantity(pl.com.galnolix.utilities.numbers.INumber)
	 */
	@Override
	public void setQuantity(INumber quantity)
	{
		product.setAdditionalDiscount(quantity);
	}

	/**
	 * @see unnamed.Sale#getPriceLevelName(int)
	 */
	@Override
	public String getPriceLevelName(int priceLevel)
	{
		return product.getDescription(priceLevel);
	}

	/**
	 * @see unnamed.Sale#setPriceLevelName(int, java.lang.String)
	 */
	@Override
	public void setPriceLevelName(int priceLevel, String name)
	{
		product.setDescription(priceLevel, name);
	}

	/**
	 * @see unnamed.Sale#setUnits(java.lang.String[])
	 */
	@Override
	public void setUnits(String[] gastroComments)
	{
		product.setGastroComments(gastroComments);
	}

	/**
	 * @see unnamed.Sale#getUnits()
	 */
	@Override
	public String[] getUnits()
	{
		return product.getGastroComments();
	}

	/**
	 * @see unnamed.Sale#setTaxable(boolean)
	 */
	@Override
	public void setTaxable(boolean flag)
	{
		product.setLocalProduct(flag);
	}

	/**
	 * @see unnamed.Sale#getCategoryGroup()
	 */
	@Override
	public Value2 getCategoryGroup()
	{
		return product.getId();
	}

	/**
	 * Domyslnie tworzony edytor towarow sprawdza, czy wprowadzono kod towaru. Jesli to nie nastapilo,
	 * edytor zglasza wyjatek {@link ProductSaveException}. Mozna ustawic, aby pomijal ta kontrole.
	 *
	 * @param flag
	 *            false pomija kontrole, czy towar ma przypisany kod
	 */
	public void setCheckCode(boolean flag)
	{
		// With false, save accepts a product with no barcode.
		this.checkCode = flag;
	}

	/**
	 * @return lista kategorii towaru
	 */
	@Override
	public CategoryList getCategories()
	{
		return product.getGastroSet();
	}

	/**
	 * @param gastroSet
	 *            lista kategorii do ustawienia
	 */
	@Override
	public void setCategories(CategoryList gastroSet)
	{
		product.setGastroSet(gastroSet);
	}

	/**
	 * @see unnamed.Sale#isAutoCode()
	 */
	@Override
	public boolean isAutoCode()
	{
		return product.isDishByWeight();
	}

	/**
	 * @see unnamed.Sale#setAutoCode(boolean)
	 */
	@Override
	public void setAutoCode(boolean flag)
	{
		product.setDishByWeight(flag);
	}

	/**
	 * @see unnamed.Sale#setCategoryGroup(unnamed.Value2)
	 */
	@Override
	public void setCategoryGroup(Value2 groupId)
	{
		product.setCatGroupId(groupId);
	}

	/**
	 * Metoda porownuje kody edytowanego towaru z kodami towaru zapisanego w bazie danych.
	 * @return	true jesli towar nie zostal zapisany albo jego kod domyslny sie nie zmienil
	 *			 i kazdy jego kod wlasny wystepuje w zapisanym towarze
	 * @throws ProductQueryException
	 * @throws CategoryException
	 */
	@Override
	public boolean isCodeAllowed() throws ProductQueryException, CategoryException
	{
		// 'true' dla towaru, którego nie zapisano  
		if(this.product.getId().isNull())
			return true;

		// Loads the stored version of the product so its codes can be compared with the edited
		// copy.
		FieldAccessor r = catalogRepository.findRecord(product.getId());
		Product4 p;
		p = new Product4(r, codeStore, catalogRepository, logger);
		// odrzuc, jesli modyfikowano kod domyslny
		if( !p.getDefaultBarcode().getCode().equalsIgnoreCase( product.getDefaultBarcode().getCode() ) )
		{
			// A changed default code is refused; the comparison ignores case.
			return false;
		}
		else
			// ilosc kodow wlasnych mogla ulec zmianie
			if( product.getBarcodeCount() > p.getBarcodeCount() )
			{
				// More own codes than the stored product means at least one was added, so the
				// check fails at once.
				return false;
			}
			else
			{
				// od nowa porownaj kody wlasne
				for(int i=0; i < product.getBarcodeCount(); i++)
				{
					// Own codes are compared case-sensitively, unlike the default code above.
					String s = product.getBarcode(i).getCode();
					boolean b = false;
					for(int k=0; k < p.getBarcodeCount(); k++)
					{
						if( s.equals( p.getBarcode(k).getCode() ) )
						{
							b = true;
							break;
						}
					}
					if(b == false)
						return false;
				}
			}

		// Removing codes is allowed; only added or changed codes make the result false.
		return true;
	}

	/**
	 * Metoda wyszukuje wpisy {@link ProductCodeEntry2} dla kodu domyslnego i kodow wlasnych edytowanego
	 * towaru i zwraca te z nich, ktorych identyfikator zewnetrzny rozni sie od identyfikatora towaru.
	 * Gdy towar nie ma identyfikatora zewnetrznego, lista jest pusta.
	 *	 
	 * @return lista obiektow	{@link ProductCodeEntry2}  
	 * @throws DataExchangeException
	 * @throws ProductQueryException 
	 */		
	@Override
	public List getProductCodes() throws DataExchangeException, ProductQueryException
	{
		try
		{
			String s = this.product.getDefaultBarcode().getCode();
			// Entries for the default code come first; own codes equal to it are skipped below so
			// the same lookup is not added twice.
			List l = this.catalogRepository.findItems( s );
			// sprawdz jeszcze kody wlasne
			for(int i=0; i < this.product.getBarcodeCount(); i++)
			{
				String code = product.getBarcode(i).getCode();
				if( !code.equals(s) )
					l.addAll( this.catalogRepository.findItems( code ) );
			}
			List r = new ArrayList();
			// Without an external id nothing is returned, even if other products use the same
			// codes.
			if( this.product.getExternalId().length() > 0 )
			{
				Iterator it = l.iterator();
				while(it.hasNext())
				{
					ProductCodeEntry2 item = (ProductCodeEntry2)it.next();
					// Keeps only entries owned by another external id; entries of this product are
					// dropped.
					if( !item.getExternalId().equals(this.product.getExternalId()) )
						r.add(item);
				}
			}
			return r;
		}
		catch(CategoryException e)
		{
			// Only the message is kept when the category error is turned into a query error.
			throw new ProductQueryException(e.getMessage());
		}
	}

	/**
	 * @return ilosc kodow towaru
	 */        	
	@Override
	public int getCodeCount()
	{
		return product.getCodeCount();
	}

	/**
	 * @see unnamed.Sale#getStatus()
	 */       
	@Override
	public IntStringPair getStatus()
	{
		return product.getArticle();
	}

	/**
	 * @see unnamed.Sale#isLocked()
	 */
	@Override
	public boolean isLocked()
	{
		return product.isSplitPayment();
	}

	/**
	 * @return selektor indeksowany
	 */
	@Override
	public IndexedSelector getUnitModelView()
	{
		// Index 0 stands for "no value", and indexes 1 to 13 map to their two-digit labels.
		String[] names = new String[14];
		names[0] = "<brak>";
		names[1] = "01";
		names[2] = "02";
		names[3] = "03";
		names[4] = "04";
		names[5] = "05";
		names[6] = "06";
		names[7] = "07";
		names[8] = "08";
		names[9] = "09";
		names[10] = "10";
		names[11] = "11";
		names[12] = "12";
		names[13] = "13";
		// Only the first call passes the labels; later calls return the cached model as it was
		// built.
		if(unitModel == null)
			unitModel = new CategoryEditor2(this, names);
		return unitModel;
	}

	/**
	 * @return etykieta edytowanego towaru
	 */
	@Override
	public String getLabel()
	{
		return product.getLabel();
	}

	/**
	 * @see unnamed.Sale#setCnCode(java.lang.String)
	 */
	@Override
	public void setCnCode(String cnCode)
	{
		product.setCnCode(cnCode);
	}
}
