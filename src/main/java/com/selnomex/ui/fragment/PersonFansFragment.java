package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BasePersonInfoListFragment;

/**
 * 用户粉丝的视频列表
 * 
 */
public class PersonFansFragment extends BasePersonInfoListFragment {
    VideoOfUserListType type = VideoOfUserListType.PersonFansList;

    @Override
    public VideoOfUserListType getType() {
        return type;
    }
}
