/*
 * Video list fragment whose getType returns its type field, set to Hot.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoListFragment;

public class HotFragment extends BaseVideoListFragment {

    VideoListType type= VideoListType.Hot;
    @Override
    public VideoListType getType() {
        return type;
    }

}
