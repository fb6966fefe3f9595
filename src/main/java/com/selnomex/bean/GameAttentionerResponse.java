/*
 * Response that lists users under data.users. Each user is a GameAttentionerBean with an id,
 * nickname, icon, gender stored as an int, and counts of videos and followers. Both nested classes
 * are non-static inner classes, so creating one in code needs an enclosing instance.
 */
package com.selnomex.bean;

import java.util.List;

public class GameAttentionerResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<GameAttentionerBean> users;

        public List<GameAttentionerBean> getUsers() {
            return users;
        }
    }

    public class GameAttentionerBean {
        private String userId;
        private String userNickname;
        private String userIcon;
        private int userGender;
        private int videos;
        private int followers;

        public String getUserId() {
            return userId;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getUserGender() {
            return userGender;
        }

        public int getVideos() {
            return videos;
        }

        public int getFollowers() {
            return followers;
        }
    }
}
