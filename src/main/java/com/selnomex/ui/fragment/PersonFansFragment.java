/*
 * Tells the shared person-info list base fragment to use the PersonFansList type; nothing else.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BasePersonInfoListFragment;

/**
 * 用户粉丝的视频列表
 * 
 */
public class PersonFansFragment extends BasePersonInfoListFragment {
    PersonInfoListType type = PersonInfoListType.PersonFansList;

    @Override
    public PersonInfoListType getType() {
        return type;
    }
}
