/*
 * Fetches dictionary entries for the key the view supplies and returns them as name/value pairs.
 * getDicData sends the key as a form parameter rather than a JSON body and shows a dialog.
 * onSuccess hides the dialog, then either passes a list of CommonBean entries, or sends a one-item
 * placeholder list ("暂无数据") when the array is empty or the reply cannot be parsed. onFailure hides
 * the dialog and shows a toast instead.
 */
package com.beldalin.th.home.presenter;

import com.beldalin.th.R;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.home.view.IDictionaryView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class DictionaryPresenter implements IHttpResponse {

    /**
     * The log tag is "IDictionaryView", so this presenter's logs appear under that name.
     */
    final String TAG = "IDictionaryView";
    private IDictionaryView iView;

    public DictionaryPresenter(IDictionaryView iView) {
        this.iView = iView;
    }

    /**
     * 获取数据字典数据
     */
    public void getDicData() {

        try {
            RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
                    "getBaseDictionaryByKey", HttpUrlHelper.getBaseDictionaryByKey());
            // With JSON content off, the key added below is sent as an ordinary request parameter
            // and not serialized into a JSON body.
            params.setAsJsonContent(false);
            params.addParameter("baseDictionaryKey", iView.getKeyId());
            E6Log.printd(TAG, "=======订单状态操作拒收参数============");
            E6Log.printd(TAG, "=======订单状态操作拒收参数============");
            // The dialog reuses the "saving" string even though this request only reads data.
            iView.showProgressDialog(iView.getViewContext().getResources().getString(R.string.str_saving));
            MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String ret) {

        E6Log.printd(TAG, "数据字典数据返回:" + ret);
        iView.hideProgressDialog();
        try {
            JSONObject jso = new JSONObject(ret);
            // A missing "result" array throws, and the view then gets the no-data entry.
            JSONArray jsArr = jso.getJSONArray("result");
            int len = jsArr.length();
            // An empty array and an unparsable reply both lead to the same placeholder, so the
            // view never receives an empty CommonBean list.
            if (len > 0) {
                List<CommonBean> iLst = new ArrayList<>();
                CommonBean cb;
                for (int i = 0; i < len; i++) {
                    JSONObject jsObj = jsArr.getJSONObject(i);
                    cb = new CommonBean();
                    // optString turns a missing name or value into "", never null.
                    cb.setName(jsObj.optString("name"));
                    cb.setValue(jsObj.optString("value"));
                    iLst.add(cb);
                }
                E6Log.logD(TAG, "门店到家数据字典列表返回数据大小:" + iLst.size());
                iView.setDIcLstResult(iLst);
            }
            else {
                // The placeholder is a list of strings rather than CommonBean, so it goes through
                // its own setter.
                List<String> lstEmpty = new ArrayList<>();
                lstEmpty.add("暂无数据");
                iView.setNoDictionaryataResult(lstEmpty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            List<String> lstEmpty = new ArrayList<>();
            lstEmpty.add("暂无数据");
            iView.setNoDictionaryataResult(lstEmpty);
        }
    }

    @Override
    public void onFailure(String strMsg) {

        iView.hideProgressDialog();
        iView.showShortToast(strMsg);
    }


}
