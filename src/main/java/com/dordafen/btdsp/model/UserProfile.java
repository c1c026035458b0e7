/*
 * Maps a named user profile to the xUtils table _user_profile. The table is created with a unique
 * index on _name, so two profiles cannot share a name. The type, mode and btdsp columns default to
 * 0, and createDate is set when the object is built unless setCreateDate overrides it.
 */
package com.dordafen.btdsp.model;

import com.dordafen.btdsp.model.settings.BaseSettings;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "_user_profile", onCreated = "CREATE UNIQUE INDEX IDX_USER_PROFILE_NAME ON _user_profile(_name)")
public class UserProfile extends BaseSettings {

    @Column(name = "_type")
    private int type = 0;

    @Column(name = "_mode")
    private int mode = 0;

    @Column(name = "_btdsp")
    private int btdsp = 0;

    @Column(name = "_create_date")
    private Date createDate = new Date();

    /**
     * Declared as the id column, and it overrides the base class's id accessors.
     */
    @Column(isId = true, name = "_id")
    private int id;

    @Column(name = "_name")
    protected String name;

    /**
     * The column name as a string, for use in queries on this table.
     */
    public static final String TYPE = "_type";

    public UserProfile() {

    }

    public UserProfile(String name) {
        this.name = name;
    }

    public int getBtdsp() {
        return btdsp;
    }

    public Date getCreateDate() {
        return createDate;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setBtdsp(int btdsp) {
        this.btdsp = btdsp;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only the id is shown; the name and other columns are left out.
        return "UserProfile{" +
                "id=" + id +
                '}';
    }
}
