/*
 * Posts the user, a time and the period type to the sport-detail endpoint, then gives the callback
 * the parsed detail and the envelope's count, or the refusal or transport failure. The period is
 * fixed when the repository is built, so one instance serves one kind of view. The JsonCallback
 * has no tag, so the envelope is read here rather than by the network layer.
 */
package com.dalterio.renyu.data.repository;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.SportDetailInfo;
import com.norvetra.loginui.constants.ServiceProtocol;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's sport from the server, by period: DAYS gives the days of the week (Monday to Sunday)
 * that holds the time, up to today, each paired with its own statistics; WEEK and MONTH give the
 * recorded days of that week or month and one statistics entry, its totals compared with the
 * period before. The detail's date is the period's first day.
 */
public class SportRepository {
    public static final int DAYS = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;

    /**
     * Sent as the "type" parameter unchanged; any int is passed on, and only DAYS, WEEK and MONTH
     * have names.
     */
    private final int period;

    public SportRepository() {
        this(DAYS);
    }

    public SportRepository(int period) {
        this.period = period;
    }

    /**
     * @param userId the user; null for the signed-in one
     * @param time   a time in the period, in seconds
     */
    public void loadSportDetail(String userId, int time, final RepositoryCallbacks.DataCallback<SportDetailInfo> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("time", String.valueOf(time));
        params.put("type", String.valueOf(period));
        ApiClient.post(ServiceProtocol.URL_BASE + "/sportv1/getSportDetail", params, new JsonCallback(null) {
            @Override
            public void onSuccess(Object result) {
                JSONObject root = (JSONObject) result;
                // The whole envelope is read here, not by a tag, so the count beside data stays
                // within reach.
                ApiResponse<SportDetailInfo> response = new ApiResponse<>(root, new ClassRequestTag<>(SportDetailInfo.class));
                if (response.isSuccess()) {
                    // count is read from the root, beside data, and is 0 when the server sends
                    // none.
                    callback.onSuccess(response.getData(), root.optInt("count"));
                } else {
                    callback.onFailure(response.getError());
                }
            }

            @Override
            public boolean onFailure(NetError error) {
                callback.onFailure(error);
                // Returning true marks every transport failure as handled, so ResponseHandler
                // never logs it.
                return true;
            }
        });
    }
}
