/*
 * Inflates the second guide page's layout, a single full-screen image, and keeps a reference to
 * its ImageView.
 */
package com.beldalin.th.common.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldalin.th.R;

/**
 * Guide page 2: one full-screen picture, no buttons.
 */
public class GuidePage2Fragment extends Fragment{

	private ImageView iv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A null parent means the root's XML layout params are not applied, and the pager attaches
		// the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_guide_page2, null);
		iv = (ImageView)rootView.findViewById(R.id.iv_fragment_guide_page2);
		return rootView;
	}
}
