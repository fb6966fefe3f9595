package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: the details of an available update (never one here).
 */
public class UpdateResponse {
}
