// Stand-in for Realm Java's io.realm.RealmModel (realm-android, whose native library runs on
// Android only): the marker interface of every model class.
package io.realm;

public interface RealmModel {
}
