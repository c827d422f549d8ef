package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * The payload of EventBean; nothing reads its contents.
 */
public class VideoDetailInfo implements Serializable {
}
