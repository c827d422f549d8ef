/*
 * Groups fifteen public String fields for one record, each starting as an empty string rather than
 * null; numeric-looking values such as price, balance or used_num stay text, so callers must parse
 * them.
 */
package com.calberia.nntv.bean;

public class ShackInfo {
    public String id = "";
    public String name = "";
    public String description = "";
    public String remained_num = "";
    public String used_num = "";
    public String price = "";
    public String due_date = "";
    public String address = "";
    public String state = "";
    public String created_at = "";
    public String updated_at = "";
    public String pic_url = "";
    public String used_time = "";
    public String balance = "";
    public String code = "";

}
