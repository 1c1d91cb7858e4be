/*
 * Contract for form fields that validate themselves and add request parameters.
 */
package com.norvetra.loginui.ui.widget;

import java.util.Map;

public interface IInputView {

    boolean check();

    Map<String,String> setPostParams(Map<String,String> map);
}
