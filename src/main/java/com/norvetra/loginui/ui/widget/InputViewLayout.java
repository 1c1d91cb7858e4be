/*
 * A labelled text field that inflates its own row of label, edit box and clear button, then
 * configures, validates and serializes itself from an InputItem. Callers pass an InputItem to
 * init, which sets label, hint and keyboard type and stores the item type that check, getErrorMsg
 * and setPostParams later switch on. Text and focus events from the inner EditText arrive here
 * first. Text changes toggle the clear button, and each event is then passed on to the optional
 * listeners set on this layout. Clicking the clear button empties the text, which hides the button
 * through the same text callback.
 */
package com.norvetra.loginui.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetra.loginui.R;
import com.norvetra.loginui.module.InputItem;
import com.norvetra.loginui.utils.RegularUtils;

import java.util.Map;

public class InputViewLayout extends LinearLayout implements TextWatcher, View.OnClickListener,View.OnFocusChangeListener,IInputView{

    private TextView mTvLabel;
    private EditText mEtContent;
    private InputItem mInputItem;
    private ImageButton mIbClear;

    private OnFocusChangeListener mFocusChangeListener;
    private OnTextWatcherListener mTextWatcher;

    /**
     * Drives validation, keyboard type, error text and the request key; PHONE and ACCOUNT follow
     * the same rules everywhere except the key they post under.
     */
    public enum Type{
        NORMAL, // 任意类型
        PHONE,  // 手机号码
        EMAIL, // 邮箱地址
        NOT_SEE_PASSWORD,  // 不可见密码
        SEE_PASSWORD, // 可见密码
        ACCOUNT // 账户名
    }

    public InputViewLayout(Context context) {
        this(context,null);
    }

    public InputViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    /**
     * Registers this layout as the listener for its own children before adding them, so click,
     * text and focus events pass through the overrides below.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.input_layout,null);
        mTvLabel = (TextView)view.findViewById(R.id.tv_label);
        mEtContent = (EditText)view.findViewById(R.id.et_content);
        mIbClear = (ImageButton) view.findViewById(R.id.ib_clear_content);
        mIbClear.setOnClickListener(this);
        mEtContent.addTextChangedListener(this);
        mEtContent.setOnFocusChangeListener(this);
        addView(view);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(mTextWatcher != null)
            mTextWatcher.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(mTextWatcher != null)
            mTextWatcher.beforeTextChanged(s,start,count,after);
    }

    /**
     * Returns false until init has set an item. Example: a NORMAL item holding "abc" passes, while
     * an empty NORMAL field leaves the switch and reaches the final false.
     */
    @Override
    public boolean check() {
        if(mInputItem != null){
            String content = mEtContent.getText().toString();
            switch (mInputItem.type){
                case PHONE:
                case ACCOUNT:
                    return RegularUtils.isMobileNO(content);
                case EMAIL:
                    return RegularUtils.isEmail(content);
                case SEE_PASSWORD:
                case NOT_SEE_PASSWORD:
                    return RegularUtils.isPasswordFormat(content);
                case NORMAL:
                default:
                    if(!TextUtils.isEmpty(content)){
                        return true;
                    }
            }
        }
        return false;
    }

    public EditText getEditText(){
        return mEtContent;
    }

    /**
     * Gives a prompt to enter a value when the field is empty and a format hint when it is not.
     * NORMAL items and a view without an item yield null. Meant to pair with a failed check.
     */
    public String getErrorMsg(){
        String msg = null;
        if(mInputItem != null){
            switch (mInputItem.type){
                case PHONE:
                case ACCOUNT:
                    msg = TextUtils.isEmpty(mEtContent.getText().toString()) ? "请输入手机号码" : "请输入正确手机格式";
                    break;
                case EMAIL:
                    msg = TextUtils.isEmpty(mEtContent.getText().toString()) ? "请输入Email":  "请输入正确Email格式" ;
                    break;
                case SEE_PASSWORD:
                case NOT_SEE_PASSWORD:
                    msg = TextUtils.isEmpty(mEtContent.getText().toString()) ? "请输入密码": "密码限制为6-20位数字、英文或字符";
                    break;
            }
        }
        return msg;
    }

    public String getEtContent() {
        return mEtContent.getText().toString();
    }

    public ImageButton getIbClear() {
        return mIbClear;
    }

    /**
     * A null item is ignored and leaves any earlier item in place. Types the switch does not
     * handle keep whatever input type the inflated layout gave the field.
     */
    public void init(InputItem item){
        if(item != null){
            this.mInputItem = item;
            if(TextUtils.isEmpty(item.label)){
                mTvLabel.setVisibility(GONE);
            }else{
                mTvLabel.setText(item.label);
                mTvLabel.setVisibility(VISIBLE);
            }
            mEtContent.setHint(item.hint);
            switch (item.type){
                case ACCOUNT:
                case PHONE:
                    mEtContent.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case NOT_SEE_PASSWORD:
                    mEtContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
        }

    }

    public boolean isEmpty(){
        return TextUtils.isEmpty(mEtContent.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Compares by id, so only the clear button's clicks empty the field.
        if (v.getId() == R.id.ib_clear_content) {
            mEtContent.getText().clear();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(mFocusChangeListener != null)
            mFocusChangeListener.onFocusChange(v,hasFocus);
    }

    /**
     * Also runs for programmatic edits, including the clear() from the clear button, so the button
     * hides again once the field is emptied.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() > 0)
            mIbClear.setVisibility(VISIBLE);
        else
            mIbClear.setVisibility(GONE);

        if(mTextWatcher != null)
            mTextWatcher.onTextChanged(s,start,before,count);
    }

    /**
     * Overloads rather than overrides the View method: it takes the nested interface, and the view
     * reported to it is the inner EditText, not this layout.
     */
    public void setOnFocusChangeListener(OnFocusChangeListener l){
        this.mFocusChangeListener = l ;
    }

    public void setOnTextWatcherListener(OnTextWatcherListener l){
        this.mTextWatcher = l ;
    }

    /**
     * Declared here, this type hides the inherited View.OnFocusChangeListener by name inside this
     * class.
     */
    public interface OnFocusChangeListener{
        void onFocusChange(View v,boolean hasFocus);
    }

    public interface OnTextWatcherListener{
        void afterTextChanged(Editable s);
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Expects init to have been called, since it reads the item type with no null check. ACCOUNT
     * posts as "username", PHONE and EMAIL both post as "phone", and either password type posts as
     * "password". NORMAL adds nothing. The same map is returned for chaining.
     */
    @Override
    public Map<String, String> setPostParams(Map<String,String> map) {
        switch (mInputItem.type){
            case ACCOUNT:
                map.put("username",mEtContent.getText().toString());
                break;
            case PHONE:
            case EMAIL:
                map.put("phone",mEtContent.getText().toString());
                break;
            case NOT_SEE_PASSWORD:
            case SEE_PASSWORD:
                map.put("password",mEtContent.getText().toString());
                break;
        }
        return map;
    }
}
