/*
 * Tells the shared video-list base fragment to use the Newest list type.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoListFragment;

/**
 * 首页最新界面
 */
public class NewestFragment extends BaseVideoListFragment {
    VideoListType type = VideoListType.Newest;
    @Override
    public VideoListType getType() {
        return type;
    }
}
