package com.calberia.nntv.bean;

/**
 * The newer screens' name for com.calberia.nntv.util.ADImageBean, a launch ad {id, image}.
 */
public class ADImageBean extends com.calberia.nntv.util.ADImageBean {
}
