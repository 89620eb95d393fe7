/*
 * Grid adapter over PhotoItems that shares a selection list with its caller. Each cell shows the
 * photo's bitmap, a toggle that is checked when the photo is in that list, and a chosen marker
 * that is visible only then. Toggle changes go to the registered listener, together with the
 * toggle, position and marker. The adapter itself never edits the selection list, so the listener
 * has to update the list and the marker.
 */
package com.solrevik.homepatient.seehealth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.seehealth.utils.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos in a grid; each cell's toggle chooses the photo.
 */
public class AlbumGridAdapter extends ListRowAdapter<PhotoItem> {
    public interface OnItemCheckListener {
        void onItemCheck(ToggleButton v, int position, boolean isChecked, Button chooseBt);
    }

    /**
     * Held by reference, so the caller's later edits show up on the next getView. contains uses
     * identity here, because PhotoItem does not override equals.
     */
    private final List<PhotoItem> selected;
    private OnItemCheckListener listener;

    public AlbumGridAdapter(Context context, ArrayList<PhotoItem> photos, List<PhotoItem> selected) {
        super(context, photos);
        this.selected = selected;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = row(R.layout.e_plugin_camera_select_imageview, convertView, parent);
        final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        final Button chosen = (Button) convertView.findViewById(R.id.choosedbt);
        ((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(items.get(position).getBitmap());
        boolean isSelected = selected.contains(items.get(position));
        // Cleared before setChecked, so restoring a recycled cell's state does not fire the
        // listener bound for that cell's previous position.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(isSelected);
        chosen.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Bound after the state is restored, so it fires only for later user changes, and it
        // carries this cell's current position.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // With no listener set, a tap changes only the toggle's own look.
                if (listener != null) {
                    listener.onItemCheck(toggle, position, isChecked, chosen);
                }
            }
        });
        return convertView;
    }
}
