/*
 * Fetches one waybill's detail for the management side and turns the JSON reply into WaybillBean
 * trees for an IDriverWaybillDetailView. doInitData posts the waybill ID, the logged-in user's ID
 * and type and the view's order-code search text, with this presenter as the callback, so
 * MyHttpClient later calls onSuccess or onFailure here. onSuccess builds one bean per element of
 * "result", each holding its order list, an isAllJJ flag and, chosen by the element's isWarehouse
 * flag, either a flat container list or containers grouped by store. Both callbacks first hide the
 * page loader and end the list refresh.
 */
package com.beldalin.th.manage.presenter;

import android.util.Log;

import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.constans.ReqParams;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.model.http.MyHttpClient;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.IHttpResponse;
import com.beldalin.th.driver.views.waybill.IDriverWaybillDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ManageWaybillDetailPresenter implements IHttpResponse {
	public static final String TAG = "ManageWaybillDetailPresenter";
	private IDriverWaybillDetailView iView;
	private boolean isMore = false;
	
	public ManageWaybillDetailPresenter(IDriverWaybillDetailView iView) {
		this.iView = iView;
	}
	
	/**
	 * Any exception while building the request is printed and swallowed, so no post is made and
	 * neither callback runs.
	 */
	public void doInitData(boolean isMore) {
		try {
			RequestParams params = ReqParams.getXutilPostParams(iView.getViewContext(),
					"getWaybillDetailForManage", HttpUrlHelper.getManageWaybillDetail());
			JSONObject dataObj = new JSONObject();
			dataObj.put("waybillId", iView.getWaybillId());// 运单ID
			dataObj.put("userId", MyApplication.getInstance().getCore().getUb().getUserId());
			dataObj.put("userType", MyApplication.getInstance().getCore().getUb().getUserType());
			dataObj.put("orderCode", iView.getSearchStr());// 订单编号模糊查询条件
			params.setBodyContent(dataObj.toString());
			E6Log.printd(TAG, "运单详情(管理端)参数" + params.toString());
			// This presenter is passed as the callback, so the reply comes back through onSuccess
			// or onFailure below.
			MyHttpClient.getInstance().doHttpPost(params, this, iView.getViewContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String strMsg) {
		E6Log.printd(TAG, "运单详情(管理端)接口返回:" + strMsg);
		// Loader and refresh are stopped before parsing, so they end even when the reply turns out
		// to be unusable.
		iView.hidePageLoading();
		iView.finishXlstRefresh();

		try {
			JSONObject obj = new JSONObject(strMsg);
			// A missing "result" key, or any other JSONException further down, drops the whole
			// reply and shows the no-data text; an empty array also leads to the no-data text.
			JSONArray retArr = obj.getJSONArray("result");
			int retLen = retArr.length();
			if (retLen > 0) {
				List<WaybillBean> detailLst = new ArrayList<>();
				// isAllJJ starts as "1" for every waybill element and only drops to "0" when a
				// container with confirmLogisticStatusId "0" is found; it is stored on the bean
				// only when the matching container key text appears in the reply.
				for (int k = 0; k < retLen; k++) {
					//默认全部已确认交接
					String isAllJJ = "1";
					JSONObject dObj = retArr.getJSONObject(k);
					WaybillBean wb = new WaybillBean();

					wb.setStartPointId(dObj.optString("startPointId"));
					wb.setStartPointName(dObj.optString("startPointName"));
					wb.setLatestTime(dObj.optString("receivingTimeStr"));//最新更新时间
					wb.setFinalTime(dObj.optString("finalTime"));//最终时间
					wb.setLeaveTime(dObj.optString("leaveTime"));//离开时间
					wb.setLat(dObj.optString("lat"));//纬度
					wb.setLon(dObj.optString("lon"));//经度
					wb.setIsComment(dObj.optString("isComment"));//是否已评价
					wb.setBoxCodeNum(dObj.optString("boxCodeNum"));//应装框单据数量
					wb.setJiBaoPalletNum(dObj.optString("jiBaoPalletNum"));//应装集包托盘单据数量
					wb.setLuKaiPalletNum(dObj.optString("luKaiPalletNum"));//应装陆开托盘单据数量
					wb.setCageCodeNum(dObj.optString("cageCodeNum"));//应装笼车单据数量
					wb.setWarehouseBackWareHouse(dObj.optString("warehouseBackWareHouse"));//中心仓 
					wb.setStoreBackWarehouse(dObj.optString("storeBackWareHouse"));//末端退货方式
					wb.setStoreBackWarehouseStatus(dObj.optString("storeBackWareHouseStatus"));//末端退货仓
					wb.setStoreBackWarehouseStatusStr(dObj.optString("storeBackWarehouseStatusStr"));//末端退货中文
					wb.setStoreBackPlaceholder(dObj.optString("storeBackPlaceholder"));
					wb.setIsDamage(dObj.optString("isDamage"));
					wb.setSignStatus(dObj.optString("signStatus"));//签收状态 0 已签收 1 未签收
					wb.setSealNumber(dObj.optString("sealNumber"));//封签单据号
					wb.setSealStatus(dObj.optString("sealStatus"));//封签状态  0已封签 1 未封签 
					wb.setIsLastStore(dObj.optString("isLastStore"));//是否最后一个门店 0 否 1是
					wb.setPlateNum(dObj.optString("boardNum"));//单据号

					if (dObj.optString("signTime") != null) {
						wb.setSignTime(dObj.optString("signTime"));
					} else {
						wb.setSignTime("");
					}
					wb.setCheckedStatus(dObj.optString("checkedStatus"));//审核状态
					wb.setIsWarehouse(dObj.optString("isWarehouse"));//是否仓库 1 是 0不是
				    //始发仓退货方式
					wb.setReverseConfirmType(dObj.optString("reverseConfirmType"));//退货方式
					wb.setReverseOrderBoardNum(dObj.optString("reverseOrderBoardNum"));//退货清单号

					List<WaybillBean> orderLst = new ArrayList<>();
					// getJSONArray throws when an element lacks "orderList", which aborts the
					// parse of every element and ends in the no-data path, not in a partial list.
					JSONArray arr = dObj.getJSONArray("orderList");
					int len = arr.length();
					if (len > 0) {
						for (int i = 0; i < len; i++) {
							JSONObject o = arr.getJSONObject(i);
							WaybillBean b = new WaybillBean();

							b.setOrderCode(o.optString("orderCode"));
							b.setOrderId(o.optString("orderId"));
							b.setOrderStatusStr(o.optString("orderStatusStr"));
							b.setOrderStatus(o.optString("orderStatus"));
							b.setOrderTime(o.optString("orderTime"));
							b.setIsException(o.optString("isException"));
							b.setNumber(o.optString("number"));
							b.setPackageCount(o.optString("packageCount"));
							b.setIsValuable(o.optString("isValuable"));
							orderLst.add(b);
						}
					}
					Log.d("msg","订单數量"+orderLst.size());
                    //判断是不是仓库
					Log.d("msg","是否为仓库"+dObj.optString("isWarehouse"));
					// An element whose isWarehouse is exactly "0" gets a flat container list; any
					// other value, including an empty one from a missing key, goes to the
					// per-store branch.
					wb.setOrderLst(orderLst);

					//isWarehouse为0时，容器展示方式为列表
					if("0".equals(dObj.optString("isWarehouse"))){

						// The contains test runs on the text of the whole reply, not this element,
						// and "storelogisticContainerList" also contains this key, so the array
						// may still be absent here; optJSONArray then gives null and containerLen
						// 0, leaving an empty list and isAllJJ at "1".
						List<WaybillBean> containerLst = new ArrayList<>();
						//容器类型
						if(obj.toString().contains("logisticContainerList")){
						JSONArray containerArr = dObj.optJSONArray("logisticContainerList");
						int containerLen = containerArr == null ? 0 : containerArr.length();
						if (containerLen > 0) {
							for (int j = 0; j < containerLen; j++) {
								JSONObject o = containerArr.getJSONObject(j);
								WaybillBean b = new WaybillBean();
								
								b.setWaybillNo(o.optString("waybillCode"));// 运单编号
								b.setWaybillId(o.optString("waybillId"));//运单ID
								b.setId(o.optString("id"));//容器ID
								b.setDicId(o.optString("dicId"));//容器类型ID
								b.setCategaryName(o.optString("categaryName"));//容器类型名称
								b.setStoreId(o.optString("storeId"));//门店ID
								b.setReceiveNum(o.optString("receiveNum"));//收货数量
								b.setActualReceiveNum(o.optString("actualReceivedNum"));//实际收货数量
								b.setReceiveRate(o.optString("receiveRate"));//交接率
								b.setContainerNumIsTrue(o.optString("containerNumIsTrue"));//容器交接结果，0：未填，1：一致，2：录入数量
								b.setConfirmLogisticStatusId(o.optString("confirmLogisticStatusId"));//交接状态
								// Any status other than "0", including an empty one from a missing
								// key, marks the container as checked; for example statuses "1"
								// and "0" give checked true and false.
								if ("0".equals(o.optString("confirmLogisticStatusId"))) {
                                    b.setChecked(false);
								}else{
									b.setChecked(true); //已交接过的标记为选中
								}
								containerLst.add(b);
							}
							//检查是否全部已确认交接
							for(int m = 0; m < containerLen; m++){
								// Second pass over the same array that stops at the first "0"; for
								// statuses "1","0","1" isAllJJ becomes "0" after two reads.
								JSONObject o = containerArr.getJSONObject(m);
								if ("0".equals(o.optString("confirmLogisticStatusId"))) {
									isAllJJ = "0";
									break;
								}
							}

						}
						Log.d("msg","容器數量="+containerLst.size());
						//设置容器列表
						wb.setContainerLst(containerLst);

						//设置全部确认状态
						wb.setIsAllJJ(isAllJJ);

					}} else {

						//否则容器按门店分区展示
						List<WaybillBean>  storeContainerLst = new ArrayList<>();
						//容器类型

						if(obj.toString().contains("storelogisticContainerList")){
							// As in the flat branch, the text test covers the whole reply, so this
							// element may still have no such array; then no store beans are made,
							// but an empty store list and isAllJJ are still set.
							JSONArray storeContainerArr=dObj.optJSONArray("storelogisticContainerList");
							if(storeContainerArr != null && storeContainerArr.length() > 0){
								for(int i = 0; i < storeContainerArr.length(); i++){
									JSONObject storeContainerObj = storeContainerArr.getJSONObject(i);
									WaybillBean  storeContainerBean=new WaybillBean();
									String storeId=storeContainerObj.optString("storeId");
									String storeName=storeContainerObj.optString("storeName");
									storeContainerBean.setStoreName(storeName);
									storeContainerBean.setStoreId(storeId);
									// An empty list is set first so a store whose container array
									// is missing or empty still carries a non-null list; it is
									// replaced only when at least one container exists.
									storeContainerBean.setContainerLst(new ArrayList<WaybillBean>());
                                    //取门店容器数组
									if(storeContainerObj.toString().contains("waybillStoreLogisticContainerInfoVOList")) {
										List<WaybillBean> storeContainerItemLst = new ArrayList<>();
										JSONArray containerArr=storeContainerObj.optJSONArray("waybillStoreLogisticContainerInfoVOList");
										int containerLen = containerArr == null ? 0 : containerArr.length();

										if (containerLen > 0) {
											for (int j = 0; j < containerLen; j++) {
												JSONObject o = containerArr.getJSONObject(j);
												WaybillBean b = new WaybillBean();

												// Unlike the flat list, store containers always
												// start unchecked, whatever their confirm status.
												b.setChecked(false);
												b.setWaybillNo(o.optString("waybillCode"));// 运单编号
												b.setWaybillId(o.optString("waybillId"));//运单ID
												b.setId(o.optString("id"));//容器ID
												b.setDicId(o.optString("dicId"));//容器类型ID
												b.setCategaryName(o.optString("categaryName"));//容器类型名称
												Log.d("msg","门店容器名称"+o.optString("categaryName"));
												b.setStoreId(o.optString("storeId"));//门店ID
												b.setReceiveNum(o.optString("receiveNum"));//收货数量
												b.setActualReceiveNum(o.optString("actualReceivedNum"));//实际收货数量
												b.setReceiveRate(o.optString("receiveRate"));//交接率
												b.setContainerNumIsTrue(o.optString("containerNumIsTrue"));//容器交接结果，0：未填，1：一致，2：录入数量
												b.setConfirmLogisticStatusId(o.optString("confirmLogisticStatusId"));//交接状态

												storeContainerItemLst.add(b);
											}

											// 检查是否全部已确认交接
               								for(int m = 0; m < containerLen; m++){
												JSONObject o = containerArr.getJSONObject(m);
												Log.d("msg","容器确认状态:"+o.optString("confirmLogisticStatusId"));
												 // isAllJJ is shared by all stores of this waybill,
												 // so one unconfirmed container in any store turns
												 // the waybill flag to "0" and later stores cannot
												 // set it back.
												 if ("0".equals(o.optString("confirmLogisticStatusId"))){
												 	Log.d("msg","容器确认状态1:"+0);
													isAllJJ = "0";
													break;
											}

											}

												//设置到对应门店容器内
												storeContainerBean.setContainerLst(storeContainerItemLst);

											}

										}
										//再设置到所有门店的容器内
										storeContainerLst.add(storeContainerBean);
								}

							}
							Log.d("msg","门店容器數量"+storeContainerLst.size());
							//设置门店列表数据
							wb.setStoreContainerLst(storeContainerLst);

							//设置全部确认状态
							wb.setIsAllJJ(isAllJJ);

						}

					}

					detailLst.add(wb);
				}

				// All parsed elements are handed to the view at once, in reply order.
				iView.setLstResult(isMore, detailLst);
			} else {
				// The view receives a one-item list holding the no-data text rather than an empty
				// bean list.
				List<String> list = new ArrayList<String>();
				list.add("暂无数据");
				iView.setNodataResult(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			List<String> list = new ArrayList<String>();
			list.add("暂无数据");
			iView.setNodataResult(list);
		}
	}

	/**
	 * A failed request shows the client's message as a long toast after stopping the loader and
	 * refresh, and no list is set.
	 */
	@Override
	public void onFailure(String strMsg) {
		iView.hidePageLoading();
		iView.finishXlstRefresh();
		iView.showLongToast(strMsg);
	}
}
