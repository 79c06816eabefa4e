/*
 * Shared constants: mostly string values that are camelCase names, plus three status texts and a
 * few int and byte values. Several different constants hold the same text, so any of them matches
 * the same name wherever values are compared with equals. Others differ only in letter case, and
 * those do not match each other.
 */
package com.beldalin.th.common.constans;

public class HttpApiConstants {
    /**
     * 1000 * 30 gives 30000; read as milliseconds, this is 30 seconds.
     */
    public static final int HTTP_READ_TIME_OUT = 1000 * 30;



    /**
     * 字符串类型Constants
     */
    public static final String DATA = "data";
    /**
     * The three status values below are the strings "0", "1" and "2", not numbers, so a comparison
     * has to use the text form.
     */
    public static final String STATUS = "status";
    public static final String STATUS_ERROR = "0";
    public static final String STATUS_OK = "1";
    public static final String STATUS_TIMEOUT = "2";
    /**
     * RESULT and MSG_DESC hold different texts, "result" and "message", even though both names
     * suggest a reply body.
     */
    public static final String REMARK = "remark";
    public static final String RESULT = "result";
    /**
     * CODE holds "code", the same text as STATE further down, so the two are interchangeable.
     */
    public static final String MSG_DESC = "message";
    public static final String CODE = "code";
    /**
     * TYPE holds "type", the same text as DAMAGE_TYPE.
     */
    public static final String TYPE = "type";
    public static final String NAME = "name";
    /**
     * REG_NAME and REGNAME below both hold "regName".
     */
    public static final String USER_NAME = "userName";// 用户账户
    public static final String GGODS_CODE = "goodsCode";
    public static final String GOOD_ID = "goodsId";
    public static final String USER_CODE = "userCode";
    public static final String REG_NAME = "regName";
    public static final String ALARM_TYPE = "alarmType";
    /**
     * EXCPTION_CONTENT and ALARM_CONTENT both hold "content".
     */
    public static final String EXCPTION_CONTENT = "content";
    /**
     * EXCPTION_DELAY_TIME and DELAY_TIME hold the same text, "delayTime".
     */
    public static final String EXCPTION_DELAY_TIME = "delayTime";
    public static final String DELAY_TIME = "delayTime";
    public static final String EXCPTION_REASON = "reason";
    public static final String LEVEL = "level";
    public static final String GOODS_COUNT = "packageCount";
    /**
     * GOODS_IMAGE_URLS and GOODS_PHOTOES_URLS hold different texts, "photoName" and "photoesName",
     * which differ only by the inserted "es".
     */
    public static final String GOODS_IMAGE_URLS = "photoName";
    public static final String GOODS_PHOTOES_URLS = "photoesName";
    public static final String REMARK_INFO = "driverEvaluateVOList";
    public static final String LABEL_ID = "labelId";
    public static final String LABEL_NAME = "labelName";
    public static final String CORP_ID = "corpId";
    /**
     * PAGE_INDEX and PAGE_SIZE hold "curPage" and "pageSize"; RECORD_COUNT and PAGE_COUNT hold
     * "totalRecords" and "pageCount".
     */
    public static final String PAGE_INDEX = "curPage";
    public static final String PAGE_SIZE = "pageSize";
    public static final String RECORD_COUNT = "totalRecords";
    public static final String PAGE_COUNT = "pageCount";
    public static final String SIGN_STATUS = "signStatus";
    public static final String SIGN_REMARK = "eventRemark";
    public static final String ORDER_TIME = "orderTime";
    public static final String END_DATE = "endDate";
    public static final String GOODS_NAME = "goodsName";
    /**
     * GOODS_NUM holds "number", the same text as NUMBER, while GOODS_NUM1 holds "goodsNum".
     */
    public static final String GOODS_NUM = "number";


    /**
     * All three PIONT constants carry a "startPoint" prefix in their values.
     */
    public static final String PIONT_ID = "startPointId";
    public static final String PIONT_NAME = "startPointName";
    public static final String PIONT_PHONE = "startPointTelephone";
    /**
     * WAYBILL_BH holds "waybillNo", and WAYBILL_NO further down holds "waybillCode"; these texts
     * differ.
     */
    public static final String WAYBILL_BH = "waybillNo";
    public static final String REGNAME = "regName";
    public static final String USER_ID = "userId";
    /**
     * SIGN_PICURL holds "phoneUrlList", with "phone", not "photo".
     */
    public static final String SIGN_PICURL = "phoneUrlList";
    public static final String ORDER_NO = "orderNo";
    public static final String CREATED_TIME = "createdTime";
    public static final String DELIVERY_STATUS = "deliveryStatus";
    public static final String DELIVERY_ERROR_NUM = "deliveryErrorNum";
    public static final String TOTAL_PLATES = "totalPlates";
    public static final String LOCATION_LST = "locationVOList";
    public static final String SALE_NUM = "saleNum";
    public static final String JIBAO_NUM = "jiBaoNum";
    public static final String SMALL_ORDER_STATUS_STR = "smallOrderStatusStr";
    public static final String ORDER_ID_STR = "orderIdStr";
    /**
     * MD_NUM holds "transportNodesNum".
     */
    public static final String MD_NUM = "transportNodesNum";
    //回单中，运单返回明细
    public static final String NODE_STROE_ID = "nodeStoreId";
    public static final String SIGN_TIME = "signTime";
    public static final String BIG_ORDER_CODE = "bigOrderCode";
    public static final String BOARD_NUM = "boardNum";
    public static final String CAGE_NUM = "cageNum";
    public static final String BOX_NUM = "boxNum";
    public static final String NUM_COUNT = "numberCount";
    public static final String PLACE = "place";
    /**
     * GOODS_NO holds "barCode", while GOODS_BARCODE near the end holds "goodsBarCode".
     */
    public static final String GOODS_NO = "barCode";
    public static final String CARGO_SHORTAGE = "cargoShortage";
    public static final String CARGO_SHORTAGE_NUM = "cargoShortageNum";
    public static final String RECEIVE_NUM = "receivedNum";
    public static final String LUKAI_PALLET_NUM = "luKaiPalletNum";
    /**
     * TP_NUM holds "loadPlatesNum", while TOTAL_PLATES above holds "totalPlates".
     */
    public static final String TP_NUM = "loadPlatesNum";
    public static final String JIBAO_PALLET_NUM = "jiBaoPalletNum";
    public static final String TOTAL_NUM = "totalNum";
    public static final String BOARD_COUNT = "boardCount";
    public static final String CAGE_CODE_NUM = "cageCodeNum";
    public static final String BOX_CODE_NUM = "boxCodeNum";
    public static final String UNIT_PRICE = "unitPrice";
    //回单
    public static final String GOODS_NUM1 = "goodsNum";
    public static final String REDUCE_NUM = "reduceNum";
    public static final String EVALUAE_LABEL_LST = "evaluateLabelShowVOList";
    public static final String DB_LIST = "reverseOrderList";
    /**
     * Unlike its neighbours, this is an int, 1001, not a string.
     */
    public static final int ID_NOTIFICATION_LOCATION_SERVICE = 1001;
    public static final String USER_LOGIN_TYPE = "userLoginType";
    public static final String WAREHOUSE_RECEIPT = "warehouseReceipt";
    public static final String WAREHOUSE_CONTENT = "warehouseContent";
    /**
     * WAREHOUSE_ID and WARE_HOUSE_ID hold "wareHouseId", while WARE_HOUSE_ID1 holds "warehouseId";
     * the difference in case means they do not match each other.
     */
    public static final String WAREHOUSE_ID = "wareHouseId";
    /**
     * WAREHOUSE_NAME and WARE_HOUSE_NAME both hold "wareHouseName".
     */
    public static final String WAREHOUSE_NAME = "wareHouseName";
    public static final String WAYBILL_NO = "waybillCode";
    public static final String USER_PHONE = "userPhone";
    public static final String PASSWORD = "userPassword";
    public static final String ORIGINAL_PLACE_ID = "originalPlaceId";
    /**
     * ID, UPPER_ID and GOODS_ID all hold "id".
     */
    public static final String ID = "id";
    public static final String UPPER_ID = "id";
    public static final String VALUE = "value";
    public static final String WAYBILL_STATUS = "waybillStatus";
    public static final String BASE_DICTIONARY_KEY = "baseDictionaryKey";
    /**
     * DIC_ID and CONTAINER_DIC_ID both hold "dicId".
     */
    public static final String DIC_ID = "dicId";
    public static final String START_STORE_ID = "startStoreId";
    public static final String END_STORE_ID = "endStoreId";
    public static final String LEAVE_TIME = "leaveTime";
    public static final String ARRIVAL_TIME = "arrivalTime";
    public static final String GOODS_LST = "orderGoodsPOList";
    public static final String GOODS_INFO = "goodsInfo";
    public static final String PRODUCT_NAME = "productName";
    public static final String MESSAGE_TYPE = "messageType";
    public static final String MESSAGE_CONTENT = "messageContent";
    public static final String MESSAGE_STATUS = "messageStatus";
    public static final String USER_TYPE = "userType";
    public static final String NUMBER = "number";
    public static final String ORDER_ID = "orderId";
    public static final String DAMAGE_TYPE = "type";
    //残损单基本信息
    public static final String DIC_NAME = "dicName";
    /**
     * DAMAGE_COUNT and DAMAGE_NUM both hold "damageCargoNumber".
     */
    public static final String DAMAGE_COUNT = "damageCargoNumber";
    public static final String MESSAGE_TIME = "messageTime";
    /**
     * LATEST_TIME holds "receivingTimeStr", a text unrelated to its name.
     */
    public static final String LATEST_TIME = "receivingTimeStr";
    public static final String WAYBILL_ID = "waybillId";
    public static final String GOODS_ID = "id";
    public static final String AREA_ID = "areaId";
    public static final String STORE_ID = "storeId";
    public static final String WARE_HOUSE_ID = "wareHouseId";
    public static final String WARE_HOUSE_ID1 = "warehouseId";
    public static final String CHARACTERS = "characters";
    /**
     * MD_NAME and MD_CODE hold "storeName" and "storeCode".
     */
    public static final String MD_NAME = "storeName";
    public static final String MD_CODE = "storeCode";
    /**
     * AREA_CODE and MD_CODE_AREA both hold "areaCode".
     */
    public static final String AREA_CODE = "areaCode";
    public static final String MD_CODE_AREA = "areaCode";
    public static final String IS_VALUABLE = "isValuable";
    public static final String IS_DAMAGE = "isDamage";
    public static final String DAMAGE_NUM = "damageCargoNumber";
    public static final String DAMAGE_STATUS = "damageCargoStatus";
    public static final String DAMAGE_STATUS_STR = "damageCargoStatusStr";
    public static final String WAYBILL_TYPE = "waybillType";
    public static final String GOODS_GG = "specification"; //规格
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    /**
     * MOBILE_PHONE holds "mobilePhone" and MOBILE_PHONE1 holds "mobilephone"; they differ only in
     * the case of one letter.
     */
    public static final String MOBILE_PHONE = "mobilePhone";
    public static final String MOBILE_PHONE1 = "mobilephone";
    public static final String SEX_STR = "sexStr";
    public static final String BIRTHDAY_STR = "birthdayStr";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String ORDER_STATUS_STR = "orderStatusStr";
    public static final String POSITION = "position";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String GPS_TIME = "gpsTime";
    public static final String VEHICLE_ID = "vehicleId";
    public static final String END_POINT = "endPoint";
    public static final String START_POINT = "startPoint";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String CUSTOMER_PHONE = "customerPhone";
    /**
     * STATE holds "code", not "state", so it equals CODE.
     */
    public static final String STATE = "code";
    public static final String FINAL_TIME = "finalTime";
    public static final String LATEST_VERSION = "latestVersion";
    public static final String LATEST_VERSION_NAME = "latestVersionName";
    public static final String VERSION_CODE = "versionCode";
    public static final String SECOND_ORG_ID = "secondOrgId";
    public static final String START_AREA_NAME = "startAreaNameStr";
    public static final String END_POINT_NAME = "endPointName";
    public static final String PATCH_URL = "patchUrl";
    public static final String PATCH_SIZE = "patchSize";
    public static final String REASON_ID = "reasonDicId";

    public static final String DRIVER_ID = "driverId";
    public static final String RECEIVE_TIME = "receiveTime";
    public static final String SIGN = "sign";
    public static final String TIME_STAMP = "timestamp";
    /**
     * The four temperature values run from "temperatureOne" to "temperatureFour", each spelled out
     * as a word.
     */
    public static final String TEMP_ONE = "temperatureOne";
    public static final String TEMP_TWO = "temperatureTwo";
    public static final String TEMP_THREE = "temperatureThree";
    public static final String TEMP_FOUR = "temperatureFour";

    public static final String CONTAINER_DIC_ID = "dicId";
    public static final String CONTAINER_RECEIVE_NUM = "receiveNum";
    public static final String CONTAINER_RECEIVE_RATE = "receiveRate";
    public static final String CONTAINER_ACTUAL_RECEIVE_NUM = "actualReceivedNum";
    public static final String CONTAINER_CATEGARY_NAME = "categaryName";
    /**
     * PHOTO_ONE to PHOTO_FOUR follow the same word-numbered pattern as the temperature values.
     */
    public static final String PHOTO_ONE = "photoOne";
    public static final String PHOTO_TWO = "photoTwo";
    public static final String PHOTO_THREE = "photoThree";
    public static final String PHOTO_FOUR = "photoFour";
    public static final String USER_ADDRESS = "userAddress";
    public static final String BASE_USER = "BaseUser";
    public static final String CREATE_PALLET_DATE = "createPalletDate";
    /**
     * OPERATE_TIME holds "operatTime", without the final "e" of "operate".
     */
    public static final String OPERATE_TIME = "operatTime";
    public static final String ODOMETER = "odometer";
    public static final String REVERSE_ORDER_IDS = "reverseOrderIds";
    public static final String ORDER_IDS = "orderIds";
    public static final String ALL_ORDER_IDS = "allOrderIds";
    public static final String REVERSE_CONFIRM_TYPE = "reverseConfirmType";
    public static final String ORDER_LIST = "orderList";
    public static final String HOME_ORDER_PRODUCT_VO_LIST = "homeOrderProductsVOList";
    public static final String HOME_ORDER_INFO_VO_LIST = "homeOrderInfoVOList";
    public static final String HOME_ORDER_INFO_VO = "homeOrderInfoVO";
    public static final String HOME_USER_TRACK_PO_LIST = "homeUserTrackPOList";
    /**
     * ALL_STORE_ID holds "allotStoreId".
     */
    public static final String ALL_STORE_ID = "allotStoreId";
    public static final String UPDATE_TIME = "updateTime";
    public static final String CREATE_TIME = "createTime";


    /**
     * 60 * 1000 gives 60000; read as milliseconds, this is one minute.
     */
    public static final int INTERVAL_LOCATION = 60 * 1000;//自定义内容——每次定位的间隔
    public static final String LON = "lon";
    public static final String LAT = "lat";
    /**
     * NULL is the four-letter string "null", not the null reference, so it only equals text that
     * spells that word.
     */
    public static final String NULL = "null";
    /**
     * SM holds "damageCargoReasonStr" and SM_ID holds "damageCargoReason", so the value without
     * the "Str" suffix is the one named as an id.
     */
    public static final String SM = "damageCargoReasonStr";
    public static final String SM_ID = "damageCargoReason";
    public static final String IS_SYN_USER = "isSynUser";
    public static final String MESSAGE_ID = "messageId";
    public static final String REVERSE_ORDER_BOARD_NUM = "reverseOrderBoardNum";
    /**
     * A byte constant with the value 1.
     */
    public static final byte BYTE_ORIGINAL = 1;  //数据原始标记
    public static final String ORDER_GOODS_LST = "orderGoodsShowVOList";
    public static final String ORDER_END_POINT_ID = "endPointId"; //订单终点id
    public static final String IS_LAST_STORE = "isLastStore"; //订单节点是否是最后一个
    public static final String TRANSPORT_TYPE = "transportTypeName"; //订单运输类型
    public static final String TRANSPORT_TYPE_ID = "transportTypeId"; //订单运输类型id
    public static final String STORE_CODE_NAME = "storeCodeName"; //订单待入仓节点名称
    public static final String ARRIVE_STORE_STATUS = "arriveStoreStatus"; //到店状态
    /**
     * STORE_BACK_WAREHOUSE_STATUS uses "WareHouse" and its _STR partner uses "Warehouse"; apart
     * from the suffix, they also differ in case.
     */
    public static final String STORE_BACK_WAREHOUSE_STATUS = "storeBackWareHouseStatus";
    public static final String STORE_BACK_WAREHOUSE_STATUS_STR = "storeBackWarehouseStatusStr";
    public static final String WAREHOUSE_BACK_WAREHOUSE = "warehouseBackWareHouse";
    public static final String STORE_BACK_WAREHOUSE = "storeBackWareHouse";
    public static final String PLACE_HOLDER = "storeBackPlaceholder";
    public static final String ORDER_GOODS_LIST = "orderGoodsShowForWaybillList";
    /**
     * PHONE holds "telphone", ZJ_PHONE holds "phone" and TELEPHONE below holds "telephone"; all
     * three texts differ.
     */
    public static final String PHONE = "telphone";
    public static final String ZJ_PHONE = "phone";
    public static final String GOODS_LIST = "goodsList";
    public static final String CUSTOMER_ADDRESS = "customerAddress";
    public static final String SCORE = "score";
    public static final String OPERATE_USER = "operator";
    /**
     * NEW_PSW and OLD_PSW hold "newPassword" and "oldPassword"; PASSWORD above holds
     * "userPassword".
     */
    public static final String NEW_PSW = "newPassword";
    public static final String OLD_PSW = "oldPassword";
    public static final String SECRET = "secret";
    public static final String SCORE_TIPS = "scoreTips";
    public static final String CHECKED_STATUS = "checkedStatus";
    public static final String IS_EXCEPTION = "isException";
    public static final String CONFIRM_LOGISTIC_STATUS = "confirmLogisticStatusId";
    public static final String IS_ARRIVAL = "isArrival";
    public static final String IS_SPLIT_ORDER = "isSplitOrder";
    public static final String IS_RUSH_ORDER = "isRushOrder";
    public static final String IS_POSTPONE = "isPostpone";
    public static final String IS_END = "isEnd";
    public static final String IS_WAREHOUSE = "isWarehouse";
    public static final String ORDER_STATUS_ID = "orderStatusId";
    public static final String ORDER_STATUS_TIME = "orderStatusTime";
    public static final String TRANSER_ORDER_REMARK = "transferOrderRemark";
    public static final String IS_COMMENT = "isComment";


    public static final String DRIVER_PSW = "driverPassWord";
    /**
     * WAYBILL_DRIVER_ID holds "driverOne", while DRIVER_ID above holds "driverId".
     */
    public static final String WAYBILL_DRIVER_ID  = "driverOne";
    public static final String VEHICLE_NO  = "vehicleNo";
    public static final String PLATE_NUM = "plateNum";
    public static final String ALARM_TIME = "alarmTime";
    public static final String ALARM_CONTENT = "content";
    public static final String ALARM_TYPE_NAME = "alarmTypeName";
    public static final String CARRIER_NO  = "carrierNo";
    public static final String CARRIER_ID  = "carrierId";
    public static final String CARRIER_NAME  = "carrierName";
    /**
     * SEAL_NUMBER, SEAL_REMARK and SEAL_STATUS hold "sealNumber", "sealRemark" and "sealStatus".
     */
    public static final String SEAL_NUMBER = "sealNumber";
    public static final String SEAL_REMARK = "sealRemark";
    public static final String ORDER_STATUS_NAME = "orderStatusName";
    public static final String SEAL_STATUS  = "sealStatus";


    public static final String ORDER_INFO_VO_LIST = "orderInfoVOList";
    public static final String DRIVER_NAME = "driverName";
    public static final String DRIVER_PHONE = "driverPhone";
    /**
     * The four EXIST values run from "fourExist" down to "oneExist".
     */
    public static final String FOUR_EXIST = "fourExist";
    public static final String THREE_EXIST = "threeExist";
    public static final String TWO_EXIST = "twoExist";
    public static final String ONE_EXIST = "oneExist";
    /**
     * STATUS_CODE and STATUS_NAME hold "latestStatus" and "latestStatusName", not "status".
     */
    public static final String STATUS_CODE = "latestStatus";
    public static final String STATUS_NAME = "latestStatusName";
    public static final String FULL_URL = "fullUrl";
    public static final String CONTAINER_NUM_IS_TRUE  = "containerNumIsTrue";
    /**
     * The two STORE_CONTAINER_LIST values are unrelated texts: "storelogisticContainerList", all
     * lower case before "Container", and "waybillStoreLogisticContainerInfoVOList".
     */
    public static final String STORE_CONTAINER_LIST = "storelogisticContainerList";
    public static final String STORE_CONTAINER_LIST_1 = "waybillStoreLogisticContainerInfoVOList";
    public static final String CONTAINER_LIST = "logisticContainerList";
    public static final String WORK_STATUS_STR = "workStatusStr";
    public static final String WORK_STATUS_ID = "workStatusId";

    public static final String REVERSE_CONTAINER_LIST = "reverseLogisticContainerList";

    /**
     * DELAY_REMARK holds "eventContent", which is neither DELAY_TIME's "delayTime" nor
     * SIGN_REMARK's "eventRemark".
     */
    public static final String DELAY_REMARK = "eventContent";
    public static final String UAPP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String DB_NAME = "db_e6yun_ts";

    /**
     * An int of -75; signal-strength (RSSI) readings are negative, and lower numbers such as -80
     * are weaker.
     */
    public static final int BLE_LOW_RSSI = -75;

    /**
     * END_LONLAT_STR holds "destLonLat" and START_LONLAT_STR holds "origLonLat".
     */
    public static final String END_LONLAT_STR = "destLonLat";
    public static final String START_LONLAT_STR = "origLonLat";
    public static final String GOODS_TYPE_ID = "goodsTypeId"; //商品种类id

    public static final String AREA_NAME = "areaName";
    public static final String BEGIN_DATE = "beginDate";
    public static final String BEGIN_TIME = "beginTime";
    public static final String DATE = "date";
    public static final String END_TIME = "endTime";
    public static final String EXCPT_WAREHOUSE_TIME = "exceptWarehouseBeginTime";
    public static final String EXPECT_TIME = "expectTime";
    public static final String GOODS_BARCODE = "goodsBarCode";
    /**
     * GOODS_JIAN_COUNT holds "goodsPackagesCount" and GOODS_LING_COUNT holds "remainderCount".
     */
    public static final String GOODS_JIAN_COUNT = "goodsPackagesCount";
    public static final String GOODS_LING_COUNT = "remainderCount";
    public static final String GOODS_STATUS = "goodsStatus";
    /**
     * LOCATION_VO_LST holds "locationList", while LOCATION_LST above holds "locationVOList".
     */
    public static final String LOCATION_VO_LST = "locationList";
    public static final String MINUTES = "minutes";
    public static final String ORDER_CODE = "orderCode";
    public static final String ORG_ID = "orgId";
    public static final String ORG_NAME = "orgName";
    public static final String PALLET_CODE = "palletCode";
    public static final String STATUS_ID = "statusId";
    public static final String STORE_PHONE = "storePhone";
    public static final String TELEPHONE = "telephone";
    public static final String TEMP_LIST = "temperatureList";
    public static final String TOKEN = "token";
    public static final String WAREHOUSE_CODE = "warehouseCode";
    /**
     * WARE_HOUSE_NAME repeats WAREHOUSE_NAME's "wareHouseName".
     */
    public static final String WARE_HOUSE_NAME = "wareHouseName";
    /**
     * WAYBILL_CREATE_TIME holds "waybillCreateTimeStr", and WAYBILL_LIST holds "waybillList".
     */
    public static final String WAYBILL_CREATE_TIME = "waybillCreateTimeStr";
    public static final String WAYBILL_LIST = "waybillList";

}
