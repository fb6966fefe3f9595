/*
 * Tests the video sharing paths with the VideoTestSupport helpers (freshUser, open, start). The
 * first test opens the share dialog of VideoDetailsAty twice and clicks each offered button in
 * turn, waiting for the dialog to close. The second starts CommonShareAty with one share type per
 * Intent and compares the latest toast with what that type should report.
 */
package com.selnomex;

import static com.selnomex.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnomex.ui.CommonShareAty;
import com.selnomex.ui.VideoDetailsAty;
import com.zendarel.yiyue.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sharing dialog of video details, and CommonShareAty started by an Intent. */
public class ShareTest extends VideoTestSupport {

    @Test
    public void sharingDialogButtonsShareAndClose() {
        freshUser("11");
        VideoDetailsAty d = open("101");
        // target 0 and then 1 presses the first and then the second offered button, reopening the
        // dialog each round.
        for (int target = 0; target < 2; target++) {
            d.findViewById(R.id.iv_share).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup buttons = dialog.findViewById(R.id.dialogContainer);
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < buttons.getChildCount(); i++) {
                // Each button is a group whose child 1 is the label; child 0, clicked at 229, is
                // the part that shares.
                labels.add(((TextView) ((ViewGroup) buttons.getChildAt(i)).getChildAt(1)).getText().toString());
            }
            // the WeChat stand-in answers "not installed", so its two buttons are not offered
            assertEquals(List.of("QQ好友", "QQ空间"), labels);
            ((ViewGroup) buttons.getChildAt(target)).getChildAt(0).performClick();
            waitFor(() -> !dialog.isShowing());
        }
    }

    @Test
    public void commonShareAtySharesByIntentType() {
        // Each pair is the Intent "type" and the toast expected for it; null means no toast is
        // shown for that type.
        String[][] cases = {{"weixin", "微信版本过低，暂不支持发送消息"}, {"weixin_py", "图片未加载完成，不能进行分享。"}, {"qq", null}, {"qzone", null}};
        for (String[] c : cases) {
            // Reset so a toast from the previous type can't be read here; with no new toast the
            // latest text is null.
            ShadowToast.reset();
            CommonShareAty share = start(CommonShareAty.class, new Intent(RuntimeEnvironment.getApplication(), CommonShareAty.class)
                    .putExtra("type", c[0]).putExtra("mgyy_videoID", "101").putExtra("mgyy_videoTitle", "星际赛车精彩集锦")
                    .putExtra("mgyy_imageUrl", "http://static.app.example/video/not-loaded.jpg"));
            waitFor(share::isFinishing);
            // The type goes in as the failure message, so a mismatch names which case failed.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
