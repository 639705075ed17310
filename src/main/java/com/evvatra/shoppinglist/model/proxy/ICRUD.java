/*
 * Contract for single-record persistence: insert, update, delete and existence checks answer with
 * a Boolean, plus lookup by criteria.
 */
package com.evvatra.shoppinglist.model.proxy;

import com.evvatra.shoppinglist.model.domain.ICriteria;
import com.evvatra.shoppinglist.model.domain.IData;

public interface ICRUD {

    Boolean insert(IData data);
    Boolean update(IData data);
    Boolean delete(IData data);
    Boolean isExists(IData data);
    IData getDetail(ICriteria criteria);
}
