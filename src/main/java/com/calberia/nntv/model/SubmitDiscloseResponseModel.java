package com.calberia.nntv.model;

/**
 * 提交爆料的返回数据
 */
public class SubmitDiscloseResponseModel {
}
