// Stand-in for Realm Java's io.realm.Realm (realm-android 3.x/4.x; its native library runs on
// Android only): an in-memory database, one store per configuration name, kept for the life of
// the process. The initial data transaction runs once, when its store is first made. Instances
// are counted per thread, as Realm does; async transactions run later on the caller's looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Realm implements Closeable {

    private static final Map<String, InMemoryStore> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final InMemoryStore store;
    private int references;

    public interface Transaction {
        void execute(Realm realm);

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, InMemoryStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * The context is ignored here; Realm uses it to find where its files go.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        InMemoryStore store;
        boolean made = false;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
            if (store == null) {
                store = new InMemoryStore();
                STORES.put(configuration.name, store);
                made = true;
                // Held until the initial data is in, so no other thread sees the store before.
                store.lock.lock();
            }
        }
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.name);
        if (realm == null || realm.store != store) {
            realm = new Realm(configuration, store);
            open.put(configuration.name, realm);
        }
        realm.references++;
        if (made) {
            try {
                if (configuration.initialData != null) {
                    realm.executeTransaction(configuration.initialData);
                }
            } finally {
                store.lock.unlock();
            }
        }
        return realm;
    }

    /** Drops the store of this configuration; the next instance starts empty. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // Removes the store even while instances of it are open, and the result only says whether
        // one existed; Realm throws IllegalStateException when the Realm is still open.
        synchronized (STORES) {
            return STORES.remove(configuration.name) != null;
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    @Override
    public void close() {
        if (references > 0 && --references == 0) {
            Map<String, Realm> open = OPEN.get();
            if (open.get(configuration.name) == this) {
                open.remove(configuration.name);
            }
        }
    }

    /**
     * Only a closed instance is refused here; Realm also throws IllegalStateException when an
     * instance is used from a thread other than the one that opened it.
     */
    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        store.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancel();
            throw e;
        }
        store.commit();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /** Runs the transaction later on this thread's looper (the main one without), with its own instance. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnError onError) {
        // Runs later on the caller's looper, not on a background thread as Realm does, and returns
        // no RealmAsyncTask that could cancel it.
        checkIfValid();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm(configuration, store);
                realm.references = 1;
                try {
                    realm.executeTransaction(transaction);
                } catch (RuntimeException e) {
                    if (onError == null) {
                        throw e;
                    }
                    onError.onError(e);
                } finally {
                    realm.close();
                }
            }
        });
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        @SuppressWarnings("unchecked")
        E row = (E) store.insert(object, false);
        return row;
    }

    public void insert(RealmModel object) {
        checkIfValid();
        store.insert(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkIfValid();
        for (RealmModel object : objects) {
            store.insert(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkIfValid();
        store.insert(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        for (RealmModel object : objects) {
            store.insert(object, true);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.removeAll(clazz);
    }
}
