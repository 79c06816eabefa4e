/*
 * Shows one remote picture in a zoomable view, caching it as a file in a DynamicPic folder under
 * the app cache. Layout, views, strings and colors are looked up by name against the host
 * activity's package. When the cached file exists it is decoded at once. Otherwise it is
 * downloaded with FinalHttp while a loading label is shown, and decoded on success. The decoded
 * bitmap is kept so onDestroy can recycle it.
 */
package com.beldalin.th.common.views.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.imagezoom.graphics.ImageViewTouch;
import com.android.imagezoom.graphics.ImageViewTouchBase;
import com.beldalin.th.common.utils.FileUtils;
import com.beldalin.th.common.utils.ImageUtil;
import com.beldalin.th.common.utils.StringUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ImageViewFragment extends Fragment{
	private ImageViewTouch dragImgView;
	
	private LinearLayout lay_loading;
	private TextView tv_loading;
	private ProgressBar progressBar;
	private String picUrl = "";
	private String picName = "";
    private Matrix imageMatrix = new Matrix();
    private Activity activity; 
    private Bitmap bitmap;
    
    private File localDir;
	private String picCachPath;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();

		// Inflated without a parent, so the root's layout parameters from the XML are not applied
		// here.
		View view =inflater.inflate(getResources().getIdentifier("pageritem", "layout", activity.getPackageName()), null);
		lay_loading = (LinearLayout)view.findViewById(getResources().getIdentifier("lay_loading", "id", activity.getPackageName()));
		dragImgView = (ImageViewTouch )view.findViewById(getResources().getIdentifier("dynamicImgView", "id", activity.getPackageName()));
		progressBar = (ProgressBar) view.findViewById(getResources().getIdentifier("pb_loading", "id", activity.getPackageName()));
		tv_loading = (TextView) view.findViewById(getResources().getIdentifier("tv_loading", "id", activity.getPackageName()));
		// The loading panel is shown only once a download starts. When StringUtils.isNull rejects
		// picUrl, nothing is loaded and the page stays blank.
		lay_loading.setVisibility(View.GONE);
		
		picCachPath = FileUtils.getCachePath(getActivity()) + File.separator + "DynamicPic";
		localDir = new File(picCachPath);
		if (!localDir.exists()) {
			localDir.mkdirs();
		}
		picUrl = getArguments().getString("picUrl");
		
		if (!StringUtils.isNull(picUrl)) {
			// The cache file is named after the URL's hash and file name, so two URLs with the same
			// file name get separate cached files.
			picName = Integer.toHexString(picUrl.hashCode()) + "_" + FileUtils.getFileName(picUrl);
			File picfile = new File(picCachPath, picName);
			if (!picfile.exists()) {
				downLoadPic();
			}
			else {
				loadDynamicImg(picfile.getAbsolutePath());
			}
		}
		
		return view;
	}
	
	/**
	 * 下载图片到本地缓存目录
	 */
	private void downLoadPic() {
		lay_loading.setVisibility(View.VISIBLE);
		tv_loading.setText(activity.getResources().getString(getResources().getIdentifier("str_photo_load", "string", activity.getPackageName())));
		tv_loading.setTextColor(activity.getResources().getColor(getResources().getIdentifier("white", "color", activity.getPackageName())));
		// 下载图片
		FinalHttp fh = new FinalHttp();
		// The download target is the same path that is later probed with exists(), so a successful
		// download becomes a cache hit next time.
		fh.download(picUrl, picCachPath + File.separator + picName, new AjaxCallBack<File>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// onDestroy sets activity to null, so a callback that arrives after the
						// fragment is destroyed leaves the views untouched.
						if (activity != null) {
							// On failure the spinner is hidden, but the panel stays visible with
							// the failure text in red.
							progressBar.setVisibility(View.GONE);
							tv_loading.setText(activity.getResources().getString(getResources().getIdentifier("str_photo_load_fail", "string", activity.getPackageName())));
							tv_loading.setTextColor(activity.getResources().getColor(getResources().getIdentifier("red_text", 
									"color", activity.getPackageName())));
						}
					}

					@Override
					public void onSuccess(File file) {
						super.onSuccess(file);
						if (activity != null) {
							lay_loading.setVisibility(View.GONE);
							loadDynamicImg(file.getAbsolutePath());
						}
					}
				});
	}	
	
	/**
	 * 加载预览图片
	 * @param filePath 本地图片路径
	 */
	private void loadDynamicImg(String filePath){
		bitmap = ImageUtil.getPathBitMap(filePath,800,600);
		if(bitmap != null){
			dragImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			// imageMatrix is created as identity and is not changed in this class, so null is
			// passed as the matrix argument.
			dragImgView.setImageBitmap(bitmap, imageMatrix.isIdentity() == true ? null : imageMatrix, -1, -1);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity = null;
		// Recycling frees the pixel memory at once, and clearing the field stops the recycled
		// object from being used again.
		if(bitmap != null && !bitmap.isRecycled() ){
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
    }
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
