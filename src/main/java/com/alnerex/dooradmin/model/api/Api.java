/*
 * Declares one shared string constant holding the server's base address.
 */
package com.alnerex.dooradmin.model.api;

public interface Api {
  String APP_DOMAIN = "https://api.doorservice.example";
}
