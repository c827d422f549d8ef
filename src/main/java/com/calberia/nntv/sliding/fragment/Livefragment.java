package com.calberia.nntv.sliding.fragment;

import com.calberia.nntv.activity.move.SpzbFragment;

/**
 * The old home's live page (视频直播, page 0 of Move_main_Activity): the live channel list of
 * SpzbFragment under the name the old screens use.
 */
public class Livefragment extends SpzbFragment {
}
