/*
 * Adapts DocFileImporter to inventory files: getFileFilter limits input to "inwent.inw",
 * isExcluded reports lines starting with "#", and parseLine turns a line into an InventoryLine,
 * whose constructor throws ImportException2 on a malformed line.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.FilenameFilter;

import unnamed.DocFileImporter;
import unnamed.DocumentData;
import unnamed.ImportException2;
import unnamed.SectionParams;

class InventoryFileImporter extends DocFileImporter {

    InventoryFileImporter(SectionParams iniAccess) {
        super(iniAccess);
    }

    @Override
    protected DocumentData parseLine(String importLine) throws ImportException2 {
        return new InventoryLine(this, importLine);
    }

    @Override
    protected FilenameFilter getFileFilter() {
        return new InventoryFileFilter(this);
    }

    @Override
    protected boolean isExcluded(String line) {
        if (line.startsWith("#"))
            return true;
        else
            return false;
    }

}
