/*
 * Event that reports, in the inherited isSuccess field, whether a video deletion succeeded.
 */
package com.selnomex.bean.event;

import com.selnomex.bean.event.base.BaseEvent;

/**
 * 删除视频后的回调事件
 */
public class DeleteVideoResultEvent extends BaseEvent {

    /**
     * @param isSuccess 删除是否成功
     */
    public DeleteVideoResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
