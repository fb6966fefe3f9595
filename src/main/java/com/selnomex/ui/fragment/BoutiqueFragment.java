/*
 * Video list fragment whose getType returns its type field, set to Boutique.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoListFragment;

public class BoutiqueFragment extends BaseVideoListFragment {

    VideoListType type= VideoListType.Boutique;
    @Override
    public VideoListType getType() {
        return type;
    }
}
