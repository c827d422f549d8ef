/*
 * Pairs a name string with an lmtime string, both given to the constructor and changeable through
 * setters; toString prints both in quotes for logging.
 */
package com.calberia.nntv.bean;

public class LiveChildBean {
    private String name;
    private String lmtime;

    /**
     * The class has no no-argument constructor, so every instance starts with both values
     * supplied, and either may be null.
     */
    public LiveChildBean(String name, String lmtime) {
        this.name = name;
        this.lmtime = lmtime;
    }

    @Override
    public String toString() {
        return "LiveChildBean{" +
                "name='" + name + '\'' +
                ", lmtime='" + lmtime + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLmtime() {
        return lmtime;
    }

    public void setLmtime(String lmtime) {
        this.lmtime = lmtime;
    }
}
