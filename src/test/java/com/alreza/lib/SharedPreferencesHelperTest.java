/*
 * Robolectric tests of SharedPreferencesHelper covering absent keys, clearing by null or by
 * removeByKey, and storing an object and reading it back. Each test gets the helper for the test
 * application and expects to start with empty preferences, so no test depends on values another
 * has stored.
 */
package com.alreza.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alreza.lib.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {

    /** Public fields and a nested object, as the worker profile stored at login has. */
    public static class Profile {
        /**
         * The underscored names are the field names the stored object keeps, and the nested
         * personal field checks that an object inside an object round-trips.
         */
        public String worker_name;
        public boolean need_check;
        public int staff_status;
        public Profile personal;
    }

    private final SharedPreferencesHelper sp =
            SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void absentKeysReadAsNullOrTheDefault() {
        assertNull(sp.getString("accessToken"));
        assertEquals("", sp.getString("usId", ""));
        assertEquals(1, sp.getInteger("firstLoad", 1));
        assertFalse(sp.getBoolean("key_is_choose_city", false));
        // An absent object key is expected to read as null, not as an empty Profile.
        assertNull(sp.getObject("workerDetail", Profile.class));
    }

    @Test
    public void nullOrRemoveClearsAStoredString() {
        sp.putString("accessToken", "t1");
        // Putting null is expected to clear the value just as removeByKey does.
        sp.putString("accessToken", null);
        assertNull(sp.getString("accessToken"));
        sp.putString("usId", "13800000000");
        sp.removeByKey("usId");
        assertNull(sp.getString("usId"));
    }

    @Test
    public void objectReadsBackWithItsFields() {
        Profile profile = new Profile();
        profile.worker_name = "张三";
        profile.need_check = true;
        profile.staff_status = 2;
        profile.personal = new Profile();
        profile.personal.worker_name = "inner";
        sp.putObject("workerDetail", profile);

        // A fresh getInstance call reads the object back, including the non-ASCII name, the
        // boolean, the number and the nested profile's field.
        Profile back = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication())
                .getObject("workerDetail", Profile.class);
        assertEquals("张三", back.worker_name);
        assertEquals(true, back.need_check);
        assertEquals(2, back.staff_status);
        assertEquals("inner", back.personal.worker_name);
    }
}
