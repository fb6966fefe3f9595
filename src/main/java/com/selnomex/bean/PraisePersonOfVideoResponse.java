package com.selnomex.bean;

/**
 * The likers of a video: the same users list as PersonFollowResponse.
 */
public class PraisePersonOfVideoResponse extends PersonFollowResponse {
}
