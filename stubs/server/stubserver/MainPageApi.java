/* Stand-in for the API paths of the consumer app's estimate pickers (MainPage/estimate): the car makes of
 * cus/MakeList (HttpParamsUtil.getMakeList, ChoiceBrandActivity); the business cities of ChoiceCityActivity
 * come from AccountApi's Common/GetBusinessCityList. Seeded from mainpage-data.json beside this file; part
 * of stubserver.ApiServer, which constructs it. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

class MainPageApi {

    private final JsonObject mData;

    MainPageApi(ApiServer server) throws IOException {
        mData = ApiServer.load("mainpage-data.json");
        server.mHandlers.put("cus/MakeList", req -> ApiServer.ok(list("makes")));
    }

    /** A copy of a seed list, so that no reply can change the data. */
    private JsonArray list(String key) {
        return mData.getAsJsonArray(key).deepCopy();
    }
}
