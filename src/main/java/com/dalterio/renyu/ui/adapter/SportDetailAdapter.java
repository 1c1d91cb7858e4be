/*
 * Feeds a RecyclerView with one detail page per DaySports entry, where a single detailType fixed
 * at construction decides every page's layout and holder class. createHolder inflates a
 * type-specific layout, then wraps it in the matching BaseHolder subclass; for most types the
 * layout is a shared frame whose body and footer containers are filled by addBody and addFooter.
 * On bind, the adapter hands each entry's SportWrap and StaticInfo to the holder. BaseHolder.bind
 * looks up the shared header and body views and fills score, value, goal and progress, and
 * subclasses then add a grid or list of detail cells through small BaseListAdapter subclasses fed
 * with ItemData, RzItem or QdItem rows. Data arrives through setData or prependData, and each of
 * them redraws the whole set.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.listener.SportClickListener;
import com.dalterio.renyu.presenter.CalendarHelper;
import com.dalterio.renyu.model.DaySports;
import com.dalterio.renyu.model.SportInfo;
import com.dalterio.renyu.model.SportWrap;
import com.dalterio.renyu.model.StaticInfo;
import com.dalterio.renyu.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SportDetailAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final RecyclerView recyclerView;
    /**
     * Fixed for the adapter's lifetime. Every row is created and bound for this one sport type,
     * which is why onCreateViewHolder ignores viewType.
     */
    private int detailType;

    /**
     * Starts as an empty list. setData swaps in the caller's list object, and prependData inserts
     * into whichever list is current.
     */
    private List<DaySports> items;

    private SportClickListener listener;

    public SportDetailAdapter(Context context, RecyclerView recyclerView, int detailType) {
        this.context = context;
        this.items = new ArrayList<>();
        this.recyclerView = recyclerView;
        this.detailType = detailType;
    }

    /**
     * Inflates the type's body layout with root as parent only for layout parameters (attachToRoot
     * false), then adds it to the given container. root must be a ViewGroup or the cast fails.
     */
    private void addBody(View root, ViewGroup container){
        int layoutResId = bodyLayoutId();
        container.addView(LayoutInflater.from(context).inflate(layoutResId, (ViewGroup) root, false));
    }

    /**
     * Builds the value text with its unit part styled.
     */
    private static SpannableString highlightUnit(ItemData itemData, String unit) {
        SpannableString spannable = new SpannableString(itemData.value);
        // Spans from the unit's first occurrence to its end: value "236千卡" with unit "千卡" gives
        // start 3 and end 5. If the unit is absent, indexOf gives -1 and that start is passed to
        // applySpan unchanged.
        int start = itemData.value.indexOf(unit);
        CalendarHelper.applySpan(spannable, start, unit.length() + start, 15);
        return spannable;
    }

    /**
     * Same pattern as addBody, but the layout comes from footerLayoutId.
     */
    private void addFooter(View root, ViewGroup container){
        int layoutResId = footerLayoutId();
        container.addView(LayoutInflater.from(context).inflate(layoutResId, (ViewGroup) root, false));
    }

    /**
     * Only the sleep type gets its own body layout. Every other value, including bike, drive and
     * unknown types, falls through to the normal body.
     */
    private int bodyLayoutId(){
        switch (detailType){
            case SportWrap.SPORT_ID_SLEEP:
                return R.layout.include_sport_detail_sleep_body;

            case SportWrap.SPORT_ID_STEP:
            case SportWrap.SPORT_ID_LONG_SIT:
            case SportWrap.SPORT_ID_RUN:
            case SportWrap.SPORT_ID_RANZHI:
            case SportWrap.SPORT_ID_FLOOR:
            case SportWrap.SPORT_ID_QIANGDU:
            default:
                return R.layout.include_sport_detail_normal_body;
        }
    }

    /**
     * Bike and drive share one footer. All other types, including unknown ones through default,
     * use the sit/step/floor footer.
     */
    private int footerLayoutId(){
        switch (detailType){
            case SportWrap.SPORT_ID_STEP:
            case SportWrap.SPORT_ID_SLEEP:
            case SportWrap.SPORT_ID_LONG_SIT:
            case SportWrap.SPORT_ID_RUN:
            case SportWrap.SPORT_ID_RANZHI:
            case SportWrap.SPORT_ID_FLOOR:
                return R.layout.include_sport_detail_sit_step_floor_footer;

            case SportWrap.SPORT_ID_BIKE:
            case SportWrap.SPORT_ID_DRIVE:
                return R.layout.include_sport_detail_drive_bike_footer;

            case SportWrap.SPORT_ID_QIANGDU:
            default:
                return R.layout.include_sport_detail_sit_step_floor_footer;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * viewType is passed along, but createHolder picks the layout and holder from detailType
     * alone, so all rows share one holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * The cast holds because createHolder returns only BaseHolder subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);
    }

    public void setListener(SportClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the day entry by adapter position and passes both of its parts to the holder's
     * bind, which each subclass may extend.
     */
    public void bindItem(BaseHolder holder, int position) {
        DaySports item = items.get(position);
        StaticInfo staticInfo = item.mStatic;
        SportWrap sport = item.mSport;
        holder.bind(sport,staticInfo);
    }

    /**
     * Inserts the batch ahead of the existing rows and keeps its order: current [C] plus [A, B]
     * becomes [A, B, C]. notifyDataSetChanged redraws every row, which also covers the shifted
     * positions of the old rows.
     */
    public void prependData(List<DaySports> items) {
        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Stores the given list object itself. Later changes the caller makes to it show up here, and
     * prependData will add into that same list.
     */
    public void setData(List<DaySports> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Works in two steps on detailType: first it chooses and inflates the page layout, then it
     * wraps that layout in the holder class for the type. The two switches must stay in step,
     * since each holder looks up the views its layout is expected to provide.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        View contentView;
        switch (detailType){
            case SportWrap.SPORT_ID_RANZHI:
                // The RANZHI and QIANGDU types use their own complete layouts, and nothing is
                // added to them here. Their holders also skip BaseHolder's header and body
                // binding.
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_sport_detail_rz, null);
                break;
            case SportWrap.SPORT_ID_QIANGDU:
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_sport_detail_qd, null);
                break;

            case SportWrap.SPORT_ID_STEP:
            case SportWrap.SPORT_ID_SLEEP:
            case SportWrap.SPORT_ID_LONG_SIT:
            case SportWrap.SPORT_ID_RUN:
            case SportWrap.SPORT_ID_FLOOR:
            case SportWrap.SPORT_ID_BIKE:
            case SportWrap.SPORT_ID_DRIVE:
            default:
                // Inflated with a null parent, so the root gets no layout parameters from a parent
                // at this point. The body and footer are then placed into the frame's two
                // containers.
                contentView = LayoutInflater.from(context).inflate(R.layout.fragment_sport_detail_new, null);
                ViewGroup bodyContainer = (ViewGroup) contentView.findViewById(R.id.body_container);
                ViewGroup footerContainer =  (ViewGroup) contentView.findViewById(R.id.footer_container);
                addBody(contentView, bodyContainer);
                addFooter(contentView, footerContainer);
                break;
        }

        // BIKE maps to CalorieTitleHolder and DRIVE to CalorieHolder. Unknown types fall to
        // QdHolder.
        switch (detailType){
            case SportWrap.SPORT_ID_STEP:
                return new StepHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_SLEEP:
                return new SleepHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_LONG_SIT:
                return new SeatHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_RUN:
                return new RunHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_RANZHI:
                return new RzHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_FLOOR:
                return new StairsHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_BIKE:
                return new CalorieTitleHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_DRIVE:
                return new CalorieHolder(context, contentView, detailType);
            case SportWrap.SPORT_ID_QIANGDU:
            default:
                return new QdHolder(context, contentView, detailType);
        }
    }

    /**
     * Binds the parts every default-layout page shares: the time header, the score badge, the main
     * value with its unit highlighted, the goal text and the progress bar. Subclasses call
     * super.bind and then fill their own detail area.
     */
    public static class BaseHolder  extends RecyclerView.ViewHolder {

        protected ListItemHolder itemHolder;

        protected View itemView;
        protected Context context;
        private ImageView leftArrow;
        private ImageView rightArrow;
        private TextView timeText;
        private TextView scoreText;
        private ImageView sportImage;
        private TextView sportNumText;
        private TextView destText;
        private ProgressBar progressBar;

        protected int detailType;

        /**
         * Keeps the context for string lookups and child adapters, and keeps the item view for the
         * later lookups in findViews.
         */
        public BaseHolder(Context context, View itemView, int detailType) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
            this.detailType = detailType;
            this.itemHolder = ListItemHolder.from(this.itemView);
        }

        /**
         * Runs on every bind rather than once in the constructor. The item view must contain
         * header_container and body_container, because the lookups inside them dereference those
         * views directly.
         */
        private void findViews(){
            View rootView = itemView;

            scoreText = (TextView) rootView.findViewById(R.id.tv_score);

            View header = rootView.findViewById(R.id.header_container);
            timeText = (TextView) header.findViewById(R.id.refresh_time);
            leftArrow = (ImageView) header.findViewById(R.id.left_arrow);
            rightArrow = (ImageView) header.findViewById(R.id.right_arrow);

            View body = rootView.findViewById(R.id.body_container);
            sportImage = (ImageView) body.findViewById(R.id.sport_img);
            sportNumText = (TextView) body.findViewById(R.id.tv_sport_num);
            destText = (TextView) body.findViewById(R.id.tv_sport_dest_value);
            progressBar = (ProgressBar) body.findViewById(R.id.progress);

        }

        /**
         * Fills the shared views from the SportInfo that sportWrap returns for this holder's
         * detailType. findViews must already have run.
         */
        protected void bindSport(SportWrap sportWrap) {
            SportInfo sportInfo = sportWrap.getSportInfo(detailType);
            timeText.setText(sportWrap.time);
            // Long-sit counts the goal as met when the count stays at or under the goal; other
            // types count it as met when percente reaches 100. For example, long-sit with socre 5,
            // sportNum 3 and sportDest 4 shows "+5", while a step day with socre 5 but percente 80
            // matches neither rule.
            boolean score = sportInfo.sportType == SportWrap.SPORT_ID_LONG_SIT ?
                    (sportInfo.socre > 0 && sportInfo.sportNum <= sportInfo.sportDest)
                    : (sportInfo.socre > 0 && sportInfo.percente >= 100);
            // The zero badge needs socre of 0 together with a missed goal. Any other mix, such as
            // socre 0 with the goal met, hides the badge.
            boolean scoreZero = sportInfo.sportType == SportWrap.SPORT_ID_LONG_SIT ?
                    (sportInfo.socre == 0 && sportInfo.sportNum > sportInfo.sportDest)
                    : (sportInfo.socre == 0 && sportInfo.percente < 100);
            if (score){
                scoreText.setText("+"+sportInfo.socre);
                scoreText.setVisibility(View.VISIBLE);
            }else if (scoreZero){
                scoreText.setText("0");
                scoreText.setVisibility(View.VISIBLE);
            }else{
                scoreText.setVisibility(View.GONE);
            }

            // These stay null or 0 for any type that the switch below leaves unset.
            String numText = null;
            String destTextS = null;
            String numUnit = null;
            int imageRes = 0;
            switch (sportInfo.sportType){
                case SportWrap.SPORT_ID_STEP:
                {
                    numText = context.getString(R.string.step_num, "" + sportInfo.sportNum);
                    destTextS = context.getString(R.string.dest_run, "" + sportInfo.sportDest);
                    numUnit = "步";
                    imageRes = R.drawable.bg_sport_detail_step;

                    // The progress bar runs in raw units with the goal as its maximum, so 6000
                    // steps against an 8000 goal fills three quarters.
                    progressBar.setMax(sportInfo.sportDest);
                    progressBar.setProgress(sportInfo.sportNum);

                } break;
                case SportWrap.SPORT_ID_SLEEP:{
                    // sportNum and sportDest hold minutes here. Dividing by 60f gives hours as a
                    // float, so 450 minutes becomes 7.5 before formatting.
                    float sleepNum = sportInfo.sportNum / 60f;
                    numText = "" + CalendarHelper.formatNumber(UiUtils.formatFloat(sleepNum)) + "小时";
                    float sleepDest = sportInfo.sportDest / 60f;
                    destTextS = context.getString(R.string.dest_sleep, CalendarHelper.formatNumber(UiUtils.formatFloat(sleepDest)));
                    numUnit = "小时";
                    imageRes = R.drawable.ic_detail_sleep;

                    // The bar uses the minute values. Only their ratio matters for the fill, so it
                    // agrees with the hour text.
                    progressBar.setMax(sportInfo.sportDest);
                    progressBar.setProgress(sportInfo.sportNum);
                } break;
                case SportWrap.SPORT_ID_LONG_SIT:
                    numText = sportInfo.sportNum + "次";
                    destTextS = context.getString(R.string.dest_sitlong, "" + sportInfo.sportDest);
                    numUnit = "次";
                    imageRes = R.drawable.ic_detail_sit;

                    progressBar.setMax(sportInfo.sportDest);
                    progressBar.setProgress(sportInfo.sportNum);
                    break;
                case SportWrap.SPORT_ID_RUN:
                    // Run, floor, bike and drive show fixed values here and build no goal string,
                    // so the goal text and progress bar are hidden for them below.
                    double run = 25.3;
                    numText = run + "m";
                    numUnit = "m";
                    imageRes = R.drawable.ic_detail_run;
                    break;
                case SportWrap.SPORT_ID_RANZHI:
                    break;
                case SportWrap.SPORT_ID_FLOOR:
                    double floor = 0.5;
                    numText = floor + "km";
                    numUnit = "km";
                    imageRes = R.drawable.ic_detail_floor;
                    break;
                case SportWrap.SPORT_ID_BIKE:
                    double bike = 1.5;
                    numText = bike + "\u5c0f\u65f6";
                    numUnit = "小时";
                    imageRes = R.drawable.ic_detail_bike;
                    break;
                case SportWrap.SPORT_ID_DRIVE:
                    double drive = 0.5;
                    numText = drive + "\u5c0f\u65f6";
                    numUnit = "小时";
                    imageRes = R.drawable.ic_detail_drive;
                    break;
                case SportWrap.SPORT_ID_QIANGDU:
                    break;
                default:
                    break;
            }
            // Highlights the unit inside the value text. For long-sit, sportNum 3 gives "3次", the
            // unit is at index 1, and the span runs from 1 to 2. numText and numUnit must both be
            // set by the switch; the RANZHI and QIANGDU holders avoid this path by not calling
            // super.bind.
            SpannableString spannable = new SpannableString(numText);
            int i = numText.indexOf(numUnit);
            CalendarHelper.applySpan(spannable, i, i+numUnit.length(), 20);
            sportNumText.setText(spannable);

            // imageRes is 0 for any type the switch leaves untouched.
            sportImage.setImageResource(imageRes);

            // The goal text and the progress bar are shown or hidden together, based only on
            // whether a goal string was built.
            if (destTextS != null){
                destText.setText(destTextS);
                destText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }else{
                destText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }


        }

        /**
         * findViews must run before bindSport, because bindSport writes to the views that
         * findViews looks up.
         */
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            findViews();
            bindSport(sportWrap);
        }
    }

    /**
     *  Holders
     */
    public static class StepHolder extends BaseHolder{
        private View stepContainer;
        private View runningContainer;
        public StepHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
            stepContainer = itemView.findViewById(R.id.container_step);
            runningContainer = itemView.findViewById(R.id.container_running);

        }

        /**
         * Adds four fixed step summary cells under the shared views when the layout has a grid.
         * The null check lets the same holder work if the inflated layout has no grid.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            GridView detailGrid = (GridView) this.itemView.findViewById(R.id.gridview);
            if (detailGrid != null){
                List<ItemData> datas = new ArrayList<>();
                // The index picks the cell. Case 3 and default share one branch, so the loop bound
                // alone sets the cell count.
                for (int i = 0; i < 4; i++) {
                    ItemData itemData = new ItemData();
                    String suffix = null;
                    switch (i){
                        case 0:{
                            itemData.title = "总步数";
                            itemData.value = "13306" + "步";
                            suffix = "步";
                        } break;
                        case 1:{
                            itemData.title = "公里数";
                            itemData.value = "3.6" + "公里";
                            suffix = "公里";
                        } break;
                        case 2:{
                            itemData.title = "燃脂";
                            itemData.value = "236" + "千卡";
                            suffix = "千卡";
                        } break;
                        case 3:
                        default:{
                            itemData.title = "步行时长";
                            itemData.value = "36" + "分钟";
                            suffix = "分钟";
                        } break;
                    }
                    // Builds the spanned form once here, so the grid adapter only sets prebuilt
                    // text.
                    itemData.display = highlightUnit(itemData, suffix);
                    datas.add(itemData);
                }
                // A new adapter is attached on every bind, which replaces the grid's previous
                // rows.
                detailGrid.setAdapter(new GridItemAdapter(context,
                        datas, R.layout.layout_sport_detail_item));
            }
        }
    }

    /**
     * workday seat
     */
    public static class SeatHolder extends BaseHolder{

        private TextView seatLongText;

        public SeatHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
            seatLongText = (TextView)itemView.findViewById(R.id.tv_seat_long);
        }

        /**
         * Uses the same grid pattern as StepHolder with four fixed long-sit cells. The percent
         * cell highlights the % sign as its unit.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            GridView detailGrid = (GridView) this.itemView.findViewById(R.id.gridview);
            if (detailGrid != null){
                List<ItemData> datas = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    ItemData itemData = new ItemData();
                    String suffix = null;
                    switch (i){
                        case 0:{
                            itemData.title = "静坐时长";
                            itemData.value = "" + 3.4 + "小时";
                            suffix = "小时";
                        } break;
                        case 1:{
                            itemData.title = "燃脂";
                            itemData.value = "" + 19 + "千卡";
                            suffix = "千卡";
                        } break;
                        case 2:{
                            itemData.title = "活动";
                            itemData.value = "" + 10 + "%";
                            suffix = "%";
                        } break;
                        case 3:
                        default:{
                            itemData.title = "步数";
                            itemData.value = "43" + "步";
                            suffix = "步";
                        } break;
                    }
                    itemData.display = highlightUnit(itemData, suffix);
                    datas.add(itemData);
                }
                detailGrid.setAdapter(new GridItemAdapter(context,
                        datas, R.layout.layout_sport_detail_item));
            }
        }
    }

    /**
     * bed sleep
     */
    public static class SleepHolder extends BaseHolder{

        private TextView seatLongText;

        public SleepHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
            seatLongText = (TextView)itemView.findViewById(R.id.tv_seat_long);
        }

        /**
         * The grid cells come from sportWrap's sleep fields, which are read as minutes and shown
         * in hours, plus the interruption count shown as a whole number.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            GridView detailGrid = (GridView) this.itemView.findViewById(R.id.gridview);
            if (detailGrid != null){
                List<ItemData> datas = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    ItemData itemData = new ItemData();
                    String suffix = null;
                    switch (i){
                        case 0:{
                            itemData.title = "深睡时长";
                            // For example, deepsleepnum 90 gives 1.5 before formatNumber.
                            itemData.value = "" + CalendarHelper.formatNumber(sportWrap.deepsleepnum/60f) + "小时";
                            suffix = "小时";
                        } break;
                        case 1:{
                            itemData.title = "浅睡时长";
                            // The cast applies to shallowsleepnum before the division, so this is
                            // float division like in the other two cells. An integer field would
                            // otherwise be divided in integer arithmetic and lose the fraction.
                            itemData.value = "" + CalendarHelper.formatNumber((float) sportWrap.shallowsleepnum/60) + "小时";
                            suffix = "小时";
                        } break;
                        case 2:{
                            itemData.title = "清醒时长";
                            itemData.value = "" + CalendarHelper.formatNumber(sportWrap.awake/60f) + "小时";
                            suffix = "小时";
                        } break;
                        case 3:
                        default:{
                            itemData.title = "中断次数";
                            itemData.value = "" + sportWrap.suspend + "次";
                            suffix = "次";
                        } break;
                    }
                    itemData.display = highlightUnit(itemData, suffix);
                    datas.add(itemData);
                }
                detailGrid.setAdapter(new GridItemAdapter(context,
                        datas, R.layout.layout_sport_detail_item));
            }
        }
    }

    /**
     * Lists activity rows in a ListView from its own layout, for the QIANGDU type and for any
     * unknown type.
     */
    public static class QdHolder extends BaseHolder{

        public QdHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
        }

        /**
         * Does not call super.bind, so findViews and bindSport never run. Its layout is not
         * expected to provide the header and body containers.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            ListView listView = (ListView) itemView.findViewById(R.id.listview);
            List<QdItem> items = new ArrayList<>();
            // Builds three rows with fixed duration and calories. Only the icon varies by index,
            // and the third icon is used for any index past 1.
            for (int i = 0; i < 3; i++) {
                QdItem qdItem = new QdItem();
                if (i == 0){
                    qdItem.iconRes = R.drawable.ic_detail_item_qd_run;
                }else if (i == 1){
                    qdItem.iconRes = R.drawable.ic_detail_item_bike;
                }else {
                    qdItem.iconRes = R.drawable.ic_b_other_motion;
                }
                qdItem.durationMinutes = 36;
                qdItem.calories = 137;
                items.add(qdItem);
            }
            listView.setAdapter(new QdItemAdapter(context, items, R.layout.layout_sport_detail_qd_item));
        }

        /**
         * One ListView row: an icon resource, minutes and calories, which QdItemAdapter formats
         * into text.
         */
        public static class QdItem {
            public int iconRes;
            public int durationMinutes;
            public int calories;
        }
    }

    /**
     * calorie
     */
    public static class CalorieHolder extends BaseHolder{

        public CalorieHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
        }

        /**
         * Shows a single fixed title and value pair in place of a grid. The value's unit is
         * highlighted through highlightUnit.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            TextView title = (TextView) itemView.findViewById(R.id.tv_item_title);
            TextView value = (TextView) itemView.findViewById(R.id.tv_item_value);
            ItemData itemData = new ItemData();
            itemData.title = "燃脂";
            itemData.value = "236" + "千卡";
            String suffix = "千卡";
            itemData.display = highlightUnit(itemData, suffix);
            title.setText(itemData.title);
            value.setText(itemData.display);
        }
    }
    /**
     * calorie
     */
    public static class CalorieTitleHolder extends BaseHolder{

        public CalorieTitleHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
        }

        /**
         * Same single-cell binding as CalorieHolder. The two differ only in which sport type
         * createHolder maps to them.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            TextView title = (TextView) itemView.findViewById(R.id.tv_item_title);
            TextView value = (TextView) itemView.findViewById(R.id.tv_item_value);
            ItemData itemData = new ItemData();
            itemData.title = "燃脂";
            itemData.value = "236" + "千卡";
            String suffix = "千卡";
            itemData.display = highlightUnit(itemData, suffix);
            title.setText(itemData.title);
            value.setText(itemData.display);
        }
    }

    /**
     * floor climbing
     */
    public static class StairsHolder extends BaseHolder{

        public StairsHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
        }

        /**
         * Four fixed floor-climbing cells in the shared grid pattern.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            GridView detailGrid = (GridView) this.itemView.findViewById(R.id.gridview);
            if (detailGrid != null){
                List<ItemData> datas = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    ItemData itemData = new ItemData();
                    String suffix = null;
                    switch (i){
                        case 0:{
                            itemData.title = "上楼距离";
                            itemData.value = "" + 13 + "米";
                            suffix = "米";
                        } break;
                        case 1:{
                            itemData.title = "下楼距离";
                            itemData.value = "" + 20 + "米";
                            suffix = "米";
                        } break;
                        case 2:{
                            itemData.title = "燃脂";
                            itemData.value = "" + 236 + "千卡";
                            suffix = "千卡";
                        } break;
                        case 3:
                        default:{
                            itemData.title = "爬楼时长";
                            itemData.value = "" + 15 + "分钟";
                            suffix = "分钟";
                        } break;
                    }
                    itemData.display = highlightUnit(itemData, suffix);
                    datas.add(itemData);
                }
                detailGrid.setAdapter(new GridItemAdapter(context,
                        datas, R.layout.layout_sport_detail_item));
            }
        }
    }

    /**
     * running
     */
    public static class RunHolder extends BaseHolder{

        public RunHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
        }

        /**
         * Five fixed running cells, one more than the other grid holders.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            super.bind(sportWrap, staticInfo);
            GridView detailGrid = (GridView) this.itemView.findViewById(R.id.gridview);
            if (detailGrid != null){
                List<ItemData> datas = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    ItemData itemData = new ItemData();
                    String suffix = null;
                    switch (i){
                        // The default label placed ahead of case 0 still shares that branch. With
                        // indexes 0 to 4, every pass hits an explicit case.
                        default:
                        case 0:{
                            itemData.title = "总跑步数";
                            itemData.value = "" + 13336 + "步";
                            suffix = "步";
                        } break;
                        case 1:{
                            itemData.title = "跑步公里数";
                            itemData.value = "" + 3.6 + "公里";
                            suffix = "公里";
                        } break;
                        case 2:{
                            itemData.title = "燃脂";
                            itemData.value = "" + 236 + "千卡";
                            suffix = "千卡";
                        } break;
                        case 3:{
                            itemData.title = "跑步时长";
                            itemData.value = "" + 36 + "分钟";
                            suffix = "分钟";
                        } break;
                        case 4:{
                            itemData.title = "跑步时速";
                            itemData.value = "" + 5 + "公里/小时";
                            // Multi-character units work too: in "5公里/小时" the unit starts at 1 and
                            // the span ends at 6.
                            suffix = "公里/小时";
                        } break;
                    }
                    itemData.display = highlightUnit(itemData, suffix);
                    datas.add(itemData);
                }
                detailGrid.setAdapter(new GridItemAdapter(context,
                        datas, R.layout.layout_sport_detail_item));
            }
        }
    }

    /**
     * calorie burn summary
     */
    public static class RzHolder extends BaseHolder{

        public RzHolder(Context context, View itemView, int detailType) {
            super(context, itemView, detailType);
        }

        /**
         * Like QdHolder, this skips super.bind, so only the layout's ListView is filled.
         */
        @Override
        public void bind(SportWrap sportWrap, StaticInfo staticInfo) {
            ListView listView = (ListView) itemView.findViewById(R.id.listview);
            List<RzItem> items = new ArrayList<>();
            // Builds four rows, each carrying two categories side by side, for eight fixed entries
            // in all.
            for (int i = 0; i < 4; i++) {
                RzItem rzItem = new RzItem();
                switch (i){
                    case 0:
                        rzItem.iconRes = R.drawable.ic_rz_item_step;
                        rzItem.calories = 137;
                        rzItem.title = "计步燃脂";
                        rzItem.secondIconRes = R.drawable.ic_rz_item_sleep;
                        rzItem.secondCalories = 57;
                        rzItem.secondTitle = "睡眠燃脂";
                        break;
                    case 1:
                        rzItem.iconRes = R.drawable.ic_rz_item_sit;
                        rzItem.calories = 90;
                        rzItem.title = "久坐燃脂";
                        rzItem.secondIconRes = R.drawable.ic_rz_item_run;
                        rzItem.secondCalories = 670;
                        rzItem.secondTitle = "跑步燃脂";
                        break;
                    case 2:
                        rzItem.iconRes = R.drawable.ic_rz_item_floor;
                        rzItem.calories = 34;
                        rzItem.title = "爬楼燃脂";
                        rzItem.secondIconRes = R.drawable.ic_rz_item_bike;
                        rzItem.secondCalories = 1254;
                        rzItem.secondTitle = "骑行燃脂";
                        break;
                    case 3:
                    default:
                        rzItem.iconRes = R.drawable.ic_rz_item_drive;
                        rzItem.calories = 51;
                        rzItem.title = "驾驶燃脂";
                        rzItem.secondIconRes = R.drawable.ic_s_other_motion;
                        rzItem.secondCalories = 500;
                        rzItem.secondTitle = "其他燃脂";
                        break;
                }
                items.add(rzItem);
            }
            listView.setAdapter(new RzItemAdapter(context, items, R.layout.layout_sport_detail_rz_item));
        }

        /**
         * Holds the left and right halves of one row: an icon, a calorie count and a title for
         * each half.
         */
        public static class RzItem {
            public int iconRes;
            public int calories;
            public String title;
            public int secondIconRes;
            public int secondCalories;
            public String secondTitle;
        }
    }

    /**
     * Binds each ItemData to a cell's title and value views, using the prebuilt spanned display
     * rather than the raw value.
     */
    static class GridItemAdapter extends BaseListAdapter<ItemData> {

        public GridItemAdapter(Context ctx, List<ItemData> items, int layoutResId) {
            super(ctx, items, layoutResId);
        }

        @Override
        public void bindItem(ListItemHolder helper, ItemData item, int pos) {
            TextView title = (TextView) helper.getView(R.id.tv_item_title);
            TextView value = (TextView) helper.getView(R.id.tv_item_value);
            title.setText(item.title);
            value.setText(item.display);
        }
    }

    static class RzItemAdapter extends BaseListAdapter<RzHolder.RzItem>{

        public RzItemAdapter(Context ctx, List<RzHolder.RzItem> items, int layoutResId) {
            super(ctx, items, layoutResId);
        }

        /**
         * Highlights the calorie unit character: "137卡" gives index 3 and a span from 3 to 4. If
         * the text lacks the character, -1 is passed on as the start.
         */
        private SpannableString highlightUnitChar(String origin){
            String suffix = "卡";
            SpannableString spannable = new SpannableString(origin);
            int i = origin.indexOf(suffix);
            CalendarHelper.applySpan(spannable, i, i+suffix.length(), 14);

            return spannable;
        }

        @Override
        public void bindItem(ListItemHolder helper, RzHolder.RzItem item, int pos) {
            ImageView icon1 = (ImageView) helper.getView(R.id.img);
            TextView value1 = (TextView) helper.getView(R.id.tv_calorie);
            TextView title1 = (TextView) helper.getView(R.id.tv_dest_calorie);
            ImageView icon2 = (ImageView) helper.getView(R.id.img2);
            TextView value2 = (TextView) helper.getView(R.id.tv_calorie2);
            TextView title2 = (TextView) helper.getView(R.id.tv_dest_calorie2);

            icon1.setImageResource(item.iconRes);
            // Both halves get the same unit suffix, so highlightUnitChar finds it in each.
            String num1 = item.calories + "卡";
            title1.setText(item.title);
            icon2.setImageResource(item.secondIconRes);
            String num2 = item.secondCalories + "卡";
            title2.setText(item.secondTitle);

            value1.setText(highlightUnitChar(num1));
            value2.setText(highlightUnitChar(num2));

            View line = helper.getView(R.id.line);
            // Hides the divider only on the row at the final position, so the list ends without a
            // trailing line.
            if (pos == getCount()-1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows each activity row's icon, duration text and calorie text. The texts are plain, with no
     * unit span.
     */
    static class QdItemAdapter extends BaseListAdapter<QdHolder.QdItem>{

        public QdItemAdapter(Context ctx, List<QdHolder.QdItem> items, int layoutResId) {
            super(ctx, items, layoutResId);
        }

        @Override
        public void bindItem(ListItemHolder helper, QdHolder.QdItem item, int pos) {
            ImageView icon1 = (ImageView) helper.getView(R.id.img);
            TextView value1 = (TextView) helper.getView(R.id.tv_run_time);
            TextView title1 = (TextView) helper.getView(R.id.tv_run_calorie);

            icon1.setImageResource(item.iconRes);
            // Both strings put a label before the number and a unit after it, so 36 and 137 give
            // two separate labelled lines for the row.
            String num1 = "时长" + item.durationMinutes + "分钟";
            String num2 = "燃脂" + item.calories + "卡";
            value1.setText(num1);
            title1.setText(num2);

            View line = helper.getView(R.id.line);
            // Same divider rule as RzItemAdapter: only the row at the final position hides its
            // line.
            if (pos == getCount()-1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Grid cell data: value is the raw text with its unit, display is the spanned form that
     * highlightUnit builds from value, and title is the label.
     */
    static class ItemData {
        public String title;
        public SpannableString display;
        public String value;
    }
}
