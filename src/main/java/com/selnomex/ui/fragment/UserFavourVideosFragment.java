/*
 * Supplies the UserFavourVideos list type to the shared user-video list base fragment.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoOfUserListFragment;

public class UserFavourVideosFragment extends BaseVideoOfUserListFragment {

	VideoOfUserListType type = VideoOfUserListType.UserFavourVideos;
	
	@Override
	public VideoOfUserListType getType() {
		return type;
	}
}
