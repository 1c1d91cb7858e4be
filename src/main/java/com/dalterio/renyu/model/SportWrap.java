/*
 * Holds one record of daily activity totals (steps, running, sleep, sitting and several extra
 * counts) and converts it between forms: a database Cursor row, a JSON upload string keyed by
 * date, a JSON object read back, an Android Parcel, and a list of per-type SportInfo entries for
 * display. The static factories getSportWrap and toSportWrap build instances, and formatJSONStr
 * serializes a batch. convertList splits one instance into SportInfo items, and getSportInfo
 * searches those items by type id. writeToParcel and the Parcel constructor must write and read
 * fields in the same order.
 */
package com.dalterio.renyu.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.presenter.CalendarHelper;
import com.dalterio.renyu.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Parcelable through the explicit field order below, and Serializable, which copies
 * every non-static field without extra code.
 */
public class SportWrap implements Parcelable, Serializable {

    /**
     * Row key taken from the _id column; it is not written to the Parcel, so a parcelled copy has
     * it null.
     */
    public String id;
    
    /**
     * Mode value from now_mode or the JSON nowmode key, copied as sportMode into the step, sleep
     * and sit SportInfo items.
     */
    public int nowmode ;
    /**
     * Day label: the time_format column when read from the database, or the btime key when read
     * from JSON, where formatJSONStr builds it as yyyy-MM-dd.
     */
    public String time;
    /**
     * Upload timestamp in seconds; formatJSONStr multiplies it by 1000 to get milliseconds before
     * formatting the date key.
     */
    public long uploadtime;
    /**
     * From upload_state when read from the database; toSportWrap sets it to 1.
     */
    public int uploadstate;
    public String userId;
    public int stepnum;
    /**
     * Score fields start at -1 and both factories overwrite them; JSON optInt gives 0, not -1,
     * when a key is absent.
     */
    public int stepscore = -1;
    public int stepcalorie;
    public int stepmeters;
    public int stepDestNum;//目标的steps

    public int runcalorie;
    public int runmeters;
    public int runtime;
    public int runnum;
    public int runscore = -1;

    public int shallowsleepnum;
    public int deepsleepnum;
    public int sleepscore = -1;
    public int awake;
    public int suspend;
    public int sleepDestNum;//目标的睡眠时长

    public int sitnum;
    public int sitcalorie;
    public int sittimenum;
    public int sitscore = -1;
    public int sitDestNum;

    /**
     * These five counts are not filled by either factory or by the Parcel constructor, so they
     * stay 0 unless set directly; convertList still emits a SportInfo for each.
     */
    public int rzcalorie;
    public int floormeters;
    public int bikenum;
    public int qdnum;
    public int drivenum;

    /**
     * Type ids that convertList puts into SportInfo.sportType and getSportInfo matches against.
     */
    public static final int SPORT_ID_STEP = 1;//步数
    public static final int SPORT_ID_SLEEP = 2;//睡眠
    public static final int SPORT_ID_LONG_SIT = 3;//久坐
    public static final int SPORT_ID_RUN =4;//跑步
    public static final int SPORT_ID_RANZHI =5;//燃脂
    public static final int SPORT_ID_FLOOR =6;//爬楼
    public static final int SPORT_ID_BIKE =7;//骑行
    public static final int SPORT_ID_DRIVE =8;//开车
    public static final int SPORT_ID_QIANGDU =9;//强度

    public SportWrap(){

    }

    /**
     * Expects the cursor to already sit on a row and to contain every named column, since
     * getColumnIndex returns -1 for a missing one. The goal fields (stepDestNum, sleepDestNum,
     * sitDestNum) and the five extra counts are not read, so they stay 0.
     */
    public static SportWrap getSportWrap(Cursor cursor) {
        SportWrap info = new SportWrap();

        info.id = cursor.getString(cursor.getColumnIndex("_id"));
        info.uploadtime = cursor.getLong(cursor.getColumnIndex("upload_time"));
        info.time = cursor.getString(cursor.getColumnIndex("time_format"));
        info.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        info.nowmode = cursor.getInt(cursor.getColumnIndex("now_mode"));
        info.uploadstate = cursor.getInt(cursor.getColumnIndex("upload_state"));

        info.stepnum = cursor.getInt(cursor.getColumnIndex("step_num"));
        info.stepscore = cursor.getInt(cursor.getColumnIndex("step_score"));
        info.stepcalorie = cursor.getInt(cursor.getColumnIndex("step_calorie"));
        info.stepmeters = cursor.getInt(cursor.getColumnIndex("step_meters"));


        info.runscore = cursor.getInt(cursor.getColumnIndex("run_score"));
        info.runnum = cursor.getInt(cursor.getColumnIndex("run_num"));
        info.runcalorie = cursor.getInt(cursor.getColumnIndex("run_calorie"));
        info.runmeters = cursor.getInt(cursor.getColumnIndex("run_meters"));
        info.runtime = cursor.getInt(cursor.getColumnIndex("run_time"));


        info.sleepscore = cursor.getInt(cursor.getColumnIndex("sleep_score"));
        info.shallowsleepnum = cursor.getInt(cursor.getColumnIndex("shallow_sleep_num"));
        info.deepsleepnum = cursor.getInt(cursor.getColumnIndex("deep_sleep_num"));
        info.awake = cursor.getInt(cursor.getColumnIndex("sleep_awake"));
        info.suspend = cursor.getInt(cursor.getColumnIndex("sleep_suspend"));

        info.sitnum = cursor.getInt(cursor.getColumnIndex("sit_num"));
        info.sittimenum = cursor.getInt(cursor.getColumnIndex("sit_time_num"));
        info.sitscore = cursor.getInt(cursor.getColumnIndex("sit_score"));
        info.sitcalorie = cursor.getInt(cursor.getColumnIndex("sit_calorie"));

        onWrap(info);
        return info;
    }

    private static void onWrap(SportWrap info) {
    }



    /**
     * Builds one JSON object whose keys are yyyy-MM-dd dates and whose values hold each record's
     * counts, upload time, mode and the same date as btime. Scores, goals, userId and uploadstate
     * are not written. Two records on the same date share a key, so the later one in the list
     * replaces the earlier; an empty list yields {}.
     */
    public static String formatJSONStr(List<SportWrap> infos) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (SportWrap s:infos
             ) {
            JSONObject json = new JSONObject();
            json.put("stepnum", s.stepnum);
            json.put("stepcalorie", s.stepcalorie);
            json.put("stepmeters", s.stepmeters);
            json.put("runnum", s.runnum);
            json.put("runcalorie", s.runcalorie);
            json.put("runmeters", s.runmeters);
            json.put("runtime", s.runtime);
            json.put("shallowsleepnum", s.shallowsleepnum);
            json.put("deepsleepnum", s.deepsleepnum);
            json.put("awake", s.awake);
            json.put("suspend", s.suspend);
            json.put("sitnum", s.sitnum);
            json.put("sittimenum", s.sittimenum);
            json.put("sitcalorie", s.sitcalorie);
            json.put("uploadtime", s.uploadtime);
            json.put("nowmode", s.nowmode);
            // The 1000L literal makes the multiplication happen in long arithmetic, so large
            // second values do not overflow int.
            long uploadMillis = s.uploadtime*1000L;
            String time = DateUtils.formatDate(uploadMillis, "yyyy-MM-dd");
            json.put("btime", time);
            jsonObject.put(time,json);
        }
        return jsonObject.toString();
    }


    /**
     * Reads one day's object in the shape formatJSONStr writes; any missing number reads as 0 and
     * a missing btime as an empty string. A null argument returns a fresh instance with default
     * values (scores -1, uploadstate 0) and skips the session lookup.
     */
    public static SportWrap toSportWrap(JSONObject json) {
        SportWrap info = new SportWrap();
        if(json!=null) {
            info.stepcalorie = json.optInt("stepcalorie");
            info.stepmeters = json.optInt("stepmeters");
            info.stepscore = json.optInt("stepscore");
            info.stepnum = json.optInt("stepnum");

            info.runnum = json.optInt("runnum");
            info.runcalorie = json.optInt("runcalorie");
            info.runmeters = json.optInt("runmeters");
            info.runscore = json.optInt("runscore");
            info.runtime = json.optInt("runtime");

            info.shallowsleepnum = json.optInt("shallowsleepnum");
            info.deepsleepnum = json.optInt("deepsleepnum");
            info.sleepscore = json.optInt("sleepscore");
            info.awake = json.optInt("awake");
            info.suspend = json.optInt("suspend");

            info.sitnum = json.optInt("sitnum");
            info.sittimenum = json.optInt("sittimenum");
            info.sitscore = json.optInt("sitscore");
            info.sitcalorie = json.optInt("sitcalorie");

            info.nowmode = json.optInt("nowmode");
            info.uploadtime = json.optLong("uploadtime");
            info.time = json.optString("btime");
            info.uploadstate = 1;//标记已经上传
            // userId comes from the current session rather than from the JSON, so parsed records
            // belong to whoever is logged in at parse time.
            info.userId = UserSession.getUserInfo(RenYuApp.getInstance()).getQid();
            onWrap(info);
        }
        return info;
    }

    /**
     * Rebuilds the full list through convertList on every call and returns the first item whose
     * sportType matches, or null for an id outside 1 to 9.
     */
    public SportInfo getSportInfo(int sportType) {
        List<SportInfo> infos = convertList();
        if(infos!=null&&!infos.isEmpty()){
            for(SportInfo info:infos){
                if(info.sportType==sportType){
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Splits this record into nine SportInfo items, one per type id. Only step, sleep and sit
     * carry a score, goal, percentage, mode and time; the other six carry just sportNum and
     * sportType.
     */
    public List<SportInfo> convertList() {
        List<SportInfo> infos = new ArrayList<>();
        SportInfo rz = new SportInfo();
        rz.sportNum = rzcalorie;
        rz.sportType = SPORT_ID_RANZHI;

        SportInfo floor = new SportInfo();
        floor.sportNum = floormeters;
        floor.sportType = SPORT_ID_FLOOR;

        SportInfo bike = new SportInfo();
        bike.sportNum = bikenum;
        bike.sportType = SPORT_ID_BIKE;

        SportInfo qiangdu = new SportInfo();
        qiangdu.sportNum = qdnum;
        qiangdu.sportType = SPORT_ID_QIANGDU;

        SportInfo drive = new SportInfo();
        drive.sportNum = drivenum;
        drive.sportType = SPORT_ID_DRIVE;

        SportInfo run = new SportInfo();
        run.sportNum = runmeters;
        run.sportType = SPORT_ID_RUN;

        SportInfo step = new SportInfo();
        // Running steps count toward the step total: stepnum 3000 and runnum 500 give sportNum
        // 3500, and the step percentage uses that sum.
        step.sportNum = stepnum + runnum;
        step.socre = stepscore;
        step.sportDest = stepDestNum;
        step.sportType = SPORT_ID_STEP;


        // SleepInfo is added to a List<SportInfo>, so it is a SportInfo subtype that also carries
        // the sleep breakdown.
        SleepInfo sleep = new SleepInfo();
        // Total sleep is shallow plus deep only, so 300 + 120 gives 420; awake and suspend are
        // kept as separate fields and not added.
        sleep.sportNum = shallowsleepnum+deepsleepnum;
        sleep.shallowsleepnum = shallowsleepnum;
        sleep.deepsleepnum = deepsleepnum;
        sleep.awake = awake;
        sleep.suspend = suspend;
        sleep.socre = sleepscore;
        sleep.sportDest = sleepDestNum;
        sleep.sportType = SPORT_ID_SLEEP;


        SportInfo sit = new SportInfo();
        sit.sportNum = sitnum;
        sit.socre = sitscore;
        sit.sportDest = sitDestNum;
        sit.sportType = SPORT_ID_LONG_SIT;//long sit

        //设置百分比
        sit.percente = CalendarHelper.percent(sit.sportNum, sit.sportDest);
        sleep.percente = CalendarHelper.percent(sleep.sportNum, sleep.sportDest);
        step.percente = CalendarHelper.percent(step.sportNum, step.sportDest);

        //设置time and nowmod
        setInfo(step, nowmode, uploadtime, time);
        setInfo(sleep, nowmode, uploadtime, time);
        setInfo(sit, nowmode, uploadtime, time);

        // The list order is step, sleep, sit, run, then the rest, which differs from the numeric
        // id order; getSportInfo matches by type, not by position.
        infos.add(step);
        infos.add(sleep);
        infos.add(sit);
        infos.add(run);
        infos.add(rz);
        infos.add(floor);
        infos.add(bike);
        infos.add(drive);
        infos.add(qiangdu);
        return infos;
    }

    /**
     * Stamps the record's shared metadata onto an item; uploadtime goes into updateTime.
     */
    private void setInfo(SportInfo info, int mode, long time, String timeString) {
        info.sportMode = mode;
        info.updateTime = time;
        info.time = timeString;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }


    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one, so a new
     * field must be added at the same place in both. id and the five extra counts are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(nowmode);
        dest.writeString(time);
        dest.writeLong(uploadtime);
        dest.writeInt(uploadstate);
        dest.writeString(userId);

        dest.writeInt(stepnum);
        dest.writeInt(stepscore);
        dest.writeInt(stepcalorie);
        dest.writeInt(stepmeters);
        dest.writeInt(stepDestNum);

        dest.writeInt(runcalorie);
        dest.writeInt(runmeters);
        dest.writeInt(runtime);
        dest.writeInt(runnum);
        dest.writeInt(runscore);

        dest.writeInt(shallowsleepnum);
        dest.writeInt(deepsleepnum);
        dest.writeInt(sleepscore);
        dest.writeInt(awake);
        dest.writeInt(suspend);
        dest.writeInt(sleepDestNum);

        dest.writeInt(sitnum);
        dest.writeInt(sitcalorie);
        dest.writeInt(sittimenum);
        dest.writeInt(sitscore);
        dest.writeInt(sitDestNum);
    }

    /**
     * Package-private and used by SportWrapCreator; reads values in exactly the order
     * writeToParcel wrote them.
     */
    SportWrap(Parcel in ) {
        nowmode = in.readInt();
        time = in.readString();
        uploadtime = in.readLong();
        uploadstate = in.readInt();
        userId = in.readString();

        stepnum = in.readInt();
        stepscore = in.readInt();
        stepcalorie = in.readInt();
        stepmeters = in.readInt();
        stepDestNum = in.readInt();

        runcalorie = in.readInt();
        runmeters = in.readInt();
        runtime = in.readInt();
        runnum = in.readInt();
        runscore = in.readInt();

        shallowsleepnum = in.readInt();
        deepsleepnum = in.readInt();
        sleepscore = in.readInt();
        awake = in.readInt();
        suspend = in.readInt();
        sleepDestNum = in.readInt();

        sitnum = in.readInt();
        sitcalorie = in.readInt();
        sittimenum = in.readInt();
        sitscore = in.readInt();
        sitDestNum = in.readInt();
    }

    /**
     * Android unparcels through a public static field named CREATOR, which here delegates to
     * SportWrapCreator.
     */
    public static final Parcelable.Creator<SportWrap> CREATOR = new SportWrapCreator();

}
