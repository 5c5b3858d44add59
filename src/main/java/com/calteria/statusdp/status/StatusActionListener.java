/*
 * Callbacks a status list row raises for content actions, favorite toggles by position, and
 * removals.
 */
package com.calteria.statusdp.status;

import io.realm.RealmObject;

public interface StatusActionListener<T extends RealmObject> {

    void onItemAction(int statusId, String content);

    void onItemFavorite(int position, int statusId);

    void onItemRemove(int statusId);
}
