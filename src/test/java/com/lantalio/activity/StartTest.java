/*
 * Opens MainActivity against a HostStub with its saved box and waits for real-time data. It checks
 * the menu page's nine names and icons and its single page dot, then renders the window's decor
 * view with native graphics into start.png.
 */
package com.lantalio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.Phone;
import com.lantalio.Waits;
import com.lantalio.common.StaticDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.HostStub;

/** The start, as the README's start command runs it: the screen is also saved as start.png in the build folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startShowsTheMenuPage() throws Exception {
        Phone.withSavedBox();
        HostStub hosts = HostStub.start();
        // The finally block stops the hosts even when an assertion fails.
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Waits.until(() -> StaticDatas.realTimeData != null);
            GridView menu = activity.findViewById(R.id.pager_list);
            String[] names = {"实时监测", "定时开关", "用电量", "报警记录", "电器管理", "漏电自检", "场景联动", "设备管理", "开关设置"};
            for (int i = 0; i < names.length; i++) {
                View cell = menu.getChildAt(i);
                assertEquals(names[i], ((TextView) cell.findViewById(R.id.menu_name)).getText().toString());
                ImageView icon = cell.findViewById(R.id.menu_icon);
                // Comparing with menu_icon1 + i relies on the nine icon resource ids being
                // consecutive in R.
                assertEquals(R.drawable.menu_icon1 + i, shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            // With no switches saved for the box there is only the menu page, hence one dot.
            assertEquals(1, ((LinearLayout) activity.findViewById(R.id.page_dots)).getChildCount());

            View screen = activity.getWindow().getDecorView();
            // GraphicsMode NATIVE makes draw() produce real pixels; the bitmap takes the decor
            // view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The PNG goes to the parent directory of java.io.tmpdir; the quality argument has no
            // effect on lossless PNG.
            File png = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Start screen saved as " + png);
        } finally {
            hosts.stop();
        }
    }
}
