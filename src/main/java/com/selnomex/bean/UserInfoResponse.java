/*
 * Login/register reply. UserCenter treats status 0 as success and passes data to Login.
 */
package com.selnomex.bean;

import com.selnomex.pojo.UserInfo;

public class UserInfoResponse {

    public int status;
    public String errorMsg;
    public UserInfo data;
}
