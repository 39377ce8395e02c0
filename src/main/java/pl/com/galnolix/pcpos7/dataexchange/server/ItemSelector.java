/*
 * Contract for a component that holds a list of items, one selected position, and can be
 * refreshed.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.List;

interface ItemSelector {
    List getItems();

    void setItems(List posList);

    void refresh();

    int getSelectedIndex();

    void setSelectedIndex(int i);
}
