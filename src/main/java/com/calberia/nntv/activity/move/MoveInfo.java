/*
 * Plain data holder with seven public string fields, each starting as an empty string rather than
 * null.
 */
package com.calberia.nntv.activity.move;

public class MoveInfo {

	public String id = "";
	public String isgb = "";
	public String title = "";
	public String image_url = "";
	public String cur_lm = "";
	public String video_url = "";
	public String time = "";
}
