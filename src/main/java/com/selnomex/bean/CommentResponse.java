/*
 * Data holder whose fields mirror a comment-list response: a Data page with a total, a time marker
 * and a list of CommentBean. It has only getters and setters and does no checks or conversions.
 */
package com.selnomex.bean;

import java.util.List;

/**
 * The fields inherited from BaseResponse are not declared here. data stays null until it is set or
 * filled.
 */
public class CommentResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one outside CommentResponse needs an enclosing
     * instance (outer.new Data()).
     */
    public class Data {
        /**
         * Kept as a String, like total. Any numeric or date handling is left to callers.
         */
        private String maxCreatedTime;
        private String total;
        /**
         * May be null when the response lacks the key. Callers should check it before iterating.
         */
        private List<CommentBean> comments;

        public String getMaxCreatedTime() {
            return maxCreatedTime;
        }

        public void setMaxCreatedTime(String maxCreatedTime) {
            this.maxCreatedTime = maxCreatedTime;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<CommentBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentBean> comments) {
            this.comments = comments;
        }
    }

    /**
     * Also a non-static inner class bound to an enclosing CommentResponse. Counts such as favour
     * are Strings here, while ownerGender is an int.
     */
    public class CommentBean {
        private String commentId;
        private String content;
        private String createdTime;
        private String favour;
        private String ownerId;
        private String ownerLogo;
        private String ownerNickname;
        private int ownerGender;
        private String largeOwnerIcon;
        /**
         * Defaults to false when never set. The getter is named isIfFavour to follow the boolean
         * is-prefix convention.
         */
        private boolean ifFavour;

        public int getOwnerGender() {
            return ownerGender;
        }

        public void setOwnerGender(int ownerGender) {
            this.ownerGender = ownerGender;
        }

        public String getLargeOwnerIcon() {
            return largeOwnerIcon;
        }

        public void setLargeOwnerIcon(String largeOwnerIcon) {
            this.largeOwnerIcon = largeOwnerIcon;
        }

        public boolean isIfFavour() {
            return ifFavour;
        }

        public void setIfFavour(boolean ifFavour) {
            this.ifFavour = ifFavour;
        }

        public String getOwnerLogo() {
            return ownerLogo;
        }

        public void setOwnerLogo(String ownerLogo) {
            this.ownerLogo = ownerLogo;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOwnerNickname() {
            return ownerNickname;
        }

        public void setOwnerNickname(String ownerNickname) {
            this.ownerNickname = ownerNickname;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

    }
}
