/*
 * Mutable holder for one VideoDetailInfo, given at construction and replaceable through setInfo.
 * toString embeds the info's own string form.
 */
package com.calberia.nntv.bean.eventbean;

import com.calberia.nntv.bean.VideoDetailInfo;

public class EventBean {

	private VideoDetailInfo info;

	public EventBean(VideoDetailInfo info) {
		this.info = info;
	}

	public VideoDetailInfo getInfo() {
		return info;
	}

	public void setInfo(VideoDetailInfo info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "EventBean{" +
				"info=" + info +
				'}';
	}
}
