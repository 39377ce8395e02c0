/*
 * Keeps the rows of a product table view over a ProductRules source, in one of two modes: product
 * mode shows one row per product from productRows, and barcode mode, chosen when the sort column
 * is "Barcode", shows one row per barcode from barcodeRows. The row getters map a view row through
 * the list of the current mode to a product index and ask productSource for the value. The
 * constructor and applyFilters fill both lists from the source and narrow them pass by pass
 * through the product type, group, category group, category, exclusion and user column filters,
 * then sort the active list; matchesRow applies the same rules to a single product. notifyValues
 * takes change notices from the source, updates the rows of the changed products in place and then
 * notifies the listener on the event thread. The public methods that read or change the lists are
 * synchronized on the model, and dispose unregisters it from the source and releases its helper
 * objects.
 */
package unnamed;

import java.awt.EventQueue;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Entries of both lists are IndexRange objects whose startIndex is the product's index in
 * productSource and whose endIndex is the barcode index (0 in productRows). A filtered-out product
 * is removed from the lists rather than hidden, so a view row number is a position in the active
 * list.
 */
public class ProductTableModel8 implements ProductTable3
{

    /**
     * Single worker thread owned by this model; dispose stops it with shutdownNow.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Rows of product mode, one entry per shown product with endIndex 0. While product mode is
     * active this list is kept in sort order, which the binary searches in notifyValues rely on.
     */
    private ArrayList productRows = new ArrayList();
    /**
     * Rows of barcode mode, one entry per shown barcode with the barcode index as endIndex. Filter
     * passes keep only barcodes of products that survive, and a Barcode condition also drops the
     * non-matching barcodes of a surviving product.
     */
    private ArrayList barcodeRows = new ArrayList();
    /**
     * Product data that every row index points into; the constructor registers the model on it as
     * a value listener.
     */
    ProductRules productSource = null;
    /**
     * Direction of the current sort, passed to ProductSortComparator and reported to the listener.
     */
    private boolean sortAscending = true;
    /**
     * Column the active list is sorted by. It also selects the mode: "Barcode" in any case
     * switches every row method to barcodeRows. The constructor sets it to "Name", so the model
     * starts in product mode.
     */
    private String sortColumn = "";
    private final String barcodeColumn = "Barcode";
    /**
     * Group filter, created on the first call to getGroupFilter. matchesRow and applyFilters skip
     * it while it is null or while no group is selected.
     */
    private Assignment groupFilter = null;
    /**
     * When set and its holder has info, only products whose discount value compares equal to that
     * info's value are kept; products with no discount are dropped.
     */
    private Wrapper categoryGroupFilter = null;
    /**
     * Product type filter, created by getProductTypeFilter; it is only checked while its item type
     * is non-null.
     */
    private Handle productTypeFilter = null;
    /**
     * Category filter, created lazily by getCategoryFilter, which the filter code calls before it
     * reads this field. A product must carry every selected category to stay.
     */
    private TerminalGroup categoryFilter = null;
    /**
     * User column conditions. Each condition has a column name and one or more operator and value
     * items, and every item must hold for a product to stay.
     */
    private ConditionList filterSet = new ConditionList();
    /**
     * Filters added by setFilter. A product whose record any of them accepts is left out, so they
     * work as exclusions. refresh empties the list and dispose drops it.
     */
    private ArrayList excludedFilters = new ArrayList();
    /**
     * Settings handed to the group filter and the loader; dispose clears them.
     */
    private ProductCodeList settings = null;
    private Refreshable context = null;
    private CurrencyListView closeablePrimary = null;
    private CurrencyCatalog closeableSecondary = null;
    private Logger2 logger = null;
    private ReceiptPrinter loader = null;
    private BarcodeFormatStore2 timer = null;
    /**
     * When false, products that productSource reports as locked are left out of both lists and
     * rejected by matchesRow.
     */
    private boolean includeUnavailable = false;
    /**
     * When true, products whose getValue is not positive are left out; getQuantity returns the
     * same value.
     */
    private boolean onlyPositiveStock = false;

    /**
     * The attached view. It is told of sort fields and condition changes, and is refreshed through
     * ListenerNotifier2 after notifyValues. It is null while no view is attached.
     */
    SortSpec listener = null;

    @Override
    public synchronized SortSpec getListener()
    {
        return listener;
    }

    /**
     * Tests one product, or one of its barcodes, against every active filter. All filters must
     * pass. Within the group filter one matching value is enough; the category filter needs every
     * selected category.
     * aBarcodeIndex is used only by conditions on the Barcode column.
     */
    public synchronized boolean matchesRow(int aProductId, int aBarcodeIndex)
    {
        int lCount = filterSet.size();
        if (productTypeFilter != null)
        {
            if (productTypeFilter.getItemType() != null)
            {
                // Item types are compared by reference with !=, so the product must return the
                // same object that the filter holds.
                if (productSource.getItemType(aProductId) != productTypeFilter.getItemType())
                    return false;
            }
        }
        // Locked products fail unless includeUnavailable is set. isEnabled is not checked here, so
        // callers such as notifyValues test it themselves.
        if (!includeUnavailable && productSource.isLocked(aProductId))
            return false;
        if (onlyPositiveStock && !productSource.getValue(aProductId).isPositive())
            return false;
        if (this.groupFilter != null)
        {
            // A null selection, given when no group is chosen or when reading the selection
            // failed, leaves the group filter out of the test.
            if (getSelectedGroups() != null)
            {
                SaleLine5[] lArray = getSelectedGroups();
                boolean lMatched = false;
                for (int lIdx = 0; lIdx < lArray.length; lIdx++)
                {
                    // Group names are compared exactly, with case.
                    if (productSource.getProductGroupName(aProductId).compareTo(lArray[lIdx].getName()) == 0)
                    {
                        lMatched = true;
                        break;
                    }
                }
                if (!lMatched)
                    return false;
            }
        }
        // getCategoryFilter creates the filter if needed, so categoryFilter is non-null from here
        // on.
        if (getCategoryFilter().size() > 0)
        {
            for (int lIdx = 0; lIdx < categoryFilter.size(); lIdx++)
            {
                boolean lMatched = false;
                for (int lIdy = 0; lIdy < productSource.getCategoryCount(aProductId); lIdy++)
                {
                    // A comparison that throws is logged and counts as no match for that category,
                    // so that category cannot admit the product through it.
                    try
                    {
                        if (productSource.getRecordOf(aProductId, lIdy).compareTo(categoryFilter.getRecord(lIdx)) == 0)
                        {
                            lMatched = true;
                            break;
                        }
                    }
                    catch (DataException e)
                    {
                        logger.log(Level.INFO, "Błąd przy porównywaniu wartości kategorii", e);
                    }
                }
                if (!lMatched)
                    return false;
            }
        }
        // One accepting exclusion filter is enough to reject the product.
        if (excludedFilters.size() > 0)
        {
            boolean lIsExcluded = false;
            for (int lIdx = 0; lIdx < excludedFilters.size(); lIdx++)
            {
                if (((ReceiptItemFilter) excludedFilters.get(lIdx)).accept(productSource.getRecord(aProductId)))
                {
                    lIsExcluded = true;
                    break;
                }
            }
            if (lIsExcluded)
                return false;
        }
        for (int lIdx = 0; lIdx < lCount; lIdx++)
        {
            int lCapacity = filterSet.getCondition(lIdx).getItemCount();
            for (int lIdy = 0; lIdy < lCapacity; lIdy++)
            {
                String lColumn = filterSet.getCondition(lIdx).getName();
                String lValue = filterSet.getCondition(lIdx).getItem(lIdy).getValue();
                ComparisonOperator lOperator = filterSet.getCondition(lIdx).getItem(lIdy).getOperator();
                // Column names match ignoring case. Any column other than Barcode is read per
                // product through getFieldValue, which gives an empty string for an unknown
                // column.
                if (lColumn.compareToIgnoreCase("Barcode") != 0)
                {
                    String lRep = "";
                    boolean lSuccess = false;
                    switch (lOperator)
                    {
                        case EQ:
                            // The field is read as text; for the number columns it is then parsed
                            // together with the filter value.
                            String lVal = getFieldValue(lColumn, aProductId);
                            lSuccess = false;
                            // Here the four price columns and stock are compared as numbers.
                            if (isNumberColumn(lColumn))
                            {
                                INumber lLeft = TNumbersFactory.createNumber(lVal);
                                INumber lRight = TNumbersFactory.createNumber(lValue);
                                if (lLeft.compareTo(lRight) == 0)
                                {
                                    lSuccess = true;
                                }
                            }
                            else
                            {
                                if (lVal.equalsIgnoreCase(lValue))
                                    lSuccess = true;
                            }
                            // Any failing item ends the test at once, so the remaining conditions
                            // are not read.
                            if (!lSuccess)
                                return false;
                            break;
                        case NOTEQ:
                            lVal = getFieldValue(lColumn, aProductId);
                            lSuccess = false;
                            if (isNumberColumn(lColumn))
                            {
                                INumber lLeft = TNumbersFactory.createNumber(lVal);
                                INumber lRight = TNumbersFactory.createNumber(lValue);
                                if (lLeft.compareTo(lRight) != 0)
                                {
                                    lSuccess = true;
                                }
                            }
                            else
                            {
                                if (!lVal.equalsIgnoreCase(lValue))
                                    lSuccess = true;
                            }
                            if (!lSuccess)
                                return false;
                            break;
                        case GT:
                            lVal = getFieldValue(lColumn, aProductId);
                            lSuccess = false;
                            if (isNumberColumn(lColumn))
                            {
                                INumber lLeft = TNumbersFactory.createNumber(lVal);
                                INumber lRight = TNumbersFactory.createNumber(lValue);
                                // GT is taken only when compareTo returns exactly 1, and the LT
                                // branch below only when it returns exactly -1.
                                if (lLeft.compareTo(lRight) == 1)
                                {
                                    lSuccess = true;
                                }
                            }
                            else
                            {
                                // Text columns compare by character codes, ignoring case: "b" is
                                // greater than "Abc" because 'b' follows 'a'.
                                if (lVal.compareToIgnoreCase(lValue) > 0)
                                    lSuccess = true;
                            }
                            if (!lSuccess)
                                return false;
                            break;
                        case GTE:
                            lVal = getFieldValue(lColumn, aProductId);
                            lSuccess = false;
                            if (isNumberColumn(lColumn))
                            {
                                INumber lLeft = TNumbersFactory.createNumber(lVal);
                                INumber lRight = TNumbersFactory.createNumber(lValue);
                                if (lLeft.compareTo(lRight) >= 0)
                                {
                                    lSuccess = true;
                                }
                            }
                            else
                            {
                                if (lVal.compareToIgnoreCase(lValue) >= 0)
                                    lSuccess = true;
                            }
                            if (!lSuccess)
                                return false;
                            break;
                        case LT:
                            lVal = getFieldValue(lColumn, aProductId);
                            lSuccess = false;
                            if (isNumberColumn(lColumn))
                            {
                                INumber lLeft = TNumbersFactory.createNumber(lVal);
                                INumber lRight = TNumbersFactory.createNumber(lValue);
                                if (lLeft.compareTo(lRight) == -1)
                                {
                                    lSuccess = true;
                                }
                            }
                            else
                            {
                                if (lVal.compareToIgnoreCase(lValue) < 0)
                                    lSuccess = true;
                            }
                            if (!lSuccess)
                                return false;
                            break;
                        case LTE:
                            lVal = getFieldValue(lColumn, aProductId);
                            lSuccess = false;
                            if (isNumberColumn(lColumn))
                            {
                                INumber lLeft = TNumbersFactory.createNumber(lVal);
                                INumber lRight = TNumbersFactory.createNumber(lValue);
                                if (lLeft.compareTo(lRight) <= 0)
                                {
                                    lSuccess = true;
                                }
                            }
                            else
                            {
                                if (lVal.compareToIgnoreCase(lValue) <= 0)
                                {
                                    lSuccess = true;
                                }
                                else
                                {
                                    // Text LTE also passes a value that starts with the filter
                                    // value. For "abc" against "ab", compareToIgnoreCase gives 1,
                                    // but startsWith admits it. The startsWith test keeps case.
                                    if (lVal.startsWith(lValue))
                                        lSuccess = true;
                                }
                            }
                            if (!lSuccess)
                                return false;
                            break;
                        case CONTAINS:
                            // The whole lowercased field must match the pattern. A pattern with no
                            // wildcards still finds text inside the field only because toRegex
                            // adds ".*" at each unanchored end.
                            lVal = getFieldValue(lColumn, aProductId);
                            // Here CONTAINS uses the same toRegex pattern as applyFilters,
                            // ignoring case.
                            if (!Pattern.compile(toRegex(lValue).toLowerCase()).matcher(lVal.toLowerCase()).matches())
                                return false;
                            break;
                    }
                }
                else
                {
                    // Barcode conditions read one barcode of the product through getSymbol, not
                    // the product-level getBarcode used by the other column lookups, and compare
                    // as text ignoring case.
                    switch (lOperator)
                    {
                        case EQ:
                            // Barcode conditions test only the barcode at aBarcodeIndex. In
                            // product mode each barcode index is tried in turn.
                            if (!productSource.getSymbol(aProductId, aBarcodeIndex).equalsIgnoreCase(lValue))
                                return false;
                            break;
                        case NOTEQ:
                            if (productSource.getSymbol(aProductId, aBarcodeIndex).equalsIgnoreCase(lValue))
                                return false;
                            break;
                        case GT:
                            // GT fails when the barcode compares at or below the value; the other
                            // order tests below are also written as the negation of their pass
                            // condition.
                            if (productSource.getSymbol(aProductId, aBarcodeIndex).compareToIgnoreCase(lValue) <= 0)
                                return false;
                            break;
                        case GTE:
                            if (productSource.getSymbol(aProductId, aBarcodeIndex).compareToIgnoreCase(lValue) < 0)
                                return false;
                            break;
                        case LT:
                            if (productSource.getSymbol(aProductId, aBarcodeIndex).compareToIgnoreCase(lValue) >= 0)
                                return false;
                            break;
                        case LTE:
                            if (productSource.getSymbol(aProductId, aBarcodeIndex).compareToIgnoreCase(lValue) > 0)
                                return false;
                            break;
                        case CONTAINS:
                            if (!Pattern.compile(toRegex(lValue).toLowerCase()).matcher(productSource.getSymbol(aProductId, aBarcodeIndex).toLowerCase()).matches())
                                return false;
                            break;
                    }
                }
            }
        }
        // Reached only when no filter rejected the product.
        return true;
    }

    /**
     * Turns a user wildcard pattern into a regex for a full-match check. "*" becomes ".*" and "?"
     * becomes ".". "\" makes the next character literal by quoting it, other regex metacharacters
     * are quoted too, and "|" passes
     * through. A leading "$" anchors the start and a trailing "$" anchors the end; a "$" anywhere
     * else is dropped. Examples: "ab*" gives ".*ab.*", "$abc" gives "abc.*", "abc$" gives ".*abc",
     * and "?x" gives ".x.*".
     */
    public static String toRegex(String aValue)
    {
        StringBuilder rep = new StringBuilder("");
        // lAnchorStart and lAnchorEnd record a leading and a trailing "$"; lEscaped marks that the
        // previous character was "\"; lWildEnd tells whether the pattern so far ends with a
        // wildcard, so that no second ".*" is added.
        boolean lAnchorStart = false, lAnchorEnd = false, lEscaped = false, lWildEnd = false;
        for (int lIdx = 0; lIdx < aValue.length(); lIdx++)
        {
            // Each character is taken as a one-character string, so the branches below compare
            // strings.
            String lBit = aValue.substring(lIdx, lIdx + 1);
            if (lEscaped)
            {
                // An escaped character is always quoted, even "*" or "$", so "\*" matches a
                // literal star. A "\" at the very end escapes nothing and is dropped.
                rep.append(quoteRegexChar(lBit));
                lEscaped = false;
                lWildEnd = false;
            }
            else if (lBit.equalsIgnoreCase("\\"))
            {
                lEscaped = true;
            }
            else if (lBit.equalsIgnoreCase("*"))
            {
                rep.append(".*");
                lWildEnd = true;
            }
            else if (lBit.equalsIgnoreCase("?"))
            {
                rep.append(".");
                lWildEnd = true;
            }
            else if (lBit.equalsIgnoreCase("|"))
            {
                // "|" is left as regex alternation. "a|b" gives ".*a|b.*", which under a full
                // match accepts text ending in "a" or text starting with "b".
                rep.append("|");
                lWildEnd = false;
            }
            else if (lBit.equalsIgnoreCase("$"))
            {
                // A lone "$" sets only the start anchor because index 0 is tested first. "$" on
                // its own therefore gives ".*" and matches everything.
                if (lIdx == 0)
                {
                    lAnchorStart = true;
                }
                else if (lIdx == aValue.length() - 1)
                {
                    lAnchorEnd = true;
                }
            }
            else
            {
                rep.append(quoteRegexChar(lBit));
                lWildEnd = false;
            }
        }
        // A pattern that starts with "." came from a leading "*" or "?", and it gets no prefix.
        // "?x" gives ".x.*", so exactly one character must come before "x".
        if (!lAnchorStart && !rep.toString().startsWith("."))
        {
            rep.insert(0, ".*");
        }
        // An empty input gets ".*" at both ends, giving ".*.*", which matches any text.
        if (!lAnchorEnd)
        {
            String lVal = rep.toString();
            // lWildEnd is true when the last token was "*" or "?". So "ab*" ends with a single
            // ".*", and "ab?" stays ".*ab.", which needs exactly one trailing character.
            if (!lWildEnd)
            {
                rep.append(".*");
            }
        }
        return rep.toString();
    }

    /**
     * Tells whether the column is one of the four price columns or stock, which filters compare
     * as numbers.
     */
    private static boolean isNumberColumn(String aColumn)
    {
        return aColumn.equalsIgnoreCase("Price1") || aColumn.equalsIgnoreCase("Price2") || aColumn.equalsIgnoreCase("Price3") || aColumn.equalsIgnoreCase("Price4") || aColumn.equalsIgnoreCase("Stock");
    }

    /**
     * Prefixes a backslash to a one-character string that is a regex metacharacter, so "." becomes
     * "\." and letters pass unchanged.
     */
    private static String quoteRegexChar(String aBit)
    {
        if ("\\^$.|?*+()[]{}".indexOf(aBit) >= 0)
            return "\\" + aBit;
        return aBit;
    }

    /**
     * Rebuilds or narrows the rows. With inIgnoreUser true, it fills both lists again from the
     * source and reapplies every filter and every user condition. With false, it keeps the current
     * rows and narrows them only by the condition given in inAddColumn, inAddOperator and
     * inAddValue. inScope chooses which built-in filter passes run, and the active list is sorted
     * at the end.
     */
    @Override
    public synchronized void applyFilters(boolean inIgnoreUser, String inAddColumn, ComparisonOperator inAddOperator, String inAddValue, SearchScope inScope)
    {
        ArrayList lProductRows = new ArrayList();
        ArrayList lBarcodeRows = new ArrayList();
        // Number of passes over filterSet: one pass for the added condition, or one per stored
        // condition on a rebuild.
        int lFrom;
        if (!inIgnoreUser)
            lFrom = 1;
        else
            lFrom = filterSet.size();
        if (inIgnoreUser)
        {
            // A rebuild always runs every built-in filter, so any scope passed together with
            // inIgnoreUser true has no effect. setFilter's EX_ID is widened this way.
            inScope = SearchScope.ALL;
        }
        if (inIgnoreUser)
        {
            // A rebuild starts from every enabled product that passes the lock and stock rules,
            // with all its barcodes, the same as the constructor's first fill.
            productRows.clear();
            barcodeRows.clear();
            for (int lIdy = 0; lIdy < productSource.size(); lIdy++)
            {
                if (!productSource.isEnabled(lIdy))
                    continue;
                if (!includeUnavailable && productSource.isLocked(lIdy))
                    continue;
                if (onlyPositiveStock && !productSource.getValue(lIdy).isPositive())
                    continue;
                productRows.add(new IndexRange(this, lIdy, 0));
                // Barcode entries carry the barcode index as endIndex, from 0 to getBarcodeCount
                // minus one.
                for (int lIdx = 0; lIdx < productSource.getBarcodeCount(lIdy); lIdx++)
                {
                    barcodeRows.add(new IndexRange(this, lIdy, lIdx));
                }
            }
        }
        if (productTypeFilter != null)
        {
            if ((this.productTypeFilter.getItemType() != null) && (inScope == SearchScope.ALL || inScope == SearchScope.PRODUCT_TYPE))
            {
                // Each pass starts with collectRows, which moves the current rows into the
                // temporary lists and empties the fields; the pass then appends only the survivors
                // back. The barcode temporaries are sorted by product id because addBarcodeRows
                // binary-searches them.
                collectRows(lProductRows, lBarcodeRows);
                Collections.sort(lBarcodeRows, new ProductIdComparator(this));
                for (int lIdx = 0; lIdx < lProductRows.size(); lIdx++)
                {
                    // Item types are compared by reference, as in matchesRow.
                    if (productSource.getItemType(((IndexRange) lProductRows.get(lIdx)).startIndex) == productTypeFilter.getItemType())
                    {
                        productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdx)).startIndex, 0));
                        addBarcodeRows(((IndexRange) lProductRows.get(lIdx)).startIndex, lBarcodeRows);
                    }
                }
            }
        }
        if (this.groupFilter != null)
        {
            // Runs only while a group is selected and the scope is ALL or PRODUCT_GROUP. The other
            // built-in passes check their own scope value in the same way.
            if ((getSelectedGroups() != null) && (inScope == SearchScope.ALL || inScope == SearchScope.PRODUCT_GROUP))
            {
                SaleLine5[] lArray = getSelectedGroups();
                collectRows(lProductRows, lBarcodeRows);
                Collections.sort(lBarcodeRows, new ProductIdComparator(this));
                for (int lIdx = 0; lIdx < lProductRows.size(); lIdx++)
                {
                    for (int lIdy = 0; lIdy < lArray.length; lIdy++)
                    {
                        try
                        {
                            if (productSource.getProductGroupName(((IndexRange) lProductRows.get(lIdx)).startIndex).compareTo(lArray[lIdy].getName()) == 0)
                            {
                                productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdx)).startIndex, 0));
                                addBarcodeRows(((IndexRange) lProductRows.get(lIdx)).startIndex, lBarcodeRows);
                            }
                        }
                        catch (Throwable e)
                        {
                            // Any failure while comparing, runtime errors included, leaves this
                            // group unmatched for the product, and the product's record is written
                            // into the log text.
                            logger.log(Level.INFO, "[TProductTable.Filtr] Błąd przy porównywaniu wartości ProductGroup dla ProductId=" + productSource.getRecord(((IndexRange) lProductRows.get(lIdx)).startIndex).toString(), e);
                        }
                    }
                }
            }
        }
        if (this.categoryGroupFilter != null)
        {
            if ((this.categoryGroupFilter.getHolder().getInfo() != null) && (inScope == SearchScope.ALL || inScope == SearchScope.CATEGORY_GROUP))
            {
                DiscountInfo3 lGroup = this.categoryGroupFilter.getHolder().getInfo();
                collectRows(lProductRows, lBarcodeRows);
                Collections.sort(lBarcodeRows, new ProductIdComparator(this));
                for (int lIdx = 0; lIdx < lProductRows.size(); lIdx++)
                {
                    // A product with no discount info is dropped from this pass, and so is a
                    // product whose comparison throws.
                    DiscountInfo3 lValue = productSource.getDiscount(((IndexRange) lProductRows.get(lIdx)).startIndex);
                    try
                    {
                        if (lValue != null)
                        {
                            if (lValue.getValue().compareTo(lGroup.getValue()) == 0)
                            {
                                productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdx)).startIndex, 0));
                                addBarcodeRows(((IndexRange) lProductRows.get(lIdx)).startIndex, lBarcodeRows);
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        logger.log(Level.INFO, "[TProductTable.Filtr] Błąd przy porównywaniu wartości CategoryGroup", e);
                    }
                }
            }
        }
        if (this.getCategoryFilter().size() > 0)
        {
            if (inScope == SearchScope.ALL || inScope == SearchScope.CATEGORY)
            {
                // One pass per selected category, each narrowing the previous result, so a product
                // must carry every selected category. The break stops a product from being
                // appended twice within one pass.
                for (int lIdz = 0; lIdz < categoryFilter.size(); lIdz++)
                {
                    collectRows(lProductRows, lBarcodeRows);
                    Collections.sort(lBarcodeRows, new ProductIdComparator(this));
                    for (int lIdx = 0; lIdx < lProductRows.size(); lIdx++)
                    {
                        for (int lIdy = 0; lIdy < productSource.getCategoryCount(((IndexRange) lProductRows.get(lIdx)).startIndex); lIdy++)
                        {
                            try
                            {
                                if (productSource.getRecordOf(((IndexRange) lProductRows.get(lIdx)).startIndex, lIdy).compareTo(categoryFilter.getRecord(lIdz)) == 0)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdx)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdx)).startIndex, lBarcodeRows);
                                    break;
                                }
                            }
                            catch (DataException e)
                            {
                                logger.log(Level.INFO, "Błąd przy porównywaniu wartości kategorii", e);
                            }
                        }
                    }
                }
            }
        }
        if (excludedFilters != null)
        {
            if (excludedFilters.size() > 0 && (inScope == SearchScope.ALL || inScope == SearchScope.EX_ID))
            {
                collectRows(lProductRows, lBarcodeRows);
                Collections.sort(lBarcodeRows, new ProductIdComparator(this));
                for (int lIdx = 0; lIdx < lProductRows.size(); lIdx++)
                {
                    boolean lIsExcluded = false;
                    for (int lIdy = 0; lIdy < excludedFilters.size(); lIdy++)
                    {
                        // A product stays only when none of the exclusion filters accepts its
                        // record.
                        if (((ReceiptItemFilter) excludedFilters.get(lIdy)).accept(productSource.getRecord(((IndexRange) lProductRows.get(lIdx)).startIndex)))
                        {
                            lIsExcluded = true;
                            break;
                        }
                    }
                    if (!lIsExcluded)
                    {
                        productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdx)).startIndex, 0));
                        addBarcodeRows(((IndexRange) lProductRows.get(lIdx)).startIndex, lBarcodeRows);
                    }
                }
            }
        }
        // User condition passes. On a narrowing call lCount is 1, and the single item comes from
        // the arguments.
        for (int lIdx = 0; lIdx < lFrom; lIdx++)
        {
            int lCount;
            if (!inIgnoreUser)
                lCount = 1;
            else
                lCount = filterSet.getCondition(lIdx).getItemCount();
            for (int lIdy = 0; lIdy < lCount; lIdy++)
            {
                String lColumn, lValue;
                ComparisonOperator lOperator;
                if (!inIgnoreUser)
                {
                    lColumn = inAddColumn;
                    lOperator = inAddOperator;
                    lValue = inAddValue;
                }
                else
                {
                    lColumn = filterSet.getCondition(lIdx).getName();
                    lValue = filterSet.getCondition(lIdx).getItem(lIdy).getValue();
                    lOperator = filterSet.getCondition(lIdx).getItem(lIdy).getOperator();
                }
                // As in the built-in passes, the current rows become the input and the fields are
                // refilled with survivors, so each item narrows the result of the one before it.
                collectRows(lProductRows, lBarcodeRows);
                if (lColumn.equalsIgnoreCase("Barcode"))
                {
                    // Here the product list is sorted by product id, because addRowIfMatched
                    // binary-searches it to check that a barcode's product is still a candidate.
                    Collections.sort(lProductRows, new ProductIdComparator(this));
                    switch (lOperator)
                    {
                        case EQ:
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                // Only matching barcode entries are kept, and their product is
                                // kept once through addRowIfMatched. The product's non-matching
                                // barcodes drop out of barcodeRows while the product stays.
                                if (productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).equalsIgnoreCase(lValue))
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                        case NOTEQ:
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                if (!productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).equalsIgnoreCase(lValue))
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                        case GT:
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                if (productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).compareToIgnoreCase(lValue) > 0)
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                        case GTE:
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                if (productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).compareToIgnoreCase(lValue) >= 0)
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                        case LT:
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                if (productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).compareToIgnoreCase(lValue) < 0)
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                        case LTE:
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                if (productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).compareToIgnoreCase(lValue) <= 0)
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                        case CONTAINS:
                            // The pattern is compiled once per pass and reused for every barcode.
                            Pattern lPattern = Pattern.compile(toRegex(lValue).toLowerCase());
                            Matcher lMatcher;
                            for (int lIdz = 0; lIdz < lBarcodeRows.size(); lIdz++)
                            {
                                lMatcher = lPattern.matcher(productSource.getSymbol(((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex).toLowerCase());
                                if (lMatcher.matches())
                                {
                                    barcodeRows.add(new IndexRange(this, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex, ((IndexRange) lBarcodeRows.get(lIdz)).endIndex));
                                    addRowIfMatched(lProductRows, ((IndexRange) lBarcodeRows.get(lIdz)).startIndex);
                                }
                            }
                            break;
                    }
                }
                else
                {
                    // For other columns the test is on the product, and a surviving product keeps
                    // all of its barcodes from the pass input.
                    Collections.sort(lBarcodeRows, new ProductIdComparator(this));
                    switch (lOperator)
                    {
                        case EQ:
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                boolean lSuccess = false;
                                String lVal = getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex);
                                if (isNumberColumn(lColumn))
                                {
                                    INumber lLeft = TNumbersFactory.createNumber(lVal);
                                    INumber lRight = TNumbersFactory.createNumber(lValue);
                                    if (lLeft.compareTo(lRight) == 0)
                                    {
                                        lSuccess = true;
                                    }
                                }
                                else
                                {
                                    if (lVal.equalsIgnoreCase(lValue))
                                        lSuccess = true;
                                }
                                if (lSuccess)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                        case NOTEQ:
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                boolean lSuccess = false;
                                String lVal = getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex);
                                if (isNumberColumn(lColumn))
                                {
                                    INumber lLeft = TNumbersFactory.createNumber(lVal);
                                    INumber lRight = TNumbersFactory.createNumber(lValue);
                                    if (lLeft.compareTo(lRight) != 0)
                                    {
                                        lSuccess = true;
                                    }
                                }
                                else
                                {
                                    if (!lVal.equalsIgnoreCase(lValue))
                                        lSuccess = true;
                                }
                                if (lSuccess)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                        case GT:
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                boolean lSuccess = false;
                                String lVal = getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex);
                                if (isNumberColumn(lColumn))
                                {
                                    INumber lLeft = TNumbersFactory.createNumber(lVal);
                                    INumber lRight = TNumbersFactory.createNumber(lValue);
                                    if (lLeft.compareTo(lRight) == 1)
                                    {
                                        lSuccess = true;
                                    }
                                }
                                else
                                {
                                    if (lVal.compareToIgnoreCase(lValue) > 0)
                                        lSuccess = true;
                                }
                                if (lSuccess)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                        case GTE:
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                boolean lSuccess = false;
                                String lVal = getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex);
                                if (isNumberColumn(lColumn))
                                {
                                    INumber lLeft = TNumbersFactory.createNumber(lVal);
                                    INumber lRight = TNumbersFactory.createNumber(lValue);
                                    if (lLeft.compareTo(lRight) >= 0)
                                    {
                                        lSuccess = true;
                                    }
                                }
                                else
                                {
                                    if (lVal.compareToIgnoreCase(lValue) >= 0)
                                        lSuccess = true;
                                }
                                if (lSuccess)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                        case LT:
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                boolean lSuccess = false;
                                String lVal = getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex);
                                if (isNumberColumn(lColumn))
                                {
                                    INumber lLeft = TNumbersFactory.createNumber(lVal);
                                    INumber lRight = TNumbersFactory.createNumber(lValue);
                                    if (lLeft.compareTo(lRight) == -1)
                                    {
                                        lSuccess = true;
                                    }
                                }
                                else
                                {
                                    if (lVal.compareToIgnoreCase(lValue) < 0)
                                        lSuccess = true;
                                }
                                if (lSuccess)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                        case LTE:
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                boolean lSuccess = false;
                                String lVal = getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex);
                                if (isNumberColumn(lColumn))
                                {
                                    INumber lLeft = TNumbersFactory.createNumber(lVal);
                                    INumber lRight = TNumbersFactory.createNumber(lValue);
                                    if (lLeft.compareTo(lRight) <= 0)
                                    {
                                        lSuccess = true;
                                    }
                                }
                                else
                                {
                                    if (lVal.compareToIgnoreCase(lValue) <= 0)
                                    {
                                        lSuccess = true;
                                    }
                                    else
                                    {
                                        // Same LTE rule as matchesRow: text at or below the value
                                        // passes, and so does text beginning with it, where case
                                        // counts.
                                        if (lVal.startsWith(lValue))
                                            lSuccess = true;
                                    }
                                }
                                if (lSuccess)
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                        case CONTAINS:
                            Pattern lPattern = Pattern.compile(toRegex(lValue).toLowerCase());
                            Matcher lMatcher;
                            for (int lIdz = 0; lIdz < lProductRows.size(); lIdz++)
                            {
                                // The lowercased field must fully match the lowercased pattern.
                                lMatcher = lPattern.matcher(getFieldValue(lColumn, ((IndexRange) lProductRows.get(lIdz)).startIndex).toLowerCase());
                                if (lMatcher.matches())
                                {
                                    productRows.add(new IndexRange(this, ((IndexRange) lProductRows.get(lIdz)).startIndex, 0));
                                    addBarcodeRows(((IndexRange) lProductRows.get(lIdz)).startIndex, lBarcodeRows);
                                }
                            }
                            break;
                    }
                }
            }
        }
        // Only the active list is put in display order; setFlag sorts the other list when the mode
        // changes.
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
        {
            Collections.sort(productRows, new ProductSortComparator(this, sortAscending, sortColumn));
        }
        else
        {
            Collections.sort(barcodeRows, new ProductSortComparator(this, sortAscending, sortColumn));
        }
    }

    /**
     * Copies the current entries into the given lists as new IndexRange objects, then empties
     * productRows and barcodeRows so that the calling pass can append its survivors. Without this
     * step, survivors would be added on top of the old rows.
     */
    private void collectRows(ArrayList aProductRows, ArrayList aBarcodeRows)
    {
        aProductRows.clear();
        aBarcodeRows.clear();
        for (int lIdx = 0; lIdx < productRows.size(); lIdx++)
        {
            aProductRows.add(new IndexRange(this, ((IndexRange) productRows.get(lIdx)).startIndex, 0));
        }
        for (int lIdx = 0; lIdx < barcodeRows.size(); lIdx++)
        {
            aBarcodeRows.add(new IndexRange(this, ((IndexRange) barcodeRows.get(lIdx)).startIndex, ((IndexRange) barcodeRows.get(lIdx)).endIndex));
        }
        productRows.clear();
        barcodeRows.clear();
    }

    /**
     * Adds aRowId to productRows when it is among aNewRows, the pass's candidate products, and is
     * not yet present. aNewRows must be sorted by product id for the binary search. The presence
     * check scans productRows linearly, so a product with several matching barcodes is added only
     * once.
     */
    private void addRowIfMatched(ArrayList aNewRows, int aRowId)
    {
        int lIdx = Collections.binarySearch(aNewRows, new IndexRange(this, aRowId, 0), new ProductIdComparator(this));
        if (lIdx >= 0)
        {
            boolean lIsNew = true;
            for (lIdx = 0; lIdx < productRows.size(); lIdx++)
            {
                if (((IndexRange) productRows.get(lIdx)).startIndex == aRowId)
                {
                    lIsNew = false;
                    break;
                }
            }
            if (lIsNew)
            {
                productRows.add(new IndexRange(this, aRowId, 0));
            }
        }
    }

    /**
     * Copies into barcodeRows the entries of aBarcodeArray for this product, starting at its first
     * entry before where the binary search landed and walking forward while the product id still
     * matches. aBarcodeArray
     * must be sorted by product id. A product with no barcodes adds nothing.
     */
    private void addBarcodeRows(int aProductId, ArrayList aBarcodeArray)
    {
        int lIdz = Collections.binarySearch(aBarcodeArray, new IndexRange(this, aProductId, 0), new ProductIdComparator(this));
        if (lIdz >= 0)
        {
            // binarySearch can land on any of several equal entries, so step back to the first
            // one. For product ids [3, 5, 5, 5, 8] and product 5, a hit at index 2 moves back to
            // 1, and the loop below copies indices 1 to 3 and stops at 8.
            while (lIdz > 0 && aProductId == ((IndexRange) aBarcodeArray.get(lIdz - 1)).startIndex)
                lIdz--;
            int lIdx = lIdz;
            while (lIdx < aBarcodeArray.size())
            {
                if (aProductId == ((IndexRange) aBarcodeArray.get(lIdx)).startIndex)
                {
                    barcodeRows.add(new IndexRange(this, ((IndexRange) aBarcodeArray.get(lIdx)).startIndex, ((IndexRange) aBarcodeArray.get(lIdx)).endIndex));
                }
                else
                {
                    break;
                }
                lIdx++;
            }
        }
    }

    /**
     * Reads a cell as text for indexOfValue, from the list of the current mode. For Barcode it
     * gives the product's getBarcode in product mode and the row's own barcode symbol in barcode
     * mode. Columns it does not list, including the four ProductDescription columns, give "?".
     */
    private String getCellValue(int inRow, String inColumn)
    {
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
        {
            if (inColumn.compareToIgnoreCase("Name") == 0)
                return productSource.getFullName(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("AbbrevName") == 0)
                return productSource.getShortName(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Price1") == 0)
                return productSource.getCode(((IndexRange) productRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("VatRateName") == 0)
                return productSource.getVatLabel(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("UnitName") == 0)
                return productSource.getUnitName(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("ProductGroup") == 0)
                return productSource.getProductGroupName(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Barcode") == 0)
                return productSource.getBarcode(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Price2") == 0)
                return productSource.getLabel(((IndexRange) productRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("Price3") == 0)
                return productSource.getText(((IndexRange) productRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("Price4") == 0)
                return productSource.getTitle(((IndexRange) productRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("Stock") == 0)
                return productSource.getStock(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("StockCentral") == 0)
                return productSource.getStockCentral(((IndexRange) productRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Indeks") == 0)
                return productSource.getIndeks(((IndexRange) productRows.get(inRow)).startIndex);
        }
        else
        {
            if (inColumn.compareToIgnoreCase("Name") == 0)
                return productSource.getFullName(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("AbbrevName") == 0)
                return productSource.getShortName(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Price1") == 0)
                return productSource.getCode(((IndexRange) barcodeRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("VatRateName") == 0)
                return productSource.getVatLabel(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("UnitName") == 0)
                return productSource.getUnitName(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("ProductGroup") == 0)
                return productSource.getProductGroupName(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Barcode") == 0)
                return productSource.getSymbol(((IndexRange) barcodeRows.get(inRow)).startIndex, ((IndexRange) barcodeRows.get(inRow)).endIndex);
            else if (inColumn.compareToIgnoreCase("Price2") == 0)
                return productSource.getLabel(((IndexRange) barcodeRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("Price3") == 0)
                return productSource.getText(((IndexRange) barcodeRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("Price4") == 0)
                return productSource.getTitle(((IndexRange) barcodeRows.get(inRow)).startIndex, true);
            else if (inColumn.compareToIgnoreCase("Stock") == 0)
                return productSource.getStock(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("StockCentral") == 0)
                return productSource.getStockCentral(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else if (inColumn.compareToIgnoreCase("Indeks") == 0)
                return productSource.getIndeks(((IndexRange) barcodeRows.get(inRow)).startIndex);
        }
        // For an unlisted column, a strict search matches only the value "?", ignoring case.
        return new String("?");
    }

    /**
     * Reads a column as text by product index, for the filters. It covers the ProductDescription1
     * to 4 columns, which getCellValue lacks, and gives an empty string for any other unknown
     * column. Barcode here is the product-level getBarcode, not one particular barcode.
     */
    private String getFieldValue(String inColumn, int aProductId)
    {
        String lVal = "";
        if (inColumn.compareToIgnoreCase("Name") == 0)
            lVal = productSource.getFullName(aProductId);
        else if (inColumn.compareToIgnoreCase("AbbrevName") == 0)
            lVal = productSource.getShortName(aProductId);
        else if (inColumn.compareToIgnoreCase("Price1") == 0)
            lVal = productSource.getCode(aProductId, true);
        else if (inColumn.compareToIgnoreCase("VatRateName") == 0)
            lVal = productSource.getVatLabel(aProductId);
        else if (inColumn.compareToIgnoreCase("UnitName") == 0)
            lVal = productSource.getUnitName(aProductId);
        else if (inColumn.compareToIgnoreCase("ProductGroup") == 0)
            lVal = productSource.getProductGroupName(aProductId);
        else if (inColumn.compareToIgnoreCase("Barcode") == 0)
            lVal = productSource.getBarcode(aProductId);
        else if (inColumn.compareToIgnoreCase("Price2") == 0)
            lVal = productSource.getLabel(aProductId, true);
        else if (inColumn.compareToIgnoreCase("Price3") == 0)
            lVal = productSource.getText(aProductId, true);
        else if (inColumn.compareToIgnoreCase("Price4") == 0)
            lVal = productSource.getTitle(aProductId, true);
        else if (inColumn.compareToIgnoreCase("Stock") == 0)
            lVal = productSource.getStock(aProductId);
        else if (inColumn.compareToIgnoreCase("StockCentral") == 0)
            lVal = productSource.getStockCentral(aProductId);
        else if (inColumn.compareToIgnoreCase("Indeks") == 0)
            lVal = productSource.getIndeks(aProductId);
        else if (inColumn.compareToIgnoreCase("ProductDescription1") == 0)
            lVal = productSource.getProductDescription1(aProductId);
        else if (inColumn.compareToIgnoreCase("ProductDescription2") == 0)
            lVal = productSource.getProductDescription2(aProductId);
        else if (inColumn.compareToIgnoreCase("ProductDescription3") == 0)
            lVal = productSource.getProductDescription3(aProductId);
        else if (inColumn.compareToIgnoreCase("ProductDescription4") == 0)
            lVal = productSource.getProductDescription4(aProductId);
        return lVal;
    }

    /**
     * Fills both lists with every enabled product that passes the lock and stock rules, together
     * with all its barcodes, then sorts productRows by Name ascending. No filter objects exist
     * yet, so no other filter applies until applyFilters runs.
     */
    public ProductTableModel8(ProductRules aSource, Refreshable aContext, ProductCodeList aSettings, CurrencyListView aCloseablePrimary, CurrencyCatalog aCloseableSecondary, Logger2 aLogger, boolean aIncludeUnavailable, boolean aOnlyPositive)
    {
        includeUnavailable = aIncludeUnavailable;
        onlyPositiveStock = aOnlyPositive;
        productSource = aSource;
        productRows.clear();
        barcodeRows.clear();
        // Two stopwatches time the fill and the sort; only the sort timing is printed to standard
        // output.
        StopWatch lTimer = DateFactory.newStopwatch();
        StopWatch lTimer2 = DateFactory.newStopwatch();
        lTimer.start();
        int lProducts = productSource.size();
        for (int lIdy = 0; lIdy < lProducts; lIdy++)
        {
            if (!productSource.isEnabled(lIdy))
                continue;
            if (!includeUnavailable && productSource.isLocked(lIdy))
                continue;
            if (onlyPositiveStock && !productSource.getValue(lIdy).isPositive())
                continue;
            productRows.add(new IndexRange(this, lIdy, 0));
            int lCount = productSource.getBarcodeCount(lIdy);
            for (int lIdx = 0; lIdx < lCount; lIdx++)
            {
                barcodeRows.add(new IndexRange(this, lIdy, lIdx));
            }
        }
        lTimer.stop();
        lTimer2.start();
        sortColumn = "Name";
        Collections.sort(productRows, new ProductSortComparator(this, true, sortColumn));
        lTimer2.stop();
        System.out.println("ProductTableModel sort [" + lProducts + "]: " + lTimer2.getStartTime() + " min. " + lTimer2.getEndTime() + " sec. " + lTimer2.getState() + " ms.");
        // From here on, productSource can call notifyValues on this model.
        productSource.addValueListener(this);
        this.logger = aLogger;
        this.closeableSecondary = aCloseableSecondary;
        this.settings = aSettings;
        this.context = aContext;
        this.closeablePrimary = aCloseablePrimary;
        try
        {
            // If the loader cannot be created, the failure is logged and loader stays null, which
            // dispose allows for.
            this.loader = ComponentFactory4.createLoader(this.settings, this.logger);
        }
        catch (ProductSaveException e)
        {
            this.logger.log(Level.INFO, "", e);
        }
    }

    /**
     * Row count of the current mode: barcodes when sorting by Barcode, products otherwise.
     */
    @Override
    public synchronized int size()
    {
        int lResult = 0;
        if (sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = barcodeRows.size();
        else
            lResult = productRows.size();
        return lResult;
    }

    /**
     * Fetches the record behind a view row in the current mode. Only a row at or past the end
     * raises ProductQueryException here.
     */
    private Value2 getProduct(int inRow) throws ProductQueryException, DataException
    {
        Value2 lResult = null;
        int lCount;
        if (sortColumn.equalsIgnoreCase(barcodeColumn))
            lCount = barcodeRows.size();
        else
            lCount = productRows.size();
        if (inRow < lCount)
        {
            if (sortColumn.equalsIgnoreCase(barcodeColumn))
                lResult = productSource.getRecord(((IndexRange) barcodeRows.get(inRow)).startIndex);
            else
                lResult = productSource.getRecord(((IndexRange) productRows.get(inRow)).startIndex);
        }
        else
        {
            throw new ProductQueryException("Brak produktu w buforze pod numerem: " + inRow);
        }
        return lResult;
    }

    /**
     * Scans the view rows in order and returns the first whose record compares equal to aValue. It
     * never returns a negative index: a miss, or a failure while reading a row, ends in
     * ProductQueryException. In barcode mode the result is the product's first barcode row in
     * display order.
     */
    @Override
    public synchronized int indexOfProduct(Value2 aValue) throws ProductQueryException
    {
        for (int lIdx = 0; lIdx < this.size(); lIdx++)
        {
            try
            {
                if (this.getProduct(lIdx).compareTo(aValue) == 0)
                {
                    return lIdx;
                }
            }
            catch (DataException e)
            {
                throw new ProductQueryException("Błąd podczas szukania identyfikatora", e);
            }
            catch (ProductQueryException e)
            {
                throw new ProductQueryException("Błąd podczas szukania identyfikatora", e);
            }
        }
        throw new ProductQueryException("Identyfikator nie został znaleziony");
    }

    /**
     * Tells whether the product passes the filters with at least one of its barcodes. A product
     * with no barcodes is tested at index 0.
     */
    private boolean matchesAnyBarcode(int aProductId)
    {
        int lCount = productSource.getBarcodeCount(aProductId);
        if (lCount == 0)
            return matchesRow(aProductId, 0);
        for (int lIdx = 0; lIdx < lCount; lIdx++)
        {
            if (matchesRow(aProductId, lIdx))
                return true;
        }
        return false;
    }

    /**
     * Updates the rows of products the source reports as changed. In product mode a shown product
     * is dropped, kept or moved, an unshown one may be inserted, and its barcode entries are
     * rebuilt; in barcode mode only that product's barcode entries change. The listener gets one
     * deferred notice per call, even for an empty array.
     */
    @Override
    public synchronized void notifyValues(long[] aFoundValues)
    {
        int lIdx = -1, lIdy = -1;
        int lProduct = -1;
        Integer lChangedBits = null;
        BigInteger lFlags = null;
        for (int lIdz = 0; lIdz < aFoundValues.length; lIdz++)
        {
            lIdx = -1;
            lIdy = -1;
            // low 32 bits: product index, high 32 bits: mask of changed columns
            lProduct = (int) aFoundValues[lIdz];
            // The shift and the cast keep bits 32 to 63 as an int. For example, 0x0000000500000007
            // gives product 7 and mask 5, which has bits 0 and 2 set.
            lChangedBits = (int) (aFoundValues[lIdz] >> 32);
            // The mask becomes a BigInteger through its decimal text. A negative int, with bit 31
            // set, still tests correctly because testBit works on the two's complement form.
            lFlags = new BigInteger(lChangedBits.toString());
            if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            {
                // Linear search for the product's current row; lIdy stays -1 when the product is
                // not shown.
                for (int lIdd = 0; lIdd < productRows.size(); lIdd++)
                {
                    if (((IndexRange) productRows.get(lIdd)).startIndex == lProduct)
                    {
                        lIdy = lIdd;
                        break;
                    }
                }
                if (lIdy >= 0)
                {
                    // A product already shown is dropped when it no longer passes the active
                    // filters (which reject it when unavailable while those are excluded), or when
                    // it is now disabled.
                    if (!matchesAnyBarcode(lProduct) || !productSource.isEnabled(lProduct))
                    {
                        productRows.remove(lIdy);
                    }
                    else
                    {
                        // The row moves only when the changed columns include the sort column;
                        // otherwise its place is still correct and it stays where it is.
                        if (this.isFlagSet(lFlags))
                        {
                            productRows.remove(lIdy);
                            // Removing the row first leaves a list still in order for the binary
                            // search. A negative result encodes the insertion point as -(point) -
                            // 1.
                            lIdx = Collections.binarySearch(productRows, new IndexRange(this, lProduct, 0), new ProductSortComparator(this, sortAscending, sortColumn));
                            if (lIdx < 0)
                            {
                                productRows.add(-lIdx - 1, new IndexRange(this, lProduct, 0));
                            }
                            else
                            {
                                // On an exact hit the entry goes before the equal row.
                                productRows.add(lIdx, new IndexRange(this, lProduct, 0));
                            }
                        }
                    }
                }
                else
                {
                    // A product that was not shown is inserted in sorted position only if it now
                    // passes every filter (so is available unless those are included) and is
                    // enabled.
                    if (matchesAnyBarcode(lProduct) && productSource.isEnabled(lProduct))
                    {
                        lIdx = Collections.binarySearch(productRows, new IndexRange(this, lProduct, 0), new ProductSortComparator(this, sortAscending, sortColumn));
                        if (lIdx < 0)
                        {
                            productRows.add(-lIdx - 1, new IndexRange(this, lProduct, 0));
                        }
                        else
                        {
                            productRows.add(lIdx, new IndexRange(this, lProduct, 0));
                        }
                    }
                }
                // barcodeRows is kept in step too; setFlag sorts it when barcode mode is chosen.
                for (int lIdd = 0; lIdd < barcodeRows.size(); lIdd++)
                {
                    if (((IndexRange) barcodeRows.get(lIdd)).startIndex == lProduct)
                    {
                        // Decrementing after a removal makes the loop check the entry that slid
                        // into this index.
                        barcodeRows.remove(lIdd);
                        lIdd--;
                    }
                }
                // Each barcode of an enabled product that passes matchesRow is appended at the
                // end, whatever happened to the product row above.
                if (productSource.isEnabled(lProduct))
                {
                    for (int lIdd = 0; lIdd < productSource.getBarcodeCount(lProduct); lIdd++)
                    {
                        if (matchesRow(lProduct, lIdd))
                            barcodeRows.add(new IndexRange(this, lProduct, lIdd));
                    }
                }
            }
            else
            {
                // In barcode mode the product's entries are re-placed only when its sort column
                // changed: all of them are removed, and each passing barcode of an enabled product
                // is inserted at its sorted position.
                if (this.isFlagSet(lFlags))
                {
                    for (int lIdd = 0; lIdd < barcodeRows.size(); lIdd++)
                    {
                        if (((IndexRange) barcodeRows.get(lIdd)).startIndex == lProduct)
                        {
                            barcodeRows.remove(lIdd);
                            lIdd--;
                        }
                    }
                    for (int lIdd = 0; lIdd < productSource.getBarcodeCount(lProduct); lIdd++)
                    {
                        // isEnabled is tested per barcode here, so a disabled product gets no
                        // entries back.
                        if (matchesRow(lProduct, lIdd) && productSource.isEnabled(lProduct))
                        {
                            lIdx = Collections.binarySearch(barcodeRows, new IndexRange(this, lProduct, lIdd), new ProductSortComparator(this, sortAscending, sortColumn));
                            if (lIdx < 0)
                            {
                                barcodeRows.add(-lIdx - 1, new IndexRange(this, lProduct, lIdd));
                            }
                            else
                            {
                                barcodeRows.add(lIdx, new IndexRange(this, lProduct, lIdd));
                            }
                        }
                    }
                }
                else
                {
                    // When the sort column did not change, only disabled products, or unavailable
                    // ones while those are excluded, lose their barcode rows. Other changes leave
                    // the barcode rows as they are.
                    if (!productSource.isEnabled(lProduct) || (!includeUnavailable && productSource.isLocked(lProduct)))
                    {
                        // lIdx is reused as a scan index here, since its earlier search result is
                        // no longer needed.
                        for (lIdx = 0; lIdx < barcodeRows.size(); lIdx++)
                        {
                            if (((IndexRange) barcodeRows.get(lIdx)).startIndex == lProduct)
                            {
                                barcodeRows.remove(lIdx);
                                lIdx--;
                            }
                        }
                    }
                }
            }
        }
        // The inner block re-enters the lock already held. The listener is notified later on the
        // Swing event thread, after every notice in the array has been applied.
        synchronized (this)
        {
            if (listener != null)
                EventQueue.invokeLater(new ListenerNotifier2(this));
        }
    }

    /**
     * Drops all user conditions and rebuilds; the built-in filters stay in force because the
     * rebuild reapplies them. Nothing happens when there are no conditions, so in that case the
     * listener is not asked to sort.
     */
    @Override
    public synchronized void clear()
    {
        if (filterSet.size() == 0)
            return;
        filterSet.clear();
        applyFilters(true, "", null, "", SearchScope.ALL);
        if (listener != null)
        {
            listener.sort();
        }
    }

    /**
     * Releases the model. The executor is stopped, the listener is dropped and the model
     * unregisters from productSource; the loader, timer, settings, context and currency helpers
     * are then reset, saved, cleared, refreshed or reloaded. The fields set to null here are
     * skipped if dispose runs again.
     */
    @Override
    public synchronized void dispose()
    {
        if (executor != null)
        {
            executor.shutdownNow();
        }
        this.listener = null;
        if (excludedFilters != null)
        {
            excludedFilters.clear();
            excludedFilters = null;
        }
        if (productSource != null)
        {
            // Stops further notifyValues calls from the source.
            productSource.removeValueListener(this);
        }
        if (loader != null)
        {
            loader.reset();
            loader = null;
        }
        if (timer != null)
        {
            timer.save();
            timer = null;
        }
        if (settings != null)
        {
            settings.clear();
            settings = null;
        }
        if (context != null)
        {
            context.refresh();
            context = null;
        }
        if (closeablePrimary != null)
        {
            closeablePrimary.reload();
        }
        if (closeableSecondary != null)
        {
            closeableSecondary.clear();
        }
    }

    /**
     * Creates the product type filter on first use, giving it this model, and returns the same
     * object afterwards.
     */
    @Override
    public synchronized Handle getProductTypeFilter()
    {
        if (this.productTypeFilter == null)
            this.productTypeFilter = new ProductTypeFilterModel(this);
        return this.productTypeFilter;
    }

    /**
     * The groups chosen in the group filter, or null when none are chosen or they cannot be read.
     */
    private SaleLine5[] getSelectedGroups()
    {
        try
        {
            return this.groupFilter.getAllocation().getSelectedItems();
        }
        catch (DataException e)
        {
            logger.log(Level.INFO, "", e);
            return null;
        }
    }

    /**
     * Same lazy creation; the group filter gets the settings and logger as they stand at the first
     * call.
     */
    @Override
    public synchronized Assignment getGroupFilter()
    {
        if (this.groupFilter == null)
            this.groupFilter = new ProductGroupFilterModel(this, this.settings, this.logger);
        return this.groupFilter;
    }

    /**
     * matchesRow and applyFilters also call this method, so filtering can create the category
     * filter before any view asks for it.
     */
    @Override
    public synchronized TerminalGroup getCategoryFilter()
    {
        if (this.categoryFilter == null)
            this.categoryFilter = new CategoryFilterModel(this, this.closeablePrimary, this.closeableSecondary, this.logger);
        return this.categoryFilter;
    }

    /**
     * Filtered products are removed from the lists rather than hidden, so no row is ever reported
     * as hidden. This method does not take the lock.
     */
    @Override
    public boolean isRowHidden(int inRow)
    {
        return false;
    }

    /**
     * Adds an exclusion filter and rebuilds all rows. Because the rebuild widens the scope to ALL,
     * every filter is reapplied, not only the exclusions. The listener is then told to clearAll.
     */
    @Override
    public synchronized void setFilter(ReceiptItemFilter inFilter)
    {
        this.excludedFilters.add(inFilter);
        applyFilters(true, "", null, "", SearchScope.EX_ID);
        if (listener != null)
        {
            listener.clearAll();
        }
    }

    /**
     * Drops all exclusion filters and rebuilds from the source, with every other filter and
     * condition still applied.
     */
    @Override
    public synchronized void refresh()
    {
        excludedFilters.clear();
        applyFilters(true, "", null, "", SearchScope.ALL);
        if (listener != null)
        {
            listener.clearAll();
        }
    }

    /**
     * The code shown for a row: the product's getBarcode in product mode, or the row's own barcode
     * in barcode mode.
     */
    @Override
    public synchronized String getDisplayCode(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getBarcode(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getSymbol(((IndexRange) barcodeRows.get(inRow)).startIndex, ((IndexRange) barcodeRows.get(inRow)).endIndex);
        return lResult;
    }

    /**
     * Returns every barcode of the row's product by index, including barcodes that a Barcode
     * condition filtered out of barcodeRows.
     */
    @Override
    public synchronized String[] getBarcodes(int inRow)
    {
        int lProduct = -1;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lProduct = ((IndexRange) productRows.get(inRow)).startIndex;
        else
            lProduct = ((IndexRange) barcodeRows.get(inRow)).startIndex;
        String[] lResult = new String[productSource.getBarcodeCount(lProduct)];
        for (int lIdx = 0; lIdx < productSource.getBarcodeCount(lProduct); lIdx++)
        {
            lResult[lIdx] = productSource.getSymbol(lProduct, lIdx);
        }
        return lResult;
    }

    /**
     * Like the row getters that follow, maps the view row through the list of the current mode to
     * a product index. A row outside that list makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public synchronized String getProductGroup(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getProductGroupName(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getProductGroupName(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized Value2 getProductId(int inRow)
    {
        Value2 lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getRecord(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getRecord(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getName(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getFullName(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getFullName(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getIndeks(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getIndeks(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getIndeks(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getAbbrevName(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getShortName(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getShortName(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized boolean isActive(int inRow)
    {
        boolean lResult = false;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.isActive(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.isActive(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    /**
     * Price1 here comes from getAmount, and Price2 to Price4 below come from getNetAmount,
     * getGrossAmount and getVatAmount, each with inWithVat passed through. The filters read the
     * Price columns as text through getCode, getLabel, getText and getTitle instead.
     */
    @Override
    public synchronized INumber getPrice1(int inRow, boolean inWithVat)
    {
        INumber lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getAmount(((IndexRange) productRows.get(inRow)).startIndex, inWithVat);
        else
            lResult = productSource.getAmount(((IndexRange) barcodeRows.get(inRow)).startIndex, inWithVat);
        return lResult;
    }

    @Override
    public synchronized INumber getPrice2(int inRow, boolean inWithVat)
    {
        INumber lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getNetAmount(((IndexRange) productRows.get(inRow)).startIndex, inWithVat);
        else
            lResult = productSource.getNetAmount(((IndexRange) barcodeRows.get(inRow)).startIndex, inWithVat);
        return lResult;
    }

    @Override
    public synchronized INumber getPrice3(int inRow, boolean inWithVat)
    {
        INumber lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getGrossAmount(((IndexRange) productRows.get(inRow)).startIndex, inWithVat);
        else
            lResult = productSource.getGrossAmount(((IndexRange) barcodeRows.get(inRow)).startIndex, inWithVat);
        return lResult;
    }

    @Override
    public synchronized INumber getPrice4(int inRow, boolean inWithVat)
    {
        INumber lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getVatAmount(((IndexRange) productRows.get(inRow)).startIndex, inWithVat);
        else
            lResult = productSource.getVatAmount(((IndexRange) barcodeRows.get(inRow)).startIndex, inWithVat);
        return lResult;
    }

    /**
     * Comes from getDiscountAmount of the source, with inWithVat passed through.
     */
    @Override
    public synchronized INumber getStockValue(int inRow, boolean inWithVat)
    {
        INumber lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getDiscountAmount(((IndexRange) productRows.get(inRow)).startIndex, inWithVat);
        else
            lResult = productSource.getDiscountAmount(((IndexRange) barcodeRows.get(inRow)).startIndex, inWithVat);
        return lResult;
    }

    @Override
    public synchronized String getStock(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getStock(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getStock(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getStockCentral(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getStockCentral(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getStockCentral(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getUnitName(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getUnitName(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getUnitName(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getVatRateName(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getVatLabel(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getVatLabel(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getProductDescription1(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getProductDescription1(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getProductDescription1(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getProductDescription2(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getProductDescription2(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getProductDescription2(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getProductDescription3(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getProductDescription3(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getProductDescription3(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getProductDescription4(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getProductDescription4(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getProductDescription4(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getDescription(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getDescription(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getDescription(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    /**
     * A service type of 3 is the only value that counts as a service; every other value gives
     * false.
     */
    @Override
    public synchronized boolean isService(int inRow)
    {
        int lResult = 0;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getServiceType(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getServiceType(((IndexRange) barcodeRows.get(inRow)).startIndex);
        if (lResult == 3)
            return true;
        else
            return false;
    }

    @Override
    public synchronized int getStatus(int inRow)
    {
        int lResult = -1;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getStatus(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getStatus(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    @Override
    public synchronized String getNote(int inRow)
    {
        String lResult = "";
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getNote(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getNote(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

    /**
     * Attaches the view and, when a sort column is set, reports it with its direction at once so
     * that the view shows the current sort.
     */
    @Override
    public synchronized void setListener(SortSpec inObject)
    {
        listener = inObject;
        if (sortColumn.length() > 0 && listener != null)
        {
            if (sortAscending)
                listener.addSortField(sortColumn, SortDirection.ASC);
            else
                listener.addSortField(sortColumn, SortDirection.DESC);
        }
    }

    /**
     * After this call, notifyValues posts no notice, and the condition and sort methods skip their
     * listener calls.
     */
    @Override
    public synchronized void clearListener()
    {
        listener = null;
    }

    /**
     * Removes the conditions on aColumn and rebuilds; nothing happens when filterSet reports no
     * removal. The "Name" argument is ignored, because a rebuild reads the conditions from
     * filterSet. The listener then gets addField for the column.
     */
    @Override
    public synchronized void removeCondition(String aColumn)
    {
        if (!filterSet.removeCondition(aColumn))
            return;
        applyFilters(true, "Name", null, "", SearchScope.ALL);
        if (listener != null)
        {
            listener.addField(aColumn);
        }
    }

    /**
     * Finds the first row whose aColumn value equals aValue ignoring case (strict) or starts with
     * it ignoring case, and returns -1 if there is none. It first re-sorts ascending by aColumn
     * when that is not the sort column, which can switch the mode and notifies the listener. For
     * example, a non-strict search of Name for "co" gives the first row in name order whose
     * upper-cased name starts with "CO".
     */
    @Override
    public synchronized int indexOfValue(String aColumn, String aValue, boolean strict)
    {
        if (!aColumn.equalsIgnoreCase(sortColumn))
        {
            setFlag(aColumn, true);
        }
        int lIdy = -1, lResult = -1;
        String lVal = "";
        int lCount;
        // After the re-sort, aColumn equals sortColumn ignoring case, so this count belongs to the
        // list that getCellValue reads.
        if (aColumn.equalsIgnoreCase(barcodeColumn))
            lCount = barcodeRows.size();
        else
            lCount = productRows.size();
        for (int lIdx = 0; lIdx < lCount; lIdx++)
        {
            if (strict)
            {
                lVal = getCellValue(lIdx, aColumn);
                if (lVal.compareToIgnoreCase(aValue) == 0)
                {
                    lResult = lIdx;
                    break;
                }
            }
            else
            {
                lVal = getCellValue(lIdx, aColumn);
                // An empty aValue matches the first row in non-strict mode.
                if (lVal.toUpperCase().startsWith(aValue.toUpperCase()))
                {
                    lResult = lIdx;
                    break;
                }
            }
        }
        return lResult;
    }

    /**
     * Adds one condition and narrows the rows already shown by that condition alone. The COLUMN
     * scope matches none of the built-in filter checks, so those passes do not run. Nothing
     * happens when filterSet refuses the condition, and otherwise the listener then gets
     * removeField for the column.
     */
    @Override
    public synchronized void addCondition(String aColumn, ComparisonOperator aOperator, String aValue)
    {
        if (!filterSet.addCondition(aColumn, aOperator, aValue))
            return;
        applyFilters(false, aColumn, aOperator, aValue, SearchScope.COLUMN);
        if (listener != null)
        {
            listener.removeField(aColumn);
        }
    }

    /**
     * Sets the sort column and direction and sorts the list of the mode that the column selects;
     * choosing "Barcode" switches to barcode mode and puts barcodeRows in order. The listener is
     * told the new sort field.
     */
    @Override
    public synchronized void setFlag(String aSortColumn, boolean aSortAscending)
    {
        sortAscending = aSortAscending;
        sortColumn = aSortColumn;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            Collections.sort(productRows, new ProductSortComparator(this, sortAscending, sortColumn));
        else
            Collections.sort(barcodeRows, new ProductSortComparator(this, sortAscending, sortColumn));
        if (listener != null)
        {
            if (sortAscending)
                listener.addSortField(aSortColumn, SortDirection.ASC);
            else
                listener.addSortField(aSortColumn, SortDirection.DESC);
        }
    }

    /**
     * Returns the sort column, which also tells callers which mode is active.
     */
    @Override
    public synchronized String getKey()
    {
        return this.sortColumn;
    }

    /**
     * Tells whether the change mask includes the bit of the current sort column, indexed by
     * ProductColumn3 ordinal. Stock, and any column not listed such as StockCentral, gives false,
     * so a change never moves a row sorted by those columns.
     */
    private boolean isFlagSet(BigInteger inFlags)
    {
        if (sortColumn.compareToIgnoreCase("Name") == 0)
            return inFlags.testBit(ProductColumn3.NAME.ordinal());
        else if (sortColumn.compareToIgnoreCase("AbbrevName") == 0)
            return inFlags.testBit(ProductColumn3.ABBREVNAME.ordinal());
        else if (sortColumn.compareToIgnoreCase("Price1") == 0)
            return inFlags.testBit(ProductColumn3.PRICE1.ordinal());
        else if (sortColumn.compareToIgnoreCase("VatRateName") == 0)
            return inFlags.testBit(ProductColumn3.VAT.ordinal());
        else if (sortColumn.compareToIgnoreCase("UnitName") == 0)
            return inFlags.testBit(ProductColumn3.UN.ordinal());
        else if (sortColumn.compareToIgnoreCase("ProductGroup") == 0)
            return inFlags.testBit(ProductColumn3.PG.ordinal());
        else if (sortColumn.compareToIgnoreCase("Barcode") == 0)
            return inFlags.testBit(ProductColumn3.BARCODES.ordinal());
        else if (sortColumn.compareToIgnoreCase("Price2") == 0)
            return inFlags.testBit(ProductColumn3.PRICE2.ordinal());
        else if (sortColumn.compareToIgnoreCase("Price3") == 0)
            return inFlags.testBit(ProductColumn3.PRICE3.ordinal());
        else if (sortColumn.compareToIgnoreCase("Price4") == 0)
            return inFlags.testBit(ProductColumn3.PRICE4.ordinal());
        else if (sortColumn.compareToIgnoreCase("Indeks") == 0)
            return inFlags.testBit(ProductColumn3.INDEKS.ordinal());
        else if (sortColumn.compareToIgnoreCase("Stock") == 0)
            return false;
        else
            return false;
    }

    /**
     * Reads getValue, the same value that onlyPositiveStock tests.
     */
    @Override
    public synchronized INumber getQuantity(int inRow)
    {
        INumber lResult = null;
        if (!sortColumn.equalsIgnoreCase(barcodeColumn))
            lResult = productSource.getValue(((IndexRange) productRows.get(inRow)).startIndex);
        else
            lResult = productSource.getValue(((IndexRange) barcodeRows.get(inRow)).startIndex);
        return lResult;
    }

}
