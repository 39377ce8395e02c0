package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * One pool's connection shared by two threads, as PC Market's data update thread shares it with the
 * login tasks: the other thread's statements, run while a transaction ends, leave no transaction open
 * that keeps the next one from starting (its isolation could not be set, "Nie można rozpocząć
 * transakcji bazodanowej").
 */
class SharedPoolTransactionTest {

    @Test
    void transactionsStartWhileAnotherThreadReads() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            DatabaseManager pool = DbFactory.createPool(db.connect(), 10, "[T]", Connection.TRANSACTION_SERIALIZABLE, null);
            Thread reader = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        DbConnection r = pool.getConnection();
                        try (PreparedStatement ps = r.prepareStatement("select 1"); ResultSet rs = ps.executeQuery()) {
                            rs.next();
                        } finally {
                            r.close();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            reader.start();
            try {
                for (int i = 0; i < 200; i++) {
                    DbConnection w = pool.getConnection();
                    try {
                        w.beginTransaction();
                        try (PreparedStatement ps = w.prepareStatement("select 2"); ResultSet rs = ps.executeQuery()) {
                            assertEquals(2, rs.next() ? rs.getInt(1) : 0);
                        }
                        w.commit();
                    } finally {
                        w.close();
                    }
                }
            } finally {
                reader.interrupt();
                reader.join();
                pool.close();
            }
        }
    }
}
