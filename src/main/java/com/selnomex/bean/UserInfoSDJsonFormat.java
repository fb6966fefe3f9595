package com.selnomex.bean;

import com.selnomex.pojo.UserInfo;

/**
 * 保存在sd卡上面本地化用户信息的类,json
 */
public class UserInfoSDJsonFormat {
    /*
     * 用户基本信息
     */
    public UserInfo userInfo;
}
