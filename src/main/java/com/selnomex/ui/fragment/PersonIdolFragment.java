/*
 * Tells the shared person-info list base fragment to use the PersonIdolList type; nothing else.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BasePersonInfoListFragment;

/**
 * 粉丝的偶像的视频列表
 * 
 */
public class PersonIdolFragment extends BasePersonInfoListFragment {
    PersonInfoListType type = PersonInfoListType.PersonIdolList;

    @Override
    public PersonInfoListType getType() {
        return type;
    }
}
