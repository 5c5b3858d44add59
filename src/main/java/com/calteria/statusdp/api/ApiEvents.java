/*
 * Event classes; LogoutEvent carries no data.
 */
package com.calteria.statusdp.api;

public class ApiEvents {
    public static class LogoutEvent {}
}
