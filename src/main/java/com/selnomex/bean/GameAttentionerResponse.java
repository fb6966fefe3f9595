package com.selnomex.bean;

import java.util.List;

public class GameAttentionerResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private List<GameAttentionerBean> users;

        public List<GameAttentionerBean> getUsers() {
            return users;
        }

        public void setUsers(List<GameAttentionerBean> users) {
            this.users = users;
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

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getUserGender() {
            return userGender;
        }

        public void setUserGender(int userGender) {
            this.userGender = userGender;
        }

        public int getVideos() {
            return videos;
        }

        public void setVideos(int videos) {
            this.videos = videos;
        }

        public int getFollowers() {
            return followers;
        }

        public void setFollowers(int followers) {
            this.followers = followers;
        }
    }
}
