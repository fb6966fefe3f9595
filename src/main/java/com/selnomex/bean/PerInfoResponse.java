/*
 * Profile response: a status plus a Data block of user details and activity counts.
 */
package com.selnomex.bean;

public class PerInfoResponse {

    public int status;
    public Data data;

    /**
     * Counts here are Strings and userGender is a String. PersonBean keeps the same names as ints.
     */
    public class Data {

        public String userId;// 用户Id

        public String username;

        public String userNickname;// 用户昵称

        public String userIcon;// 用户头像

        public String userGender;// 用户性别

        public String largeUserIcon;

        public int followers;

        public boolean ifFollow;

        public int followings;

        public String birthday;

        public String videosCount;

        public String attentionGames;// 关注的游戏

        public String comments;// 评论

        public String collects;// 收藏

        public String favours;// 喜欢
    }

}
