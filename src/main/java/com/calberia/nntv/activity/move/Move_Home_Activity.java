package com.calberia.nntv.activity.move;

/**
 * The old video home (视频; tab COMMENT of MainActivity_Home, 视频 tiles; extra TAG only names the
 * caller): the live / on-demand pager of Move_main_Activity.
 */
public class Move_Home_Activity extends Move_main_Activity {
}
