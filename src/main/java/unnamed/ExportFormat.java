/*
 * Three export formats, cp_XMLFile, cp_GroupList and cp_CategoryList, with ordinals 0 to 2.
 */
package unnamed;

public enum ExportFormat {

    cp_XMLFile,
    cp_GroupList,
    cp_CategoryList;

}
