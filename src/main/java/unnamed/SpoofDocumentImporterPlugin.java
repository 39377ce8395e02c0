/*
 * DocumentImporter2 whose selectFile and configure both return false and whose name is a fixed
 * string. openDocument returns a new NullDocument built with this plugin as its argument.
 */
package unnamed;

import pl.com.galnolix.configurable.IConfigEditor;
import pl.com.galnolix.configurable.ISelector;

class SpoofDocumentImporterPlugin implements DocumentImporter2 {


    @Override
    public ImportResult openDocument() {
        return new NullDocument(this);
    }

    @Override
    public boolean selectFile(ISelector sel) {
        return false; }

    @Override
    public boolean configure(IConfigEditor conf) {
        return false; }

    @Override
    public String getName() {
        return "SpoofDocumentImporter"; }
}
