/*
 * Checks that the shop list opened from the recognised g1's address button shows the two expected
 * shops with their addresses.
 */
package com.selveno.caiyunlong.ui.take;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@Config(shadows = TargetCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest extends AppTestBase {

    /**
     * Reads a row's text by id; rows are expected to use the platform's two-line item ids text1
     * and text2.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheShopsNearTheRecognisedGoods() throws Exception {
        MapActivity activity = launch(MapActivity.class,
                CameraActivityTest.click(TargetCamera.recognise("g1"), R.id.xbtn_addr));
        ListView list = activity.findViewById(R.id.list_near);
        // Rows are joined as name|address into a set, so their order does not matter but both must
        // be there and nothing else.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(text(list.getChildAt(i), android.R.id.text1) + "|" + text(list.getChildAt(i), android.R.id.text2));
        assertEquals(new HashSet<>(Arrays.asList("华为授权体验店（解放路店）|解放路 88 号", "华为客户服务中心|延安路 200 号")), rows);
    }
}
