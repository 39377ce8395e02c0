/*
 * Builds the list of panel button entries for a pattern by reading groups, categories, parameters
 * and products from one data source. readItems resets the data source's group, category and
 * product-type filters, clears the data source, then picks one add method by pattern type, and
 * that method appends PanelEntry objects to the shared result list. Group, category and parameter
 * lists produce navigation entries whose pattern is a newly parsed ITEMLIST or PARAMLIST string
 * pointing one level deeper, with every numeric field zero. The item list first narrows the
 * filters from the pattern parts, then adds entries for the selected groups and one product entry
 * per remaining data source row. Most per-row errors are printed and the row is skipped, so one
 * bad row does not fail the whole read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ButtonPatternLoader implements PatternReader {
    private final ProductTable3 dataSource;
    private final Logger2 logger;
    /**
     * Decides which of the four price values becomes the primary number of each item-list product
     * entry.
     */
    private final CountProvider countProvider;


    ButtonPatternLoader(ProductTable3 source, CountProvider countProvider, Logger2 logger) {
      dataSource = source;
      this.logger = logger;
      
      // A null provider is replaced by a DefaultCountProvider bound to this loader, so
      // countProvider is never null after construction.
      if (countProvider == null)
        this.countProvider = new DefaultCountProvider(this);
        else
          this.countProvider = countProvider;
    }

      @Override
    public void reload() {
      dataSource.refresh();
    }

      /**
       * Returns a new list on each call. A pattern type with no case in the switch yields an empty
       * list rather than an exception.
       */
      @Override
    public Iterable readItems(Pattern3 template) throws PatternException {
      ArrayList result = new ArrayList();

      logger.log(Level.FINEST, "PANEL -> clear tab filters");
      // Filters are reset before any reading, so group selections, name conditions and
      // product-type settings made by an earlier item-list or gastro-set read do not narrow this
      // one.
      refreshFilters();
      
      logger.log(Level.FINEST, "PANEL -> start reading buttons from db");
      
      switch (template.getType()) {
        case GROUPLIST: 
          addGroupListButtons(result);
          break;
        case ITEMLIST: 
          addItemListButtons(result, template);
          break;
        case CATEGORYLIST: 
          addCategoryListButtons(result, template);
          break;
        case PARAMLIST: 
          addParamListButtons(result, template);
          break;
        case GASTROSETLIST: 
          addGastroSetButtons(result);
      }
      String messages = String.format("PANEL -> pattern: \"%s\"; buttons: %d", template.toString(), result.size());
      logger.log(Level.FINEST, messages);
      return result;
    }

      /**
       * Returns true only for an auto-sorted descriptor whose pattern is an ITEMLIST and where at
       * least one group part, matched by id (KeyProvider) or case-insensitively by name
       * (TextProvider), points at a group hidden on panels. A ProductSaveException on one part is
       * logged, and the scan goes on with the next part.
       */
      @Override
    public boolean accepts(GroupDescriptor descriptor) {
      if ((descriptor.getSortMode() == SortMode2.Auto) &&
        (descriptor.getSettings().getPattern().getType() == ConfigListType.ITEMLIST)) {
        for (PatternPart part : descriptor.getSettings().getPattern().getItems()) {
          try { if ((part instanceof KeyProvider)) {
              int index = findItemIndex(((KeyProvider)part).getKey());
              if ((index >= 0) && (dataSource.getGroupFilter().getAllocation().createPrinter().getPrintout(index, true).isHiddenOnPanels())) {
                return true;
              }
            } else if ((part instanceof TextProvider)) {
              int index = findCategoryIndex(((TextProvider)part).getText());
              if ((index >= 0) && (dataSource.getGroupFilter().getAllocation().createPrinter().getPrintout(index, true).isHiddenOnPanels())) {
                return true;
              }
            } }
          
          catch (ProductSaveException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
      }
      return false;
    }

    /**
     * Needs exactly one pattern item naming the category, either as a description (matched exactly
     * against category ids), a title or a code (matched case-insensitively against category
     * names). Any other count or kind throws PatternException. The session is still closed in the
     * finally block when that happens. If no category matches, the method adds nothing and raises
     * no error.
     */
    private void addParamListButtons(ArrayList result, Pattern3 template) throws PatternException
    {
      PaymentSession5 session = dataSource.getCategoryFilter().getCurrentSession();
      try {
        CurrencyListView catideViews = session.getCurrencyList();
        
        if (template.getItems().length != 1) {
          throw new PatternException("Pattern typu PARAMLIST musi mieć parametr - nazwę/id lub ExternalId kategorii (1)");
        }
        int categoryIndex = -1;
        if ((template.getItems()[0] instanceof DescriptionProvider)) {
          categoryIndex = indexOfCategory(catideViews, ((DescriptionProvider)template.getItems()[0]).getDescription());
        } else if ((template.getItems()[0] instanceof TitleProvider2)) {
          categoryIndex = indexOfCategoryStub(catideViews, ((TitleProvider2)template.getItems()[0]).getTitle());
        } else if ((template.getItems()[0] instanceof CodeProvider)) {
          categoryIndex = indexOfCategoryIgnoreCase(catideViews, ((CodeProvider)template.getItems()[0]).getCode());
        }
        else {
          throw new PatternException("Pattern typu PARAMLIST musi mieć parametr - nazwę/id lub ExternalId kategorii (2)");
        }
        
        if (categoryIndex >= 0) {
          // Selects the found category in the session before its reader is fetched, and that
          // reader's rows become the parameter entries.
          session.setCurrency(categoryIndex);
          CurrencyReader3 params = session.getReader();
          try {
            int paramCount = params.size();
            Value2 catid = catideViews.getRecord(categoryIndex);
            for (int paramIndex = 0; paramIndex < paramCount; paramIndex++) {
              try {
              Value2 pid = params.getRecord(paramIndex);
              String pname = params.getName(paramIndex);
              if (!pid.isNull()) {
                // For example, category id 7 with parameter ids 3 and 5 gives the patterns
                // ITEMLIST;CATPARAM=7/3 and ITEMLIST;CATPARAM=7/5, labelled with the parameter
                // names. Parameters with a null id are skipped.
                Pattern2 np = Pattern2.parse(String.format("ITEMLIST;CATPARAM=%s/%s", new Object[] { catid.toString(), pid.toString() }));
                result.add(new PanelEntry(np, pname, "", TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, "", "", TNumbersFactory.ZERO));
              }
              } catch (BarcodeUiException ex) {
                ex.printStackTrace();
              }
            }
          } catch (BarcodeUiException ex) {
            ex.printStackTrace();
          }
        }
      } finally {
        session.close();
      }
    }

    /**
     * Adds one PARAMLIST;CATEGORY=id entry, labelled with the category name, for each category
     * whose id is not null. A row that fails to read or parse is printed and skipped, and the
     * session is closed in finally.
     */
    private void addCategoryListButtons(ArrayList result, Pattern3 template)
    {
      PaymentSession5 session = dataSource.getCategoryFilter().getCurrentSession();
      try {
        CurrencyListView all = session.getCurrencyList();
        int count = all.size();
        for (int index = 0; index < count; index++) {
          try {
            Value2 catid = all.getRecord(index);
            String catname = all.getName(index);
            if (!catid.isNull()) {
              Pattern2 np = Pattern2.parse(String.format("PARAMLIST;CATEGORY=%s", new Object[] { catid.toString() }));
              result.add(new PanelEntry(np, catname, "", TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, "", "", TNumbersFactory.ZERO));
            }
          } catch (BarcodeUiException ex) {
            ex.printStackTrace();
          } catch (PatternException ex) {
            ex.printStackTrace();
          }
        }
      } finally {
        session.close();
      }
    }
    
    /**
     * Adds item-list buttons for groups whose id is not null, which have no parent group and which
     * are not hidden on panels.
     */
    private void addGroupListButtons(ArrayList result) {
      ReceiptPrinter all = dataSource.getGroupFilter().getAllocation().createPrinter();
      int count = all.getLineCount();
      for (int index = 0; index < count; index++) {
        try {
          Value2 gid = all.getValue(index);
          String gname = all.getLine(index);
          if ((!gid.isNull()) && (all.merge(gid) == null) && 
            (!all.getPrintout(index, false).isHiddenOnPanels())) {
            // The new pattern names the group by id, so reading it again goes through
            // addItemListButtons with a GROUP part.
            Pattern2 np = Pattern2.parse(String.format("ITEMLIST;GROUP=%s", new Object[] { gid.toString() }));
            result.add(new PanelEntry(np, gname, "", TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, "", "", TNumbersFactory.ZERO));
          }
        }
        catch (CodeGroupException ex) {
          ex.printStackTrace();
        } catch (ProductSaveException ex) {
          ex.printStackTrace();
        } catch (PatternException ex) {
          ex.printStackTrace();
        }
      }
    }
    
    /**
     * Works in two phases. First, each pattern part is applied to the data source: group parts
     * select a group in the group filter, category-parameter parts position the category session
     * on a category and then on one of its parameters, and item-name parts add a Name CONTAINS
     * condition. Then it adds an entry for each value of each selected group, followed by one
     * product entry for each row the filtered data source returns. Parts of any other kind are
     * ignored.
     */
    private void addItemListButtons(ArrayList result, Pattern3 pattern) {
      for (PatternPart part : pattern.getItems()) {
        if ((part instanceof KeyProvider)) {
          int index = findItemIndex(((KeyProvider)part).getKey());
          if (index >= 0) {
            selectGroup(index);
          }
        } else if ((part instanceof TextProvider)) {
          int index = findCategoryIndex(((TextProvider)part).getText());
          if (index >= 0) {
            selectGroup(index);
          }
        } else if ((part instanceof LabelProvider)) {
          int index = findUnusedIndex(((LabelProvider)part).getLabel());
          if (index >= 0) {
            selectGroup(index);
          }
        } else if (((part instanceof ExtIdPatternPart)) || ((part instanceof TextPatternPart)) || ((part instanceof NamePatternPart))) {
          // Category-parameter parts are resolved in two steps: the key finds the category in the
          // category list, and after that category is selected, the value finds the parameter in
          // the session's reader.
          PaymentSession5 session = dataSource.getCategoryFilter().getCurrentSession();
          CurrencyListView categideViews = session.getCurrencyList();
          try {
            int index = -1;
            int params = -1;
            String catid = null;
            
            if ((part instanceof ExtIdPatternPart)) {
              ExtIdPatternPart cp = (ExtIdPatternPart)part;
              String catextid = cp.getKey();
              catid = cp.getValue();
              index = indexOfCategory(categideViews, catextid);
              // a value with a single ':' gets the category key appended
              if (StringUtils.count(catid, ":") == 1)
                catid = catid + ":" + catextid;
            } else if ((part instanceof TextPatternPart)) {
              TextPatternPart sp = (TextPatternPart)part;
              index = indexOfCategoryStub(categideViews, sp.getKey());
              catid = sp.getValue();
            } else if ((part instanceof NamePatternPart)) {
              NamePatternPart np = (NamePatternPart)part;
              index = indexOfCategoryIgnoreCase(categideViews, np.getKey());
              catid = np.getValue();
            }
            
            // A missing category or parameter throws here, and the catch below prints it and
            // closes the session. The loop then goes on with the next part, so a bad part adds no
            // filter rather than aborting the read.
            if (index < 0) {
              throw new PatternException("Brak kategorii: " + part.toString());
            }
            session.setCurrency(index);
            
            if ((part instanceof ExtIdPatternPart)) {
              params = indexOfParam(session.getReader(), catid);
            } else if ((part instanceof TextPatternPart)) {
              params = indexOfParamStub(session.getReader(), catid);
            } else if ((part instanceof NamePatternPart)) {
              params = indexOfParamIgnoreCase(session.getReader(), catid);
            }
            if (params < 0) {
              throw new PatternException("Brak parametru: " + part.toString());
            }
            session.setDisplay(params);
            session.reset();
          } catch (Exception ex) {
            ex.printStackTrace();
            session.close();
          }
        } else if ((part instanceof IdProvider)) {
          IdProvider id = (IdProvider)part;
          // The condition is added to the data source itself, so it narrows the product rows read
          // at the end of this method.
          dataSource.addCondition("Name", ComparisonOperator.CONTAINS, id.getId());
        }
      }
      // If reading the selection fails, this stays null and no group entries are added, but the
      // product rows are still read.
      SaleLine5[] selectedGroups = null;
      try {
        selectedGroups = dataSource.getGroupFilter().getAllocation().getSelectedItems();
      } catch (DataException ex) {
        ex.printStackTrace();
      }
      if ((selectedGroups != null) && (selectedGroups.length != 0)) {
        ReceiptPrinter values = dataSource.getGroupFilter().getAllocation().createPrinter();
        for (SaleLine5 group : selectedGroups) {
          try {
            for (Value2 v : values.split(group.getProductGroupId())) {
              // For each value only the first matching group not hidden on panels is added, then
              // the search moves to the next value.
              for (int index = 0; index < values.getLineCount(); index++) { if ((values.getValue(index).compareTo(v) == 0) && 
                  (!values.getPrintout(index, false).isHiddenOnPanels())) {
                  Pattern2 np = Pattern2.parse(String.format("ITEMLIST;GROUP=%s", new Object[] { v.toString() }));
                  result.add(new PanelEntry(np, values.getLine(index), "", TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, TNumbersFactory.ZERO, "", "", TNumbersFactory.ZERO));
                  break;
                } }
            }
          }
          catch (CodeGroupException ex) {
            ex.printStackTrace();
          } catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }
      
      // the provider's value picks which of the four numbers is passed first
      int count = countProvider.getCount();
      // The size is read after all filters and conditions above have been applied, so only
      // matching products are listed.
      int all = dataSource.size();
      for (int index = 0; index < all; index++) {
        try {
          String code = dataSource.getCode(index);
          String name = dataSource.getName(index);
          String description = dataSource.getDescription(index);
          INumber priceNumber;
          // Example: a count of 3 makes getPrice3 the primary number. Values outside 1 to 4 fall
          // back to getPrice1. All four prices are passed again separately, and the code fills
          // both the first and the tenth constructor argument.
          switch (count) {
            case 1:
              priceNumber = dataSource.getPrice1(index, true);
              break;
            case 2:
              priceNumber = dataSource.getPrice2(index, true);
              break;
            case 3:
              priceNumber = dataSource.getPrice3(index, true);
              break;
            case 4:
              priceNumber = dataSource.getPrice4(index, true);
              break;
            default:
              priceNumber = dataSource.getPrice1(index, true);
              break;
          }
          INumber price = dataSource.getPrice1(index, true);
          INumber tax = dataSource.getPrice2(index, true);
          INumber discount = dataSource.getPrice3(index, true);
          INumber total = dataSource.getPrice4(index, true);
          String label = dataSource.getUnitName(index);
          INumber stock = dataSource.getQuantity(index);
          result.add(new PanelEntry(code, name, description, priceNumber, price, tax, discount, total, label, code, stock));
        } catch (ProductQueryException ex) {
          ex.printStackTrace();
        }
      }
    }
    
    /**
     * Restricts the product-type filter to GASTROSET and adds one product entry per matching row.
     * The count is fixed at 1, so the primary number is always the first price.
     */
    private void addGastroSetButtons(ArrayList result) {
      dataSource.getProductTypeFilter().setItemType(ItemType.GASTROSET);
      int count = 1;
      int all = dataSource.size();
      for (int index = 0; index < all; index++) {
        try {
          String code = dataSource.getCode(index);
          String name = dataSource.getName(index);
          String description = dataSource.getDescription(index);
          INumber priceNumber;
          switch (count) {
            case 1:
              priceNumber = dataSource.getPrice1(index, true);
              break;
            case 2:
              priceNumber = dataSource.getPrice2(index, true);
              break;
            case 3:
              priceNumber = dataSource.getPrice3(index, true);
              break;
            case 4:
              priceNumber = dataSource.getPrice4(index, true);
              break;
            default:
              priceNumber = dataSource.getPrice1(index, true);
              break;
          }
          INumber price = dataSource.getPrice1(index, true);
          INumber tax = dataSource.getPrice2(index, true);
          INumber discount = dataSource.getPrice3(index, true);
          INumber total = dataSource.getPrice4(index, true);
          String label = dataSource.getUnitName(index);
          INumber stock = dataSource.getQuantity(index);
          result.add(new PanelEntry(code, name, description, priceNumber, price, tax, discount, total, label, code, stock));
        } catch (ProductQueryException ex) {
          ex.printStackTrace();
        }
      }
    }
    
    /**
     * Scans the group filter's lines for a value whose string form equals gid exactly,
     * case-sensitively, and returns the first match or -1. Lines whose value cannot be read are
     * printed and skipped.
     */
    private int findItemIndex(String gid) {
      ReceiptPrinter all = dataSource.getGroupFilter().getAllocation().createPrinter();
      int count = all.getLineCount();
      for (int index = 0; index < count; index++) {
        try {
          String code = all.getValue(index).toString();
          if (code.equals(gid)) {
            return index; }
        } catch (CodeGroupException ex) {
          ex.printStackTrace();
        }
      }
      return -1;
    }
    
    /**
     * Like findItemIndex, but compares the group line text with gname ignoring case.
     */
    private int findCategoryIndex(String gname) {
      ReceiptPrinter all = dataSource.getGroupFilter().getAllocation().createPrinter();
      int count = all.getLineCount();
      for (int index = 0; index < count; index++) {
        try {
          String name = all.getLine(index).toString();
          if (name.equalsIgnoreCase(gname)) {
            return index; }
        } catch (CodeGroupException ex) {
          ex.printStackTrace();
        }
      }
      return -1;
    }
    
    /**
     * Selects the group at the given index of the group filter; a group that cannot be selected is
     * reported and left out.
     */
    private void selectGroup(int index) {
      try {
        dataSource.getGroupFilter().getAllocation().setSelectedIndex(index);
      } catch (CategoryException | DataException ex) {
        ex.printStackTrace();
      }
    }

    private int findUnusedIndex(String proid)
    {
      return -1;
    }
    /**
     * Returns the first category whose record id string equals catid exactly, or -1. Unreadable
     * rows are printed and skipped.
     */
    private int indexOfCategory(CurrencyListView all, String catid) {
      int count = all.size();
      for (int index = 0; index < count; index++) {
        try {
          String code = all.getRecord(index).toString();
          if (code.equals(catid)) {
            return index; }
        } catch (BarcodeUiException ex) {
          ex.printStackTrace();
        }
      }
      return -1;
    }
    
    private int indexOfCategoryStub(CurrencyListView all, String catid) {
      return -1;
    }
    
    /**
     * Returns the first category whose name equals catname ignoring case, or -1.
     */
    private int indexOfCategoryIgnoreCase(CurrencyListView all, String catname) {
      int count = all.size();
      for (int index = 0; index < count; index++) {
        try {
          String name = all.getName(index).toString();
          if (name.equalsIgnoreCase(catname)) {
            return index; }
        } catch (BarcodeUiException ex) {
          ex.printStackTrace();
        }
      }
      return -1;
    }
    
    /**
     * Returns the first parameter row of the reader whose record id string equals pid exactly, or
     * -1.
     */
    private int indexOfParam(CurrencyReader3 all, String pid) {
      int count = all.size();
      for (int index = 0; index < count; index++) {
        try {
          String code = all.getRecord(index).toString();
          if (code.equals(pid)) {
            return index; }
        } catch (BarcodeUiException ex) {
          ex.printStackTrace();
        }
      }
      return -1;
    }
    
    private int indexOfParamStub(CurrencyReader3 all, String pid) {
      return -1;
    }
    
    /**
     * Returns the first parameter row whose name equals pname ignoring case, or -1.
     */
    private int indexOfParamIgnoreCase(CurrencyReader3 all, String pname) {
      int count = all.size();
      for (int index = 0; index < count; index++) {
        try {
          String name = all.getName(index).toString();
          if (name.equalsIgnoreCase(pname)) {
            return index; }
        } catch (BarcodeUiException ex) {
          ex.printStackTrace();
        }
      }
      return -1;
    }
    
    /**
     * Releases the group selection, refreshes the category filter, resets the product-type filter
     * and clears the data source, undoing what the add methods set on them.
     */
    private void refreshFilters() {
      dataSource.getGroupFilter().release();
      dataSource.getCategoryFilter().refresh();
      dataSource.getProductTypeFilter().reset();
      dataSource.clear();
    }
  }
