/*
 * Shows a vehicle's temperature records for one time window, both as a list and as a time chart.
 * onCreate reads the vehicle and time extras and starts a TempLstPresenter, which reads the query
 * values back through getVehicleId, getLeaveTime and getFinalTime. Results come back through
 * setLstResult, or through setNodataResult when there is nothing to show. setLstResult stores
 * which of the four channels apply, then setChartData turns the records into parallel arrays.
 * showData and buildRenderer then build chart series and renderers under the same conditions and
 * in the same order, because the chart pairs them by position.
 */
package com.beldalin.th.driver.views.temp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.TempBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.TimeBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.adapter.TempLstAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.TempLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 温度列表
 */
public class TempLstActivity extends FinalActivity implements View.OnClickListener, ITempLstView, XListView.XListViewListener {

    /**
     * Tag for the debug logs written in setLstResult and setChartData.
     */
    private String TAG = "DriverWaybillLstActivity";
    @ViewInject(id = R.id.btn_back)
    private Button btn_back;                              // 返回按钮
    private LinearLayout lay_title;

    // 数据列表
    private XListView lstview;
    private TempLstAdapter lstAdapter;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    private TimePickerView pvTime;                        // 时间选择器
    private TimePickerView pvCustomTime;
    private String time = TimeBean.getCurrentTime6();    // 当前时间

    /**
     * Set in onActivityResult only when a SELECT_CK request returns RESULT_OK.
     */
    private String wareHouseId = "";                    // 上一次选择的仓库ID
    private final int SELECT_CK = 1;                    // 选择仓库

    // 数据
    private List<TempBean> list = new ArrayList<TempBean>();  // 列表数据
    private String cph = "";                                // 车牌号
    private String vehicleId = "";                          // 车辆ID
    private String leaveTime = "";                          // 开始时间
    private String finalTime = "";                          // 结束时间
    private String createTime = "";                         // 创建时间
    @ViewInject(id = R.id.tv_cph)
    private TextView tv_cph;                                // 车牌号
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;                              // 标题

    /**
     * Baseline as text. When it is non-empty, every point of the baseline series gets
     * Double.valueOf of it, which draws a flat line. When it is empty, showData adds no baseline
     * series and buildRenderer adds no baseline renderer.
     */
    private String standardLine = "";                       // 基准值
    /**
     * Channel flags joined by commas in T1..T4 order, such as "true,false,true,false", and passed
     * to TempLstAdapter.
     */
    private String type = "";

    /**
     * Set by setLstResult. Each flag controls both the series in showData and the renderer in
     * buildRenderer.
     */
    private boolean isT1 = false;                           // 是否支持温度1
    private boolean isT2 = false;                           // 是否支持温度2
    private boolean isT3 = false;                           // 是否支持温度3
    private boolean isT4 = false;                           // 是否支持温度4

    /**
     * The arrays below are parallel and have list.size() entries; index i always refers to
     * list.get(i).
     */
    private double[] line = null;                           // 基准线

    private double[] temp1 = null;                          // 温度1
    private double[] temp2 = null;                          // 温度2
    private double[] temp3 = null;                          // 温度3
    private double[] temp4 = null;                          // 温度4

    private Date[] date = null;                             // 时间
    private String tempStr = "";                            // 温度字符串

    private double tempMax = 100;                           // 最大值
    private double tempMin = -100;                          // 最小值



    @ViewInject(id = R.id.lay_chart)
    private LinearLayout lay_chart;

    /**
     * Each TimeSeries has a matching XYSeriesRenderer, and both are created only when their
     * channel flag, or the baseline, applies.
     */
    private TimeSeries series1;
    private XYMultipleSeriesDataset mDataset;
    private XYSeriesRenderer r1;
    private XYMultipleSeriesRenderer renderer;


    private TimeSeries series2;
    private XYSeriesRenderer r2;

    private TimeSeries series3;
    private XYSeriesRenderer r3;

    private TimeSeries series4;
    private XYSeriesRenderer r4;

    private TimeSeries seriesLine;
    private XYSeriesRenderer rLine;


    // 温度列表的Presenter
    private TempLstPresenter lstPresenter;

    // 用户缓存信息
    private UserSharedPreferences userMsg;

    // 等待页面
    private LinearLayout loadingLay;

    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_lst);
        // Puts this activity on ActivityManager's screen stack.
        ActivityManager.getScreenManager().pushActivity(this);
        btn_time.setOnClickListener(this);
        // getStringExtra returns null for a missing extra, so these fields can be null;
        // getLeaveTime and getFinalTime fall back for null or empty values.
        cph = getIntent().getStringExtra("cph");
        vehicleId = getIntent().getStringExtra("vehicleId");
        leaveTime = getIntent().getStringExtra("leaveTime");
        finalTime = getIntent().getStringExtra("finalTime");
        createTime = getIntent().getStringExtra("createTime");
        tv_cph.setText(cph);
        tv_title.setText(getString(R.string.str_title_wd));
        userMsg = new UserSharedPreferences(this);
        // 显示水印
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
        lstview = (XListView) findViewById(R.id.lst_result);
        loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        lstview.setXListViewListener(this);
        lstview.setRefreshable(false);
        btn_back.setOnClickListener(this);
        // The full-page loading layout stays visible until hidePageLoading is called.
        showPageLoding();
        // Passes false on to the presenter as isLoadingDialog.
        initLstData(false);
    }

    @Override
    public void showLongToast(String text) {
        EToastUtils.show(text);
    }

    @Override
    public void showShortToast(String text) {
        EToastUtils.show(text);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showPageLoding() {
        loadingLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePageLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void dividePage() {
    }

    @Override
    public void onRefresh() {

        initLstData(false);
    }

    @Override
    public void finishXlstRefresh() {
        lstview.onRefreshComplete();
    }

    @Override
    public String getLeaveTime() {
        // The order of the checks is safe because "".equals(null) is false. For example, a missing
        // leaveTime extra makes the start time equal to createTime.
        if ("".equals(leaveTime) || leaveTime == null) {
            leaveTime = createTime;
        }

        return leaveTime;
    }

    @Override
    public String getFinalTime() {
        // The fallback is stored in the field, so later calls reuse the same end time rather than
        // reading the clock again.
        if ("".equals(finalTime) || finalTime == null) {
            finalTime = TimeBean.getCurrentTime3();
        }
        return finalTime;
    }

    @Override
    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public void initLstData(boolean isLoadingDialog) {
        // A new presenter is built on every call, including from onRefresh.
        lstPresenter = new TempLstPresenter(this);
        lstPresenter.doInitData(isLoadingDialog);
    }

    @Override
    public void setLstResult(boolean isLoadingDialog, List<TempBean> lstData, boolean isT1, boolean isT2, boolean isT3, boolean isT4) {
        // lstData must be non-null because size() is called on it right away.
        E6Log.printd(TAG, "温度数据大小：" + lstData.size());
        list = lstData;
        this.isT1 = isT1;
        this.isT2 = isT2;
        this.isT3 = isT3;
        this.isT4 = isT4;
        // 各温度通道是否支持，以逗号分隔
        StringBuffer sb = new StringBuffer();
        if (this.isT1) {
            sb.append("true");
        } else {
            sb.append("false");
        }
        if (this.isT2) {
            sb.append(",");
            sb.append("true");
        } else {
            sb.append(",");
            sb.append("false");
        }
        if (this.isT3) {
            sb.append(",");
            sb.append("true");
        } else {
            sb.append(",");
            sb.append("false");
        }
        if (this.isT4) {
            sb.append(",");
            sb.append("true");
        } else {
            sb.append(",");
            sb.append("false");
        }
        type = sb.toString();
        // Must run after list and the flags are assigned above, since setChartData and showData
        // read those fields.
        setChartData();
        lstAdapter = new TempLstAdapter(this, lstData, type);
        lstview.setAdapter(lstAdapter);
        lstAdapter.notifyDataSetChanged();
        // Taps on rows do nothing.
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    /**
     * Converts list into the date, baseline and temperature arrays and then draws the chart.
     */
    public void setChartData() {
        try {
            // Each gpsTime must start with a value in this pattern. A ParseException on any record
            // ends the loop, so showData is never reached and no chart is drawn.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = new Date[list.size()];
            line = new double[list.size()];
            temp1 = new double[list.size()];
            temp2 = new double[list.size()];
            temp3 = new double[list.size()];
            temp4 = new double[list.size()];
            for (int i = 0; i < list.size(); i++) {
                date[i] = sf.parse(list.get(i).getGpsTime());
                // When standardLine is empty, line[i] stays 0.0, but showData then skips the
                // baseline series, so those zeros are never plotted.
                if (!"".equals(standardLine)) {
                    line[i] = Double.valueOf(standardLine);
                }
                // Each temperature string must be numeric. Double.valueOf throws
                // NumberFormatException otherwise, and the catch below handles only
                // ParseException.
                temp1[i] = Double.valueOf(list.get(i).getTemperatureOne());
                temp2[i] = Double.valueOf(list.get(i).getTemperatureTwo());
                temp3[i] = Double.valueOf(list.get(i).getTemperatureThree());
                temp4[i] = Double.valueOf(list.get(i).getTemperatureFour());
                E6Log.printd(TAG, "温度1：" + temp1[i]);
                E6Log.printd(TAG, "温度2：" + temp2[i]);
                E6Log.printd(TAG, "温度3：" + temp3[i]);
                E6Log.printd(TAG, "温度4：" + temp4[i]);
            }
            showData();
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("msg", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {

        // Dismissing the dialog before the activity is torn down keeps it from outliving its
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request SELECT_CK changes state; every other combination
        // just reaches super.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SELECT_CK:
                        wareHouseId = data.getStringExtra("wareHouseId");
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示无数据时，提示的语
     */
    @Override
    public void noDataHintStr(String noData) {
        ToastUtils.show(this, noData, 1);
    }

    @Override
    public void setNodataResult(List<String> hintList) {
        // Swaps the list's adapter for one that shows the hint lines in place of temperature rows.
        NoDataAdapter adapter = new NoDataAdapter(this, hintList);
        lstview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String text) {
        // The dialog is created lazily on first use and then reused, so text given on later calls
        // is not applied.
        if (loadingDialog == null) {
            loadingDialog = ProgressLoadingDialog.createLoadingDialog(this, text, true);
        }

        loadingDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // hide() keeps the dialog instance so showProgressDialog can show it again; onDestroy
            // dismisses it.
            loadingDialog.hide();
        }
    }


    public void showData() {
        // Series are added in the order T1, T2, T3, T4, then the baseline. That order must match
        // the order of renderers in buildRenderer.
        mDataset = new XYMultipleSeriesDataset();
        if (isT1) {
            series1 = new TimeSeries("温度1");
            // Every series uses the same date array, so the points of all channels line up on the
            // time axis.
            for (int i = 0, length = date.length; i < length; i++) {
                series1.add(date[i], temp1[i]);
            }
            mDataset.addSeries(series1);
        }
        if (isT2) {
            series2 = new TimeSeries("温度2");
            for (int i = 0, length = date.length; i < length; i++) {
                series2.add(date[i], temp2[i]);
            }
            mDataset.addSeries(series2);
        }
        if (isT3) {
            series3 = new TimeSeries("温度3");
            for (int i = 0, length = date.length; i < length; i++) {
                series3.add(date[i], temp3[i]);
            }
            mDataset.addSeries(series3);
        }

        if (isT4) {
            series4 = new TimeSeries("温度4");
            for (int i = 0, length = date.length; i < length; i++) {
                series4.add(date[i], temp4[i]);
            }
            mDataset.addSeries(series4);
        }
        if (!"".equals(standardLine)) {
            E6Log.printd("instandardLine", "进入基准线");
            seriesLine = new TimeSeries("基准线");
            for (int i = 0, length = date.length; i < length; i++) {
                seriesLine.add(date[i], line[i]);
            }
            mDataset.addSeries(seriesLine);
        }
        // buildRenderer adds one renderer per added series, under the same conditions, so the i-th
        // renderer styles the i-th series. Changing a condition in one method without the other
        // breaks that pairing.
        renderer = buildRenderer();
        // The text sizes set here are overridden by the later calls below, which set 30, 25, 25
        // and 25.
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        renderer.setPointSize(5f);
        // achartengine reads margins as top, left, bottom, right.
        renderer.setMargins(new int[]{20, 70, 50, 20});
        renderer.setXLabels(5);
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.LEFT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setZoomButtonsVisible(false);
        renderer.setZoomRate(1.05f); // 设置缩放比例
        renderer.setLabelsColor(Color.BLACK);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);
        renderer.setChartTitleTextSize(30);
        renderer.setAxisTitleTextSize(25);
        renderer.setLabelsTextSize(25);
        renderer.setLegendTextSize(25);
        renderer.setYTitle("温度（℃）");
        renderer.setLegendHeight(55);
        renderer.setYAxisAlign(Paint.Align.LEFT, 0);
        renderer.setMarginsColor(Color.WHITE);

        // X-axis labels show month, day, hour and minute.
        GraphicalView view = ChartFactory.getTimeChartView(this, mDataset, renderer, "MM-dd HH:mm");
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay_chart.addView(view, lp);

        view.repaint();
    }

    /**
     * Builds the multi-series renderer with one styled series renderer for each enabled channel
     * and for the baseline when standardLine is non-empty.
     */
    protected XYMultipleSeriesRenderer buildRenderer() {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        if (isT1) {
            r1 = new XYSeriesRenderer();
            // Each channel has its own fixed color; all lines are 5 wide with filled point
            // markers.
            r1.setColor(Color.parseColor("#E48701"));
            r1.setPointStyle(PointStyle.POINT);
            r1.setFillPoints(true);
            r1.setLineWidth(5);
            renderer.addSeriesRenderer(r1);
        }
        if (isT2) {
            r2 = new XYSeriesRenderer();
            r2.setColor(Color.parseColor("#a5bc4e"));
            r2.setPointStyle(PointStyle.POINT);
            r2.setFillPoints(true);
            r2.setLineWidth(5);
            renderer.addSeriesRenderer(r2);
        }
        if (isT3) {
            r3 = new XYSeriesRenderer();
            r3.setColor(Color.parseColor("#0f5175"));
            r3.setPointStyle(PointStyle.POINT);
            r3.setFillPoints(true);
            r3.setLineWidth(5);
            renderer.addSeriesRenderer(r3);
        }
        if (isT4) {
            r4 = new XYSeriesRenderer();
            r4.setColor(Color.parseColor("#8000ff"));
            r4.setPointStyle(PointStyle.POINT);
            r4.setFillPoints(true);
            r4.setLineWidth(5);
            renderer.addSeriesRenderer(r4);
        }
        // Uses the same standardLine check as showData so that the baseline series and its
        // renderer appear together.
        if (!"".equals(standardLine)) {
            rLine = new XYSeriesRenderer();
            rLine.setColor(Color.parseColor("#ff0000"));
            rLine.setPointStyle(PointStyle.POINT);
            rLine.setFillPoints(true);
            rLine.setLineWidth(5);
            renderer.addSeriesRenderer(rLine);
        }
        return renderer;
    }
}
