/*
 * Event that reports, in the inherited isSuccess field, whether posting a comment succeeded.
 */
package com.selnomex.bean.event;

import com.selnomex.bean.event.base.BaseEvent;

/**
 * 评论后的回调事件
 */
public class DoCommentResultEvent extends BaseEvent {

    /**
     * @param isSuccess 评论是否成功
     */
    public DoCommentResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
