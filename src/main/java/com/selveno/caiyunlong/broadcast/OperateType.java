package com.selveno.caiyunlong.broadcast;

/**
 * Kinds of change sent with the "com.selveno.ssfwplatform.broadcast" broadcast (extra "type").
 */
public enum OperateType {
    /** 新消息数量，value 为数量 */
    UPDATE_MSG_COUNT,
    /** 登录状态，state 为是否已登录 */
    UPDTAE_LOGIN_STATE,
    /** 收藏状态，id 为商品id */
    UPDATE_COLLECT_STATE,
    /** 回到首页 */
    JUMP_INDEX
}
