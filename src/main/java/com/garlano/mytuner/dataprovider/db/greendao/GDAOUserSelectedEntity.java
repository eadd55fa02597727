/*
 * A plain serializable record of one user selection: an id, a type code, a subtype code and a
 * timestamp, with a getter and setter for each. Every field is boxed, so any of them can be null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOUserSelectedEntity implements Serializable {

    private Long id;
    private Integer type;
    private Integer subtype;
    private Long timestamp;

    public GDAOUserSelectedEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public Integer getSubtype() {
        return this.subtype;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public Integer getType() {
        return this.type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Sets all four fields at once, while the no-argument constructor leaves every field null.
     */
    public GDAOUserSelectedEntity(Long id, Integer type, Integer subtype, Long timestamp) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.timestamp = timestamp;
    }
}
