/*
 * Holds the settings for one input field as public Serializable fields: hint, label, an
 * InputViewLayout type and a clear flag.
 */
package com.norvetra.loginui.module;

import com.norvetra.loginui.ui.widget.InputViewLayout;

import java.io.Serializable;

public class InputItem implements Serializable {
    public String hint;
    public String label;
    public InputViewLayout.Type type;
    public boolean isClear;

    public InputItem() {
    }
}
