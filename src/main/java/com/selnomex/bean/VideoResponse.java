package com.selnomex.bean;

import java.io.Serializable;
import java.util.List;

public class VideoResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private String maxCreatedTime;
        private List<VideoBean> videos;

        public String getMaxCreatedTime() {
            return maxCreatedTime;
        }

        public void setMaxCreatedTime(String maxCreatedTime) {
            this.maxCreatedTime = maxCreatedTime;
        }

        public List<VideoBean> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoBean> videos) {
            this.videos = videos;
        }
    }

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

        public VideoBean() {
        }

        public VideoBean(String videoId, String videoTitle, String imageUrl) {
            this.videoId = videoId;
            this.videoTitle = videoTitle;
            this.imageUrl = imageUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getPlayTimes() {
            return playTimes;
        }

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

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getIfFavour() {
            return ifFavour;
        }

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

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getOwnerLogo() {
            return ownerLogo;
        }

        public void setOwnerLogo(String ownerLogo) {
            this.ownerLogo = ownerLogo;
        }

        public String getOwnerNickname() {
            return ownerNickname;
        }

        public void setOwnerNickname(String ownerNickname) {
            this.ownerNickname = ownerNickname;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
