/*
 * Builds a share dialog anchored to the bottom of the screen, with its target cells created in
 * code, and turns taps on those cells into ButtonType share codes for a caller-supplied
 * AlertViewClick. showSharingDialog inflates the outer layout and asks initDialogLayout for one
 * vertical icon-and-label cell per target. It adds the cells to the container and then styles the
 * window before showing it. Every cell and its button carry fixed ids, and one ButtonListener maps
 * those ids back to codes. That listener also holds the dialog, so the callback can close it.
 */
package com.selnomex.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.yiyue.R;
import com.selnomex.util.AndroidUtils;

public class DialogTools {
    /**
     * Each target has a button id (111 to 117) and a cell id (222 to 227), set with setId on views
     * built here; ButtonListener treats either id of a pair as the same target, so all of these
     * values must stay distinct from each other.
     */
    private static final int SINA_BUTTON_ID = 111;
    private static final int TENCT_BUTTON_ID = 112;
    private static final int QZONE_BUTTON_ID = 113;
    private static final int WEIXIN_BUTTON_ID = 114;
    private static final int GROUP_BUTTON_ID = 115;
    private static final int TENCENT_BUTTON_ID = 117;

    private static final int SINA_LAYOUT_ID = 222;
    private static final int TENCT_LAYOUT_ID = 223;
    private static final int QZONE_LAYOUT_ID = 224;
    private static final int WEIXIN_LAYOUT_ID = 225;
    private static final int GROUP_LAYOUT_ID = 226;
    private static final int TENCENT_LAYOUT_ID = 227;

    /**
     * Receives a ButtonType share code, for example QZONE_POSITION when the Qzone cell is tapped,
     * together with the dialog, so the implementer decides whether and when to dismiss it.
     */
    public interface AlertViewClick {
        public void onClick(int code, Dialog dialog);
    }

    /**
     * 分享对话框
     */
    public static Dialog showSharingDialog(Context context, boolean weixin, boolean weixinFriend, DialogTools.AlertViewClick viewClick) {
        final Dialog alertDialog = new Dialog(context, R.style.custom_dlg);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        try {
            // On an inflate failure the method returns null without showing anything, so callers
            // that use the result must allow for null.
            view = factory.inflate(R.layout.alert_sharing, null);
        } catch (InflateException e) {
            e.printStackTrace();
            return null;
        }

        // The cast requires the dialogContainer view in alert_sharing to be a LayoutEx, otherwise
        // a ClassCastException is thrown here.
        LayoutEx container = (LayoutEx) view.findViewById(R.id.dialogContainer);
        // A single listener instance serves every cell; it tells targets apart only by the id of
        // the clicked view.
        ButtonListener listener = new ButtonListener(viewClick, alertDialog);

        LinearLayout tencentChild = initDialogLayout(context, TENCENT_BUTTON_ID, R.drawable.btn_qq_bg, R.string.qq, TENCENT_LAYOUT_ID, listener);

        LinearLayout sinaChild = initDialogLayout(context, SINA_BUTTON_ID, R.drawable.btn_sina_bg, R.string.sinaweibo, SINA_LAYOUT_ID, listener);
        LinearLayout qzoneChild = initDialogLayout(context, QZONE_BUTTON_ID, R.drawable.btn_qzone_forward_bg, R.string.qzone, QZONE_LAYOUT_ID, listener);
        // The order of addView calls is the display order: QQ, Qzone, then WeChat friend and
        // WeChat group. For example, weixin true and weixinFriend false gives three cells.
        container.addView(tencentChild);
        container.addView(qzoneChild);
        if (weixin) {
            LinearLayout weixinChild = initDialogLayout(context, WEIXIN_BUTTON_ID, R.drawable.btn_wxfriend_bg, R.string.wxfriend, WEIXIN_LAYOUT_ID, listener);
            container.addView(weixinChild);
            // Nested inside the weixin check, so weixinFriend has no effect when weixin is false.
            if (weixinFriend) {
                LinearLayout groupChild = initDialogLayout(context, GROUP_BUTTON_ID, R.drawable.btn_wxgroup_bg, R.string.wxgroup, GROUP_LAYOUT_ID, listener);
                container.addView(groupChild);
            }
        }
        // The content view is set before the window attributes are changed, and the attributes are
        // written back before show(), so the dialog first appears full width at the bottom with a
        // dimmed background.
        alertDialog.setContentView(view);
        Window window = alertDialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.PopUpBottomAnimation;
        alertDialog.getWindow().setAttributes(params);

        // A back press or a tap outside the dialog cancels it without any call to the
        // AlertViewClick.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Returns a vertical cell with a 60dp square button above an 80dp wide centred label; both the
     * button and the cell get the listener and their own id, so a tap on either one reports the
     * same target.
     */
    private static LinearLayout initDialogLayout(Context context, int btnId, int background, int tvName, int layoutId,
                                                 View.OnClickListener ls) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // dip2px converts 60dp to pixels for the device density, so the icon keeps the same
        // physical size on every screen.
        LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(AndroidUtils.dip2px(context, 60),
                AndroidUtils.dip2px(context, 60));
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParam.gravity = Gravity.CENTER;

        Button btn = new Button(context);

        // setOnClickListener further down makes the button clickable again, so taps on it still
        // reach the listener with btnId.
        btn.setClickable(false);
        btn.setId(btnId);
        btn.setBackgroundResource(background);

        TextView textView = new TextView(context);
        textView.setText(tvName);
        textView.setWidth(AndroidUtils.dip2px(context, 80));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.share_dialog_text_color_selector));

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        layout.addView(btn, btnParam);
        layout.addView(textView, tvParam);
        btn.setOnClickListener(ls);
        layout.setOnClickListener(ls);
        // This id is what ButtonListener matches as the cell half of each id pair.
        layout.setId(layoutId);

        return layout;
    }

    /**
     * Holds the callback and the dialog it was created with, and passes that same dialog to every
     * callback.
     */
    private static class ButtonListener implements View.OnClickListener {

        DialogTools.AlertViewClick viewClick;
        Dialog dialog;

        public ButtonListener(DialogTools.AlertViewClick _click, Dialog _dialog) {
            viewClick = _click;
            dialog = _dialog;
        }

        @Override
        public void onClick(View view) {
            // An id that matches no pair is ignored, so the dialog stays open and nothing is
            // reported.
            int id = view.getId();

            if (id == SINA_BUTTON_ID || id == SINA_LAYOUT_ID) {
                viewClick.onClick(ButtonType.SINA_WEIBO_POSITION, dialog);
            } else if (id == TENCT_BUTTON_ID || id == TENCT_LAYOUT_ID) {
                viewClick.onClick(ButtonType.TENCT_WEIBO_POSITION, dialog);
            } else if (id == WEIXIN_BUTTON_ID || id == WEIXIN_LAYOUT_ID) {
                viewClick.onClick(ButtonType.WEIXIN_FRIEND_POSITION, dialog);
            } else if (id == GROUP_BUTTON_ID || id == GROUP_LAYOUT_ID) {
                viewClick.onClick(ButtonType.WEIXIN_GROUP_POSITION, dialog);
            } else if (id == QZONE_BUTTON_ID || id == QZONE_LAYOUT_ID) {
                viewClick.onClick(ButtonType.QZONE_POSITION, dialog);
            } else if (id == TENCENT_BUTTON_ID || id == TENCENT_LAYOUT_ID) {
                viewClick.onClick(ButtonType.TENCENT_POSITION, dialog);
            }
        }
    }
}
