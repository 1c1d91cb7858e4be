/*
 * Shows a user's profile as a list of table items and, when opened in an editable mode, lets the
 * user change avatar, nickname, birthday, sex, height and weight. The intent extras edit_type and
 * userinfo choose the mode and the profile. The presenter builds the rows and calls back through
 * showItems, onItemValueChanged and setModified. Row clicks open a child screen (request 1000 or
 * 1001) or a picker dialog, and each result or picker choice goes to a presenter setter. A picked
 * photo is loaded through the image loader with this activity as listener, and the finished bitmap
 * replaces the avatar in the list row or in the read-only header. The modified flag decides
 * whether leaving the page reports RESULT_OK.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.common.ImageOptions;
import com.dalterio.renyu.data.gateway.UserGatewayImpl;
import com.dalterio.renyu.data.remote.HttpConnectionImpl;
import com.dalterio.renyu.dialog.BirthdayPickerDialog;
import com.dalterio.renyu.dialog.NumberPickerDialog;
import com.dalterio.renyu.dialog.SexPickerDialog;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.photoselector.ui.PhotoSelectorActivity;
import com.dalterio.renyu.presenter.CalendarHelper;
import com.dalterio.renyu.presenter.ProfileEditPresenter;
import com.dalterio.renyu.presenter.view.EditInfoPresenterView;
import com.dalterio.renyu.ui.adapter.ItemListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.ui.tableview.view.ItemActionView;
import com.dalterio.renyu.util.DateUtils;
import com.dalterio.renyu.util.ToastUtils;
import com.dalterio.renyu.util.UiUtils;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;

public class EditInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, ImageLoadingListener,
        SexPickerDialog.SexPickerListener, BirthdayPickerDialog.BirthdayPickerListener, EditInfoPresenterView,
        BaseActivity.LoadingCallback {

    /**
     * Placeholder options used only by bindItem for the header images; built in onCreate with the
     * same drawable passed for all three states.
     */
    private DisplayImageOptions imageOptions;
    private ListView listView;
    /**
     * Set through setModified; onPageExit reports RESULT_OK only when it is true.
     */
    private boolean modified;
    /**
     * Read from the edit_type extra with default 2; values 1 and 2 make the page editable, and any
     * other value shows the read-only header.
     */
    private int editType;
    UserInfo userInfo;
    ProfileEditPresenter presenter;
    private String[] sexArray;
    private ItemListAdapter adapter;
    /**
     * True for edit types 1 and 2; decides whether updateAvatar writes to list row 0 or to
     * headerImage.
     */
    private boolean editable;
    /**
     * Assigned only in createHeader, which runs only in read-only mode, so it stays null while
     * editable; updateAvatar only reads it when not editable.
     */
    private ImageView headerImage;

    /**
     * Height and weight picker results arrive through these listeners, built once with this
     * activity; showHeightDialog and showWeightDialog attach them to each new dialog.
     */
    NumberPickerDialog.NumberPickerListener heightListener = new EditInfoHeightListener(this);
    NumberPickerDialog.NumberPickerListener weightListener = new EditInfoWeightListener(this);

    /**
     * Builds the read-only header with two rows, the avatar and the verification picture. The
     * status text is filled by verify state only when the signed-in user views their own profile;
     * for another user it is set only when no verification picture exists. Needs userInfo
     * non-null, which onCreate reads from the intent before calling this.
     */
    private View createHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.editinfo_header, null);
        View item1 = view.findViewById(R.id.item1);
        View item2 = view.findViewById(R.id.item2);
        headerImage = (ImageView) item1.findViewById(R.id.img);

        TextView descView = (TextView) item2.findViewById(R.id.desc);
        TextView verifyDesc = (TextView) item2.findViewById(R.id.verify_desc);
        UserInfo currentUser = UserSession.getUserInfo(this);
        if (currentUser != null && currentUser.getQid().equals(userInfo.getQid())) {
            switch (userInfo.getVerified()) {
                case UserInfo.VERIFY_NONE:// 未认证
                    verifyDesc.setText("暂未申请\n人鱼认证");
                    descView.setVisibility(View.GONE);
                    break;
                // A passed verification keeps the layout's default texts and leaves the
                // description visible.
                case UserInfo.VERIFY_PASS_ADDV://已认证
                    break;
                case UserInfo.VERIFY_FAILED:// 拒绝认证
                    verifyDesc.setText("很遗憾！\n认证没有通过");
                    descView.setVisibility(View.GONE);
                    break;
                case UserInfo.VERIFYING:// 申请认证中
                    verifyDesc.setText("已申请\n等待审核");
                    descView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (TextUtils.isEmpty(userInfo.getVerifypic())) {// 未认证
            verifyDesc.setText("暂未申请\n人鱼认证");
            descView.setVisibility(View.GONE);
        }
        // The avatar row passes position 2 and the verification row position 1 to
        // PhotoClickListener along with the image URL.
        bindItem(2, item1, "头像", userInfo.getPhoto(), "我的头像");
        bindItem(1, item2, "认证", UserInfo.getVerifyPicUrl(userInfo.getVerifypic()), "我在人鱼");
        return view;
    }

    /**
     * The image is always requested, so an empty URL falls back to the placeholders in
     * imageOptions; only a non-empty URL makes the picture clickable.
     */
    private void bindItem(int position, View view, String label, String url, String desc) {
        ImageView imgView = (ImageView) view.findViewById(R.id.img);
        TextView labelTv = (TextView) view.findViewById(R.id.label);
        TextView descTv = (TextView) view.findViewById(R.id.desc);
        labelTv.setText(label);
        descTv.setText(desc);
        ImageLoaderHelper.displayImage(1, url, imgView, imageOptions);
        if (!TextUtils.isEmpty(url)) {
            imgView.setOnClickListener(new PhotoClickListener(this, imgView, url, position));
        }
    }

    /**
     * Wires a new HTTP connection into the user gateway; initPresenter stores the result.
     */
    protected ProfileEditPresenter createPresenter() {
        HttpConnectionImpl connection = new HttpConnectionImpl();
        UserGatewayImpl gateway = new UserGatewayImpl(connection);
        return new ProfileEditPresenter(this, gateway);
    }

    @Override
    public void onInfoUpdated() {
    }

    @Override
    public void onBirthdaySelected(int year, int month, int day) {
        long time = CalendarHelper.create(year, month, day).getTimeInMillis();
        // The pattern yyyy-M-d does not pad month or day, and it is the same pattern
        // showBirthdayDialog uses to parse the stored value back.
        String birthDate = DateUtils.formatDate(time, "yyyy-M-d");
        presenter.setBirthdate(birthDate);
    }

    @Override
    public void onItemValueChanged(int position, String value) {
        // Writes the new text into the model first so a later rebind shows it; if a holder is
        // found for the row it is rebound at once, otherwise only the model changes.
        TableItem item = adapter.getItem(position);
        item.getSubValue().setText(value);
        ListItemHolder holder = UiUtils.getListItemHolder(listView, position);
        if (holder != null) {
            ItemActionView actionView = (ItemActionView) holder.getView(R.id.right_action_container);
            if (actionView != null)
                actionView.getViewProvider().bind(item);
        }
    }

    @Override
    public void onSexSelected(String sex, int which) {
        // Dialog choice 0 maps to sex value 1 and any other choice to 2; showSexDialog performs
        // the reverse mapping.
        int value = which == 0 ? 1 : 2;
        presenter.setSexy(value);
    }


    /**
     * Editable mode stores the new path on item 0 and, when its row holder and image view are
     * found, swaps in the bitmap; read-only mode sets the header image instead.
     */
    private void updateAvatar(String path, Bitmap bitmap) {
        if (editable) {
            adapter.getItem(0).setAvatarUrl(path);
            ListItemHolder holder = UiUtils.getListItemHolder(listView, 0);
            if (holder != null) {
                ImageView imgView = (ImageView) holder.getView(R.id.img);
                if (imgView != null) {
                    imgView.setImageBitmap(bitmap);
                }
            }
        } else {
            headerImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only completion does any work: the loaded bitmap, such as the picked file from
        // onImagePicked, becomes the avatar, with its URI as the stored path.
        updateAvatar(imageUri, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onImagePicked(String imagePath, String thumbnailPath) {
        // The local path is turned into a file URI and loaded with this activity as listener, so
        // the result arrives in onLoadingComplete.
        ImageLoaderHelper.displayImage(1, UiUtils.toFileUri(imagePath), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachView(this);
        setTitle(R.string.my_info);
        setContentView(R.layout.activity_common_list);
        // A missing extra defaults to 2, which is editable but without the setupEditMode call and
        // done button that only type 1 gets.
        editType = getIntent().getIntExtra("edit_type", 2);
        userInfo = getIntent().getParcelableExtra("userinfo");
        sexArray = getResources().getStringArray(R.array.SexArray);
        imageOptions = ImageOptions.imageOptions(R.drawable.verify_state_bg, R.drawable.verify_state_bg,
                R.drawable.verify_state_bg).build();
        listView = (ListView) findViewById(R.id.common_listview);
        listView.setDivider(null);
        if (editType == 1) {
            setupEditMode();
            // The done button leads to onRightButtonClick, which always finishes with RESULT_OK.
            setRightText(R.string.done);
        }
        editable = editType == 2 || editType == 1;
        // Item clicks are wired only when editable, so in read-only mode onItemClick is never
        // reached.
        if (editable) {
            listView.setOnItemClickListener(this);
            // presenter is used here and on the lines below, so initPresenter must already have
            // run by this point.
            presenter.startEditing();
        } else {
            // The header is added with no data object and isSelectable false.
            listView.addHeaderView(createHeader(), null, false);
        }
        presenter.init(userInfo, editable);

    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public void initPresenter() {
        presenter = createPresenter();
    }

    @Override
    public void onPageExit() {
        if (modified) {
            // Leaving the page reports RESULT_OK only if the presenter marked the profile
            // modified; otherwise no result is set here.
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The done button reports RESULT_OK whether or not anything changed.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK from either child screen are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 comes from startEditName; EditNameActivity returns the text under
                // nick_name.
                case 1001:
                    String name = data.getStringExtra("nick_name");
                    presenter.setNickName(name);
                    break;
                // 1000 comes from startPhotoSelect; a null photo_path leaves the avatar unchanged.
                case 1000:
                    String imgFile = data.getStringExtra("photo_path");
                    if (imgFile != null) {
                        try {
                            presenter.uploadAvatar(imgFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // If the file cannot be opened, the loading indicator is hidden and a
                            // failure toast is shown; nothing else changes.
                            hideLoading();
                            ToastUtils.showTextToast(RenYuApp.getInstance(), "修改失败");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 启动编辑昵称界面
     */
    private void startEditName() {
        UiUtils.startActivityForResult(this, EditNameActivity.class, null, 1001);
    }

    /**
     * 启动选择图片界面
     */
    private void startPhotoSelect() {
        Bundle bundle = new Bundle();
        // show_type 1 is passed to the photo selector unchanged.
        bundle.putInt("show_type", 1);
        UiUtils.startActivityForResult(this, PhotoSelectorActivity.class, bundle, 1000);
    }

    /**
     * 显示性别选择对话框<br>
     */
    private void showSexDialog() {
        // Stored sex values 1 and 2 become dialog indices 0 and 1; any other value becomes -1.
        int index = presenter.getEditingInfo().getSexy();
        switch (index) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            default:
                index = -1;
                break;
        }
        SexPickerDialog dialog = SexPickerDialog.newInstance(index, sexArray);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "sex_dialog");
    }

    /**
     * 显示生日选择对话框
     */
    private void showBirthdayDialog() {
        // The stored birthdate is parsed with the same pattern used to write it; Calendar months
        // start at 0, hence the +1 before they go to the dialog.
        Calendar calendar = CalendarHelper.fromDate(DateUtils.parseDate(presenter.getEditingInfo().getBirthdate(),
                "yyyy-M-d"));
        BirthdayPickerDialog dialog = BirthdayPickerDialog.newInstance(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "bdialog");
    }

    /**
     * 显示身高选择对话框
     */
    private void showHeightDialog() {
        // Current height with bounds 250 and 100; %02d only pads values below 10, so 175 shows as
        // 175cm.
        NumberPickerDialog dialog = NumberPickerDialog.newInstance(presenter.getEditingInfo().getHeight(), 250, 100,
                "%02dcm");
        dialog.setListener(heightListener);
        dialog.show(getSupportFragmentManager(), "height_dialog");
    }

    /**
     * 显示体重选择对话框
     */
    private void showWeightDialog() {
        // Weight uses bounds 200 and 30, so for example 65 shows as 65kg.
        NumberPickerDialog dialog = NumberPickerDialog.newInstance(presenter.getEditingInfo().getWeight(), 200, 30,
                "%02dkg");
        dialog.setListener(weightListener);
        dialog.show(getSupportFragmentManager(), "weight_dialog");
    }

    @Override
    public void showItems(List<TableItem> items) {
        // The first call creates and attaches the adapter; later calls pass the new list to the
        // same adapter.
        if (adapter == null) {
            adapter = new ItemListAdapter(this, items, R.layout.layout_table_item);
            listView.setAdapter(adapter);
        } else {
            adapter.updateItems(items);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the wrapping adapter when headers exist, so position already
        // counts them; the switch then uses the item's own index rather than its row position.
        TableItem item = (TableItem) parent.getAdapter().getItem(position);
        switch (item.getIndex()) {
            // 头像
            case 0:
                // 跳转至头像选择
                startPhotoSelect();
                break;
            // 昵称
            case 1:
                // 跳转至昵称编辑
                startEditName();
                break;
            // 生日
            case 2:
                showBirthdayDialog();
                break;
            // 性别
            case 3:
                showSexDialog();
                break;
            // 身高
            case 4:
                showHeightDialog();
                break;
            // 体重
            case 5:
                showWeightDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void showTags(List<ImprovePersonalActivity.TagItem> list) {

    }

    @Override
    public boolean isActivityDestroyed() {
        // A finishing activity already counts as destroyed here.
        return isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }
}
