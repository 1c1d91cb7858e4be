/*
 * Parses a JSON reply once, in the constructor, into shared fields that subclasses read. A string
 * that starts with '[' fills mJsonArray; any other string fills mRootObject, and mDataObject is
 * set to its "data" object if present. Subclasses override getSingleData or getDatas, and override
 * parseObject to turn each array element into an object through getList.
 */
package com.norvetra.loginui.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParse<T> {
    private static final String DEFAULT_JSON_KEY = "data";
    protected JSONArray mJsonArray;
    protected JSONObject mDataObject;
    protected JSONObject mRootObject;
    private String mResultStr;

    public BaseParse(String resultStr){
        this.initDataObject(resultStr);
    }

    public BaseParse(JSONArray jsonArray){
        this.mJsonArray = jsonArray;
    }

    public BaseParse(JSONObject jsonObject){
        this.mRootObject = jsonObject;
    }

    public String getResultStr() {
        return mResultStr;
    }

    private boolean isJsonArray(String resultStr){
        return resultStr.startsWith("[");
    }

    private void setJsonArraySource()throws JSONException{
        mJsonArray = new JSONArray(this.mResultStr);
    }

    private void setJsonObjectSource()throws JSONException{
        mRootObject = new JSONObject(this.mResultStr);
        this.mDataObject = mRootObject.optJSONObject(DEFAULT_JSON_KEY);
    }

    /**
     * A null string throws at startsWith. Text with leading whitespace before '[' takes the object
     * path. A JSONException is only printed, so the source fields stay null.
     */
    public void initDataObject(String resultStr) {
        mResultStr = resultStr;
        try{
            if (isJsonArray(resultStr)){
                setJsonArraySource();
            } else {
                setJsonObjectSource();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * A non-null array counts as empty only when its text form is exactly "[]".
     */
    public boolean isEmpty(JSONArray array) {
        return array == null || array.toString().trim().equals("[]");
    }

    /**
     * 返回最外层的errno,
     * @return 如果存在这个字段
     * returns -1, 说明errno字段错误
     */
    public int getErrorCode() {
        return mRootObject.optInt("errno", -1);
    }

    public String getErrMessage(){
        return mRootObject != null ? mRootObject.optString("errmsg") : null;
    }

    /**
     * Returns false rather than throwing when no root object was parsed, and also when errno is
     * missing, because the default is -1.
     */
    public boolean isSuccess() {
        return mRootObject != null && mRootObject.optInt("errno", -1) == 200;
    }

    /**
     * 返回最外层的count,
     * @return 如果存在这个字段
     * returns 0, 说明没有count字段
     */
    public int getDataTotal() {
        return mRootObject.optInt("count");
    }

    /**
     * 多个对象的数组解析,不确定类型
     */
    protected <T> List<T> getList(Class<?> clazz, JSONArray array){
        return parseBeens(clazz, array);
    }

    /**
     * 多个对象的数组解析
     */
    protected <T> List<T> getList(Class<T> clazz, JSONObject dataObject, String jsonArrayKey){
        return parseBeens(clazz, dataObject.optJSONArray(jsonArrayKey));
    }

    /**
     * 返回一个对象
     */
    private Object parseBeen(Class<?> t, JSONObject tJsonObject) {
        Object mBeen = null;
        if (tJsonObject != null) {
            mBeen = parseObject(t, tJsonObject);
            if (mBeen == null) {
                return null;
            }
        }
        return mBeen;
    }

    protected Object parseObject(Class<?> classz, JSONObject object) {
        return null;
    }

    /**
     * 返回多个对象的List
     */
    private <E> List<E> parseBeens(Class<?> tClass, JSONArray tJsonArray) {
        List<E> beens = new ArrayList<E>();
        try {
            if (!isEmpty(tJsonArray)) {
                for (int i = 0, count = tJsonArray.length(); i < count; i++) {
                    beens.add((E) parseBeen(tClass, tJsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            beens = null;
        }
        return beens;
    }

    public T getSingleData() {
        return null;
    }

    public List<T> getDatas() {
        return null;
    }


}
