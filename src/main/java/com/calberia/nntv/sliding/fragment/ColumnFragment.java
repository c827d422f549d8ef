package com.calberia.nntv.sliding.fragment;

import com.calberia.nntv.fragment.video.DemandFragment;

/**
 * The 栏目点播 page (page 1 of Move_main_Activity): the on-demand programme columns of
 * DemandFragment under the name the old screens use.
 */
public class ColumnFragment extends DemandFragment {
}
