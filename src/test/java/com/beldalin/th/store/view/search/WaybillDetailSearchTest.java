/*
 * Robolectric tests of the search screen opened from a store's waybill detail, run against the
 * server AppHost starts before each test. search() reuses StoreWaybillTest.detail to sign in as
 * store01 and open waybill YD2024051002, then clicks the search icon. find() types a code, sends
 * Enter and waits until the result list holds a new adapter before it reads the texts. A pallet
 * code and a bar code must give different rows, and a goods line can be confirmed received only
 * once.
 */
package com.beldalin.th.store.view.search;

import static com.beldalin.th.store.view.waybill.StoreWaybillTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.th.R;
import com.beldalin.th.server.AppHost;
import com.beldalin.th.store.view.waybill.StoreWaybillTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Searching a waybill's pallets and goods from the store's detail, and confirming a goods line. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDetailSearchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    /** Opens the search from the store's detail of waybill YD2024051002. */
    private static Activity search() {
        StoreWaybillTest.detail("store01", "Store1234", "YD2024051002").findViewById(R.id.img_search).performClick();
        return AppHost.next();
    }

    /** Types the code, presses Enter and returns the result rows' texts. */
    private static List<String> find(Activity search, String code) {
        ListView lst = search.findViewById(R.id.lst_result);
        // Captured so that the wait below ends only when the list holds a different adapter
        // instance; without it, the rows of the previous search could be read.
        ListAdapter before = lst.getAdapter();
        EditText field = search.findViewById(R.id.et_search);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppHost.waitFor(() -> lst.getAdapter() != before);
        return texts(lst);
    }

    @Test
    public void aPalletCodeFindsThePalletWithItsGoodsAndABarCodeItsGoodsLine() {
        Activity search = search();
        List<String> pallet = find(search, "TP20240510023011");
        assertTrue(pallet.toString(), pallet.containsAll(Arrays.asList("TP20240510023011", "牛奶", "三文鱼")));
        assertFalse(pallet.toString(), pallet.contains("豆腐"));
        List<String> goods = find(search, "6900000005012");
        assertTrue(goods.toString(), goods.contains("豆腐"));
        // The bar code gives only its goods line, with no pallet row and no other pallet's goods.
        assertFalse(goods.toString(), goods.contains("TP20240510023012") || goods.contains("三文鱼"));
    }

    @Test
    public void aGoodsLineIsConfirmedReceivedOnce() {
        Activity search = search();
        assertTrue(find(search, "6900000005012").contains("确认收货"));
        ListView lst = search.findViewById(R.id.lst_result);
        ListAdapter before = lst.getAdapter();
        // The first row after the headers is built fresh with a null convertView, and its tv_qrsh
        // is clicked; the same detached view is pressed again below.
        View confirm = lst.getAdapter().getView(lst.getHeaderViewsCount(), null, lst).findViewById(R.id.tv_qrsh);
        confirm.performClick();
        AppHost.waitFor(() -> lst.getAdapter() != before);
        // Index 11 of the goods table must be the line with id 5012; joining id and status lets
        // one assert report both.
        JSONObject goods = AppHost.server().table("goods").getJSONObject(11);
        assertEquals("5012 4", goods.getString("id") + " " + goods.getString("goodsStatus"));
        List<String> texts = texts(lst);
        assertTrue(texts.toString(), texts.contains("豆腐") && !texts.contains("确认收货"));

        confirm.performClick();
        // The second press must bring the refusal toast, and this wait is the only check of it.
        AppHost.waitFor(() -> "该商品不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
    }
}
