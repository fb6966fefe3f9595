/*
 * Supplies the UserCollectVideos list type to the shared user-video list base fragment.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoOfUserListFragment;

public class UserCollectVideosFragment extends BaseVideoOfUserListFragment {

	VideoOfUserListType type = VideoOfUserListType.UserCollectVideos;

	@Override
	public VideoOfUserListType getType() {
		return type;
	}
}
