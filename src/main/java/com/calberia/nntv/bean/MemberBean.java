package com.calberia.nntv.bean;

import java.io.Serializable;

/**
 * An element of NewsItemBean.like_members; nothing reads its contents.
 */
public class MemberBean implements Serializable {
}
