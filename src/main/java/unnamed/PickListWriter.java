/*
 * Builds a PickList XML tree in memory and writes it to PickList.xml in the output directory. The
 * constructor creates the root with Parameters, Categories and Items children, in that order, and
 * creates the output and image directories. addCategory and addItem then append entries, and save
 * writes the whole tree as UTF-8. Category ids come from a counter that starts at 1 and goes up
 * with each addCategory, while an item names its category through the index the caller passes.
 * Each category and item gets one Language block for every configured language code.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class PickListWriter {

    private String outputDir;
    private String imageDir;
    private String[] languages;
    private String fileName = "PickList.xml";

    private XmlElement root;
    private XmlElement parameters;
    private XmlElement categories;
    private XmlElement items;

    /**
     * Id for the next category added. It starts at 1 and goes up by one per addCategory, so the
     * third category gets Id 3.
     */
    private int nextCategoryId;

    public PickListWriter(String outputDir, String imageDir, String[] languages) {
        // create the top level element
        this.root = new XmlElement("PickList", "");
        this.outputDir = outputDir;
        this.imageDir = imageDir;
        this.languages = languages;
        // The builders run in this order so the root's children appear as Parameters, Categories,
        // Items. addCategory and addItem need the categories and items fields these builders set.
        buildParameters();
        buildCategories();
        buildItems();
        // A directory that cannot be created is not reported here; save then fails when it opens
        // the file.
        try {
            if (!new File(this.outputDir).isDirectory()) {
                new File(this.outputDir).mkdirs();
            }
            if (!new File(this.imageDir).isDirectory()) {
                new File(this.imageDir).mkdirs();
            }
        } catch (Exception ex) {
            // no action
        }
        // category identifier will be incremented each time a category is added
        this.nextCategoryId = 1;
    }

    private void buildParameters() {
        this.parameters = new XmlElement("Parameters", "");
        this.root.addChild(this.parameters);
        String languageList = "";
        // Language codes are joined with commas and the trailing comma is dropped, so {"a","b"}
        // gives "a,b" and an empty array gives "".
        for (String language : this.languages) {
            languageList += language + ",";
        }
        if (languageList.endsWith(",")) {
            languageList = languageList.substring(0, languageList.length() - 1);
        }
        // These parameter values are fixed text; only Languages depends on the constructor
        // argument.
        XmlElement p1 = new XmlElement("PickListSize", "20");
        this.parameters.addChild(p1);
        XmlElement p2 = new XmlElement("DefaultLanguage", "0415");
        this.parameters.addChild(p2);
        XmlElement p3 = new XmlElement("Languages", languageList);
        this.parameters.addChild(p3);
        XmlElement p4 = new XmlElement("Resolution", "800,1024");
        this.parameters.addChild(p4);
        XmlElement p5 = new XmlElement("Group", "");
        this.parameters.addChild(p5);
        XmlElement p6 = new XmlElement("NumberOfPickListItems", "-1");
        this.parameters.addChild(p6);
    }

    private void buildCategories() {
        this.categories = new XmlElement("Categories", "");
        this.root.addChild(this.categories);
    }

    private void buildItems() {
        this.items = new XmlElement("Items", "");
        this.root.addChild(this.items);
    }

    public void addCategory(String caption, String seqNo, String image) {
        // Build category elements and add to the categories element
        XmlElement category = new XmlElement("Category", "");
        // The Id is read from the counter, which is advanced only at the end, so ids follow the
        // order of calls.
        category.addAttribute2("Id", Integer.toString(this.nextCategoryId));
        category.addChild(new XmlElement("IsVisible", "True"));
        category.addChild(new XmlElement("IsQuickPickItem", "True"));
        category.addChild(new XmlElement("Alphabetic", ""));
        // The same image name goes into four Picture entries, one for each pairing of resolution
        // 800 or 1024 with ID 1 or 2.
        XmlElement pictures = new XmlElement("Pictures", "");
        XmlElement picture1 = new XmlElement("Picture", image);
        picture1.addAttribute2("Resolution", "800");
        picture1.addAttribute2("ID", "1");
        pictures.addChild(picture1);
        XmlElement picture2 = new XmlElement("Picture", image);
        picture2.addAttribute2("Resolution", "800");
        picture2.addAttribute2("ID", "2");
        pictures.addChild(picture2);
        XmlElement picture3 = new XmlElement("Picture", image);
        picture3.addAttribute2("Resolution", "1024");
        picture3.addAttribute2("ID", "1");
        pictures.addChild(picture3);
        XmlElement picture4 = new XmlElement("Picture", image);
        picture4.addAttribute2("Resolution", "1024");
        picture4.addAttribute2("ID", "2");
        pictures.addChild(picture4);
        category.addChild(pictures);
        category.addChild(new XmlElement("IsTaxable", "False"));
        category.addChild(new XmlElement("IsCustomizable", "False"));
        category.addChild(new XmlElement("Min", "0"));
        category.addChild(new XmlElement("Max", "0"));
        // Two empty Sound entries, with IDs 1 and 2.
        XmlElement sounds = new XmlElement("Sounds","");
        XmlElement sound1 = new XmlElement ("Sound","");
        sound1.addAttribute2("ID","1");
        sounds.addChild(sound1);
        XmlElement sound2 = new XmlElement ("Sound","");
        sound2.addAttribute2("ID","2");
        sounds.addChild(sound2);
        category.addChild(sounds);
        XmlElement languages = new XmlElement("Languages", "");
        // One Language element per configured code, each holding the caption with tags stripped,
        // so "Fruit<br>Veg" becomes "Fruit Veg"; the other three children stay empty.
        for (String language : this.languages) {
            XmlElement languageElement = new XmlElement("Language", "");
            languageElement.addAttribute2("LCID", language);
            XmlElement description = new XmlElement("Description", ImageUtils.stripTags(caption));
            XmlElement screenTitle = new XmlElement("ScreenTitle", "");
            XmlElement instructions = new XmlElement("Instructions", "");
            XmlElement inCategories = new XmlElement("InCategories", "");
            languageElement.addChild(description);
            languageElement.addChild(screenTitle);
            languageElement.addChild(instructions);
            languageElement.addChild(inCategories);
            languages.addChild(languageElement);
        }
        category.addChild(languages);
        this.categories.addChild(category);
        // Incremented only after the category is appended, so the next call gets the following Id.
        this.nextCategoryId++;
    }

    /**
     * categoryIndex is written as text into each language's Categories element; ids handed out by
     * addCategory start at 1.
     */
    public void addItem(String barcode, String caption, String seqNo, String itemImageFileName, int categoryIndex, int lineNum) {
        // Build Item element(s) and add to Items element
        XmlElement item = new XmlElement("Item", "");
        item.addAttribute2("UPC", barcode);
        XmlElement pictures = new XmlElement("Pictures", "");
        // Two pictures share the given file name, at resolutions 1024 and 800, both with ID 1.
        XmlElement picture1 = new XmlElement("Picture", itemImageFileName);
        picture1.addAttribute2("Resolution", "1024");
        picture1.addAttribute2("ID", "1");
        pictures.addChild(picture1);
        XmlElement picture2 = new XmlElement("Picture", itemImageFileName);
        picture2.addAttribute2("Resolution", "800");
        picture2.addAttribute2("ID", "1");
        pictures.addChild(picture2);
        item.addChild(pictures);
        // The department and all the flags below are the same fixed text for every item.
        item.addChild(new XmlElement("Department", "001"));
        item.addChild(new XmlElement("IsQuantity", "False"));
        item.addChild(new XmlElement("IsQuickPickItem", "False"));
        item.addChild(new XmlElement("IsPopular", "False"));
        item.addChild(new XmlElement("IsVisible", "True"));
        item.addChild(new XmlElement("DeleteThisItem", "False"));
        item.addChild(new XmlElement("IsZeroWeightItem", "False"));
        item.addChild(new XmlElement("IsTaxable", "False"));
        item.addChild(new XmlElement("IsExtra", "False"));
        item.addChild(new XmlElement("Sounds", ""));
        XmlElement languages = new XmlElement("Languages", "");
        for (String language : this.languages) {
            XmlElement languageElement = new XmlElement("Language", "");
            languageElement.addAttribute2("LCID", language);
            // This local variable hides the categories field; it is the item's own category
            // reference, not the Categories section.
            XmlElement categories = new XmlElement("Categories", Integer.toString(categoryIndex));
            XmlElement subCategories = new XmlElement("SubCategories", "");
            XmlElement description = new XmlElement("Description", ImageUtils.stripTags(caption));
            XmlElement sortingString = new XmlElement("SortingString", "");
            languageElement.addChild(categories);
            languageElement.addChild(subCategories);
            languageElement.addChild(description);
            languageElement.addChild(sortingString);
            languages.addChild(languageElement);
        }
        item.addChild(languages);
        // Items are appended in call order and appear in the file in that order.
        this.items.addChild(item);
    }

    /**
     * SneakyThrows lets the checked exception escape without a throws clause. The stream is closed
     * whether or not writing succeeds, and the existing file is replaced.
     */
    @SneakyThrows
    public void save() {
        XmlTreeHandler tw = new XmlTreeHandler();
        try {
            // outputDir is joined to PickList.xml without a separator, so it must end with one.
            OutputStream out = new FileOutputStream(this.outputDir + this.fileName, false);
            try {
                tw.writeXml(this.root, out, "UTF-8");
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            // Any failure, including opening the file, is thrown again wrapped in an Exception
            // with a fixed message and the original as its cause.
            throw new Exception("Błąd podczas zapisu PickUp listy", ex);
        }
    }

}
