/*
 * A code and value string pair, both null until parsed or set; because it is Serializable, a whole
 * list of options can be passed or stored.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * One entry of /api/options: {code, value}.
 */
public class OptionsBean implements Serializable {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
