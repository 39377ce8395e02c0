/*
 * Keeps four sets of card reference data in memory and in XML files under a data directory: a stop
 * list of card codes, product-group restrictions keyed by name, accepted card formats, and spot
 * prices keyed by code. It also queues receipts and removal requests as separate XML files in an
 * outgoing folder. The constructor only resolves and creates the folders, so load() must run
 * before the lookups return anything. Each save method rewrites both the file and the in-memory
 * copy, and each get method reads only memory. Every read and write of the four collections
 * happens inside a synchronized method on this instance.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class OfflineStore implements DataStore
  {
  /**
   * In this class it is used only to report queued files that fail to open during iteration.
   */
  final Logger2 logger;
  
  /**
   * Holds the four reference files; the two queue folders sit inside it.
   */
  private final File baseDir;
  /**
   * saveTransaction and saveTransactionRemoval write into this folder, and iterateTransactions and
   * deleteTransaction read it.
   */
  final File toSendDir;
  final File sentDir;
  
  /**
   * Card codes used only for membership tests, so duplicate codes collapse into one entry.
   */
  private HashSet stopList = new HashSet();
  /**
   * Accepted formats in file order; unlike the stop list, duplicates are kept.
   */
  private ArrayList cardFormats = new ArrayList();
  /**
   * Restriction groups keyed by group name; a later group with the same name replaces an earlier
   * one.
   */
  private HashMap restrictions = new HashMap();
  /**
   * Spot prices keyed by their code, with the same rule that the last entry wins for a duplicate
   * code.
   */
  private HashMap spotPrices = new HashMap();
  
  public OfflineStore(String path, String dataDirName, Logger2 logger) throws RuleException2
    {
    this.logger = logger;
    
    // For example, path "data" and dataDirName "fleet" give baseDir data/fleet, and the two queue
    // folders are created inside it.
    if (!path.endsWith(File.separator))
      path += File.separator;
    this.baseDir = new File(path, dataDirName);
    this.toSendDir = new File(baseDir, "offline_tosend");
    this.sentDir = new File(baseDir, "offline_sent");
    
    // mkdirs also creates missing parents, including baseDir itself, which the reference files
    // written later depend on.
    if (!toSendDir.exists() && !toSendDir.mkdirs())
      throw new RuleException2("Błąd utworzenia katalogu " + toSendDir.getAbsolutePath());
    if (!sentDir.exists() && !sentDir.mkdirs())
      throw new RuleException2("Błąd utworzenia katalogu " + sentDir.getAbsolutePath());
    }
  
  @Override
  public void load() throws RuleException2
    {
    // Each loader touches only its own file and collection. A failure stops the loaders after it
    // and leaves their collections as they were.
    loadStopList();
    loadRestrictions();
    loadCardFormats();
    loadSpotPrices();
    }  


  @Override
  public synchronized void saveRestrictions(ProductGroup[] restrictions) throws RuleException2
    {
    // The old file is removed before writing. If the write then fails, no restrictions file
    // remains, while the map already holds the new groups.
    File outputFile = new File(baseDir, "restrictions.xml");
    if (outputFile.exists())
      outputFile.delete();

    // The root and the inner list element share the name restrictions; loadRestrictions looks up
    // the inner one as a child of the root.
    XmlElement stopListTag = new XmlElement("restrictions", "");
    stopListTag.addAttribute2("fileVersion", String.valueOf(1));

    XmlElement groupList = stopListTag.createChild("restrictions", "");        
    // The map is replaced with a new one rather than cleared, and sized to the input.
    this.restrictions = new HashMap(restrictions.length);
    
    for (int g1=0; g1 < restrictions.length; g1++)
      {
      ProductGroup group = restrictions[g1];
      this.restrictions.put(group.getName(), group);
      // Each group is converted through CardRestriction before serialising. On reading, only child
      // elements named restriction are turned back into groups.
      groupList.addChild(CardRestriction.copyOf(group).toXml());
      }    
    
    XmlTreeHandler xth = new XmlTreeHandler();
    // The output stream is opened inside the try, so failing to create the file is also reported
    // as RuleException2.
    try 
      {
      xth.writeXml(stopListTag, new FileOutputStream(outputFile), "UTF-8");
      }
    catch (Exception ex)
      {
      throw new RuleException2("Błąd przygotowania listy restrykcji", ex);
      }
    }
    
  
  private synchronized void loadRestrictions() throws RuleException2
    {
    File file = new File(baseDir, "restrictions.xml");
    if (file.exists())
      {
      try 
        {
        XmlTreeHandler xth = new XmlTreeHandler();
        XMLReader xr = XMLReaderFactory.createXMLReader();
        // External general and parameter entities are switched off, so parsing does not pull in
        // content from outside the file.
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // The same tree handler takes both content and error callbacks, and afterwards supplies
        // the root node it built.
        xr.setContentHandler(xth);
        xr.setErrorHandler(xth);
        FileInputStream fis = new FileInputStream(file);
        xr.parse(new InputSource(fis));
        
        XmlNode2 groupList = xth.getRootNode().getChild("restrictions");
        XmlNode2[] groups = groupList.getChildren();
        
        // A parse error leaves the previous map untouched. An error while converting groups leaves
        // a partly filled new map.
        this.restrictions = new HashMap(groups.length);
        
        for (int g1=0; g1 < groups.length; g1++)
          {
          XmlNode2 groupTag = groups[g1];
          if (!groupTag.getName().equals("restriction"))
            continue;
            
          ProductGroup group = CardRestriction.fromXml(groupTag);
          this.restrictions.put(group.getName(), group);
          }
        }
      catch (FileNotFoundException ex)
        {
        // The file can disappear between exists() and opening it; that case is treated as having
        // no restrictions.
        this.restrictions.clear();
        }
      catch (Exception ex)
        {
        throw new RuleException2("Błąd odczytu listy restrykcji", ex);
        }
      }
    else
      this.restrictions.clear();
    }


  @Override
  public synchronized ProductGroup getRestriction(String code)
    {
    // Returns null for an unknown code, or before load or a save has filled the map.
    return (ProductGroup) restrictions.get(code);
    }


  @Override
  public synchronized CalendarDate getRestrictionsDate()
    {
    // Gives the file's last-modified time, or null when the file does not exist, so it tracks the
    // last write to disk rather than the in-memory map.
    return getFileDate(new File(baseDir, "restrictions.xml"));
    }

  
  private CalendarDate getFileDate(File file)
    {
    return file.exists() ? DateFactory.fromMillis(file.lastModified()) : null;
    }

    
  @Override
  public synchronized String saveTransaction(Receipt2 receipt) throws RuleException2
    {
    // The name comes from the current clock and the receipt number, not from any time stored in
    // the receipt.
    String fileName = buildTransactionFileName(receipt); 
    File transactionFile = new File(toSendDir, fileName);

    XmlElement transactionTag = new XmlElement("transaction", "");
    transactionTag.addAttribute2("fileVersion", String.valueOf(1));
    // The receipt is converted through Receipt3 and placed under a transaction root element.
    transactionTag.addChild(Receipt3.copyOf(receipt).toXml());

    XmlTreeHandler xth = new XmlTreeHandler();
    try 
      {
      xth.writeXml(transactionTag, new FileOutputStream(transactionFile), "UTF-8");
      }
    catch (Exception ex)
      {
      throw new RuleException2("Błąd zapisu transakcji w pliku archiwum: " + transactionFile.getAbsolutePath(), ex);
      }    
    
    // Returns the bare file name, which is the form deleteTransaction takes to remove this file
    // from the queue.
    return fileName;
    }


  @Override
  public synchronized String saveTransactionRemoval(String transactionID) throws RuleException2
    {
    // The file holds only the transaction id. Its tu_ prefix makes iterateTransactions list it
    // after all tr_ files.
    String fileName = buildRemovalFileName(transactionID); 
    File transactionFile = new File(toSendDir, fileName);

    XmlElement tremoveTag = new XmlElement("transactionRemove", "");
    tremoveTag.addAttribute2("fileVersion", String.valueOf(1));
    tremoveTag.createChild("transactionId", transactionID);

    XmlTreeHandler xth = new XmlTreeHandler();
    try 
      {
      xth.writeXml(tremoveTag, new FileOutputStream(transactionFile), "UTF-8");
      }
    catch (Exception ex)
      {
      throw new RuleException2("Błąd zapisu transakcji w pliku archiwum: " + transactionFile.getAbsolutePath(), ex);
      }    
    
    return fileName;
    }
    

  private String buildTransactionFileName(Receipt2 receipt) 
    {
    GregorianCalendar now = new GregorianCalendar();
    // %3$s is the prefix, the %1$t fields are zero-padded parts of now (year, month, day, hour,
    // minute, second, millisecond), and %2$s is the receipt number. Receipt 57 gives
    // tr_YYYYMMDD_HHMMSS_mmm_57.xml. Two saves with the same number in the same millisecond
    // produce the same name, and the second overwrites the first.
    return String.format("%3$s%1$tY%1$tm%1$td_%1$tH%1$tM%1$tS_%1$tL_%2$s.xml", now, receipt.getReceiptNo(), "tr_");
    }  
    
  private String buildRemovalFileName(String txId) 
    {
    GregorianCalendar now = new GregorianCalendar();
    // Same pattern as the transaction name, with the tu_ prefix and the transaction id in place of
    // the receipt number.
    return String.format("%3$s%1$tY%1$tm%1$td_%1$tH%1$tM%1$tS_%1$tL_%2$s.xml", now, txId, "tu_");
    }  
    
  @Override
  public synchronized Iterator iterateTransactions()
    {
    // Because the timestamp fields are fixed-width, a plain string sort puts older files first
    // within each prefix.
    String[] transFiles = toSendDir.list(new PrefixXmlFilter(this, "tr_"));
    Arrays.sort(transFiles);
    String[] removalFiles = toSendDir.list(new PrefixXmlFilter(this, "tu_"));
    Arrays.sort(removalFiles);
    
    // Every transaction file is added before any removal file, whatever their timestamps.
    TransactionList list = new TransactionList(this, transFiles.length + removalFiles.length);

    for (int f1 = 0; f1 < transFiles.length; f1++)
      {
      String fileName = transFiles[f1];
      // A file that TransactionFile rejects is logged and skipped, so one bad file does not stop
      // the rest from being listed.
      try { list.add(new TransactionFile(this, toSendDir, fileName)); }
      catch (RuleException2 ex) { logger.log(Level.SEVERE, "Błąd analizy pliku z transakcją flotową: " + fileName); }
      }  

    for (int f1 = 0; f1 < removalFiles.length; f1++)
      {
      String fileName = removalFiles[f1];
      try { list.add(new TransactionFile(this, toSendDir, fileName)); }
      catch (RuleException2 ex) { logger.log(Level.SEVERE, "Błąd analizy pliku z transakcją flotową: " + fileName); }
      }  

    // TransactionList returns its own iterator type, not the plain ArrayList one.
    return list.iterator();
    }
  
  
  @Override
  public synchronized boolean deleteTransaction(String dbId)
    {
    // Returns false if no file of that name exists in the queue folder or if deleting it fails.
    return new File(toSendDir, dbId).delete();
    }

    
  @Override
  public synchronized void saveStopList(String[] stopList) throws RuleException2
    {
    File stopListFile = new File(baseDir, "stoplist.xml");
    if (stopListFile.exists())
      stopListFile.delete();

    XmlElement stopListTag = new XmlElement("stoplist", "");
    stopListTag.addAttribute2("fileVersion", String.valueOf(1));

    XmlElement cardList = stopListTag.createChild("cardCodes", "");        
    // Duplicate codes collapse in the set, but each one is still written to the file as its own cc
    // element.
    this.stopList = new HashSet(stopList.length);
    
    for (int c1=0; c1 < stopList.length; c1++)
      {
      String cardCode = stopList[c1];
      this.stopList.add(cardCode);
      // The cc element name matches the only child name that loadStopList accepts.
      cardList.createChild("cc", cardCode);
      }    
    
    XmlTreeHandler xth = new XmlTreeHandler();
    try 
      {
      xth.writeXml(stopListTag, new FileOutputStream(stopListFile), "UTF-8");
      }
    catch (Exception ex)
      {
      throw new RuleException2("Błąd przygotowania stoplisty", ex);
      }
    }
    
    
  private synchronized void loadStopList() throws RuleException2
    {
    File stopListFile = new File(baseDir, "stoplist.xml");
    if (stopListFile.exists())
      {
      try 
        {
        XmlTreeHandler xth = new XmlTreeHandler();
        XMLReader xr = XMLReaderFactory.createXMLReader();
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xr.setContentHandler(xth);
        xr.setErrorHandler(xth);
        FileInputStream fis = new FileInputStream(stopListFile);
        xr.parse(new InputSource(fis));
        
        XmlNode2 cardList = xth.getRootNode().getChild("cardCodes");
        XmlNode2[] cardCodes = cardList.getChildren();
        
        this.stopList = new HashSet(cardCodes.length);
        
        for (int c1=0; c1 < cardCodes.length; c1++)
          {
          XmlNode2 cardCodeTag = cardCodes[c1];
          // Children with any other name are skipped, and the text of each cc element is taken as
          // the card code.
          if (!cardCodeTag.getName().equals("cc"))
            continue;
            
          String cardCode = cardCodeTag.getText();
          this.stopList.add(cardCode);
          }
        }
      catch (FileNotFoundException ex)
        {
        this.stopList.clear();
        }
      catch (Exception ex)
        {
        throw new RuleException2("Błąd odczytu stoplisty", ex);
        }
      }
    else
      this.stopList.clear();
    }


  @Override
  public synchronized void saveSpotPrices(ItemModifier[] spotPrices) throws RuleException2
    {
    // Follows the restrictions pattern: the old file is deleted, then the map is replaced, then
    // the file is written.
    File outputFile = new File(baseDir, "spotprices.xml");
    if (outputFile.exists())
      outputFile.delete();

    XmlElement rootTag = new XmlElement("spotPrices", "");
    rootTag.addAttribute2("fileVersion", String.valueOf(1));

    XmlElement spotList = rootTag.createChild("spotPrices", "");        
    this.spotPrices = new HashMap(spotPrices.length);
    
    for (int g1=0; g1 < spotPrices.length; g1++)
      {
      ItemModifier price = spotPrices[g1];
      this.spotPrices.put(price.getCode(), price);
      // SpotPrice.from builds each element. loadSpotPrices reads back only children named
      // spotPrice, using SpotPrice.parse.
      spotList.addChild(SpotPrice.from(price).toElement());
      }    
    
    XmlTreeHandler xth = new XmlTreeHandler();
    try 
      {
      xth.writeXml(rootTag, new FileOutputStream(outputFile), "UTF-8");
      }
    catch (Exception ex)
      {
      throw new RuleException2("Błąd przygotowania listy cen SPOT", ex);
      }
    }


  @Override
  public synchronized ItemModifier getSpotPrice(String code)
    {
    // Returns null when no spot price exists for the code.
    return (ItemModifier) spotPrices.get(code);
    }


  @Override
  public synchronized CalendarDate getSpotPricesDate()
    {
    return getFileDate(new File(baseDir, "spotprices.xml"));
    }

  
  private synchronized void loadSpotPrices() throws RuleException2
    {
    File file = new File(baseDir, "spotprices.xml");
    if (file.exists())
      {
      try 
        {
        XmlTreeHandler xth = new XmlTreeHandler();
        XMLReader xr = XMLReaderFactory.createXMLReader();
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xr.setContentHandler(xth);
        xr.setErrorHandler(xth);
        FileInputStream fis = new FileInputStream(file);
        xr.parse(new InputSource(fis));
        
        XmlNode2 spotList = xth.getRootNode().getChild("spotPrices");
        XmlNode2[] priceTags = spotList.getChildren();
        
        this.spotPrices = new HashMap(priceTags.length);
        
        for (int g1=0; g1 < priceTags.length; g1++)
          {
          XmlNode2 priceTag = priceTags[g1];
          if (!priceTag.getName().equals("spotPrice"))
            continue;
            
          ItemModifier price = SpotPrice.parse(priceTag);
          this.spotPrices.put(price.getCode(), price);
          }
        }
      catch (FileNotFoundException ex)
        {
        this.spotPrices.clear();
        }
      catch (Exception ex)
        {
        throw new RuleException2("Błąd odczytu listy restrykcji", ex);
        }
      }
    else
      this.spotPrices.clear();
    }


  @Override
  public synchronized boolean isOnStopList(String cardCode)
    {
    // An exact, case-sensitive match against the set from the last load or save.
    return stopList.contains(cardCode);
    }

  
  @Override
  public synchronized CalendarDate getStopListDate()
    {
    return getFileDate(new File(baseDir, "stoplist.xml"));
    }
    
  
  @Override
  public synchronized void saveCardFormats(String[] cardFormats) throws RuleException2
    {
    File stopListFile = new File(baseDir, "cardFormats.xml");
    if (stopListFile.exists())
      stopListFile.delete();

    XmlElement tag = new XmlElement("cardFormats", "");
    tag.addAttribute2("fileVersion", String.valueOf(1));

    XmlElement formatList = tag.createChild("cardFormats", "");        
    // Unlike the other saves, this list is cleared and refilled in place rather than replaced.
    this.cardFormats.clear();
    
    for (int c1=0; c1 < cardFormats.length; c1++)
      {
      this.cardFormats.add(cardFormats[c1]);
      formatList.createChild("format", cardFormats[c1]);
      }    
    
    XmlTreeHandler xth = new XmlTreeHandler();
    try 
      {
      xth.writeXml(tag, new FileOutputStream(stopListFile), "UTF-8");
      }
    catch (Exception ex)
      {
      throw new RuleException2("Błąd przygotowania listy obsługiwanych formatów kart", ex);
      }
    }
  
  @Override
  public synchronized String[] getCardFormats()
    {
    // Returns a new array, so changes the caller makes to it do not reach the stored list.
    return (String[]) cardFormats.toArray(new String[cardFormats.size()]);
    }
    
  private synchronized void loadCardFormats() throws RuleException2
    {
    File stopListFile = new File(baseDir, "cardFormats.xml");
    if (stopListFile.exists())
      {
      try 
        {
        XmlTreeHandler xth = new XmlTreeHandler();
        XMLReader xr = XMLReaderFactory.createXMLReader();
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        xr.setContentHandler(xth);
        xr.setErrorHandler(xth);
        FileInputStream fis = new FileInputStream(stopListFile);
        xr.parse(new InputSource(fis));
        
        XmlNode2 formatList = xth.getRootNode().getChild("cardFormats");
        XmlNode2[] formatTags = formatList.getChildren();
        
        // Cleared only after parsing succeeds, then refilled in file order.
        this.cardFormats.clear();
        
        for (int c1=0; c1 < formatTags.length; c1++)
          {
          XmlNode2 formatTag = formatTags[c1];
          if (!formatTag.getName().equals("format"))
            continue;
            
          cardFormats.add(formatTag.getText());
          }
        }
      catch (FileNotFoundException ex)
        {
        this.cardFormats.clear();
        }
      catch (Exception ex)
        {
        throw new RuleException2("Błąd odczytu listy obsługiwanych formatów kart", ex);
        }
      }
    else
      this.cardFormats.clear();
    }

  }
