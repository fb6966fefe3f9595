/*
 * A title-less, centred dialog with a message and two buttons. setMessage can be called before or
 * after the dialog is shown. Before onCreate it only keeps the text, which onCreate then applies;
 * afterwards it also updates the TextView at once. Each button dismisses the dialog first and then
 * reports the tap to the optional listener, with -1 for the negative button and 1 for the positive
 * one.
 */
package com.selnomex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendarel.yiyue.R;

public class ConfirmDialog extends Dialog {
	
	private TextView txtMsg;
	private OnClickListener onClickListener;
	private String msg;
	
	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Window dialogWindow = getWindow();
        // requestFeature has to come before setContentView; the platform throws if content is
        // already set.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        
        View content = LayoutInflater.from(getContext())
            .inflate(R.layout.magicsdk_dialog_confirm, null);
        setContentView(content);
        
        dialogWindow.setGravity(Gravity.CENTER);

        Button btnNeg = (Button) content.findViewById(R.id.btnMGCNoticeDlgNegative);
        btnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onClickListener != null) {
                	ConfirmDialog.this.onClickListener.onClick(ConfirmDialog.this, -1);
                }
            }
        });

        Button btnPos = (Button) content.findViewById(R.id.btnMGCNoticeDlgPositive);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onClickListener != null) {
                	ConfirmDialog.this.onClickListener.onClick(ConfirmDialog.this, 1);
                }
            }
        });

        
        txtMsg = (TextView) content.findViewById(R.id.txtMGCNoticeDlgMsg);
        // Applies a message given through setMessage before the view existed.
        if(msg != null) {
        	txtMsg.setText(msg);
        }
	}
	
	public ConfirmDialog setMessage(String msg) {
		if(txtMsg != null) {
			if(msg == null) {
				// A null message clears the shown text instead of leaving the previous one.
				txtMsg.setText("");
			} else {
				txtMsg.setText(msg);
			}
		}
		this.msg = msg;
		return this;
	}
	
	public ConfirmDialog setMessage(int msgId) {
		// An unknown resource id makes getString throw Resources.NotFoundException.
		String msg = getContext().getResources().getString(msgId);
		return setMessage(msg);
	}
	
    public ConfirmDialog setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
        return this;
    }
    
    public interface OnClickListener {
        /**
         * btnIndex is -1 for the negative button and 1 for the positive one.
         */
        public void onClick(ConfirmDialog dialog, int btnIndex);
    }
}
