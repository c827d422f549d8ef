/*
 * Holds one record's fields from the server as strings, each starting empty rather than null.
 */
package com.calberia.nntv.activity.shake;

public class ShackInfo {
	public  String id = "", 
			name = "",
			description = "", 
			remained_num = "", 
			used_num = "",
			price = "", 
			due_date = "", 
			address = "",
			state = "",
			created_at = "", 
			updated_at = "", 
			pic_url = "",
			used_time = "",
			balance = "",
			code = "";
}
