/*
 * Builds the absolute endpoint and image URLs for the app's backend. getRootUrl picks a base host
 * and appends "app/": the th.server.root system property wins when it is set, and otherwise the
 * compile-time ENVIRONMENT selector chooses one of three fixed roots. getPhotoRootUrl makes the
 * same choice for the "app/appimg/" image root. The nested APIS interface holds the endpoint path
 * segments, and every public getter below returns getRootUrl() followed by one of them. Nothing is
 * cached, so each getter call rereads the system property, and setting it at runtime changes every
 * URL produced afterwards.
 */
package com.beldalin.th.common.constans;

//获取url 路径
public class HttpUrlHelper {
    /**
     * Each of the three roots ends in a slash, because getRootUrl and the image constants append
     * their paths directly after it.
     */
    private static final String ROOT_URL_PUBLIC = "https://prod.delivery.example/";   //外网

    /**
     * Used by getRootUrl only when ENVIRONMENT is TEST and the server-root property is unset.
     */
    private static final String ROOT_URL_TEST = "http://172.16.57.40:184/";


    /**
     * Used for API calls when ENVIRONMENT is PRIVATE, and also the base that ROOT_URL_PRIVATE_IMG
     * is built from.
     */
    private static final String ROOT_URL_PRIVATE = "http://staging.delivery.example/";  //测试公网


    /**
     * Selector values that the switch statements in getRootUrl and getPhotoRootUrl compare against
     * ENVIRONMENT.
     */
    public static final int PUBLIC = 1;
    public static final int PRIVATE = 2;

    public static final int TEST = 3;

    /**
     * This is a compile-time constant, so the host is fixed at build time. Pointing the app
     * elsewhere means editing this value or setting the server-root system property. Any value
     * other than 1, 2 or 3 falls through to the public roots.
     */
    public static final int ENVIRONMENT = PUBLIC;

    /**
     * Built from the public root, so it equals getRootUrl() under PUBLIC plus "appimg/".
     */
    public static final String ROOT_URL_PUBLIC_IMG = ROOT_URL_PUBLIC + "app/appimg/";

    public static final String ROOT_URL_PRIVATE_IMG = ROOT_URL_PRIVATE + "app/appimg/";  //测试公网图片

    /**
     * Unlike the other two image roots, this is its own literal rather than being built from
     * ROOT_URL_TEST, so editing the test API root does not move the test image URLs.
     */
    public static final String ROOT_URL_TEST_IMG = "http://172.16.57.63:184/app/appimg/"; //测试图片

    /**
     * System property holding the root of a server on this machine (ending in a slash). When set, it
     * stands in for the host that ENVIRONMENT picks, for API and image URLs alike.
     */
    public static final String SERVER_ROOT_PROPERTY = "th.server.root";

    /**
     * 获取相应的url
     *
     * @return
     */
    public static String getRootUrl() {
        // Read on every call rather than cached, so a property set after startup affects later
        // URLs. Any non-null value wins, even an empty one, which would give just the relative
        // path "app/".
        String localRoot = System.getProperty(SERVER_ROOT_PROPERTY);
        if (localRoot != null) {
            // Concatenated directly, so the property must end in a slash: a root of "r/" gives
            // "r/app/", while "r" gives "rapp/".
            return localRoot + "app/";
        }
        // Since ENVIRONMENT is a constant, only one branch can run in a given build; with PUBLIC,
        // the result is the public root plus "app/".
        switch (ENVIRONMENT) {
            case PUBLIC:
                return ROOT_URL_PUBLIC + "app/";
            case PRIVATE:
                return ROOT_URL_PRIVATE + "app/";
            case TEST:
                return ROOT_URL_TEST + "app/";
        }
        // Reached only if ENVIRONMENT holds a value other than the three selectors, and defaults
        // to the public host.
        return ROOT_URL_PUBLIC + "app/";
    }

    //图片路径
    public static String getPhotoRootUrl() {
        // Uses the same override as getRootUrl, so API and image URLs move together to the
        // property's host, with images under "app/appimg/" there.
        String localRoot = System.getProperty(SERVER_ROOT_PROPERTY);
        if (localRoot != null) {
            return localRoot + "app/appimg/";
        }
        // Picks one of the precomputed image roots. For PUBLIC and PRIVATE these equal
        // getRootUrl() plus "appimg/"; for TEST it is the separate literal ROOT_URL_TEST_IMG.
        switch (ENVIRONMENT) {
            case PUBLIC:
                return ROOT_URL_PUBLIC_IMG;
            case PRIVATE:
                return ROOT_URL_PRIVATE_IMG;
            case TEST:
                return ROOT_URL_TEST_IMG;
        }
        // Fallback for a selector outside 1–3, matching the fallback in getRootUrl.
        return ROOT_URL_PUBLIC_IMG;
    }

    /**
     * Interface fields are implicitly public static final, so each entry is a constant path
     * segment. None starts with a slash, because the root from getRootUrl already ends in "app/".
     * A getter joins a segment to that root; for example, APP_LOGIN gives the root plus
     * "app/login".
     */
    public interface APIS {

        //APP登录
        final String APP_LOGIN = "login";

        /**
         * Read by getUpgrade.
         */
        final String UPDATE_VERSION = "upgrade";

        //首页运单列表
        final String HOME_WAYBILL_LST = "getWaybillList";

        //司机点击到达
        final String driver_ARRIVE = "saveArriveApp";

        //获取运单货物数据
        final String GOODS_LST = "getGoodsList";
        //获取运单详情
        final String WAYBILL_DETAIL = "getWaybillDetail";
        //获取运单异常数据
        final String ALARM_LST = "getAlarmList";
        //获取门店定位信息
        final String GET_STORES = "getStoreByWaybill";
        //获取轨迹信息
        final String GPS_REPORT = "gpsReport";
        //保存运单异常信息
        final String EXCEPTION_REPORT = "saveExceptionReport";

        //获取温度曲线
        final String TEMPERTURE_CURVE = "getTemperatureCurve";

        //保存根据ID保存交货签名
        final String CONFIRM_JH_BY_ORDER = "saveHandoverByOrderId";

        //根据订单获取拒接原因
        final String REFUSE_REV_BY_ORDER = "refusedOrderInfoByStoreId";

        //获取货损详情
        final String GET_JH_DETAIL = "getHandoverDetail";

        //查看货损单司机确认
        final String CONFIRM_DAMAGE_GOODS = "saveHandoverByDriver";

        //保存货损单门店确认
        final String SAVE_DAMAGE_GOODS = "saveHandoverByStore";

        //获取加急配送列表
        final String GET_URGENT_DELIVERY_FOR_MANAGE = "getUrgentDeliveryListForManage";

        /**
         * Read by saveUrgentDeliveryByManage; the matching list segment for the manage side is
         * GET_URGENT_DELIVERY_FOR_MANAGE.
         */
        final String SAVE_URGENT_DELIVERY_FOR_MANAGE = "saveUrgentDeliveryByManage";

        /**
         * Read by getWaybillEditQueByManage, whose path is getStoreAndStoreOrderForManage.
         */
        final String GET_WAYBILL_EDIT_DATA_QUE_MANAGE = "getStoreAndStoreOrderForManage";

        /**
         * Despite the GET_ prefix, the path is saveWaybillForManage; getWaybillEditSaveByManage
         * returns it.
         */
        final String GET_WAYBILL_EDIT_DATA_SAVE_MANAGE = "saveWaybillForManage";

        //门店获取轨迹
        final String GET_MD_LOCUS = "getTrackByVehicle";

        //门店货损类型
        final String GET_MD_DAMAGE_GOODS_TYPE = "getGoodsDamageStateType";

        //门店异常类型
        final String GET_EXCEPTION_TYPE = "getExceptionReasonType";

        //获取门店仓库
        final String GET_SEND_STORES = "getWareHouseList";

        //消息列表
        final String GET_MESSAGES = "getMessageList";

        //更改消息状态
        final String UPDATE_MSG_STATUS = "updateMessageStatus";

        //重置密码
        final String RESET_P = "resetPassword";

        //注册
        final String REGISTER = "register";

        //获取验证码
        final String GET_YZM = "sendCode";

        //忘记密码
        final String FORGET_PSW = "forgetPassword";

        //获取用户信息
        final String GET_USER_INFO = "getUserInfo";

        //查询全部
        final String SEARCH = "search";

        //查询承运商
        final String GET_CARRIER_LST = "getCarrierList";

        //工程运单运单状态
        final String GET_WAYBILL_STATUS_LST = "getWaybillStatusList";

        //保存接车货物
        final String SAVE_HANDOVER_BY_GOODS_ID = "saveHandoverByGoodsId";

        //获取工程运单详情
        final String GET_WAYBILL_DETAIL_SEARCH = "getWaybillDetailSearch";

        //保存货柜信息
        final String SAVE_CONTAINER_DATA = "saveLogisticsContainer";

        //根据运单获取逆向订单数据
        final String GET_REVERSE_LST = "getAllReverseOrderByWaybillId";

        //保存逆向单数据
        final String SAVE_REVERSE_DATA = "saveReverseOrderToWaybillId";

        //获取评价标签
        final String GET_EVALUATE_LABEL_LST = "getEvaluateLabelList";

        //保存评价
        final String SAVE_EVALUATE_DATA = "saveOrderEvaluateDetail";

        //司机获取评价全部信息
        final String GET_DRIVER_EVALUATE_INFO = "getEvaluateInfoForDriver";

        //门店获取评价全部信息
        final String GET_MD_EVALUATE_INFO = "getOrderEvaluateInfo";

        //派车执行
        final String SAVE_DISPATCH_CAR = "saveDispatchingCar";

        //获取车辆
        final String GET_VEHICLE_LST = "getVehicleList";

        //获取司机
        final String GET_DRIVER_LST = "getDriverList";

        //获取管理运单详情
        final String GET_MANEGE_WAYBILL_DETAIL = "getWaybillDetailForManage";

        //获取所有门店
        final String GET_ALL_STORE = "getAllStore";

        //获取货损单列表
        final String GET_DAMAGE_LST = "getHandoverListByStore";

        //生鲜保存货损
        final String SAVE_FRESH_STORE = "saveFreshHandoverByStore";

        //门店获取生鲜货损单详情
        final String GET_FRESH_GOODS_DETAIL = "getFreshHandoverDetail";

        //获取逆向配对回仓库的逆向订单
        final String GET_REVERSE_ORDER_INFO = "getReverseOrderByStore";

        //生鲜货损司机确认
        final String CONFIRM_FRESH_DAMAGE_GOODS = "saveFreshHandoverByDriver";

        //根据条码获取货物信息
        final String GET_GOODS_INFO = "getGoodsInfoByCode";

        /**
         * Read by getContainerData.
         */
        final String GET_CONTAINER_DATA = "getLogisticContainer";

        /**
         * Read by saveStoreBackWarehouse.
         */
        final String SAVE_STORE_BACK_WAREHOUSE = "saveStoreBackWarehouse";

        /**
         * Read by confirmReverseContainer.
         */
        final String CONFIRM_REVERSE_CONTAINER = "confirmReverseContainer";

        /**
         * Read by checkContainerByManage; SAVE_LOGIST_CONTAINER_BY_MANAGE below is the save
         * counterpart.
         */
        final String CHECK_LOGIST_CONTAINER_BY_MANAGE = "checkLogisticContainerByManage";

        //管理确认装箱
        final String SAVE_LOGIST_CONTAINER_BY_MANAGE = "saveLogisticContainerByManage";

        /**
         * Read by confirmTcByManage, whose path is confirmReverseByManage.
         */
        final String CONFIRM_TC_BY_MANAGE = "confirmReverseByManage";

        /**
         * Read by saveZcjj. The path is saveTruckByOrderId, even though the constant name starts
         * with CONFIRM_.
         */
        final String CONFIRM_ZC_BY_ORDER = "saveTruckByOrderId";

        /**
         * Read by confirmSealNumberByStore.
         */
        final String CONFIRM_SEAL_NUMBER_BY_STORE = "confirmSealNumberByStore";

        //我的运单
        final String GET_MY_ORDER_LST = "getMyOrderList";

        //门店运单
        final String GET_ORDER_STORE_LST = "getAllOrderList";

        //根据条形码获取/订单详情信息
        final String GET_ORDER_BY_CODE = "getOrderInfoByScanCode";

        //根据条形码获取订单信息
        final String GET_MY_ORDER_BY_CODE = "getMyOrderByScanCode";

        //获取订单详情
        final String GET_ORDER_DETAIL = "getOrderDetail";

        //获取是否可以点击到货
        final String GET_ARRIVE_STORE_STATUS = "getArriveStoreStatus";

        //运单详情异常上报
        final String EXCEPTION_REPORT_FOR_HOME_APP = "saveExceptionReportForHomeApp";

        //取消配送
        final String CANCEL_DELIVERY = "cancelDelivery";

        //自提
        final String TAKE_GOODS = "takeGoods";

        //延迟配送
        final String DELAY_DELIVERY = "delayExpectArriveTime";

        //获取异常原因
        final String GET_EXCEPTION_REASON_LIST = "getExceptionReasonList";

        /**
         * Read by doGrapOrder; the path is spelled grabOrder even though the constant says GRAP.
         */
        final String GRAP_ORDER = "grabOrder";   //抢单

        final String TAKE_ORDER = "takeOrder";   //接单

        final String SIGN_ORDER = "signOrder";   //签收

        /**
         * Read by getDeliveryTrack.
         */
        final String GET_DELIVERY_TRACK = "getDeliveryTrack";

        final String GET_TRACK_REPORT = "homeTrackReport"; //主运单跟踪上报

        final String UPDATE_WORK_STATUS = "updateWorkStatus"; //工作状态更改

        /**
         * Read by getWorkStatusList; the constant name ends in LOIST, while the path is
         * getWorkStatusList.
         */
        final String GET_WORK_STATUS_LOIST = "getWorkStatusList";

        /**
         * Read by getOrderStatus, whose path is getOrderStatusForHomeApp.
         */
        final String GET_ORDER_STATUS = "getOrderStatusForHomeApp";

        /**
         * Read by getUrgentDeliveryLst; SAVE_URGENT_DELIVERY below is its save counterpart.
         */
        final String URGENT_DELIVERY_LST = "getUrgentDeliveryList";

        final String SAVE_URGENT_DELIVERY = "saveUrgentDelivery";

        //获取取消改派列表
        final String GET_CONFIRM_ORDER_DATA_MANAGE = "getReverseOrderByWaybillIdAndStoreId";

        //获取延迟配送的单子
        final String GET_DELAY_ORDER_DATA = "getDelayOrderList";

        //获取服务字典
        final String GET_DICTIONARY_BY_KEY = "getBaseDictionaryByKey";

    }

    /**
     * 登录
     *
     * @return
     */
    public static String getAppLogin() {
        // Every getter below has this shape. It calls getRootUrl() again, so the result reflects
        // the current system property, and then appends one APIS segment. With no property and the
        // public environment, this gives the public root plus "app/login".
        return getRootUrl() + APIS.APP_LOGIN;
    }

    /**
     * 首页运单列表
     *
     * @return
     */
    public static String getHomeWaybillLst() {
        return getRootUrl() + APIS.HOME_WAYBILL_LST;
    }

    /**
     * 司机点击到达
     *
     * @return
     */
    public static String getDriverArrive() {
        // The constant keeps its lower-case driver_ prefix; the resulting path ends in
        // saveArriveApp.
        return getRootUrl() + APIS.driver_ARRIVE;
    }

    /**
     * 获取货物详情
     *
     * @return
     */
    public static String getGoodsData() {
        // Returns the getGoodsList path, which is a list segment even though the method name says
        // data.
        return getRootUrl() + APIS.GOODS_LST;
    }

    /**
     * 获取运单详情
     *
     * @return
     */
    public static String getWaybillDetail() {
        return getRootUrl() + APIS.WAYBILL_DETAIL;
    }

    /**
     * 获取异常数据
     *
     * @return
     */
    public static String getExcAlarmData() {
        return getRootUrl() + APIS.ALARM_LST;
    }

    /**
     * 获取门店定位信息
     *
     * @return
     */
    public static String getMdLocations() {
        return getRootUrl() + APIS.GET_STORES;
    }

    /**
     * 获取轨迹信息
     *
     * @return
     */
    public static String getMdLocusData() {
        // Returns the gpsReport path. getHistoryLocus below is the getter that maps to
        // getTrackByVehicle.
        return getRootUrl() + APIS.GPS_REPORT;
    }

    /**
     * 保存运单异常信息
     *
     * @return
     */
    public static String getSaveExceptionData() {
        return getRootUrl() + APIS.EXCEPTION_REPORT;
    }

    /**
     * 获取温度曲线的轨迹信息
     *
     * @return
     */
    public static String getTempData() {
        return getRootUrl() + APIS.TEMPERTURE_CURVE;
    }

    /**
     * 保存根据订单保存接车签名
     *
     * @return
     */
    public static String saveZcjj() {
        // Maps to saveTruckByOrderId through CONFIRM_ZC_BY_ORDER.
        return getRootUrl() + APIS.CONFIRM_ZC_BY_ORDER;
    }

    /**
     * 保存根据ID保存交货签名
     *
     * @return
     */
    public static String saveShjj() {
        // Maps to saveHandoverByOrderId through CONFIRM_JH_BY_ORDER.
        return getRootUrl() + APIS.CONFIRM_JH_BY_ORDER;
    }

    /**
     * 根据订单获取拒接原因
     *
     * @return
     */
    public static String getRefuseRevUrl() {
        // Maps to refusedOrderInfoByStoreId.
        return getRootUrl() + APIS.REFUSE_REV_BY_ORDER;
    }

    /**
     * 获取货损详情
     *
     * @return
     */
    public static String getDamageGoods() {
        // Returns the getHandoverDetail path through GET_JH_DETAIL.
        return getRootUrl() + APIS.GET_JH_DETAIL;
    }

    /**
     * 查看货损单司机确认
     *
     * @return
     */
    public static String ConfirmGamageGoods() {
        // Maps to saveHandoverByDriver; SaveGamageGoods below maps to saveHandoverByStore.
        return getRootUrl() + APIS.CONFIRM_DAMAGE_GOODS;
    }

    /**
     * 保存货损单门店确认
     *
     * @return
     */
    public static String SaveGamageGoods() {
        return getRootUrl() + APIS.SAVE_DAMAGE_GOODS;
    }

    /**
     * 获取加急派车列表
     *
     * @return
     */
    public static String getUrgentDeliveryLst() {
        // Returns getUrgentDeliveryList; the manage-side list comes from
        // getUrgentDeliveryListForManage.
        return getRootUrl() + APIS.URGENT_DELIVERY_LST;
    }

    /**
     * 保存加急派车列表
     *
     * @return
     */
    public static String SaveUrgentDelivery() {
        return getRootUrl() + APIS.SAVE_URGENT_DELIVERY;
    }

    /**
     * 门店获取轨迹
     *
     * @return
     */
    public static String getHistoryLocus() {
        return getRootUrl() + APIS.GET_MD_LOCUS;
    }

    /**
     * 获取门店选择货损商品的类型
     *
     * @return
     */
    public static String getMdDamageGoodsType() {
        return getRootUrl() + APIS.GET_MD_DAMAGE_GOODS_TYPE;
    }

    /**
     * 获取门店选择异常的类型
     *
     * @return
     */
    public static String getExceptionReason() {
        // Returns getExceptionReasonType, while getExceptionReasonList further down returns the
        // separate getExceptionReasonList path.
        return getRootUrl() + APIS.GET_EXCEPTION_TYPE;
    }

    /**
     * 获取门店选择出发地
     *
     * @return
     */
    public static String getStoreData() {
        // Returns getWareHouseList through GET_SEND_STORES.
        return getRootUrl() + APIS.GET_SEND_STORES;
    }

    /**
     * 获取自己的消息
     *
     * @return
     */
    public static String getMsgData() {
        return getRootUrl() + APIS.GET_MESSAGES;
    }

    /**
     * 更改消息状态
     *
     * @return
     */
    public static String updateMsgStatus() {
        return getRootUrl() + APIS.UPDATE_MSG_STATUS;
    }

    /**
     * 重置密码
     *
     * @return
     */
    public static String ResetPassw() {
        // Maps to resetPassword through RESET_P.
        return getRootUrl() + APIS.RESET_P;
    }

    /**
     * 版本更新
     *
     * @return
     */
    public static String getUpgrade() {
        return getRootUrl() + APIS.UPDATE_VERSION;
    }


    /**
     * 注册
     *
     * @return
     */
    public static String register() {
        return getRootUrl() + APIS.REGISTER;
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public static String getYzm() {
        // Maps to sendCode through GET_YZM.
        return getRootUrl() + APIS.GET_YZM;
    }

    /**
     * 忘记密码
     *
     * @return
     */
    public static String forgetPsw() {
        return getRootUrl() + APIS.FORGET_PSW;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static String getUserInfo() {
        return getRootUrl() + APIS.GET_USER_INFO;
    }

    /**
     * 查询全部
     *
     * @return
     */
    public static String search() {
        return getRootUrl() + APIS.SEARCH;
    }

    /**
     * 查询承运商
     *
     * @return
     */
    public static String getCarrierLst() {
        return getRootUrl() + APIS.GET_CARRIER_LST;
    }

    /**
     * 工程运单运单状态
     *
     * @return
     */
    public static String getWaybillStatusLst() {
        return getRootUrl() + APIS.GET_WAYBILL_STATUS_LST;
    }

    /**
     * 确认货物所在状态
     *
     * @return
     */
    public static String saveHandoverByGoodsId() {
        // Maps to saveHandoverByGoodsId.
        return getRootUrl() + APIS.SAVE_HANDOVER_BY_GOODS_ID;
    }

    /**
     * 获取工程运单详情
     *
     * @return
     */
    public static String getWaybillDetailSearch() {
        return getRootUrl() + APIS.GET_WAYBILL_DETAIL_SEARCH;
    }

    /**
     * 保存货柜信息
     *
     * @return
     */
    public static String saveContainerData() {
        return getRootUrl() + APIS.SAVE_CONTAINER_DATA;
    }

    /**
     * 根据运单获取逆向订单数据
     *
     * @return
     */
    public static String getReverseData() {
        // Maps to getAllReverseOrderByWaybillId; getReverseOrderInfo below returns the store-based
        // getReverseOrderByStore instead.
        return getRootUrl() + APIS.GET_REVERSE_LST;
    }

    /**
     * 保存逆向单数据
     *
     * @return
     */
    public static String saveReverseData() {
        return getRootUrl() + APIS.SAVE_REVERSE_DATA;
    }

    /**
     * 获取评价的标签
     *
     * @return
     */
    public static String getEvaluateLabelLst() {
        return getRootUrl() + APIS.GET_EVALUATE_LABEL_LST;
    }

    /**
     * 保存评价数据
     *
     * @return
     */
    public static String saveEvaluate() {
        return getRootUrl() + APIS.SAVE_EVALUATE_DATA;
    }

    /**
     * 司机获取评价全部信息
     *
     * @return
     */
    public static String getDriverEvaluateInfo() {
        return getRootUrl() + APIS.GET_DRIVER_EVALUATE_INFO;
    }

    /**
     * 门店获取评价全部信息
     *
     * @return
     */
    public static String getMdEvaluateInfo() {
        return getRootUrl() + APIS.GET_MD_EVALUATE_INFO;
    }

    /**
     * 派车执行
     *
     * @return
     */
    public static String doPc() {
        // Maps to saveDispatchingCar through SAVE_DISPATCH_CAR.
        return getRootUrl() + APIS.SAVE_DISPATCH_CAR;
    }

    /**
     * 获取车辆信息
     *
     * @return
     */
    public static String getVehicleLst() {
        return getRootUrl() + APIS.GET_VEHICLE_LST;
    }

    /**
     * 获取司机信息
     *
     * @return
     */
    public static String getDriverLst() {
        return getRootUrl() + APIS.GET_DRIVER_LST;
    }


    /**
     * 管理端获取运单详情
     *
     * @return
     */
    public static String getManageWaybillDetail() {
        return getRootUrl() + APIS.GET_MANEGE_WAYBILL_DETAIL;
    }

    /**
     * 获取所有的门店
     *
     * @return
     */
    public static String getAllStore() {
        return getRootUrl() + APIS.GET_ALL_STORE;
    }

    /**
     * 获取生鲜货损列表
     *
     * @return
     */
    public static String getDamageLst() {
        // Maps to getHandoverListByStore.
        return getRootUrl() + APIS.GET_DAMAGE_LST;
    }

    /**
     * 生鲜保存货损贝
     *
     * @return
     */
    public static String saveFreshGoodsDamage() {
        // Maps to saveFreshHandoverByStore.
        return getRootUrl() + APIS.SAVE_FRESH_STORE;
    }

    /**
     * 门店获取生鲜货损单详情
     *
     * @return
     */
    public static String getFreshDamageGoodsDetail() {
        return getRootUrl() + APIS.GET_FRESH_GOODS_DETAIL;
    }

    /**
     * 获取逆向配对回仓库的逆向订单
     *
     * @return
     */
    public static String getReverseOrderInfo() {
        return getRootUrl() + APIS.GET_REVERSE_ORDER_INFO;
    }


    /**
     * 司机确认生鲜货损
     *
     * @return
     */
    public static String confirmFreshDamageGoods() {
        return getRootUrl() + APIS.CONFIRM_FRESH_DAMAGE_GOODS;
    }


    /**
     * Returns the root plus getGoodsInfoByCode.
     */
    public static String getGoodsInfo() {
        return getRootUrl() + APIS.GET_GOODS_INFO;
    }


    /**
     * 获取逆向订单装货柜
     *
     * @return
     */
    public static String getContainerData() {
        // Returns the root plus getLogisticContainer.
        return getRootUrl() + APIS.GET_CONTAINER_DATA;
    }

    /**
     * 门店入库
     *
     * @return
     */
    public static String saveStoreBackWarehouse() {
        return getRootUrl() + APIS.SAVE_STORE_BACK_WAREHOUSE;
    }

    /**
     * 门店逆向运单确认同车
     *
     * @return
     */
    public static String confirmReverseContainer() {
        return getRootUrl() + APIS.CONFIRM_REVERSE_CONTAINER;
    }


    /**
     * Returns the root plus checkLogisticContainerByManage.
     */
    public static String checkContainerByManage() {
        return getRootUrl() + APIS.CHECK_LOGIST_CONTAINER_BY_MANAGE;
    }


    /**
     * Returns the root plus saveLogisticContainerByManage.
     */
    public static String saveContainerByManage() {
        return getRootUrl() + APIS.SAVE_LOGIST_CONTAINER_BY_MANAGE;
    }


    /**
     * Returns the root plus confirmReverseByManage.
     */
    public static String confirmTcByManage() {
        return getRootUrl() + APIS.CONFIRM_TC_BY_MANAGE;
    }


    /**
     * Returns the root plus confirmSealNumberByStore.
     */
    public static String confirmSealNumberByStore() {
        return getRootUrl() + APIS.CONFIRM_SEAL_NUMBER_BY_STORE;
    }

    /**
     * @描述 我的运单
     */
    public static String getMyOrderList() {
        return getRootUrl() + APIS.GET_MY_ORDER_LST;
    }

    /**
     * @描述 门店运单
     */
    public static String getAllOrderList() {
        return getRootUrl() + APIS.GET_ORDER_STORE_LST;
    }

    /**
     * @描述 根据条形码获取订单信息
     */
    public static String getOrderByCode() {
        // Maps to getOrderInfoByScanCode, which differs from the getMyOrderByScanCode path that
        // getMyOrderByCode returns.
        return getRootUrl() + APIS.GET_ORDER_BY_CODE;
    }

    /**
     * 描述 根据条形码获取订单信息
     */

    public static String getMyOrderByCode() {
        // Maps to getMyOrderByScanCode.
        return getRootUrl() + APIS.GET_MY_ORDER_BY_CODE;
    }

    /**
     * 获取订单详情
     *
     * @return
     */
    public static String getOrderDetail() {
        return getRootUrl() + APIS.GET_ORDER_DETAIL;
    }

    /**
     * 获取是否可点击到货
     *
     * @return
     */
    public static String getArriveStoreStatus() {
        return getRootUrl() + APIS.GET_ARRIVE_STORE_STATUS;
    }

    /**
     * 运单详情异常上报
     *
     * @return
     */
    public static String exceptionReportForHomeApp() {
        return getRootUrl() + APIS.EXCEPTION_REPORT_FOR_HOME_APP;
    }

    /**
     * 取消配送接口
     *
     * @return
     */
    public static String cancelDelivery() {
        return getRootUrl() + APIS.CANCEL_DELIVERY;
    }

    /**
     * 自提接口
     *
     * @return
     */
    public static String takeGoods() {
        return getRootUrl() + APIS.TAKE_GOODS;
    }

    /**
     * 延迟配送
     *
     * @return
     */
    public static String delayDelivery() {
        // Maps to delayExpectArriveTime.
        return getRootUrl() + APIS.DELAY_DELIVERY;
    }

    /**
     * 异常种类
     *
     * @return
     */
    public static String getExceptionReasonList() {
        return getRootUrl() + APIS.GET_EXCEPTION_REASON_LIST;
    }


    /**
     * Returns the root plus grabOrder.
     */
    public static String doGrapOrder() {
        return getRootUrl() + APIS.GRAP_ORDER;
    }


    /**
     * Returns the root plus takeOrder.
     */
    public static String doTakeOrder() {
        return getRootUrl() + APIS.TAKE_ORDER;
    }

    /**
     * Returns the root plus signOrder.
     */
    public static String doSignOrder() {
        return getRootUrl() + APIS.SIGN_ORDER;
    }


    /**
     * Returns the root plus getDeliveryTrack.
     */
    public static String getDeliveryTrack() {
        return getRootUrl() + APIS.GET_DELIVERY_TRACK;
    }

    /**
     * 主运单跟踪上报
     * @return
     */
    public static String homeTrackReport() {
        // Maps to homeTrackReport through GET_TRACK_REPORT.
        return getRootUrl() + APIS.GET_TRACK_REPORT;
    }


    /**
     * Returns the root plus updateWorkStatus.
     */
    public static String updateWorkStatus() {
        return getRootUrl() + APIS.UPDATE_WORK_STATUS;
    }


    /**
     * Returns the root plus getWorkStatusList.
     */
    public static String getWorkStatusList() {
        return getRootUrl() + APIS.GET_WORK_STATUS_LOIST;
    }


    /**
     * Returns the root plus getOrderStatusForHomeApp.
     */
    public static String getOrderStatus() {
        return getRootUrl() + APIS.GET_ORDER_STATUS;
    }


    /**
     * Returns the root plus getUrgentDeliveryListForManage.
     */
    public static String getUrgentDeliveryListForManage() {
        return getRootUrl() + APIS.GET_URGENT_DELIVERY_FOR_MANAGE;
    }


    /**
     * Returns the root plus saveUrgentDeliveryByManage.
     */
    public static String saveUrgentDeliveryByManage() {
        return getRootUrl() + APIS.SAVE_URGENT_DELIVERY_FOR_MANAGE;
    }


    /**
     * Returns the root plus getStoreAndStoreOrderForManage.
     */
    public static String getWaybillEditQueByManage() {
        return getRootUrl() + APIS.GET_WAYBILL_EDIT_DATA_QUE_MANAGE;
    }


    /**
     * Returns the root plus saveWaybillForManage, even though the method name says get.
     */
    public static String getWaybillEditSaveByManage() {
        return getRootUrl() + APIS.GET_WAYBILL_EDIT_DATA_SAVE_MANAGE;
    }

    /**
     * @获取取消改派列表
     */

    public static String getConfirmOrderData() {
        // Maps to getReverseOrderByWaybillIdAndStoreId.
        return getRootUrl() + APIS.GET_CONFIRM_ORDER_DATA_MANAGE;
    }

    /**
     * @获取延迟配送的单子
     */
    public static String getDelayOrderData() {
        // Maps to getDelayOrderList.
        return getRootUrl() + APIS.GET_DELAY_ORDER_DATA;
    }

    /**
     * @获取服务字典
     */
    public static String getBaseDictionaryByKey() {
        // Maps to getBaseDictionaryByKey.
        return getRootUrl() + APIS.GET_DICTIONARY_BY_KEY;
    }


}
