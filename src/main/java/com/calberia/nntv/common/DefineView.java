/*
 * Contract of four setup hooks that an implementing view provides: initView, initValidata,
 * initListener and bindData.
 */
package com.calberia.nntv.common;

public interface DefineView {
	public void initView();
	
	public void initValidata();
	
	public void initListener();
	
	public void bindData();
}
