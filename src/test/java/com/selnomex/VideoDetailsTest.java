package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.selnomex.base.UserCenter;
import com.selnomex.bean.CommentResponse.CommentBean;
import com.selnomex.bean.PersonBean;
import com.selnomex.bean.VideoResponse.VideoBean;
import com.selnomex.ui.DoCommentAty;
import com.selnomex.ui.HomeAty;
import com.selnomex.ui.PersonalHomepageAty;
import com.selnomex.ui.VideoDetailsAty;
import com.selnomex.ui.fragment.CorrelationFragment;
import com.selnomex.ui.fragment.HotFragment;
import com.selnomex.ui.fragment.PraiseUserOfVideoFragment;
import com.selnomex.ui.fragment.UserSelfVideosFragment;
import com.selnomex.ui.fragment.VideoCommentFragment;
import com.selnomex.widget.VideoView;
import com.zendarel.yiyue.R;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.State;

/** Job 3: video details, likes, collects, comments and deleting, against the stub server. */
public class VideoDetailsTest extends VideoTestSupport {

    @Test
    public void likeOpenCollectAndComment() {
        String uid = freshUser("13");
        HomeAty home = start(HomeAty.class, null);
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> items(hot).size() > 0);
        VideoBean item = videos(hot).get(0);
        State.Video v = video(item.getVideoId());
        int plays = v.playTimes;
        row(hot, 0).findViewById(R.id.tv_like_count).performClick();
        waitFor(() -> "true".equals(item.getIfFavour()));
        assertEquals(sync(() -> v.favours.contains(uid) ? "" + v.favours.size() : "-"), text(row(hot, 0), R.id.tv_like_count));

        row(hot, 0).findViewById(R.id.iv_cover).performClick();
        VideoDetailsAty d = start(VideoDetailsAty.class, shadowOf(home).getNextStartedActivity());
        waitFor(() -> item.getPlayTimes().equals("" + (plays + 1)) && v.playTimes == plays + 1);
        assertEquals(sync(() -> server().state().user(v.ownerId).nickname), shown(d, R.id.tv_author));
        assertEquals(v.videoTitle, shown(d, R.id.tv_comment_content));
        assertEquals(sync(() -> server().state().game(v.gameId).gamename), shown(d, R.id.title_left_btn));
        for (boolean collected : new boolean[] {true, false}) {
            d.findViewById(R.id.iv_collect).performClick();
            waitFor(() -> sync(() -> v.collects.contains(uid)) == collected
                    && icon(d, R.id.iv_collect) == (collected ? R.drawable.mgc_btn_favour_yes : R.drawable.mgc_btn_favour_no));
        }
        CorrelationFragment related = find(d.getSupportFragmentManager(), CorrelationFragment.class);
        waitFor(() -> items(related).size() > 0);
        assertTrue(videos(related).stream().allMatch(r -> r.getGameId().equals(v.gameId)));

        VideoCommentFragment comments = find(d.getSupportFragmentManager(), VideoCommentFragment.class);
        d.findViewById(R.id.et_comment).performClick();
        DoCommentAty doComment = start(DoCommentAty.class, shadowOf(d).getNextStartedActivity());
        doComment.findViewById(R.id.title_right_btn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(doComment.isFinishing() || doComment.findViewById(R.id.pro_bar_empty).isShown());
        ((EditText) doComment.findViewById(R.id.et_comment)).setText("好看！");
        doComment.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> items(comments).size() > 0 && "好看！".equals(comment(comments, 0).getContent()));
        assertTrue(doComment.isFinishing() && "好看！".equals(text(row(comments, 0), R.id.tv_commentlist_content)));
        assertEquals(uid, sync(() -> server().state().comment(comment(comments, 0).getCommentId()).ownerId));
    }

    @Test
    public void commentsLikedByOthersAndDeletedByOwner() {
        String uid = freshUser("12");
        VideoDetailsAty d = open("102");
        VideoCommentFragment comments = find(d.getSupportFragmentManager(), VideoCommentFragment.class);
        waitFor(() -> items(comments).size() > 0);
        d.findViewById(R.id.et_comment).performClick();
        DoCommentAty doComment = start(DoCommentAty.class, shadowOf(d).getNextStartedActivity());
        ((EditText) doComment.findViewById(R.id.et_comment)).setText("我的评论");
        doComment.findViewById(R.id.title_right_btn).performClick();
        waitFor(() -> "我的评论".equals(comment(comments, 0).getContent()));
        String mine = comment(comments, 0).getCommentId();
        row(comments, 0).findViewById(R.id.ll_favour).performClick();
        assertEquals("不能对自己点赞", ShadowToast.getTextOfLatestToast());

        State.Comment other = sync(() -> server().state().comment("5003"));
        int likes = other.favours.size();
        View row = row(comments, 1);
        assertEquals("5003", comment(comments, 1).getCommentId());
        assertNull(longPress(row.findViewById(R.id.ll)));
        row.findViewById(R.id.iv_dolover).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sync(() -> other.favours.contains(uid)));
        assertEquals("" + (likes + 1), text(row(comments, 1), R.id.tv_favour_count));

        longPress(row(comments, 0).findViewById(R.id.ll)).findViewById(R.id.btnMGCNoticeDlgPositive).performClick();
        waitFor(() -> !mine.equals(comment(comments, 0).getCommentId()));
        assertNull(sync(() -> server().state().comment(mine)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutActionsGoThroughAfterLogin() {
        String uid = freshUser("12");
        String name = UserCenter.user().username, pw = UserCenter.user().password;
        VideoDetailsAty d = open("102");
        VideoCommentFragment comments = find(d.getSupportFragmentManager(), VideoCommentFragment.class);
        waitFor(() -> items(comments).size() > 0);
        UserCenter.logout(d);
        HotFragment hot = child(start(HomeAty.class, null), HotFragment.class);
        waitFor(() -> items(hot).size() == 10);
        String liked = ids(hot).get(1);
        row(hot, 0).findViewById(R.id.tv_like_count1).performClick();
        logIn(hot.getActivity(), 7, name, pw);
        waitFor(() -> sync(() -> video(liked).favours.contains(uid)));

        int[][] actions = {{R.id.iv_collect, 2}, {R.id.et_comment, 1}, {R.id.ll_favour, 5}};
        for (int[] a : actions) {
            UserCenter.logout(d);
            (a[1] == 5 ? row(comments, 0) : d.getWindow().getDecorView()).findViewById(a[0]).performClick();
            logIn(d, a[1], name, pw);
        }
        waitFor(() -> sync(() -> video("102").collects.contains(uid) && server().state().comment("5003").favours.contains(uid)));
        assertEquals(R.drawable.mgc_btn_favour_yes, icon(d, R.id.iv_collect));
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(DoCommentAty.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("videoId"));
    }

    @Test
    public void playbackControlsAndOrientation() {
        freshUser("11");
        VideoDetailsAty d = open("101");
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
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        waitFor(() -> shown(d, R.id.tv_svideo_current).equals("00:03") && sb.getProgress() >= 3000);
        shadowOf(sb).getOnSeekBarChangeListener().onProgressChanged(sb, 20000, true);
        waitFor(() -> vv.getCurrentPosition() >= 20000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        waitFor(() -> d.findViewById(R.id.rl_play).getVisibility() == View.VISIBLE && vv.getVisibility() == View.GONE);

        d.findViewById(R.id.iv_svideo_changeorientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.getRequestedOrientation());
        Configuration land = new Configuration(d.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        started.get(started.size() - 1).configurationChange(land);
        assertEquals(View.GONE, d.findViewById(R.id.docommentlayout).getVisibility());
        assertEquals(R.drawable.btn_changescreen_tovertical, icon(d, R.id.iv_svideo_changeorientation));
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.getRequestedOrientation());
    }

    @Test
    public void likersTabPagesWithoutRepeatsAndFollows() {
        String uid = freshUser("14");
        VideoDetailsAty d = open("104");
        clickTab(d.findViewById(R.id.indicator), "点赞的人");
        PraiseUserOfVideoFragment likers = find(d.getSupportFragmentManager(), PraiseUserOfVideoFragment.class);
        List<String> expected = sync(() -> List.copyOf(video("104").favours));
        waitFor(() -> items(likers).size() > 0);
        footer(likers).performClick();
        waitFor(() -> "没有更多数据了".equals(text(footer(likers), R.id.xlistview_footer_hint_textview)));
        assertEquals(expected, VideoTestSupport.<PersonBean>items(likers).stream().map(p -> p.userId).collect(Collectors.toList()));
        row(likers, 0).findViewById(R.id.btn_opt).performClick();
        waitFor(() -> sync(() -> server().state().idolsOf(uid).contains(expected.get(0))));
        assertEquals("取消关注", text(row(likers, 0), R.id.btn_opt));
    }

    @Test
    public void ownVideoDeletedByLongPress() {
        String uid = freshUser("13");
        State.Video mine = new State.Video();
        mine.videoId = "9" + uid;
        mine.videoTitle = "我的视频";
        mine.gameId = "13";
        mine.ownerId = uid;
        mine.duration = "10";
        mine.createdTime = 1440000000;
        sync(() -> server().state().videos.add(mine));
        HomeAty home = start(HomeAty.class, null);
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> ids(hot).contains(mine.videoId));
        cell(hot, mine.videoId, R.id.aiv_portrait, R.id.aiv_portrait1).performClick();
        PersonalHomepageAty page = start(PersonalHomepageAty.class, shadowOf(home).getNextStartedActivity());
        UserSelfVideosFragment own = (UserSelfVideosFragment) page.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        waitFor(() -> ids(own).equals(List.of(mine.videoId)));
        android.app.Dialog confirm = longPress(row(own, 0).findViewById(R.id.iv_cover));
        assertEquals("视频删除后将无法恢复，您确定吗？", text(confirm.getWindow().getDecorView(), R.id.txtMGCNoticeDlgMsg));
        confirm.findViewById(R.id.btnMGCNoticeDlgPositive).performClick();
        waitFor(() -> items(own).isEmpty() && video(mine.videoId) == null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    static CommentBean comment(VideoCommentFragment f, int n) {
        return VideoTestSupport.<CommentBean>items(f).get(n);
    }
}
