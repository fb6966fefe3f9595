/*
 * Maps a user record to the UserInfo table keyed by userId; through SRObject, each public field
 * becomes a column of the same name.
 */
package com.selnomex.pojo;

import com.selnomex.pojo.annotation.SRTable;

@SRTable(name="UserInfo", primaryKey="userId")
public class UserInfo extends SRObject {

    public String userId;
    public String username;
    public String password;
    public String nickname;
    public String email;
    public String birthday;
    public int gender;
    public boolean isKnowPwd;
    public String iconUrl;
    public String largeIconUrl;
    public String ut;
    public long utCreatedTime;
    
}
