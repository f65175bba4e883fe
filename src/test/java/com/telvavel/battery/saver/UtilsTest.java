/*
 * Checks how Utils formats byte sizes and how it checks packages against the whitelist. Units step
 * by 1024, and a package counts as locked unless the whitelist preference lists it.
 */
package com.telvavel.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Utils: storage sizes and the whitelist that the scans respect. */
public class UtilsTest extends AppTest {

    @Test
    public void convertStorageRoundsByUnit() {
        // 1536 / 1024 = 1.5 KB and 157286400 / 1048576 = 150 MB, shown without a .0; 1023 stays in
        // bytes because it is below 1024.
        assertEquals("1.5 KB", Utils.convertStorage(1536));
        assertEquals("150 MB", Utils.convertStorage(157286400));
        assertEquals("12.5 MB", Utils.convertStorage(13107200));
        assertEquals("1.5 GB", Utils.convertStorage(1610612736L));
        assertEquals("1023 B", Utils.convertStorage(1023));
    }

    @Test
    public void convertStorageSizeKeepsUnroundedValue() {
        // 157810688 / 1048576 = 150.5, kept as an unrounded float.
        StorageSize size = Utils.convertStorageSize(157810688);
        assertEquals("MB", size.suffix);
        assertEquals(150.5f, size.value, 0.0001f);
        size = Utils.convertStorageSize(1000);
        assertEquals("B", size.suffix);
        assertEquals(1000f, size.value, 0f);
    }

    @Test
    public void checkLockedItemIsFalseOnlyForWhitelistedPackages() {
        assertTrue(Utils.checkLockedItem(app(), "com.example.notes"));
        // The whitelist is a JSON-style array string stored under whitelist in MyPreferences.
        app().getSharedPreferences("MyPreferences", 0).edit()
                .putString("whitelist", "[\"com.example.mail\",\"com.example.notes\"]").commit();
        assertFalse(Utils.checkLockedItem(app(), "com.example.notes"));
        assertTrue(Utils.checkLockedItem(app(), "com.example.maps"));
    }
}
