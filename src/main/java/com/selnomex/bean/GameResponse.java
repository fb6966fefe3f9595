/*
 * Data holder for a game-list response: a Data page with an int total and a list of GameBean
 * records. It has only plain getters and setters, and field names follow the response keys.
 */
package com.selnomex.bean;

import java.io.Serializable;
import java.util.List;

public class GameResponse extends BaseResponse {

    /**
     * Null until set. Any status fields come from BaseResponse, which is not declared here.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * An int here, unlike the String total in CommentResponse.Data.
         */
        private int total;
        /**
         * Package-private rather than private, so classes in com.selnomex.bean can reach it
         * directly, bypassing setGames.
         */
        List<GameBean> games;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GameBean> getGames() {
            return games;
        }

        public void setGames(List<GameBean> gamesList) {
            games = gamesList;
        }
    }

    /**
     * Being a non-static inner class, each GameBean holds a hidden reference to its enclosing
     * GameResponse. Java serialization of a GameBean therefore also tries to serialize that outer
     * object.
     */
    public class GameBean implements Serializable {

        private String gamename;
        private String gameLogo;
        private String gameId;
        private String gameBackground;
        private String videosCount;
        /**
         * Defaults to false. Read through isAttention.
         */
        private boolean attention;
        private int members;
        private String downloadUrl;
        /**
         * The field name starts with a capital S. The getter and setter map it to the
         * StrategyCount property.
         */
        private String StrategyCount;
        private String attentionCount;

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getStrategyCount() {
            return StrategyCount;
        }

        public void setStrategyCount(String strategyCount) {
            StrategyCount = strategyCount;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getMembers() {
            return members;
        }

        public void setMembers(int members) {
            this.members = members;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getGameLogo() {
            return gameLogo;
        }

        public void setGameLogo(String gameLogo) {
            this.gameLogo = gameLogo;
        }

        public String getGameBackground() {
            return gameBackground;
        }

        public void setGameBackground(String gameBackground) {
            this.gameBackground = gameBackground;
        }

        public String getVideosCount() {
            return videosCount;
        }

        public void setVideosCount(String videosCount) {
            this.videosCount = videosCount;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

    }
}
