/*
 * Base for the settings tables: each row gets an _id primary key and an _ref_id column, with
 * getters and setters for both.
 */
package com.dordafen.btdsp.model.settings;

import org.xutils.db.annotation.Column;

public class BaseSettings {

    /**
     * Column name of refId, kept as a public constant.
     */
    public final static String REF_ID = "_ref_id";
    @Column(name = REF_ID)
    protected int refId;
    @Column(name = "_id", isId = true)
    protected int id = 0;

    public int getId() {
        return id;
    }

    public int getRefId() {
        return refId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    @Override
    public String toString() {
        return "BaseSettings{" +
                "id=" + id +
                ", refId=" + refId +
                '}';
    }
}
