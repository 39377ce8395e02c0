/*
 * Edits one format already in a BarcodeFormatList2 by forwarding every getter and setter to an
 * editor that BarcodeFormatEditorFactory builds for that format. Commit rejects a prefix that
 * another format in the list already uses, ignoring case. Otherwise it commits the delegate,
 * resorts the owner's list and marks it modified.
 */
package unnamed;

import java.util.Collections;

class ExistingFormatEditor implements BarcodeFormatEditor {
    BarcodeFormatEditor delegate;
    /**
     * Position in the owner's list when the editor was created; commit skips this slot when
     * checking for duplicates.
     */
    final int index;
    final BarcodeFormatList2 owner;

    ExistingFormatEditor(
            BarcodeFormatList2 owner, int index) {
        super();
        this.owner = owner;
        this.index = index;
        delegate = BarcodeFormatEditorFactory.createEditor((BarcodeFormat)this.owner.formats.get(this.index));
    }


    @Override
    public void commit() throws BarcodeFormatException {
        // For example, with prefixes "20" and "21" and this editor at index 0, setting the prefix
        // to "21" matches index 1 and throws, while keeping "20" passes because index 0 is
        // skipped. Nothing is committed when it throws.
        for (int i = 0; i < owner.formats.size(); ++i) {
            if (i != index) {
                // The check reads the edited prefix from the delegate, before it commits.
                if (((BarcodeFormat)owner.formats.get(i)).getPrefix().
                        compareToIgnoreCase(delegate.getPrefix()) == 0) {
                    throw new BarcodeFormatException(
                            BarcodeEditorMessages.getInstance().
                            getString(
                            "TBarcodeFormatListEditor.Format_kodu_o_podanym_przedrostku_juz_istnieje"));
                }

            }
        }

        delegate.commit();
        // Resorting keeps the list ordered after a display-format change; the edited format may
        // move to another index.
        Collections.sort(owner.formats,
                new BarcodeFormatPrefixComparator(owner));
        owner.modified = true;
    }


    @Override
    public void cancel() {
        // Cancelling discards only this edit; the owner's modified flag is left as it is.
        delegate.cancel();
    }


    @Override
    public IndexedSelector getFixedLengthSelector() {
        return delegate.getFixedLengthSelector();
    }


    @Override
    public String getPartTypeText() {
        return delegate.getPartTypeText();
    }


    @Override
    public String getName() {
        return delegate.getName();
    }


    @Override
    public IndexedSelector getSubgroupSelector() {
        return delegate.getSubgroupSelector();
    }


    @Override
    public String getPrefix() {
        return delegate.getPrefix();
    }


    @Override
    public IndexedSelector getVariablePartSelector() {
        return delegate.getVariablePartSelector();
    }


    @Override
    public IndexedSelector getPrecisionSelector() {
        return delegate.getPrecisionSelector();
    }


    @Override
    public boolean containsCheckDigit() {
        return delegate.containsCheckDigit();
    }


    @Override
    public boolean isEditable() {
        return delegate.isEditable();
    }


    @Override
    public void setName(String value) {
        delegate.setName(value);
    }


    @Override
    public void setPrefix(String value) {
        delegate.setPrefix(value);
    }


    @Override
    public void setContainsCheckDigit(boolean value) {
        delegate.setContainsCheckDigit(value);
    }






}// class ExistingFormatEditor
