/*
 * Tests StatusLocalData's favorite handling on a fresh Realm holding one Status and one
 * StatusFeatured, both with id 7. addFavorite is expected to copy the status into a StatusFavorite
 * and flag both records, and removeFavorite to delete it and clear both flags. Each call is
 * followed by idling the main looper before its effects are read.
 */
package com.calteria.statusdp.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calteria.statusdp.status.favorite.StatusFavorite;
import com.calteria.statusdp.status.featured.StatusFeatured;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusLocalDataTest {

    private Realm realm;
    private StatusLocalData localData;

    @Before
    public void setUp() {
        // Deleting the default Realm file gives each test an empty database before the two id 7
        // records are inserted.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Status status = new Status();
                status.setId(7);
                status.setContent("Keep going");
                status.setLength(10);
                realm.insert(status);
                StatusFeatured featured = new StatusFeatured();
                featured.setId(7);
                featured.setContent("Keep going");
                realm.insert(featured);
            }
        });
        // StatusLocalData works on the same Realm instance the checks read.
        localData = new StatusLocalData(realm);
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private Status status() {
        return realm.where(Status.class).equalTo("id", 7).findFirst();
    }

    private StatusFeatured featured() {
        return realm.where(StatusFeatured.class).equalTo("id", 7).findFirst();
    }

    private StatusFavorite favorite() {
        return realm.where(StatusFavorite.class).equalTo("id", 7).findFirst();
    }

    @Test
    public void addAndRemoveFavorite() {
        localData.addFavorite(7);
        // Idling the main looper lets the favorite's write take effect before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        StatusFavorite favorite = favorite();
        assertNotNull(favorite);
        assertEquals("Keep going", favorite.getContent());
        // Content and length come from the Status, stored with length 10; createdAt must be set as
        // well.
        assertEquals(10, favorite.getLength());
        assertNotNull(favorite.getCreatedAt());
        assertTrue(status().isFavorite());
        assertTrue(featured().isFavorite());

        localData.removeFavorite(7);
        shadowOf(Looper.getMainLooper()).idle();

        // The object read earlier is no longer valid once its row is deleted.
        assertFalse(favorite.isValid());
        assertNull(favorite());
        assertFalse(status().isFavorite());
        assertFalse(featured().isFavorite());
    }

    @Test
    public void favoriteOfAnUnknownStatusAddsNothing() {
        // Id 8 has no Status, so nothing is stored and the id 7 status stays unflagged.
        localData.addFavorite(8);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, realm.where(StatusFavorite.class).findAll().size());
        assertFalse(status().isFavorite());
    }
}
