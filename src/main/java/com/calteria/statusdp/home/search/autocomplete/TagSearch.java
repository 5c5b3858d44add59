/*
 * An immutable pair of query text and a type that TagRemoteSource reads, where 0 selects status
 * tags and any other value selects picture tags.
 */
package com.calteria.statusdp.home.search.autocomplete;

public class TagSearch {
    public static class Query {
        private String text;
        private int type;

        public Query(int type, String text) {
            this.type = type;
            this.text = text;
        }

        public int getType() {
            return this.type;
        }

        public String getText() {
            return this.text;
        }
    }
}
