/*
 * Checks MainActivity's menu and switch pages and LimitAdapter's cells under Robolectric. Each
 * test starts from Phone.withSavedBox() and a fresh HostStub, opens the activity and waits with
 * Waits.until for a host reply to reach the activity or StaticDatas. It then reads the grids that
 * page() finds in the ViewPager. The limit-grid test instead sets StaticDatas.realTimeData by hand
 * and renders LimitAdapter rows itself.
 */
package com.lantalio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.Phone;
import com.lantalio.Waits;
import com.lantalio.adapter.LimitAdapter;
import com.lantalio.common.StaticDatas;
import com.lantalio.db.DBHelper;
import com.lantalio.model.ChannelData;
import com.lantalio.model.DeviceData;
import com.lantalio.model.RealTimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.HostStub;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Started before and stopped after every test, so no test sees another's host state.
     */
    private HostStub hosts;

    @Before
    public void setUp() {
        Phone.withSavedBox();
        hosts = HostStub.start();
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    /**
     * Reads the drawable resource an ImageView was set from through its Robolectric shadow; any
     * other view type throws ClassCastException.
     */
    private static int resId(View view) {
        ImageView image = (ImageView) view;
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    // The grid of a page: the menu on page 0, on page n the switches from position 9(n-1)+1 on.
    private GridView page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // Jumping without animation and then idling the looper lets the pager create and lay out
        // that page before its children are searched.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's child index need not match the page position, so each grid is identified by
        // its adapter's first item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i);
            Object first = grid.getAdapter().getItem(0);
            // For example, page 3 must start at switch 19.
            if (position == 0 ? first instanceof Integer
                    : first instanceof ChannelData && ((ChannelData) first).getPosition() == (position - 1) * 9 + 1) {
                return grid;
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    @Test
    public void menuShowsTheIncomingLinesUsageAndOpensSwitchSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A positive curElectricity shows that the hosts' reply has been applied to the screen.
        Waits.until(() -> activity.curElectricity > 0);
        GridView menu = page(activity, 0);
        // Cell 2 shows its number as one digit image per child: four digits here, the first drawn
        // as number1 and the last as number4. Cell 0 hides its number row.
        LinearLayout number = menu.getChildAt(2).findViewById(R.id.menu_number);
        assertEquals(4, number.getChildCount());
        assertEquals(R.drawable.number1, resId(number.getChildAt(0)));
        assertEquals(R.drawable.number4, resId(number.getChildAt(3)));
        assertEquals(View.GONE, menu.getChildAt(0).findViewById(R.id.menu_number).getVisibility());

        // Clicking cell 8 starts SwitchLimitActivity; Robolectric only records the Intent, which
        // getNextStartedActivity returns.
        menu.getChildAt(8).findViewById(R.id.menu_cell).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchLimitActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void switchPagesFollowTheSavedSwitchesTheRefreshAndTheBox() {
        // Twenty switches for the saved box, at positions 1 to 20 and all with oc 1, are written
        // straight into the switchs table before the activity starts.
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 1; i <= 20; i++) {
            ContentValues values = new ContentValues();
            values.put("mac", Phone.MAC);
            values.put("infoId", String.valueOf(i));
            values.put("name", "开关" + i);
            values.put("oc", 1);
            values.put("position", i);
            db.insert("switchs", null, values);
        }
        db.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout dots = activity.findViewById(R.id.page_dots);
        // Twenty switches at nine per page need three switch pages, so with the menu page there
        // are four dots, and page 3 holds 20 - 18 = 2 switches.
        assertEquals(4, dots.getChildCount());
        GridView first = page(activity, 1);
        assertEquals(9, first.getAdapter().getCount());
        assertEquals(2, page(activity, 3).getAdapter().getCount());

        // The box reports line 3 (卧室插座) off: the saved switch 3 turns to 关 after the refresh.
        Waits.until(() -> StaticDatas.realTimeData != null);
        // The grid is looked up again after the refresh instead of reusing first, so the check
        // reads whatever now shows page 1.
        GridView refreshed = page(activity, 1);
        TextView state = refreshed.getChildAt(2).findViewById(R.id.control_state);
        assertEquals("关", state.getText().toString());
        assertEquals("卧室插座", ((TextView) refreshed.getChildAt(2).findViewById(R.id.control_name)).getText().toString());
        assertEquals("开", ((TextView) refreshed.getChildAt(0).findViewById(R.id.control_state)).getText().toString());

        // A box whose loginId has no saved switches, announced with the same broadcast a pick in
        // DevicesView sends, leaves only the menu page and its single dot.
        DeviceData other = new DeviceData();
        other.setLoginId("B0B1C2D3E4F5");
        StaticDatas.deviceData = other;
        activity.sendBroadcast(new Intent("cn.update.selectDevice"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dots.getChildCount());
    }

    @Test
    public void limitGridShowsStateDeadLinesSelectionAndRowSpacers() {
        RealTimeData realTimeData = new RealTimeData();
        for (int i = 0; i < 4; i++) {
            ChannelData line = new ChannelData();
            line.setInfoId(String.valueOf(i + 1));
            line.setName("线路" + (i + 1));
            line.setOc(i != 1);
            line.setDeadLine(i == 0);
            realTimeData.setData(line);
        }
        StaticDatas.realTimeData = realTimeData;
        AutoAddress1Activity activity = Robolectric.buildActivity(AutoAddress1Activity.class).setup().get();
        activity.channelData = realTimeData.getDatas().get(1);
        LimitAdapter adapter = new LimitAdapter(activity);
        assertEquals(4, adapter.getCount());
        ViewGroup parent = new LinearLayout(activity);
        View deadOn = adapter.getView(0, null, parent);
        View off = adapter.getView(1, null, parent);
        View last = adapter.getView(3, null, parent);

        // Backgrounds follow state: on plus dead line, off, and plain on. The off row also shows
        // 已断 in the switch_off colour.
        assertEquals(R.drawable.limit_deadline_on_bg, shadowOf(deadOn.findViewById(R.id.limitcell_item).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.limit_off_bg, shadowOf(off.findViewById(R.id.limitcell_item).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.limit_on_bg, shadowOf(last.findViewById(R.id.limitcell_item).getBackground()).getCreatedFromResId());
        TextView offState = off.findViewById(R.id.limitcell_item_state);
        assertEquals("已断", offState.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.switch_off), ((TextView) off.findViewById(R.id.limitcell_item_name)).getCurrentTextColor());
        assertEquals("已通", ((TextView) deadOn.findViewById(R.id.limitcell_item_state)).getText().toString());
        assertTrue(off.findViewById(R.id.limitcell_item).isSelected());
        assertFalse(deadOn.findViewById(R.id.limitcell_item).isSelected());
        // The first row shows only its top spacer, and the last (index 3) only its bottom one.
        assertEquals(View.VISIBLE, deadOn.findViewById(R.id.cell_top).getVisibility());
        assertEquals(View.GONE, deadOn.findViewById(R.id.cell_bottom).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.cell_top).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.cell_bottom).getVisibility());
    }
}
