/*
 * Immutable pair of an integer id and a name, both fixed in the constructor and exposed only
 * through getters.
 */
package com.dravonex.android.cdm.model.online.bean;

public class IdNamePair {
    private int id;
    private String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
