package com.evvatra.shoppinglist.model.domain;

/**
 * A record that the proxies store and the adapters show.
 */
public interface IData {
}
