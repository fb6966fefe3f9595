package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static com.selnomex.VideoTabTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnomex.bean.CommentResponse.CommentBean;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.ui.DoCommentAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.VideoDetailsAty;
import com.selnomex.ui.fragment.HotFragment;
import com.selnomex.ui.fragment.VideoCommentFragment;
import com.zendarel.yiyue.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Job 3: video details, likes, collects, comments and deleting, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void destroy() {
        destroyAll();
    }

    @Test
    public void openLikeCollectAndComment() {
        String uid = freshUser();
        sync(() -> server().state().gamesOf(uid).add("13"));
        HomeAty home = home();
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> items(hot).size() > 0);
        VideoBean item = videos(hot).get(0);
        int plays = video(item.getVideoId()).playTimes;

        row(hot, 0).findViewById(R.id.tv_like_count).performClick();
        waitFor(() -> sync(() -> video(item.getVideoId()).favours.contains(uid)));
        waitFor(() -> "true".equals(item.getIfFavour()));
        assertEquals(String.valueOf(video(item.getVideoId()).favours.size()), VideoTabTest.text(row(hot, 0), R.id.tv_like_count));

        row(hot, 0).findViewById(R.id.iv_cover).performClick();
        VideoDetailsAty details = start(VideoDetailsAty.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> video(item.getVideoId()).playTimes == plays + 1);
        waitFor(() -> item.getPlayTimes().equals(String.valueOf(plays + 1)));
        State.Video v = video(item.getVideoId());
        assertEquals(sync(() -> server().state().user(v.ownerId).nickname), shown(details, R.id.tv_author));
        assertEquals(v.videoTitle, shown(details, R.id.tv_comment_content));
        assertEquals(sync(() -> server().state().game(v.gameId).gamename), shown(details, R.id.title_left_btn));

        details.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> sync(() -> v.collects.contains(uid)));
        waitFor(() -> icon(details, R.id.iv_collect) == R.drawable.mgc_btn_favour_yes);
        details.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> sync(() -> !v.collects.contains(uid)));
        waitFor(() -> icon(details, R.id.iv_collect) == R.drawable.mgc_btn_favour_no);

        VideoCommentFragment comments = fragment(details, VideoCommentFragment.class);
        details.findViewById(R.id.et_comment).performClick();
        DoCommentAty doComment = start(DoCommentAty.class, shadowOf(details).getNextStartedActivity());
        ((EditText) doComment.findViewById(R.id.et_comment)).setText("好看！");
        doComment.findViewById(R.id.title_right_btn).performClick();
        waitFor(doComment::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sync(() -> server().state().comments.stream().anyMatch(c -> c.ownerId.equals(uid)
                && c.videoId.equals(v.videoId) && c.content.equals("好看！"))));
        waitFor(() -> items(comments).size() > 0 && "好看！".equals(VideoDetailsTest.<CommentBean>first(comments).getContent()));
        assertEquals("好看！", VideoTabTest.text(row(comments, 0), R.id.tv_commentlist_content));
    }

    static int icon(android.app.Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String shown(android.app.Activity a, int id) {
        return VideoTabTest.text(a.getWindow().getDecorView(), id);
    }

    static <T> T first(com.selnomex.ui.base.BaseListFragment f) {
        return VideoTabTest.<T>items(f).get(0);
    }

    static <T extends android.support.v4.app.Fragment> T fragment(VideoDetailsAty a, Class<T> c) {
        return c.cast(a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).findFirst().get());
    }
}
