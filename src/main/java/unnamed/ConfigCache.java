/*
 * Loads configuration rows from a database into one shared in-memory map, then later brings that
 * map and an output database in line with a source connection. Rows are keyed "group|name", and
 * groups starting with three underscores are skipped both when loading and when synchronizing.
 * getInstance builds the map once. synchronize then compares each source row with the map and
 * updates, inserts or deletes on the output connection inside one transaction.
 */
package unnamed;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import pl.com.galnolix.pos72db.DocFormatConfig;

public class ConfigCache {
  private static ConfigCache instance = null;

  private Hashtable entries = new Hashtable();

  private ConfigCache(DbConnection conn) throws DetailedException, DataException {
    RefreshableView iterator;
    try {
      iterator = DocFormatConfig.readAllConfigOrdered(conn, false);
    } catch (SqlParseException e) {
      throw new DetailedException(e.getMessage(), e);
    }

    try {
      while (iterator.next()) {
        FieldAccessor cfg = iterator.getModel();

        String group = cfg.getString("ParamGroup");
        if (group.regionMatches(0, "___", 0, 3))
          continue;

        String key = cfg.getString("Name");
        String value = cfg.getString("Value");

        // A later row with the same group and name replaces the earlier one, so the last row in
        // read order wins.
        entries.put(group + "|" + key, new ConfigEntry(this, group, key, value));

      }
    }
    finally {
      iterator.close();
    }
  }

  /**
   * Builds the cache only on the first call; later calls return the existing instance unchanged.
   * With closeConn true, the connection is closed in every case, even when the cache already
   * existed or construction failed.
   */
  public static ConfigCache getInstance(DbConnection conn, boolean closeConn)
    throws PosPremiumException {
    try {
      if (instance == null) {
        try {
          instance = new ConfigCache(conn);
        }
        catch (DetailedException ex) {
          ex.printStackTrace();
          throw new PosPremiumException(ex.getMessage(), ex);
        }
        catch (DataException ex1) {
          ex1.printStackTrace();
          throw new PosPremiumException(ex1.getMessage(), ex1);
        }
      }
      return instance;
    }
    finally {
      if (closeConn)
        conn.close();
    }
  }

  public void synchronize(DbConnection iconn, boolean iclose,
                          DbConnection oconn, boolean oclose) throws
          PosPremiumException {

    try {
      RefreshableView iterator = DocFormatConfig.readAllConfigOrdered(iconn,
              false);

      try {
        beginTransaction(oconn);

        // Holds every key seen in the source; cached keys missing from it are deleted after the
        // loop.
        HashSet valid = new HashSet();

        while (iterator.next()) {
          FieldAccessor cfg = iterator.getModel();

          String group = cfg.getString("ParamGroup");
          if (group.regionMatches(0, "___", 0, 3))
            continue;

          String key = cfg.getString("Name");
          String value = cfg.getString("Value");

          String cfgkey = group + "|" + key;

          if (entries.containsKey(cfgkey)) {
            ConfigEntry exns = (ConfigEntry) entries.get(cfgkey);

            // Only changed values are written. Example: cached "A|x"="1" and source "A|x"="3"
            // saves 3 and replaces the entry, while an equal value touches neither the database
            // nor the map.
            if (exns.value.compareTo(value) != 0) {
              DocFormatConfig.saveParamValue(oconn, "Config", group, key, value);
              entries.put(cfgkey, new ConfigEntry(this, group, key, value));
            }

            valid.add(cfgkey);
          }
          else {
            DocFormatConfig.insertParamChunks(oconn, "Config", group, key, value);

            entries.put(cfgkey, new ConfigEntry(this, group, key, value));

            valid.add(cfgkey);
          }
        }

        // Keys are copied to an array first because removing from a Hashtable while iterating its
        // key set would throw ConcurrentModificationException. Example: cache "A|x","A|y" and
        // source "A|x","B|z" leave "A|y" to be deleted from the output database and the map.
        String[] cfgkeys = new String[entries.keySet().size()];
        cfgkeys = (String[]) entries.keySet().toArray(cfgkeys);

        for (int i = 0; i < cfgkeys.length; i++)
          if (!valid.contains(cfgkeys[i])) {
            ConfigEntry exns = (ConfigEntry) entries.get(cfgkeys[i]);
            DocFormatConfig.deleteParamValue(oconn, "Config", exns.group,
                                             exns.name, false);
            entries.remove(cfgkeys[i]);
          }
      }
      catch (SqlParseException ex2) {
        ex2.printStackTrace();
        rollbackTransaction(oconn);
        throw new PosPremiumException(ex2.getMessage(), ex2);
      }
      catch (CauseWrappedException ex2) {
        ex2.printStackTrace();
        throw new PosPremiumException(ex2.getMessage(), ex2);
      }
      finally {
        iterator.close();
      }
      // Reached only when reading, writing and deleting have all completed; a failing commit is
      // printed, not rethrown.
      commitTransaction(oconn);
    }
    catch (DataException ex1) {
      ex1.printStackTrace();
      rollbackTransaction(oconn);
      throw new PosPremiumException(ex1.getMessage(), ex1);
    }
    catch (SqlParseException ex1) {
      ex1.printStackTrace();
      rollbackTransaction(oconn);
      throw new PosPremiumException(ex1.getMessage(), ex1);
    }
    finally {
      // Both connections are closed here on success or failure, output first.
      if (oclose)
        oconn.close();
      if (iclose)
        iconn.close();
    }
  }

  /**
   * Both failure types become CauseWrappedException, which synchronize rethrows as
   * PosPremiumException.
   */
  private static void beginTransaction(DbConnection conn) throws
          CauseWrappedException {
    try {
      conn.beginTransaction();
    }
    catch (DatabaseException ex) {
      throw new CauseWrappedException(ex.getMessage(), ex);
    }
    catch (DbConnectionException ex) {
      throw new CauseWrappedException(ex.getMessage(), ex);
    }
  }

  private static void commitTransaction(DbConnection conn) {
    try {
      conn.commit();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
    catch (DbConnectionException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Errors are only printed, so the exception that led to the rollback is the one synchronize
   * throws.
   */
  private static void rollbackTransaction(DbConnection conn) {
    try {
      conn.rollbackIfActive();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
    catch (DbConnectionException ex) {
      ex.printStackTrace();
    }
  }
}
