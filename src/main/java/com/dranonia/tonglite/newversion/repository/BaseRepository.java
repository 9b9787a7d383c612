/*
 * Builds the request parameters and JSON bodies that repositories send. Every query map starts
 * with cmd, u_appTypeID and cd_prodAppTypeID. It then copies the non-empty values from either the
 * subclass's queryValuesMap() or a map the caller passes in. Each value goes through
 * apiEncryption, which here only trims. A body is a JSON object of the non-empty post values, and
 * one or two string arrays can be added under given keys by parsing that body again.
 */
package com.dranonia.tonglite.newversion.repository;

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRepository<T extends BaseModel> implements getResponseInterFace<T> {

    /**
     * Every query and body value, and cmd, passes through here, so overriding it changes all of
     * them at once.
     */
    protected String apiEncryption(String text){
        return text.trim();
    }

    protected Map<String, String> getQuery(String cmd){
        Map<String, String> map = getDefaultMap(cmd);

        // queryValuesMap() is called again for each key and each lookup. Empty values are skipped,
        // and a null value would throw NullPointerException at isEmpty().
        for(String key : queryValuesMap().keySet()){
            if(!queryValuesMap().get(key).isEmpty()) {
                map.put(key, apiEncryption(queryValuesMap().get(key)));
            }
        }
        return map;
    }

    private Map<String, String> getDefaultMap(String cmd){
        // LinkedHashMap keeps insertion order, so the three defaults come first. A caller key
        // equal to a default replaces its value in place.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("cmd", apiEncryption(cmd));
        map.put("u_appTypeID", "1");
        map.put("cd_prodAppTypeID", "LT");
        return map;
    }

    protected Map<String, String> getQuery(String cmd, Map<String, String> qMap){
        Map<String, String> map = getDefaultMap(cmd);
        for(String key : qMap.keySet()){
            if(!qMap.get(key).isEmpty()) {
                map.put(key, apiEncryption(qMap.get(key)));
            }
        }
        return map;
    }

    protected String getBody(Map<String, String> postMap){
        JSONObject obj = new JSONObject();
        for(String key : postMap.keySet()){
            // Empty values are left out of the body rather than sent as "".
            if(!postMap.get(key).isEmpty()){
                try {
                    obj.put(key, apiEncryption(postMap.get(key)));
                } catch (JSONException e) {

                }
            }
        }
        return obj.toString();
    }

    private String arrayToString(String body, String key, String[] arr){
        // If body fails to parse, obj stays this empty object and "{}" is returned, with both the
        // body values and the array lost.
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        for(String str : arr){
            array.put(str);
        }
        try {
            obj = new JSONObject(body);
            obj.put(key, array);
        } catch (JSONException e) {

        }
        return obj.toString();
    }

    protected String arrayToStringBody(Map<String, String> postMap, String key, String[] arr){
        return arrayToString(getBody(postMap), key, arr);
    }

    protected String towArrayToStringBody(Map<String, String> postMap, String key1, String[] arr1, String key2, String[] arr2){
        // Example: post {a:"1"}, key1 "x" with ["p"], key2 "y" with ["q","r"] gives
        // {"a":"1","x":["p"],"y":["q","r"]}.
        return arrayToString(arrayToString(getBody(postMap), key1, arr1), key2, arr2);
    }

    private String isDebug(){
        return "N";
    }

    protected String isTest(){
        return "N";
    }
}
