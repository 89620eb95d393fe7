/*
 * Extends the kit's conversation fragment with a read-only mode. When readOnly is set before the
 * view is created, the input extension is restyled so nothing can be typed: the emoticon toggle is
 * hidden, the input bar becomes container style, and the edit box is disabled, transparent and
 * centred. It then shows the "咨询已结束" hint in small text.
 */
package com.solrevik.homepatient.rong;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.util.DensityUtil;

import io.rong.imkit.InputBar;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

public class ReadOnlyConversationFragment extends ConversationFragment {

    RongExtension extension;
    /**
     * Read only in onCreateView, so changing it after the view exists does not restyle the input.
     */
    boolean readOnly = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The extension is looked up after the parent has inflated its layout, because
        // rc_extension lives inside that layout.
        extension = (RongExtension) view.findViewById(R.id.rc_extension);
        if (readOnly) {
            view.findViewById(R.id.rc_emoticon_toggle).setVisibility(View.GONE);
            extension.setEmoticonTabBarEnable(false);
            extension.setInputBarStyle(InputBar.Style.STYLE_CONTAINER);
            extension.getInputEditText().setBackgroundColor(getResources().getColor(R.color.transparent));
            extension.getInputEditText().setEnabled(false);
            extension.getInputEditText().setHint("咨询已结束");
            extension.getInputEditText().setGravity(Gravity.CENTER);
            // The size is given in pixels, as dpToPx returns them.
            extension.getInputEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(8));
            extension.getInputEditText().setHintTextColor(getResources().getColor(R.color.left_button_color));
        }
        return view;
    }

    /**
     * Set by the hosting activity before the fragment is added.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

}
