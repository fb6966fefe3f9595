package com.selnomex.bean.event;

import com.selnomex.bean.event.base.BaseEvent;

/**
 * 登录状态事件
 */
public class LoginStateEvent extends BaseEvent {
    //登录状态
    public static final int State_Failed = 0;//失败
    public static final int State_Success = 1;//成功

    /**
     * @param state {@link #State_Failed} 或 {@link #State_Success}
     */
    public LoginStateEvent(int state) {
        // Only State_Failed maps to false; any other value, not just State_Success, counts as
        // success.
        if (state == State_Failed) {
            this.isSuccess = false;
        } else {
            this.isSuccess = true;
        }
    }
}
