/*
 * Supplies the UserSelfVideos list type to the shared user-video list base fragment.
 */
package com.selnomex.ui.fragment;

import com.selnomex.ui.base.BaseVideoOfUserListFragment;

public class UserSelfVideosFragment extends BaseVideoOfUserListFragment {

	VideoOfUserListType type = VideoOfUserListType.UserSelfVideos;

	@Override
	public VideoOfUserListType getType() {
		return type;
	}
}
