/*
 * Response to a comment request, carrying only the inherited status and error message.
 */
package com.selnomex.bean;

public class DoCommentResponse extends BaseResponse {
}
