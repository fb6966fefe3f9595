/*
 * Supplies the Strategy list type to the shared game-video list base fragment.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoOfGameListFragment;

public class StrategyFragment extends BaseVideoOfGameListFragment {
	
	VideoOfGameListType type = VideoOfGameListType.Strategy;
	
	@Override
	public VideoOfGameListType getType() {
		return type;
	}
}
