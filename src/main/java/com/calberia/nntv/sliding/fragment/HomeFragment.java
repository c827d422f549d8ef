package com.calberia.nntv.sliding.fragment;

/**
 * The old home's headline page (首页头条) under its old name: HomeFragment_new.
 */
public class HomeFragment extends HomeFragment_new {
}
