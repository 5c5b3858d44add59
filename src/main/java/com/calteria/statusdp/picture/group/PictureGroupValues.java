/*
 * Wraps one string, set in the constructor and read only through getValue.
 */
package com.calteria.statusdp.picture.group;

public class PictureGroupValues {

    public static class Value {
        private String value;

        public Value(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
