/*
 * Response for a page of videos: data holds the videos list and a maxCreatedTime string. Every
 * VideoBean field is a String, including counts such as playTimes, favour and comments and the
 * flags ifFavour and ifCollect. playTimes, favour, ifFavour and ifCollect are the only fields with
 * setters, so they are the only ones that can change after the object is built.
 */
package com.selnomex.bean;

import java.io.Serializable;
import java.util.List;

public class VideoResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * Kept as the string received; nothing in this class parses it as a time.
         */
        private String maxCreatedTime;
        private List<VideoBean> videos;

        public String getMaxCreatedTime() {
            return maxCreatedTime;
        }

        public List<VideoBean> getVideos() {
            return videos;
        }
    }

    /**
     * Unlike Data, VideoBean is static, so it can be built without a VideoResponse, as its public
     * constructors allow. Serializable lets it be written with Java serialization, for example
     * into an Intent extra.
     */
    public static class VideoBean implements Serializable {
        private String videoId;
        private String videoTitle;
        private String videoUrl;
        private String imageUrl;
        private String duration;
        private String ratio;
        private String createdTime;
        private String playTimes;
        private String favour;
        private String comments;
        private String ifFavour;
        private String ifCollect;
        private String ownerId;
        private String ownerLogo;
        private String ownerNickname;
        private String gameId;
        private String gamename;
        private String downloadUrl;

        /**
         * Leaves every field null.
         */
        public VideoBean() {
        }

        /**
         * Sets only the id, title and image; every other getter returns null, for example
         * getVideoUrl.
         */
        public VideoBean(String videoId, String videoTitle, String imageUrl) {
            this.videoId = videoId;
            this.videoTitle = videoTitle;
            this.imageUrl = imageUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDuration() {
            return duration;
        }

        public String getRatio() {
            return ratio;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getPlayTimes() {
            return playTimes;
        }

        /**
         * Stores the string as given, with no check that it is a number.
         */
        public void setPlayTimes(String playTimes) {
            this.playTimes = playTimes;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getComments() {
            return comments;
        }

        public String getIfFavour() {
            return ifFavour;
        }

        /**
         * The flag is a plain string; this class does not fix which values mean yes or no.
         */
        public void setIfFavour(String ifFavour) {
            this.ifFavour = ifFavour;
        }

        public String getIfCollect() {
            return ifCollect;
        }

        public void setIfCollect(String ifCollect) {
            this.ifCollect = ifCollect;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getOwnerLogo() {
            return ownerLogo;
        }

        public String getOwnerNickname() {
            return ownerNickname;
        }

        public String getGameId() {
            return gameId;
        }

        public String getGamename() {
            return gamename;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
