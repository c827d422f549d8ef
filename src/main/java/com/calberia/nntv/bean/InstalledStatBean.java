/*
 * Holds one integer identifier in a Serializable object; uniq_id reads 0 until setUniq_id assigns
 * another value.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

public class InstalledStatBean implements Serializable{
    private int uniq_id;

    public int getUniq_id() {
        return uniq_id;
    }

    public void setUniq_id(int uniq_id) {
        this.uniq_id = uniq_id;
    }
}
