/*
 * Game video list fragment whose getType returns its type field, set to Correlation.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoOfGameListFragment;

public class CorrelationFragment extends BaseVideoOfGameListFragment {

    VideoOfGameListType type=VideoOfGameListType.Correlation;
    @Override
    public VideoOfGameListType getType() {
        return type;
    }

}
