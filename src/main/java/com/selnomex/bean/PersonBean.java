/*
 * Public-field holder for one user's profile, with gender and all counts stored as ints.
 */
package com.selnomex.bean;

public class PersonBean {
    public String userId;// 用户Id

    public String username;

    public String userNickname;// 用户昵称

    public String userIcon;// 用户头像

    public int userGender;// 用户性别

    public String largeUserIcon;

    public int followers;

    public boolean ifFollow;

    public int followings;

    public String birthday;

    public int videosCount;

    public int attentionGames;// 关注的游戏

    public int comments;// 评论

    public int collects;// 收藏

    public int favours;// 喜欢
}
