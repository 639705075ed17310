/*
 * Contract for fetching a list of records selected by a criteria object.
 */
package com.evvatra.shoppinglist.model.proxy;

import com.evvatra.shoppinglist.model.domain.ICriteria;
import com.evvatra.shoppinglist.model.domain.IData;

import java.util.ArrayList;

public interface IList {

    ArrayList<IData> getData(ICriteria criteria);
}
