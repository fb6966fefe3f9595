package com.selnomex;

import static com.selnomex.ServerSupport.server;
import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.selnomex.ui.HomeAty;
import com.selnomex.ui.fragment.*;
import com.zendarel.yiyue.R;

import java.util.Comparator;
import java.util.List;

import org.junit.Test;

/** The video tab (hot and newest lists) from HomeAty against the stub server. */
public class VideoTabTest extends VideoTestSupport {

    @Test
    public void freshUserFollowsGameThenListsFill() {
        String uid = freshUser();
        HomeAty home = start(HomeAty.class, null);
        HotFragment hot = child(home, HotFragment.class);
        waitFor(() -> hot.getFl_content().getVisibility() == View.VISIBLE);
        assertEquals("没有视频？您还没有关注的游戏", text(hot.getFl_content(), R.id.tv_err));
        hot.getFl_content().findViewById(R.id.btn_err).performClick();
        GameFragment games = (GameFragment) home.getSupportFragmentManager().findFragmentByTag("tab1");
        waitFor(() -> !games.isHidden() && items(games).size() > 0);
        row(games, 0).findViewById(R.id.btn_video_attention).performClick();
        waitFor(() -> sync(() -> server().state().gamesOf(uid).size() == 1));
        String gameId = server().state().gamesOf(uid).iterator().next();

        ((RadioGroup) home.findViewById(R.id.home_radio)).getChildAt(0).performClick();
        waitFor(() -> items(hot).size() > 0);
        assertEquals(View.GONE, hot.getFl_content().getVisibility());
        assertEquals(sorted(v -> v.gameId.equals(gameId), Comparator.comparingInt(v -> -v.playTimes)), ids(hot));
        assertEquals(videos(hot).get(0).getVideoTitle(), text(row(hot, 0), R.id.tv_describe));
        NewestFragment newest = child(home, NewestFragment.class);
        clickTab(home.findViewById(R.id.indicator), "最新");
        waitFor(() -> items(newest).size() > 0);
        assertEquals(sorted(v -> v.gameId.equals(gameId), Comparator.comparingLong(v -> -v.createdTime)), ids(newest));
    }

    @Test
    public void loadMoreAppendsThenEndsAndPullRefreshReloads() {
        freshUser("11", "12");
        List<String> all = sorted(v -> v.gameId.equals("11") || v.gameId.equals("12"), Comparator.comparingInt(v -> -v.playTimes));
        HotFragment hot = child(start(HomeAty.class, null), HotFragment.class);
        waitFor(() -> items(hot).size() == 10);
        footer(hot).performClick();
        waitFor(() -> items(hot).size() > 10);
        assertEquals(all, ids(hot));
        footer(hot).performClick();
        waitFor(() -> "没有更多数据了".equals(text(footer(hot), R.id.xlistview_footer_hint_textview)));
        assertEquals(all, ids(hot));
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            hot.getListView().dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        waitFor(() -> items(hot).size() == 10);
        assertEquals(all.subList(0, 10), ids(hot));
    }
}
