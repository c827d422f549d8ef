package com.calberia.nntv.fragment.yao;

/**
 * Base of the prize pages: the same callback-receiving Fragment as the old home's pages
 * (com.calberia.nntv.sliding.fragment.BaseFragment).
 */
public class BaseFragment extends com.calberia.nntv.sliding.fragment.BaseFragment {
}
