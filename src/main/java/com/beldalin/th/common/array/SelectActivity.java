/*
 * Lists entries from an application-wide list chosen by the "type" extra and returns the tapped
 * entry's name and id to the caller. onCreate picks the title and the list, then wraps the list in
 * an adapter. The item listener reads that same list by position and finishes with RESULT_OK. The
 * back button finishes without setting a result.
 */
package com.beldalin.th.common.array;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.views.adapter.MyBaseAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 列表选择界面.
 * type 1：异常原因（MyApplication.getCommonList），type 2：货损说明（MyApplication.getCommonDamageList）。
 * 选中后以 RESULT_OK 返回 "name" 和 "id"。
 */
public class SelectActivity extends FinalActivity {

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.btn_back, click = "toBack")
    private Button btn_back;
    @ViewInject(id = R.id.lst_select)
    private ListView lst_select;

    /**
     * Kept in a field so the click listener indexes the same list the adapter was built from.
     */
    private List<CommonBean> list;
    private MyBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        ActivityManager.getScreenManager().pushActivity(this);

        // A missing extra defaults to 1. Any value other than 2, such as 0 or 3, also falls
        // through to the exception-reason list.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            tv_title.setText("货损说明");
            list = MyApplication.getInstance().getCommonDamageList();
        } else {
            tv_title.setText("异常原因");
            list = MyApplication.getInstance().getCommonList();
        }

        adapter = new MyBaseAdapter(this, list);
        lst_select.setAdapter(adapter);
        lst_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into list, so the list must not change
                // between display and click.
                CommonBean bean = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", bean.getName());
                intent.putExtra("id", bean.getId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Finishing without setResult leaves the result as RESULT_CANCELED, so the caller receives no
     * name or id.
     */
    public void toBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(this);
    }
}
