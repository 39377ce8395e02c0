/*
 * Click handler for a ColumnsListParam button. It opens a columns editor on the parameter's own
 * lists in a tab dialog and asks for a refresh when the editor reports a change. When the
 * application mode is set, it then serialises the parameter's current columns into settings
 * storage.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ColumnsListAction implements ActionListener {
   final ColumnsListParam parent;

    ColumnsListAction(ColumnsListParam parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed( ActionEvent e) {
        ColumnsEditorPanel editor = ComponentFactory.createColumnsEditor(parent.context,
                                                                         parent.visibleColumns,
                                                                         parent.columns,
                                                                         parent.columnsKey,
                                                                         parent.columnCount);
        parent.context.showTabDialog(editor, true);
        // cancel() on the parameter only marks the storage as refreshing; the serialisation below
        // runs whether or not the editor changed anything.
        if (editor.isModified()) {
            parent.cancel();
        }

        StringBuilder setup;
        if (MainApplication.isModeSet()) {
            setup = new StringBuilder("");

            for (int i = 0; i < parent.columns.size(); i++) {
                TreeNode3 token = (TreeNode3) parent.columns.get(i);
                // Each column becomes name/width/caption, and the columns are joined by commas.
                // For example, columns (id, 40, No) and (name, 120, Name) give
                // "id/40/No,name/120/Name"; an empty list gives an empty string.
                setup.append(String.format("%s/%d/%s", token.getName(), token.getWidth(), token.getCaption()));
                if (i < parent.columns.size() - 1) {
                    setup.append(",");
                }
            }

            String key = parent.columnsSource.model.getKey();
            String value = setup.toString();
            // The value is stored under the source model's key, not under parent.columnsKey.
            parent.storage.getHelper().put(key, value);
        }

    }
}
