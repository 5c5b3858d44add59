package com.calteria.statusdp.status;

import io.realm.ay;

/**
 * Callbacks from a status row to its host; positions are adapter positions.
 */
public interface StatusActionListener<T extends ay> {

    void onItemAction(int position, String uri);

    void onItemFavorite(int position, int statusId);

    void onItemRemove(int position);
}
