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
			productFactory.dispose();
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
		this.readOnly = productRepository.isReady();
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
			productFactory = productRepository.getTable();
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
	 * @see unnamed.Sale#getShortName()
	 */
	@Override
	public String getShortName()
	{
		return product.getAbbrevName();
	}

	/**
	 * @see unnamed.Sale#setShortName(java.lang.String)
	 */
	@Override
	public void setShortName(String code)
	{
		this.product.setAbbrevName(code);
	}

	/**
	 * @see unnamed.Sale#getVatRates()
	 */
	@Override
	public VatRateSelection getVatRates()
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
	 * @see unnamed.Sale#getMinSalePrice(boolean)
	 */
	@Override
	public INumber getMinSalePrice(boolean brutto)
	{
		return product.getPriceMin(brutto);
	}

	/**
	 * @see unnamed.Sale#setMinSalePrice(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setMinSalePrice(INumber price, boolean brutto)
	{
		this.product.setPriceMin(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getRecordedPrice(boolean)
	 */
	@Override
	public INumber getRecordedPrice(boolean brutto)
	{
		return product.getPricePurchase(brutto);
	}

	/**
	 * @see unnamed.Sale#setRecordedPrice(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setRecordedPrice(INumber price, boolean brutto)
	{
		this.product.setPricePurchase(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getPrice(boolean)
	 */
	@Override
	public INumber getPrice(boolean brutto)
	{
		return product.getPrice1(brutto);
	}

	/**
	 * @see unnamed.Sale#setPrice(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setPrice(INumber price, boolean brutto)
	{
		this.product.setPrice1(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getPrice2(boolean)
	 */
	@Override
	public INumber getPrice2(boolean brutto)
	{
		return this.product.getPrice2(brutto);
	}

	/**
	 * @see unnamed.Sale#setPrice2(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setPrice2(INumber price, boolean brutto)
	{
		this.product.setPrice2(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getPrice3(boolean)
	 */
	@Override
	public INumber getPrice3(boolean brutto)
	{
		return this.product.getPrice3(brutto);
	}

	/**
	 * @see unnamed.Sale#setPrice3(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setPrice3(INumber price, boolean brutto)
	{
		this.product.setPrice3(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getPrice4(boolean)
	 */
	@Override
	public INumber getPrice4(boolean brutto)
	{
		return this.product.getPrice4(brutto);
	}

	/**
	 * @see unnamed.Sale#setPrice4(pl.com.galnolix.utilities.numbers.INumber, boolean)
	 */
	@Override
	public void setPrice4(INumber price, boolean brutto)
	{
		this.product.setPrice4(price, brutto);
	}

	/**
	 * @see unnamed.Sale#getUnits()
	 */
	@Override
	public UnitNameSelector getUnits()
	{
		// Built once and cached; if creation fails the exception is logged and null is returned
		// until a later call succeeds.
		if(priceList == null)
		{
			try
			{
				priceList = UnitNameFactory.createChooser(new DiscountRuleAdapter(this), priceListSource, false);
			}
			catch (VatRateValidationException e)
			{
				logger.log(Level.WARNING, "", e);
			}
		}
		return priceList;
	}

	/**
	 * @see unnamed.Sale#getAssortments()
	 */
	@Override
	public ProductAllocation getAssortments()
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
	 * @see unnamed.Sale#getCodeData()
	 */
	@Override
	public TreeNode4 getCodeData()
	{
		if(tagEditor == null)
		{
			tagEditor = PackageBarcodeProvider.create(product, codeStore, logger);
		}
		return tagEditor;
	}

	/**
	 * @see unnamed.Sale#getPackaging()
	 */
	@Override
	public TradeDocument getPackaging()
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
	 * @see unnamed.Sale#getPriceStatuses()
	 */
	@Override
	public IndexedSelector getPriceStatuses()
	{
		if(actionModel == null)
		{
			actionModel = new DiscountModeEditor(this);
		}
		return actionModel;
	}

	/**
	 * @see unnamed.Sale#getPkwiu()
	 */
	@Override
	public String getPkwiu()
	{
		return product.getPkwiu();
	}

	/**
	 * @see unnamed.Sale#setPkwiu(java.lang.String)
	 */
	@Override
	public void setPkwiu(String note)
	{
		this.product.setPkwiu(note);
	}

	/**
	 * @see unnamed.Sale#isExcise()
	 */
	@Override
	public boolean isExcise()
	{
		return product.isExisable();
	}

	/**
	 * @see unnamed.Sale#setExcise(boolean)
	 */
	@Override
	public void setExcise(boolean flag)
	{
		this.product.setExisable(flag);
	}

	/**
	 * @see unnamed.Sale#rollbackChanges()
	 */
	@Override
	public void rollbackChanges()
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
				productRepository.add(product);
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
	 * @see unnamed.Sale#getStatuses()
	 */
	@Override
	public IndexedSelector getStatuses()
	{
		if(priceModel == null)
			priceModel = new ProductTypeEditor(this);
		return priceModel;
	}

	/**
	 * @see unnamed.Sale#getAttributes()
	 */
	@Override
	public Cache getAttributes()
	{
		if(barcodeList == null)
			barcodeList = new CategoryProvider(product, logger, context);
		return barcodeList;
	}

	/**
	 * @see unnamed.Sale#getExternalId()
	 */
	@Override
	public String getExternalId()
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
	 * @see unnamed.Sale#setExternalId(java.lang.String)
	 */
	@Override
	public void setExternalId(String supplier)
	{
		product.setExternalId(supplier);
	}

	/**
	 * @see unnamed.Sale#setKitchenPrinters(int[])
	 */
	@Override
	public void setKitchenPrinters(int[] priceLevels)
	{
		product.setKitchenPrinterNumbers(priceLevels);
	}

	/**
	 * @see unnamed.Sale#getKitchenPrinters()
	 */
	@Override
	public int[] getKitchenPrinters()
	{
		return product.getKitchenPrinterNumbers();
	}

	/**
	 * @see unnamed.Sale#getAdditionalDiscount()
	 */
	@Override
	public INumber getAdditionalDiscount()
	{
		return product.getAdditionalDiscount();
	}

	/**
	 * @see unnamed.Sale#setAdditionalDiscount(pl.com.galnolix.utilities.numbers.INumber)
	 */
	@Override
	public void setAdditionalDiscount(INumber quantity)
	{
		product.setAdditionalDiscount(quantity);
	}

	/**
	 * @see unnamed.Sale#getDescription(int)
	 */
	@Override
	public String getDescription(int priceLevel)
	{
		return product.getDescription(priceLevel);
	}

	/**
	 * @see unnamed.Sale#setDescription(int, java.lang.String)
	 */
	@Override
	public void setDescription(int priceLevel, String name)
	{
		product.setDescription(priceLevel, name);
	}

	/**
	 * @see unnamed.Sale#setGastroAttributes(java.lang.String[])
	 */
	@Override
	public void setGastroAttributes(String[] gastroComments)
	{
		product.setGastroComments(gastroComments);
	}

	/**
	 * @see unnamed.Sale#getGastroAttributes()
	 */
	@Override
	public String[] getGastroAttributes()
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
	 * @see unnamed.Sale#getId()
	 */
	@Override
	public Value2 getId()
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
	public CategoryList getComponents()
	{
		return product.getGastroSet();
	}

	/**
	 * @param gastroSet
	 *            lista kategorii do ustawienia
	 */
	@Override
	public void setComponents(CategoryList gastroSet)
	{
		product.setGastroSet(gastroSet);
	}

	/**
	 * @see unnamed.Sale#isWeighed()
	 */
	@Override
	public boolean isWeighed()
	{
		return product.isDishByWeight();
	}

	/**
	 * @see unnamed.Sale#setWeighed(boolean)
	 */
	@Override
	public void setWeighed(boolean flag)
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
	 * @see unnamed.Sale#setGroup(unnamed.Value2, boolean)
	 */
	@Override
	public void setGroup(Value2 groupId, boolean modified)
	{
		setCategoryGroup(groupId);
		this.modified = modified;
	}

	/**
	 * @see unnamed.Sale#setOptions(java.util.List)
	 */
	@Override
	public void setOptions(List<CurrencyItem> options) throws CategoryException, DataException, ProductQueryException
	{
		while (product.getCategoryCount() > 0)
		{
			product.removeCategory(0);
		}
		for (CurrencyItem item : options)
		{
			product.addCategory(item);
		}
	}

	/**
	 * Metoda porownuje kody edytowanego towaru z kodami towaru zapisanego w bazie danych.
	 * @return	true jesli towar nie zostal zapisany albo jego kod domyslny sie nie zmienil
	 *			 i kazdy jego kod wlasny wystepuje w zapisanym towarze
	 * @throws ProductQueryException
	 * @throws CategoryException
	 */
	@Override
	public boolean isBarcodeCheckSkipped() throws ProductQueryException, CategoryException
	{
		// 'true' dla towaru, którego nie zapisano  
		if(this.product.getId().isNull())
			return true;

		// Loads the stored version of the product so its codes can be compared with the edited
		// copy.
		FieldAccessor r = catalogRepository.findByKey(product.getId());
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
	public List getSupplierBarcodeConflicts() throws DataExchangeException, ProductQueryException
	{
		try
		{
			String s = this.product.getDefaultBarcode().getCode();
			// Entries for the default code come first; own codes equal to it are skipped below so
			// the same lookup is not added twice.
			List l = this.catalogRepository.parse( s );
			// sprawdz jeszcze kody wlasne
			for(int i=0; i < this.product.getBarcodeCount(); i++)
			{
				String code = product.getBarcode(i).getCode();
				if( !code.equals(s) )
					l.addAll( this.catalogRepository.parse( code ) );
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
		return product.getBarcodeCount();
	}

	/**
	 * @see unnamed.Sale#getArticle()
	 */       
	@Override
	public IntStringPair getArticle()
	{
		return product.getArticle();
	}

	/**
	 * @see unnamed.Sale#isSplitPayment()
	 */
	@Override
	public boolean isSplitPayment()
	{
		return product.isSplitPayment();
	}

	/**
	 * @return selektor indeksowany
	 */
	@Override
	public IndexedSelector getGtuGroups()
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

	/**
	 * @see unnamed.Sale#getCnCode()
	 */
	@Override
	public String getCnCode()
	{
		return product.getCnCode();
	}

	/**
	 * @see unnamed.Sale#hasExternalId()
	 */
	@Override
	public boolean hasExternalId()
	{
		return product.getExternalId().length() > 0;
	}

	/**
	 * @see unnamed.Sale#setModified(boolean)
	 */
	@Override
	public void setModified(boolean flag)
	{
		this.modified = flag;
	}

	/**
	 * @return edytowana kopia towaru
	 */
	@Override
	public Receipt14 getProduct()
	{
		return product;
	}

	/**
	 * @see unnamed.Sale#getSupplierStatus()
	 */
	@Override
	public int getSupplierStatus()
	{
		return product.getStatusOrd();
	}
}
