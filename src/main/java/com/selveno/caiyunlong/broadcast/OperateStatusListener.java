package com.selveno.caiyunlong.broadcast;

/**
 * Receives the changes carried by the "com.selveno.ssfwplatform.broadcast" broadcast.
 */
public interface OperateStatusListener {

    /**
     * @param type      变化类型
     * @param operateId 相关id（如商品id）
     * @param state     状态
     * @param value     数值
     */
    void onStatusChange(OperateType type, String operateId, boolean state, long value);
}
