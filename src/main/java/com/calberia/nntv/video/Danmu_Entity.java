package com.calberia.nntv.video;

import com.calberia.nntv.model.CommentListEntity;

/**
 * The new danmakus (channel comments after the last seen id) polled by VideoNewActivity: the same
 * reply as the comment list, {status_code, data:[{id, member_name, content, ...}]}.
 */
public class Danmu_Entity extends CommentListEntity {
}
