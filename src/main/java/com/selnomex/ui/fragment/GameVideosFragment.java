/*
 * Game video list fragment whose getType returns its type field, set to AllGameVideos.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoOfGameListFragment;

public class GameVideosFragment extends BaseVideoOfGameListFragment {

    VideoOfGameListType type=VideoOfGameListType.AllGameVideos;
    @Override
    public VideoOfGameListType getType() {
        return type;
    }

}
