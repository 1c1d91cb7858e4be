/*
 * Builds the profile table rows and sends single-field edits to the server through
 * UserGatewayImpl. startEditing must run before init with editable true and before any save, since
 * both read editingInfo. Each setter calls save with its row index and the server's field name.
 * The shared SaveListener then merges the returned user into the stored session and into
 * editingInfo, and refreshes only that row, or the avatar image for index 0. A failure only hides
 * the loading state and shows a toast, so the row keeps its old value.
 */
package com.dalterio.renyu.presenter;

import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.data.gateway.UserGatewayImpl;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.presenter.view.EditInfoPresenterView;
import com.dalterio.renyu.ui.tableview.model.SubValue;
import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The profile rows (index 0 avatar, 1 nickname, 2 birthday, 3 sex, 4 height, 5 weight) and their
 * changes: each is saved on the server first, then kept in the session and shown.
 */
public class ProfileEditPresenter {
    /**
     * The position in this array is the row index used by init, valueText and the save calls.
     */
    private static final String[] TITLES = {"头像", "昵称", "生日", "性别", "身高", "体重"};

    private final EditInfoPresenterView view;
    private final UserGatewayImpl gateway;
    /**
     * Null until startEditing sets it to the UserInfo the session returns; SaveListener updates it
     * in place after each save.
     */
    private UserInfo editingInfo;

    public ProfileEditPresenter(EditInfoPresenterView view, UserGatewayImpl gateway) {
        this.view = view;
        this.gateway = gateway;
    }

    /**
     * What is edited is the signed-in user's own profile, as the session keeps it.
     */
    public void startEditing() {
        editingInfo = UserSession.getUserInfo(view.getContext());
    }

    public UserInfo getEditingInfo() {
        return editingInfo;
    }

    /**
     * Editable rows show the own profile (see startEditing) from the avatar on; read-only rows show
     * the given user from the nickname on, the screen's header showing the avatar.
     */
    public void init(UserInfo userInfo, boolean editable) {
        UserInfo info = editable ? editingInfo : userInfo;
        List<TableItem> items = new ArrayList<>();
        // Read-only rows start at 1, which gives five rows for viewing and six for editing, while
        // each row's index still matches TITLES.
        for (int i = editable ? 0 : 1; i < TITLES.length; i++) {
            TableItem item = new TableItem();
            item.setIndex(i);
            item.setTitle(TITLES[i]);
            item.setEnabled(editable);
            item.setSubValue(new SubValue());
            // Row 0 is an image row whose value is the photo URL rather than text.
            if (i == 0) {
                item.setType(TableItem.ItemType.IMG);
                item.setAvatarUrl(info.getPhoto());
            } else {
                item.getSubValue().setText(valueText(info, i));
            }
            items.add(item);
        }
        view.showItems(items);
    }

    /**
     * The row text of a field; an unset one is empty.
     */
    private String valueText(UserInfo info, int index) {
        switch (index) {
            case 1:
                return info.getNick_name();
            case 2:
                return info.getBirthdate();
            case 3:
                String[] sexes = view.getContext().getResources().getStringArray(R.array.SexArray);
                // Only 1 and 2 map into SexArray, to its first and second entry; any other value,
                // 0 included, shows empty.
                return info.getSexy() == 1 || info.getSexy() == 2 ? sexes[info.getSexy() - 1] : "";
            case 4:
                // A height of 0 or less counts as unset, and 170 shows as 170cm.
                return info.getHeight() > 0 ? info.getHeight() + "cm" : "";
            default:
                // The default branch covers index 5, the weight; init never passes 0 here.
                return info.getWeight() > 0 ? info.getWeight() + "kg" : "";
        }
    }

    public void setNickName(String name) {
        save(1, "nick_name", name);
    }

    /**
     * @param birthdate as yyyy-M-d
     */
    public void setBirthdate(String birthdate) {
        save(2, "birthdate", birthdate);
    }

    /**
     * @param sexy 1 male, 2 female
     */
    public void setSexy(int sexy) {
        save(3, "sexy", String.valueOf(sexy));
    }

    /**
     * The height in cm.
     */
    public void setHeight(int value) {
        save(4, "height", String.valueOf(value));
    }

    /**
     * The weight in kg.
     */
    public void setWeight(int value) {
        save(5, "weight", String.valueOf(value));
    }

    private void save(int index, String field, String value) {
        view.showLoading();
        // The gateway gets only the one changed field, and the image path is null because only the
        // avatar row uses it.
        gateway.updateInfo(Collections.singletonMap(field, value), new SaveListener(index, null));
    }

    /**
     * Uploads the image as the new avatar; once the server has it, the view gets the image.
     */
    public void uploadAvatar(String path) throws FileNotFoundException {
        File image = new File(path);
        // Checked before showing loading, so a bad path throws without leaving the loading state
        // on.
        if (!image.isFile()) {
            throw new FileNotFoundException(path);
        }
        view.showLoading();
        gateway.uploadAvatar(image, new SaveListener(0, path));
    }

    /**
     * Keeps the saved user in the session and the edited profile, then shows the change, unless the
     * screen has gone.
     */
    private class SaveListener implements UserGatewayImpl.UserListener {
        final int index;
        final String imagePath;

        SaveListener(int index, String imagePath) {
            this.index = index;
            this.imagePath = imagePath;
        }

        @Override
        public void onSaved(UserInfo user) {
            // The session and editingInfo are updated before the destroyed check, so the saved
            // value is kept even when the screen has closed; the app instance serves as context
            // because the view may be gone.
            UserInfo session = UserSession.getUserInfo(RenYuApp.getInstance());
            UserInfo.updateUserInfoField(session, user);
            UserSession.saveUserInfo(RenYuApp.getInstance(), session);
            UserInfo.updateUserInfoField(editingInfo, user);
            if (view.isActivityDestroyed()) {
                return;
            }
            view.hideLoading();
            if (index == 0) {
                // The local file path is passed as both the image and its thumbnail.
                view.onImagePicked(imagePath, imagePath);
            } else {
                // Recomputed from the merged editingInfo, so the row shows the server's saved
                // value in the same format init uses.
                view.onItemValueChanged(index, valueText(editingInfo, index));
            }
            view.setModified(true);
            view.onInfoUpdated();
        }

        @Override
        public void onFailure(NetError error) {
            if (!view.isActivityDestroyed()) {
                view.hideLoading();
                ToastUtils.showTextToast(RenYuApp.getInstance(), ErrorMessages.getErrorMessage(error));
            }
        }
    }
}
