/*
 * Keeps a button disabled until every registered EditText holds non-blank text; one shared watcher
 * is attached to each added field, and updateButtonState disables the button at the first blank
 * field or enables it when none is blank, including when no field is registered.
 */
package com.garvotia.base.tools;

import android.text.TextWatcher;
import android.widget.EditText;

import com.garvotia.base.view.CustomColorsButton;

import java.util.ArrayList;
import java.util.List;

public class TextChangedListenerUtil {
    private CustomColorsButton button;
    private TextWatcher watcher;
    List<EditText> editTexts = new ArrayList<EditText>();

    public TextChangedListenerUtil(CustomColorsButton button) {
        this.button = button;
        this.button.disable();
        this.watcher = new ButtonStateWatcher(this);
    }

    final void updateButtonState() {
        boolean isNull = false;
        for (int i = 0; i < editTexts.size(); i++) {
            if (com.garvotia.tools.encrypt.StringUtil.isBlank(editTexts.get(i).getText()
                    .toString())) {
                button.disable();
                isNull = true;
                break;
            }
        }
        if (!isNull)
            button.enabled();
    }

    /**
     * Adding a field does not re-check the fields, so the button keeps its current state until
     * updateButtonState next runs.
     */
    public void addEditText(EditText editText) {
        editText.addTextChangedListener(watcher);
        editTexts.add(editText);
    }
}
