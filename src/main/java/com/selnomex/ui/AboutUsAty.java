/*
 * Shows the about-us layout under a title with a back action, and lets the user tap the company
 * email text to pick a mail app and compose a message to it.
 */
package com.selnomex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendarel.yiyue.R;
import com.selnomex.ui.base.BaseLoadingAty;

public class AboutUsAty extends BaseLoadingAty{

	TextView txtCompanyEmail;
	
	//===========================================================
	// Super Method
	//===========================================================
	
	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		View mRootView = View.inflate(this, R.layout.activity_about_us, null);
		return mRootView;
	}

	@Override
	public void initView() {
		setLeftTitle(getString(R.string._more_about_us), true);
		txtCompanyEmail = (TextView) findViewById(R.id.txtCompanyEmail);
		
		txtCompanyEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.txtCompanyEmail:
			
			// The recipient is whatever text the view currently shows, so editing that text in the
			// layout changes the address used.
			Uri uri = Uri.parse("mailto:"+ ((TextView)v).getText().toString());
			// ACTION_SENDTO with a mailto uri limits the chooser to apps that can send mail.
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri) , "请选择邮件类应用"));
			break;
		default:
			break;
		}
		
	}

}
