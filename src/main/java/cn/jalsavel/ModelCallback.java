/*
 * Turns each OkHttpUtils reply into an ApiResponse: the library passes the raw response to
 * parseNetworkResponse, and its parsed result arrives at onResponse, which casts it and hands it
 * to the subclass's handleModel.
 */
package cn.jalsavel;

import cn.jalsavel.model.ApiResponse;
import cn.jalsavel.util.JsonMapUtil;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ModelCallback extends Callback {

    public ApiResponse parseModel(Response response, int i) {
        ApiResponse apiResponse = new ApiResponse();
        try {
            String resultStr = response.body().string();
            JSONObject responseJson = new JSONObject(resultStr);
            int statusCode = responseJson.getInt("statusCode");
            apiResponse.setStatusCode(statusCode);
            apiResponse.setMsg(responseJson.getString("msg"));
            // result is read only for the success status, as a map for a JSON object or a list for
            // a JSON array; other statuses leave both unset.
            if(statusCode == ApiResponse.STATUS_SUCCESS){
                Object resultObj = responseJson.get("result");
                if(resultObj instanceof JSONObject){
                    apiResponse.setResultMap(JsonMapUtil.toMap((JSONObject) resultObj));
                }else if(resultObj instanceof JSONArray){
                    apiResponse.setResultList(JsonMapUtil.toList((JSONArray) resultObj));
                }
            }
        } catch (Exception e) {
            // Any failure, such as invalid JSON or a missing statusCode or msg, is only printed,
            // so handleModel still receives the response with the fields set before it.
            e.printStackTrace();
        }
        return apiResponse;
    }

    @Override
    public Object parseNetworkResponse(Response response, int i) {
        return parseModel(response, i);
    }

    @Override
    public void onResponse(Object response, int i) {
        handleModel((ApiResponse) response, i);
    }

    public abstract void handleModel(ApiResponse model, int i);

}
