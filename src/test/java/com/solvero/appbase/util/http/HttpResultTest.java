/*
 * Parses literal JSON replies with HttpResult.parse and reads their data as one model and as a
 * list of models. It also covers an error reply with a nonzero code and null data, where
 * getDataAsList yields an empty iterable rather than failing.
 */
package com.solvero.appbase.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltevia.che.AppSetting.UpgradeModel;
import com.meltevia.che.MainPage.home.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpResultTest {

    @Test
    public void dataIsReadThroughTheModelsParserMethods() throws Exception {
        HttpResult upgrade = HttpResult.parse("{\"code\":0,\"msg\":\"\",\"data\":{\"has_new\":true,\"version\":\"1.1\"}}");
        UpgradeModel model = upgrade.getDataAsModel(UpgradeModel.class);
        // The reply's has_new key lands in the hasNew field, so the model maps its own keys.
        assertTrue(model.hasNew);
        assertEquals("1.1", model.version);

        HttpResult stores = HttpResult.parse("{\"code\":0,\"data\":[{\"fullName\":\"徐汇店\",\"lat\":\"31.1\"},{\"fullName\":\"闵行店\"}]}");
        List<HomeModel> list = stores.getDataAsList(HomeModel.class);
        assertEquals(2, list.size());
        assertEquals("徐汇店", list.get(0).getFullName());
        // The second store lacks lat, and only the first store's fields are checked.
        assertEquals("31.1", list.get(0).getLat());

        HttpResult error = HttpResult.parse("{\"code\":100017,\"msg\":\"登录超时\",\"data\":null}");
        assertEquals(100017, error.getCode());
        // Null data gives an empty list, so callers can iterate it without a null check.
        assertFalse(error.getDataAsList(HomeModel.class).iterator().hasNext());
    }

}
