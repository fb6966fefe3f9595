/*
 * Drives the video screens against the stub server's State through the VideoTestSupport helpers.
 * Each test makes a user with freshUser, opens HomeAty or VideoDetailsAty, clicks views and then
 * uses waitFor until both the screen and the server's records show the change. Server objects are
 * read and changed inside sync(...) so the checks don't interleave with request handling.
 * landscape builds the configuration for the rotation test, and comment reads a loaded comment
 * bean.
 */
package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.CommentResponse.CommentBean;
import com.selnomex.bean.PersonBean;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.ui.*;
import com.selnomex.ui.fragment.*;
import com.selnomex.widget.VideoView;
import com.selnomex.widget.video.SVideoLayout;
import com.zendarel.yiyue.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import stubserver.State;

/** Video details, likes, collects, comments and deleting, against the stub server. */
public class VideoDetailsTest extends VideoTestSupport {

    @Test
    public void likeOpenCollectAndComment() {
        String uid = freshUser("12");
        HomeAty home = start(HomeAty.class, null);
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> ids(hot).contains("102"));
        VideoBean item = videos(hot).get(ids(hot).indexOf("102"));
        State.Video v = video("102");
        // The count is taken before opening the details, so one open must add exactly one play,
        // both in the list's bean and on the server, as 539 checks.
        int plays = v.playTimes;
        // Each list row holds two videos, and the second slot's views use the ids ending in 1 (row
        // 0's tv_like_count1 likes ids index 1 at 599). cell therefore gets both ids and picks the
        // slot that holds the video.
        cell(hot, "102", R.id.tv_like_count, R.id.tv_like_count1).performClick();
        waitFor(() -> "true".equals(item.getIfFavour()));
        // The expected text is the server's like count only if it recorded this user; otherwise
        // "-" fails the comparison.
        assertEquals(sync(() -> v.favours.contains(uid) ? "" + v.favours.size() : "-"),
                ((TextView) cell(hot, "102", R.id.tv_like_count, R.id.tv_like_count1)).getText());

        cell(hot, "102", R.id.iv_cover, R.id.iv_cover1).performClick();
        VideoDetailsAty d = start(VideoDetailsAty.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> item.getPlayTimes().equals("" + (plays + 1)) && v.playTimes == plays + 1);
        // The three shown texts are joined so one comparison covers author, comment content and
        // left title.
        assertEquals("鲍勃" + v.videoTitle + "龙之竞技场", shown(d, R.id.tv_author) + shown(d, R.id.tv_comment_content)
                + shown(d, R.id.title_left_btn));
        // The first pass collects and the second un-collects; each waits until the server set and
        // the icon agree.
        for (boolean collected : new boolean[] {true, false}) {
            d.findViewById(R.id.iv_collect).performClick();
            waitFor(() -> sync(() -> v.collects.contains(uid)) == collected
                    && icon(d, R.id.iv_collect) == (collected ? R.drawable.mgc_btn_favour_yes : R.drawable.mgc_btn_favour_no));
        }
        CorrelationFragment related = find(d.getSupportFragmentManager(), CorrelationFragment.class);
        waitFor(() -> items(related).size() > 0);
        // Every related video must belong to game "12".
        assertTrue(videos(related).stream().allMatch(r -> r.getGameId().equals("12")));

        VideoCommentFragment comments = find(d.getSupportFragmentManager(), VideoCommentFragment.class);
        d.findViewById(R.id.et_comment).performClick();
        DoCommentAty doComment = start(DoCommentAty.class, shadowOf(d).getNextStartedActivity());
        doComment.findViewById(R.id.title_right_btn).performClick();
        // Sending empty text shows this toast, leaves the screen open and never shows the progress
        // bar, so no request is started.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(doComment.isFinishing() || doComment.findViewById(R.id.pro_bar_empty).isShown());
        ((EditText) doComment.findViewById(R.id.et_comment)).setText("好看！");
        doComment.findViewById(R.id.title_right_btn).performClick();
        // The new comment must show at row 0 of the comment list once DoCommentAty finishes.
        waitFor(() -> doComment.isFinishing() && "好看！".equals(text(row(comments, 0), R.id.tv_commentlist_content)));
        String mine = comment(comments, 0).getCommentId();
        assertEquals(uid, sync(() -> server().state().comment(mine).ownerId));
    }

    @Test
    public void commentsLikedByOthersAndDeletedByOwner() {
        String uid = freshUser("12");
        // Gson accepts the single-quoted JSON. The id is built from uid, so each run's comment is
        // distinct, and the wait at 572 checks that it lands at row 0.
        State.Comment mine = new Gson().fromJson("{'commentId':'8" + uid + "','videoId':'102','ownerId':'" + uid
                + "','content':'我的评论','createdTime':4000000000}", State.Comment.class);
        sync(() -> server().state().comments.add(mine));
        VideoDetailsAty d = open("102");
        VideoCommentFragment comments = find(d.getSupportFragmentManager(), VideoCommentFragment.class);
        waitFor(() -> items(comments).size() > 1 && mine.commentId.equals(comment(comments, 0).getCommentId()));
        State.Comment other = sync(() -> server().state().comment(comment(comments, 1).getCommentId()));
        int likes = other.favours.size();
        row(comments, 0).findViewById(R.id.ll_favour).performClick();
        assertEquals("不能对自己点赞", ShadowToast.getTextOfLatestToast());
        // A long press on someone else's comment must open no dialog.
        assertNull(longPress(row(comments, 1).findViewById(R.id.ll)));
        row(comments, 1).findViewById(R.id.iv_dolover).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && sync(() -> other.favours.contains(uid)));
        assertEquals("" + (likes + 1), text(row(comments, 1), R.id.tv_favour_count));
        // A long press on the user's own comment opens the confirm dialog; its positive button
        // deletes on the server, as 583 checks.
        longPress(row(comments, 0).findViewById(R.id.ll)).findViewById(R.id.btnMGCNoticeDlgPositive).performClick();
        waitFor(() -> !mine.commentId.equals(comment(comments, 0).getCommentId()));
        assertNull(sync(() -> server().state().comment(mine.commentId)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutActionsGoThroughAfterLogin() {
        String uid = freshUser("12");
        // The credentials are kept so logIn can sign the same user back in after each logout.
        String name = UserCenter.user().username, pw = UserCenter.user().password;
        VideoDetailsAty d = open("102");
        VideoCommentFragment comments = find(d.getSupportFragmentManager(), VideoCommentFragment.class);
        waitFor(() -> items(comments).size() > 0);
        String cid = comment(comments, 0).getCommentId();
        UserCenter.logout(d);
        HotFragment hot = child(start(HomeAty.class, null), HotFragment.class);
        // Waits for a full first page of 10 videos, so ids index 1 exists.
        waitFor(() -> items(hot).size() == 10);
        String liked = ids(hot).get(1);
        row(hot, 0).findViewById(R.id.tv_like_count1).performClick();
        // The like clicked while logged out goes through once logIn finishes, as the server check
        // at 601 shows.
        logIn(hot.getActivity(), 7, name, pw);
        waitFor(() -> sync(() -> video(liked).favours.contains(uid)));

        // Each pair is a view to press while logged out and the number handed to logIn; ll_favour
        // is clicked inside comment row 0, the others in the window.
        int[][] actions = {{R.id.iv_collect, 2}, {R.id.et_comment, 1}, {R.id.ll_favour, 5}};
        for (int[] a : actions) {
            UserCenter.logout(d);
            (a[1] == 5 ? row(comments, 0) : d.getWindow().getDecorView()).findViewById(a[0]).performClick();
            logIn(d, a[1], name, pw);
        }
        // One wait covers the collect and the comment like, since both requests were sent after
        // separate logins.
        waitFor(() -> sync(() -> video("102").collects.contains(uid) && server().state().comment(cid).favours.contains(uid)));
        assertEquals(R.drawable.mgc_btn_favour_yes, icon(d, R.id.iv_collect));
        // The comment action left DoCommentAty as the next started activity for video "102".
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(DoCommentAty.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("videoId"));

        // publishing once the login is gone asks for it
        UserCenter.logout(d);
        DoCommentAty doComment = start(DoCommentAty.class, next);
        ((EditText) doComment.findViewById(R.id.et_comment)).setText("好看！");
        doComment.findViewById(R.id.title_right_btn).performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackControlsAndOrientation() throws ReflectiveOperationException {
        freshUser("11");
        VideoDetailsAty d = open("101");
        // Registers a 30000 ms clip for the video's URL so ShadowMediaPlayer can prepare it; that
        // length shows as "00:30".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d, Uri.parse(d.videoBean.getVideoUrl())), new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoView vv = d.findViewById(R.id.vv_small);
        SeekBar sb = d.findViewById(R.id.sb_svideo);
        d.findViewById(R.id.rl_play).performClick();
        waitFor(vv::isPlaying);
        assertEquals("00:30", shown(d, R.id.tv_svideo_max));
        d.findViewById(R.id.iv_svideo_playstate).performClick();
        assertFalse(vv.isPlaying());
        assertEquals(R.drawable.btn_play, icon(d, R.id.iv_svideo_playstate));
        d.findViewById(R.id.iv_svideo_playstate).performClick();
        // Moving the clock 3 s should move the shown time to 00:03 and the seek bar to at least
        // 3000, so the bar counts in milliseconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        waitFor(() -> shown(d, R.id.tv_svideo_current).equals("00:03") && sb.getProgress() >= 3000);
        // Calls the listener directly as a user drag to 20000 ms, with fromUser set to true.
        shadowOf(sb).getOnSeekBarChangeListener().onProgressChanged(sb, 20000, true);
        waitFor(() -> vv.getCurrentPosition() >= 20000);
        // 20 s plus 11 s passes the 30 s length, so playback completes and the play cover returns.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        waitFor(() -> d.findViewById(R.id.rl_play).getVisibility() == View.VISIBLE && vv.getVisibility() == View.GONE);
        // the progress updates end with the playback
        Field handler = SVideoLayout.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // The private handler is read by reflection; no pending what=0 message means the progress
        // loop stopped.
        assertFalse(((Handler) handler.get(d.findViewById(R.id.svl))).hasMessages(0));

        d.findViewById(R.id.iv_svideo_changeorientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.getRequestedOrientation());
        // started holds the controllers from start; the last one belongs to d, and the landscape
        // change must hide the comment bar.
        started.get(started.size() - 1).configurationChange(landscape(d));
        assertEquals(View.GONE, d.findViewById(R.id.docommentlayout).getVisibility());
        d.findViewById(R.id.iv_svideo_changeorientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.getRequestedOrientation());
    }

    @Test
    public void likersTabLoadsMoreWithoutRepeats() {
        freshUser("14");
        VideoDetailsAty d = open("104");
        clickTab(d.findViewById(R.id.indicator), "点赞的人");
        PraiseUserOfVideoFragment likers = find(d.getSupportFragmentManager(), PraiseUserOfVideoFragment.class);
        // Snapshots the server's likers in order before loading, to compare with the list after
        // paging.
        List<String> expected = sync(() -> List.copyOf(video("104").favours));
        waitFor(() -> items(likers).size() > 0);
        // Clicking the footer loads the next page until the hint reports there is no more data.
        footer(likers).performClick();
        waitFor(() -> "没有更多数据了".equals(text(footer(likers), R.id.xlistview_footer_hint_textview)));
        // Comparing whole ordered lists catches both repeats and gaps across pages.
        assertEquals(expected, VideoTestSupport.<PersonBean>items(likers).stream().map(p -> p.userId).collect(Collectors.toList()));
    }

    @Test
    public void ownVideoDeletedByLongPress() {
        String uid = freshUser("13");
        // The video's owner is the fresh user, and its id is built from uid so it can't clash with
        // an earlier run.
        State.Video mine = new Gson().fromJson("{'videoId':'9" + uid + "','gameId':'13','ownerId':'" + uid + "','duration':'10'}", State.Video.class);
        sync(() -> server().state().videos.add(mine));
        HomeAty home = start(HomeAty.class, null);
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> ids(hot).contains(mine.videoId));
        cell(hot, mine.videoId, R.id.aiv_portrait, R.id.aiv_portrait1).performClick();
        PersonalHomepageAty page = start(PersonalHomepageAty.class, shadowOf(home).getNextStartedActivity());
        // The page's first fragment hosts UserSelfVideosFragment as its first child fragment.
        UserSelfVideosFragment own = (UserSelfVideosFragment) page.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        waitFor(() -> ids(own).equals(List.of(mine.videoId)));
        android.app.Dialog confirm = longPress(row(own, 0).findViewById(R.id.iv_cover));
        assertEquals("视频删除后将无法恢复，您确定吗？", text(confirm.getWindow().getDecorView(), R.id.txtMGCNoticeDlgMsg));
        confirm.findViewById(R.id.btnMGCNoticeDlgPositive).performClick();
        // Waits until the list is empty and the server no longer has the video.
        waitFor(() -> items(own).isEmpty() && video(mine.videoId) == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    static Configuration landscape(VideoDetailsAty d) {
        // Copies the current configuration so only the orientation differs.
        Configuration c = new Configuration(d.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        return c;
    }

    static CommentBean comment(VideoCommentFragment f, int n) {
        // Reads the nth loaded comment bean rather than a view, so it works for rows that are not
        // on screen.
        return VideoTestSupport.<CommentBean>items(f).get(n);
    }
}
