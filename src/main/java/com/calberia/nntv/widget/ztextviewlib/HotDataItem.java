/*
 * Holds one entry for the scroller: a title line and its time text.
 */
package com.calberia.nntv.widget.ztextviewlib;

public class HotDataItem {
	public String title;
	public String time;

}
