package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: receives the result of UmengUpdateAgent.update.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
