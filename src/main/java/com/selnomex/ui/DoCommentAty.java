/*
 * Lets the user write and publish a comment on the video whose id arrives in the "videoId" extra.
 * A TextWatcher caps the text at MAX_COUNT weighted units as the user types. onRightClick checks
 * that the text is not empty and that the user is logged in, then sends it through HttpManager to
 * requestListener. The finish override posts a DoCommentResultEvent carrying isSuccess, so
 * listeners learn the outcome however the screen closes.
 */
package com.selnomex.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zendarel.yiyue.R;
import com.selnomex.base.UserCenter;
import com.selnomex.bean.DoCommentResponse;
import com.selnomex.bean.event.DoCommentResultEvent;
import com.selnomex.manager.HttpManager;
import com.selnomex.network.OnRequestListener;
import com.selnomex.ui.base.BaseLoadingAty;
import com.selnomex.util.CommonUnity;

import de.greenrobot.event.EventBus;

/**
 * 描述：发表评论
 */
public class DoCommentAty extends BaseLoadingAty {

	/**
	 * Measured in calculateLength units, so 140 allows 140 ASCII characters or 70 other
	 * characters.
	 */
	private static final int MAX_COUNT = 140;
	private EditText et_comment;
	private String videoId;
	OnRequestListener requestListener = new OnRequestListener() {
		@Override
		public void loadDataSuccess(Object t) {
			hideLoadingView();
			// Status arrives as a string, and only "0" counts as success; otherwise the server's
			// error message is shown and the screen stays open.
			if ("0".equals(((DoCommentResponse) t).getStatus())) {
				Toast.makeText(DoCommentAty.this, "评论成功", Toast.LENGTH_SHORT)
						.show();
				CommonUnity.hideInputMethod(DoCommentAty.this);
                // Must be set before finish(), because finish posts the event with the current
                // value.
                isSuccess = true;
				finish();
			} else {
				Toast.makeText(DoCommentAty.this, ((DoCommentResponse) t).getErrorMsg(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void loadDataError(Throwable t) {
			hideLoadingView();
			Toast.makeText(DoCommentAty.this, "评论失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	};


	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		hideEmptyView();
		return View.inflate(this, R.layout.activity_docomment, null);
	}

	@Override
	public void initData() {
		setRightTitle(R.string._docomment_publish);
		videoId = getIntent().getStringExtra("videoId");
		hideLoadingView();
		super.initData();
	}

	@Override
	public void initView() {
		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.addTextChangedListener(mTextWatcher);
		super.initView();
	}

	@Override
	protected void onRightClick() {
		if (et_comment != null && et_comment.getText() != null
				&& !"".equals(et_comment.getText().toString().trim())) {
			if (UserCenter.isLogin()) {
				setLoadingView();
				HttpManager
						.getInstance(this)
						.loadData(
								"get",
								"https://api1.app-backend.example/interaction/comment/submit",
								HttpManager.getInstance(this)
										.getSubmitCommentParams(
												UserCenter.user().ut,
												Integer.parseInt(videoId),
												et_comment.getText().toString()
														.trim()),
								requestListener, DoCommentResponse.class);
				super.onRightClick();
			} else {
				Toast.makeText(this, "请先登陆", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}

	}

    private boolean isSuccess = false;

    @Override
    public void finish() {
        super.finish();
        // Runs on every call to finish, so a cancelled or failed screen still posts an event, with
        // isSuccess false.
        EventBus.getDefault().post(new DoCommentResultEvent(isSuccess));

    }

    @Override
	protected void onLeftCLick() {
		CommonUnity.hideInputMethod(this);
		finish();
		super.onLeftCLick();
	}

	// ASCII characters count as 1, all others as 2
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return Math.round(len);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_comment.getSelectionStart();
			editEnd = et_comment.getSelectionEnd();
			// The watcher is detached while it deletes, so its own edits do not trigger
			// afterTextChanged again; it is re-attached at the end.
			et_comment.removeTextChangedListener(mTextWatcher);
			boolean cut = false;
			// Removes the character just before the cursor until the text fits. For example, at
			// 139 units, typing one Chinese character at the end gives 141, and a single deletion
			// brings it back to 139.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
				cut = true;
			}
			if (cut) {
				Toast.makeText(DoCommentAty.this, "最多可输入七十个汉字",
						Toast.LENGTH_SHORT).show();
			}
			// The cursor is put back where the trimming stopped, so it stays at the edit point.
			et_comment.setSelection(editStart);
			et_comment.addTextChangedListener(mTextWatcher);

		}

	};

}
