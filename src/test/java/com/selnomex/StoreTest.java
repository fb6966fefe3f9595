/*
 * Exercises the SRObject persistence layer on Robolectric's SQLite using UserInfo rows and a small
 * Level table. Before each test the static SelnomexDBManager is rebuilt on that test's Application
 * and the UserInfo table is emptied. Tests then save, load, update, count and delete through
 * SRObject, with conditions given as raw SQL WHERE text. The last test declares its own @SRTable
 * class to check reading back a Byte field.
 */
package com.selnomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selnomex.base.UserCenter;
import com.selnomex.db.SelnomexDBHelper;
import com.selnomex.db.SelnomexDBManager;
import com.selnomex.pojo.SRObject;
import com.selnomex.pojo.UserInfo;
import com.selnomex.pojo.annotation.SRTable;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SRObject store on the device's SQLite, through SelnomexDBManager and SelnomexDBHelper. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Set in openStore before each test; every test gets a new Application with its own files.
     */
    private Context app;

    @BeforeClass
    public static void startServer() {
        ServerSupport.server();
    }

    @Before
    public void openStore() throws Exception {
        // the manager is a static singleton; each test's Application has its own files, so open it anew
        Field shared = SelnomexDBManager.class.getDeclaredField("shared");
        shared.setAccessible(true);
        // On the first test in the JVM no manager exists yet, so there is no helper to close.
        if (SelnomexDBManager.getShared() != null) {
            Field helper = SelnomexDBManager.class.getDeclaredField("helper");
            helper.setAccessible(true);
            ((SelnomexDBHelper) helper.get(SelnomexDBManager.getShared())).close();
        }
        shared.set(null, null);
        app = RuntimeEnvironment.getApplication();
        SelnomexDBManager.createShared(app);
        // Emptying UserInfo makes every count in a test start from zero.
        SRObject.removeAll(UserInfo.class);
    }

    /**
     * Only these fields are set; any other field, such as nickname, keeps its Java default. The
     * test at 432 relies on this.
     */
    private static UserInfo user(String id, String name, int gender, boolean knowPwd, long utTime) {
        UserInfo u = new UserInfo();
        u.userId = id;
        u.username = name;
        u.gender = gender;
        u.isKnowPwd = knowPwd;
        u.utCreatedTime = utTime;
        return u;
    }

    @Test
    public void storesTheLoggedInUser() {
        // Logging in goes through the stub server, so bob's ut and utCreatedTime come from there
        // before being stored and compared below.
        ServerSupport.login(app, "bob", "bob123");
        UserInfo bob = UserCenter.user();
        assertTrue(app.getDatabasePath("selnomex.db").exists());
        assertTrue(bob.insertOrUpdate());

        UserInfo loaded = new UserInfo();
        assertTrue(loaded.loadByPrimaryKey(bob.userId));
        assertEquals("bob", loaded.username);
        assertEquals(bob.ut, loaded.ut);
        assertEquals(bob.utCreatedTime, loaded.utCreatedTime);
        assertEquals(bob.isKnowPwd, loaded.isKnowPwd);

        loaded.nickname = "Bobby";
        loaded.gender = 2;
        assertTrue(loaded.update());
        UserInfo again = new UserInfo();
        again.userId = bob.userId;
        assertTrue(again.reload());
        assertEquals("Bobby", again.nickname);
        assertEquals(2, again.gender);
        // The condition is literal SQL, so string values need their own quotes.
        assertEquals(bob.userId, SRObject.loadByCondition(UserInfo.class, "username='bob'").userId);

        // With a null condition nothing is cleared first: "again" updates its existing row and
        // "zed" adds one, for 2 rows in total.
        assertTrue(SRObject.insertOrUpdateList(UserInfo.class,
                Arrays.asList(again, user("u-2", "zed", 1, false, 5)), null));
        assertEquals(2, SRObject.getCountOf(UserInfo.class, null));
        assertEquals(1, SRObject.getCountOf(UserInfo.class, "gender=2"));
        again.delete();
        assertEquals(1, SRObject.getCountOf(UserInfo.class, null));
        SRObject.removeAll(UserInfo.class);
        assertEquals(0, SRObject.getCountOf(UserInfo.class, null));
    }

    @Test
    public void secondInsertOrUpdateUpdatesTheRowAndKeepsPrimitiveFields() {
        // 1700000000L checks that the long field survives a second save unchanged.
        UserInfo u = user("u-1", "first", 1, true, 1700000000L);
        assertTrue(u.insertOrUpdate());
        u.username = "second";
        u.gender = 2;
        u.isKnowPwd = false;
        assertTrue(u.insertOrUpdate());
        assertEquals(1, SRObject.getCountOf(UserInfo.class, "userId='u-1'"));

        UserInfo loaded = SRObject.loadByCondition(UserInfo.class, "userId='u-1'");
        assertEquals("second", loaded.username);
        assertEquals(2, loaded.gender);
        assertFalse(loaded.isKnowPwd);
        assertEquals(1700000000L, loaded.utCreatedTime);
        // nickname was never set, and the update leaves it null rather than storing text.
        assertNull(loaded.nickname);
    }

    @Test
    public void quotedKeysMissingRowsAndAFailedListLeaveTheStoreConsistent() {
        // The apostrophe in the key checks that loadByPrimaryKey and insertOrUpdate quote values
        // themselves.
        UserInfo quoted = user("o'brien", "ob", 0, false, 0);
        assertTrue(quoted.insertOrUpdate());
        UserInfo loaded = new UserInfo();
        assertTrue(loaded.loadByPrimaryKey("o'brien"));
        assertEquals("ob", loaded.username);

        UserInfo missing = new UserInfo();
        assertFalse(missing.loadByPrimaryKey("nobody"));
        // A missing row makes loadByCondition return null and loadByPrimaryKey return false,
        // rather than throwing.
        assertNull(SRObject.loadByCondition(UserInfo.class, "userId='nobody'"));
        assertEquals(0, SRObject.getCountOf(UserInfo.class, "userId='nobody'"));

        // a list whose clearing condition fails rolls back as a whole
        assertFalse(SRObject.insertOrUpdateList(UserInfo.class,
                Arrays.asList(user("u-3", "c", 0, false, 0)), "noSuchColumn=1"));
        // The count is still 1 (only "o'brien"), so the rejected list left no u-3 row.
        assertEquals(1, SRObject.getCountOf(UserInfo.class, null));
        // the clearing condition runs before the new rows, in one transaction
        assertTrue(SRObject.insertOrUpdateList(UserInfo.class,
                Arrays.asList(user("u-3", "c", 0, false, 0)), "userId='o''brien'"));
        // The apostrophe is doubled by hand because this condition is raw SQL text.
        assertEquals(0, SRObject.getCountOf(UserInfo.class, "userId='o''brien'"));
        // With a null condition the single remaining row is returned, which is u-3.
        assertEquals("c", SRObject.loadByCondition(UserInfo.class, null).username);

        // text saved with a list keeps its apostrophes
        assertTrue(SRObject.insertOrUpdateList(UserInfo.class, Arrays.asList(user("u-4", "o'neil", 0, false, 0)), null));
        assertEquals("o'neil", SRObject.loadByCondition(UserInfo.class, "userId='u-4'").username);
    }

    /** A stored row with a Byte field, in a table of its own. */
    @SRTable(name = "Level", primaryKey = "id")
    public static class Level extends SRObject {
        public String id;
        public Byte value;
    }

    @Test
    public void byteFieldIsReadBack() {
        // The Level table is created with raw SQL before the first save, with an INTEGER column
        // for the Byte field.
        SelnomexDBManager.getShared().execute("CREATE TABLE IF NOT EXISTS `Level` (`id` TEXT PRIMARY KEY, `value` INTEGER)");
        Level level = new Level();
        level.id = "l-1";
        // The int literal 7 boxes straight to Byte because it is a constant within byte range.
        level.value = 7;
        assertTrue(level.insertOrUpdate());
        Level loaded = new Level();
        assertTrue(loaded.loadByPrimaryKey("l-1"));
        assertEquals(Byte.valueOf((byte) 7), loaded.value);
    }
}
