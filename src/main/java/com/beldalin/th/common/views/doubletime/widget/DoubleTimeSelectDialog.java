/*
 * Shows a bottom-anchored dialog, built entirely in code, for choosing a start day and an end day
 * between a lower bound and today. Two tab buttons choose whether the shared year, month and day
 * wheels edit beginDate or endDate. Any wheel move by the user calls readWheels, which rebuilds
 * the edited Calendar, clamps it into minDate..maxDate and then refreshes both the buttons and the
 * wheels. The isUpdatingWheels flag stops those code-driven wheel changes from looping back into
 * readWheels. Confirming checks the order of the two days and passes both to the listener as
 * yyyy-MM-dd strings before closing.
 */
package com.beldalin.th.common.views.doubletime.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 双时间选择对话框
 * 上方两个按钮分别是开始日期和结束日期，点中哪个，下方的年/月/日三个滚轮就编辑哪个日期。
 * 可选范围从beginDeadTime到今天；确定时开始日期不能晚于结束日期，
 * 通过OnDateSelectFinished返回 yyyy-MM-dd 格式的两个日期。
 */
public class DoubleTimeSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * 日期选择完成的回调
     */
    public interface OnDateSelectFinished {
        /**
         * Called only from the confirm button, after start has been checked to be no later than
         * end; both strings use FORMAT.
         */
        void onSelectFinished(String startTime, String endTime);
    }

    private static final String FORMAT = "yyyy-MM-dd";
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    private Context mContext;
    private OnDateSelectFinished onDateSelectFinished;

    /** 最小日期与最大日期(今天) */
    private Calendar minDate;
    private Calendar maxDate;
    /** 当前选择的开始、结束日期 */
    private Calendar beginDate;
    private Calendar endDate;
    /** true:滚轮在编辑开始日期 */
    private boolean isEditBegin = true;
    /** 代码设置滚轮时不回写日期 */
    private boolean isUpdatingWheels = false;

    private Button btnBegin;
    private Button btnEnd;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;

    /**
     * @param context          上下文
     * @param beginDeadTime    最小可选日期 yyyy-MM-dd
     * @param defaultWeekBegin 默认开始日期，为空时取今天
     * @param defaultWeekEnd   默认结束日期，为空时取今天
     */
    public DoubleTimeSelectDialog(Context context, String beginDeadTime, String defaultWeekBegin, String defaultWeekEnd) {
        super(context);
        this.mContext = context;
        // maxDate is today truncated to midnight, the same time of day that parse produces, so the
        // comparisons in clamp work on whole days.
        maxDate = Calendar.getInstance();
        maxDate.set(Calendar.HOUR_OF_DAY, 0);
        maxDate.set(Calendar.MINUTE, 0);
        maxDate.set(Calendar.SECOND, 0);
        maxDate.set(Calendar.MILLISECOND, 0);
        minDate = parse(beginDeadTime, null);
        // An empty, unparseable or future lower bound shrinks the range to today alone, leaving
        // the year wheel with a single entry.
        if (minDate == null || minDate.after(maxDate)) {
            minDate = (Calendar) maxDate.clone();
        }
        // An empty or unparseable default falls back to a copy of maxDate; clamp then moves an
        // out-of-range default to the nearer bound.
        beginDate = clamp(parse(defaultWeekBegin, maxDate));
        endDate = clamp(parse(defaultWeekEnd, maxDate));
    }

    public void setOnDateSelectFinished(OnDateSelectFinished onDateSelectFinished) {
        this.onDateSelectFinished = onDateSelectFinished;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContentView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The views exist only from this point on, so this is the first place the buttons and
        // wheels can be filled.
        recoverButtonState();
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabs = new LinearLayout(mContext);
        btnBegin = new Button(mContext);
        btnEnd = new Button(mContext);
        tabs.addView(btnBegin, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(btnEnd, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnBegin.setOnClickListener(this);
        btnEnd.setOnClickListener(this);
        root.addView(tabs);

        LinearLayout wheels = new LinearLayout(mContext);
        wvYear = new WheelView(mContext);
        wvMonth = new WheelView(mContext);
        wvDay = new WheelView(mContext);
        // Month is the only wheel whose range never changes. Its index 0..11 matches
        // Calendar.MONTH directly, while the year and day adapters are rebuilt in updateWheels.
        wvMonth.setAdapter(new NumberAdapter(1, 12, "%02d"));
        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // setCurrentItem inside updateWheels fires this listener. Without the flag,
                // readWheels would read a half-updated set of wheels and recurse through
                // updateWheels.
                if (!isUpdatingWheels) {
                    readWheels();
                }
            }
        };
        WheelView[] wvs = {wvYear, wvMonth, wvDay};
        for (WheelView wv : wvs) {
            wv.addChangingListener(changedListener);
            wheels.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        LinearLayout bottom = new LinearLayout(mContext);
        Button btnCancel = new Button(mContext);
        btnCancel.setText("取消");
        Button btnOk = new Button(mContext);
        btnOk.setText("确定");
        bottom.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a reversed range the toast shows and the dialog stays open; a null listener
                // still lets the dialog close.
                if (beginDate.after(endDate)) {
                    Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onDateSelectFinished != null) {
                    onDateSelectFinished.onSelectFinished(format(beginDate), format(endDate));
                }
                dismiss();
            }
        });
        root.addView(bottom);
        return root;
    }

    /**
     * 恢复按钮状态：回到编辑开始日期，滚轮显示开始日期
     */
    public void recoverButtonState() {
        // Before onCreate the buttons are still null, so only the flag is reset here and onCreate
        // fills the views later.
        isEditBegin = true;
        if (btnBegin != null) {
            updateButtons();
            updateWheels();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab buttons use this listener, so any view other than btnBegin selects the
        // end date.
        isEditBegin = (v == btnBegin);
        updateButtons();
        updateWheels();
    }

    private void updateButtons() {
        btnBegin.setText("开始日期\n" + format(beginDate));
        btnEnd.setText("结束日期\n" + format(endDate));
        btnBegin.setTextColor(isEditBegin ? COLOR_SELECTED : Color.BLACK);
        btnEnd.setTextColor(isEditBegin ? Color.BLACK : COLOR_SELECTED);
    }

    /**
     * 按正在编辑的日期设置三个滚轮
     */
    private void updateWheels() {
        // Wheel positions are offsets: the year index is the year minus minYear, and the day index
        // is the day minus 1.
        Calendar c = isEditBegin ? beginDate : endDate;
        int minYear = minDate.get(Calendar.YEAR);
        isUpdatingWheels = true;
        wvYear.setAdapter(new NumberAdapter(minYear, maxDate.get(Calendar.YEAR), "%d"));
        wvYear.setCurrentItem(c.get(Calendar.YEAR) - minYear);
        wvMonth.setCurrentItem(c.get(Calendar.MONTH));
        // The day wheel is resized to the edited month, for example 29 entries for February in a
        // leap year. WheelView.setAdapter pulls a current item that is too large back to the last
        // day without notifying listeners.
        wvDay.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        isUpdatingWheels = false;
    }

    /**
     * 滚轮改动后回写正在编辑的日期(日超出当月天数时取月末，超出范围时取边界)
     */
    private void readWheels() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, minDate.get(Calendar.YEAR) + wvYear.getCurrentItem());
        c.set(Calendar.MONTH, wvMonth.getCurrentItem());
        // Day is set to 1 before asking for getActualMaximum, so the month's length is read while
        // the fields hold a valid day. Example: with the day wheel on 31 and the month switched to
        // April, the day becomes min(31, 30) = 30.
        c.set(Calendar.DAY_OF_MONTH, 1);
        int day = Math.min(wvDay.getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        // In the current year the month wheel still offers later months; clamp turns such a choice
        // into today, and the updateWheels call below moves the wheels back to match.
        c = clamp(c);
        if (isEditBegin) {
            beginDate = c;
        } else {
            endDate = c;
        }
        updateButtons();
        updateWheels();
    }

    /**
     * Out-of-range values are replaced by clones, so beginDate and endDate never share an object
     * with minDate or maxDate; an in-range value comes back as the same object.
     */
    private Calendar clamp(Calendar c) {
        if (c.before(minDate)) {
            return (Calendar) minDate.clone();
        }
        if (c.after(maxDate)) {
            return (Calendar) maxDate.clone();
        }
        return c;
    }

    /**
     * Returns a new Calendar from the text, or a clone of def when the text is null, empty or
     * fails to parse; the result is null when def is null.
     */
    private static Calendar parse(String date, Calendar def) {
        if (date != null && date.length() > 0) {
            try {
                Date d = new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date);
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                return c;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return def == null ? null : (Calendar) def.clone();
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(c.getTime());
    }

    /**
     * 数字滚轮适配器 [min, max]
     */
    private static class NumberAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final String format;

        NumberAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            // Both ends are inclusive, so min 1 and max 12 give 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // An out-of-range index yields null, which WheelView skips when drawing the rows
            // around the edges.
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            // Example: min 1 with format %02d turns index 0 into 01.
            return String.format(Locale.getDefault(), format, min + index);
        }

        @Override
        public int getMaximumLength() {
            // Width hint in characters: the digit count of max, but never less than two.
            return Math.max(String.valueOf(max).length(), 2);
        }
    }
}
