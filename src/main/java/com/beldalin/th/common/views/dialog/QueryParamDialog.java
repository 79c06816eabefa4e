/*
 * An activity shown as a dialog that lets the user pick a route type and a date, then returns them
 * as a result. onCreate reads the incoming routeType and time extras before initViews runs.
 * initViews uses those extras to preselect the two route buttons and fill the date label, sizes
 * the panel to 90% of the screen width, and wires the clicks. The date labels pass their taps to
 * showDialog, and each route button flips its own selected state through setBtnStatus. The query
 * button turns the current selections into result extras and finishes, using addDayFormatDate to
 * derive the start of a seven-day window.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.TimeBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class QueryParamDialog extends Activity {

    private TextView timeTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private Button queryBtn;
    private LinearLayout dialogLay;
    private Button btn_1g;
    private Button btn_2g;
    private CheckBox firstChk;
    private CheckBox secondChk;
    private boolean isMileage=false;
    private LinearLayout selTimeLay;
    /**
     * Route type carried in and out as a string: "1", "2", or "1,2" for both. onCreate replaces it
     * with the incoming extra, which may be null.
     */
    private String type="1,2";
    /**
     * Date label text from the incoming extra. It is expected in yyyy-MM-dd form, so that
     * addDayFormatDate can parse it when the query button is pressed.
     */
    private String time="";
    private Boolean hasTime=false;
    private LinearLayout routeTypeLay;
    private String hasTimeStr="日期选择";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_dialog);
        // The extras must be read before initViews, because initViews uses type and time to set
        // the initial button states and the label text.
        type=getIntent().getStringExtra("routeType");
        time=getIntent().getStringExtra("time");
        initViews();
    }


    private void initViews(){
        dialogLay = (LinearLayout)findViewById(R.id.lay_dialog);
        timeTv=(TextView) findViewById(R.id.tv_time);
        selTimeLay=(LinearLayout)findViewById(R.id.lay_sel_time);
        startTimeTv=(TextView) findViewById(R.id.tv_start_time);
        endTimeTv=(TextView) findViewById(R.id.tv_end_time);
        queryBtn=(Button)findViewById(R.id.btn_query);
        routeTypeLay=(LinearLayout)findViewById(R.id.lay_routeType);
        btn_1g=(Button)findViewById(R.id.btn_1g);
        btn_2g=(Button)findViewById(R.id.btn_2g);

        // Preselection: "1" selects only the first button and "2" only the second. Any other
        // value, including null or "1,2", selects both.
        if("1".equals(type)){
            btn_1g.setSelected(true);
            btn_2g.setSelected(false);
        }else if("2".equals(type)){
            btn_1g.setSelected(false);
            btn_2g.setSelected(true);
        }else{
            btn_1g.setSelected(true);
            btn_2g.setSelected(true);
        }

        timeTv.setText(time);

        //屏幕分辨率
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        // The panel width is 90% of the screen; for example, 1080 px gives 1080*9/10 = 972 px.
        // Multiplying before dividing keeps integer math from truncating 9/10 to zero.
        int w=width*9/10;


        dialogLay.setLayoutParams(new FrameLayout.LayoutParams(w,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each date label passes itself to showDialog, so one method serves all three labels.
        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(startTimeTv);
            }
        });
        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(endTimeTv);
            }
        });
        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(timeTv);
            }
        });
        // The route buttons toggle independently, so the user can end up with one, both or neither
        // selected.
        btn_1g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnStatus(btn_1g);
            }
        });
        btn_2g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnStatus(btn_2g);
            }
        });
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sTime=startTimeTv.getText().toString();
                String eTime=endTimeTv.getText().toString();
                // This local shadows the field time, so the result uses the label's current text
                // rather than the value passed in.
                String time=timeTv.getText().toString();
                    if (StringUtils.isNull(sTime) || StringUtils.isNull(eTime)) {
                        //时间有空
                        TimeBean.addDayFormatDate(TimeBean.getCurrentTime1(),-1);
                        TimeBean.addDayFormatDate(TimeBean.getCurrentTime1(),-1);
                    }
                    // The default "1,2" covers both the case where both buttons are selected and
                    // the case where neither is. Only exactly one selected narrows it; for
                    // example, only the second button selected gives "2".
                    String routeType = "1,2";
                    if (!btn_1g.isSelected() && btn_2g.isSelected()) {
                        routeType = "2";
                    } else if (btn_1g.isSelected() && !btn_2g.isSelected()) {
                        routeType = "1";
                    }
                    Intent intent = new Intent();
                    intent.putExtra("time", time);
                    // The window is the seven days ending at the chosen date: sTime is the label
                    // date minus 7 days, and eTime is the label date itself. The label must hold a
                    // yyyy-MM-dd string, or addDayFormatDate throws.
                    intent.putExtra("sTime", addDayFormatDate(time,-7));
                    intent.putExtra("eTime", time);
                    intent.putExtra("routeType", routeType);
                    // Calling finish right after setResult hands these four extras back with
                    // RESULT_OK to the activity that receives this result.
                    setResult(RESULT_OK, intent);  //正常的返回
                    finish();

            }
        });

    }

    /**
     * Flips the button's selected flag. The query button reads this flag back, so the visual
     * toggle and the submitted routeType always agree.
     */
    private void setBtnStatus(Button btn){
        if(btn.isSelected()){
            btn.setSelected(false);
        }else{
            btn.setSelected(true);
        }
    }

    private DatePickerDialog dDialog;
    private Calendar calendar;
    public void showDialog(TextView textView) {
    }


    /**
     * 对日期作加法，day为需要增加的天数，date格式为 yyyy-MM-dd
     */
    public static String addDayFormatDate(String date, int day) {
        // Parses by fixed positions: year from characters 0–3, month from 5–6 and day from 8–9.
        // The input needs at least 10 characters with digits in those places, or substring or
        // valueOf throws. The calendar starts at the current moment, and set replaces only year,
        // month and day.
        GregorianCalendar gc = new GregorianCalendar();
        int y = Integer.valueOf(date.substring(0, 4));
        int m = Integer.valueOf(date.substring(5, 7));
        int d = Integer.valueOf(date.substring(8, 10));
        // 月份必须减一，否则少一个月
        gc.set(y, m - 1, d);
        // 进行加减
        gc.add(GregorianCalendar.DATE, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 小写的mm表示的是分钟
        // add rolls over month and year boundaries; for example, day 3 of a month minus 7 lands
        // late in the previous month. The format prints only the date, so the kept time of day
        // never appears.
        return sdf.format(gc.getTime());
    }


}
