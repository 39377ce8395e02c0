/*
 * Receives kitchen order documents from servers, optionally forwards each through a sender thread,
 * prints those addressed to this station and remembers open orders not seen before. handleDocument
 * drives the flow in that order: send, then print through OrderCache, ItemGrouper and a
 * KitchenOrder wrapper, then the pending-order check. The constructor reads the kitchen
 * configuration, sets OrderCache's static base path and copy flag, and only then starts the
 * sender. Connection listeners sit in a list guarded by its own monitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.NameDisplayMode;

public class KitchenOrderQueue implements KitchenDocumentHandler {

  private SettingStateVisitor source;
  private KitchenConnectionThread sender;
  private Integer firstId = null;
  private ArrayList listeners;
  private boolean sendOnOrder = false;
  private boolean printEnabled = false;
  private int kitchenStationNo = -1;
  private boolean showChanges = false;
  private boolean printExtra = false;
  private boolean returnCopy = false;
  private boolean showNames;
  private NameDisplayMode nameMode;
  private String kitchenKey = null;
  /**
   * Orders recorded when first seen open; matched by findOrderIndex and never removed in this
   * class.
   */
  private ArrayList pendingOrders = new ArrayList();
  private OrderCache converter = new OrderCache();
  ValueConverter log = UdrXmlConverter.createConverter();

  public KitchenOrderQueue(SettingStateVisitor source, Logger2 logger, UdrIdFactory idFactory, KitchenConfig conf) {
    listeners = new ArrayList();
    this.source = source;
    if (this.source.getServerCount() == 1) {
      firstId = (Integer) this.source.getServerNumbers().next();
    }
    // The sender thread is created here but started only after the config flags below are read.
    sender = new KitchenConnectionThread(this, source, logger, idFactory);
    sendOnOrder = conf.isSendOnOrder();
    printEnabled = conf.isPrintEnabled();
    kitchenStationNo = conf.getStationNo();
    showChanges = conf.isShowChanges();
    printExtra = conf.isPrintExtra();
    returnCopy = conf.isReturnCopy();
    nameMode = conf.getNameMode();
    showNames = conf.isShowNames();
    kitchenKey = StringUtils.toDirectoryPath(conf.getBasePath()) + "kitchenOrders";
    // These are static, so every OrderCache, converter included, shares them; setting them before
    // start() makes them visible to the sender thread.
    OrderCache.basePath = kitchenKey;
    OrderCache.returnCopy = returnCopy;
    sender.start();
  }

  @Override
  public void handleDocument(Document2 order, Integer serverId) throws ValidationException, DataException {
    MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.kitchenClient, KitchenServerActions.refreshAction, "Server: " + serverId + ", OrderNo: " + order.getCashier());
    // A null serverId skips both sending and printing, leaving only the pending-order check.
    if ((serverId != null) && sendOnOrder) {
      sender.send(order, serverId);
    }
    // Prints only documents from the server whose number equals the configured station number,
    // e.g. station 3 prints documents from server 3.
    if (serverId != null && kitchenStationNo == serverId.intValue()) {
      printOrder(converter.processDocument(order));
    }
    int index = findOrderIndex(order);
    if (index == -1) {
      // The order is added before getCashier is parsed as an int, so a non-numeric order number
      // still leaves it pending; the catch swallows that and any handler failure.
      try {
        if (!order.isClosed()) {
          pendingOrders.add(order);
					MainApplication.getRecordHandler().handleRecord(Integer.parseInt(order.getCashier()), order.getFooter(), showNames ? order.getCustomerName() : "");
        }
      } catch (Exception ignored) {
      }
    }
  }

  private void printOrder(Document2 order) throws ValidationException, DataException {
    if (printEnabled){
      // Skips a null result, and documents with no items unless they are open or paid.
      if (order != null && (order.getItemCount() != 0 || order.isOpen() || order.isPaid())) {
        // jesli wystapi blad, to drukuj co mamy
        Document2 response = null;
        try {
          response = ItemGrouper.groupItems(order);
        } catch (KitchenOrderException ex) {
          ex.printStackTrace();
          response = order;
        }

        response.refresh();
        // showChanges and printExtra become KitchenOrder's showLinked and showPlain, deciding
        // whether weighed and refundable items are printed.
        KitchenOrder news = new KitchenOrder(response, showChanges, printExtra, nameMode);
        try {
          // A KitchenOrderException from the handler is only printed; the order is not retried.
          MainApplication.getDocumentHandler().handle(news);
        } catch (KitchenOrderException ex2) {
          ex2.printStackTrace();
        }
      }
    }
  }

  /**
   * Linear search for the first pending order with equal getCount whose isPaidBy accepts the new
   * order's currency; -1 when none matches.
   */
  private int findOrderIndex(Document2 order) {
    for (int i = 0; i < pendingOrders.size(); i++) {
      Document2 o = (Document2) pendingOrders.get(i);
      if (o.getCount() == order.getCount() && o.isPaidBy(order.getCurrency())) {
        return i;

      }
    }
    return -1;
  }

  private void notifyConnection(boolean connected) {
    synchronized (listeners) {
      if (listeners != null) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
          KitchenConnectionListener h = (KitchenConnectionListener) i.next();
          if (h != null) {
            if (connected) {
              h.onConnected();
            } else {
              h.onDisconnected("Brak połączenia z kuchnią");
            }

          }
        }
      }
    }
  }

  /**
   * Adds under the list lock, then outside it tells the new listener the current connection state
   * at once; a null listener is stored but never called here.
   */
  @Override
  public void addListener(KitchenConnectionListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
    if (listener != null) {
      if (sender.isConnected()) {
        listener.onConnected();
      } else {
        listener.onDisconnected("Brak połączenia z kuchnią");
      }
    }
  }

  /**
   * Removes the first equal entry, if there is one.
   */
  @Override
  public void removeListener(KitchenConnectionListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }
}
