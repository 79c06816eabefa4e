/*
 * Final guide page, holding the start button. A click opens LoginActivity with "isFirst" set to
 * true, stores 1 through UserSharedPreferences.setIsFirst, and finishes the host activity.
 */
package com.beldalin.th.common.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.login.LoginActivity;

public class GuidePage4Fragment extends Fragment{

	private Activity mActivity;
	private ImageView iv;
	private Button btnStart;
	private UserSharedPreferences userMsg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		userMsg = new UserSharedPreferences(getActivity());
		View rootView = inflater.inflate(R.layout.fragment_guide_page4, null); 
		mActivity = this.getActivity();
		
		//找控件
		iv = (ImageView)rootView.findViewById(R.id.iv_fragment_guide_page4);
		btnStart = (Button)rootView.findViewById(R.id.btn_fragment_guide_page4_start);
		
		//事件处理
		//此处需要进入登录界面
		btnStart.setOnClickListener(new View.OnClickListener(){

			// The host activity is finished after startActivity, so pressing back on the login
			// screen does not return to the guide. The first-run flag is written only when this
			// button is clicked.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFirst", true);
				intent.putExtras(bundle);
				startActivity(intent);
				//非第一次登录
				userMsg.setIsFirst(1);
				getActivity().finish();
			}			
		});
		
		return rootView;
	}
	
	
}
