/*
 * Maps one row of the shopping table through ORMLite: a generated id and a name.
 */
package com.evvatra.shoppinglist.model.domain.shoppinglist;

import com.evvatra.shoppinglist.model.domain.IData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "shopping")
public class Shopping implements IData {

    /**
     * The database fills this in on insert, and products point to their list through this value in
     * their shoppingId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
