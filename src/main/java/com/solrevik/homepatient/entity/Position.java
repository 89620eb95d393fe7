/*
 * Records a view's position and size as four ints and makes them Parcelable so they can be sent to
 * another screen. from() measures a live view, and the Parcel constructor and writeToParcel keep
 * the same left, top, width, height order.
 */
package com.solrevik.homepatient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a thumbnail sits (left, top, width, height), handed to the full-size picture screen.
 */
public class Position implements Parcelable {
    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * @param onScreen true for screen coordinates, false for window coordinates
     */
    public static Position from(View view, boolean onScreen) {
        // The platform fills this with x and then y of the view's top-left corner.
        int[] location = new int[2];
        if (onScreen) {
            view.getLocationOnScreen(location);
        } else {
            view.getLocationInWindow(location);
        }
        Position position = new Position();
        position.left = location[0];
        position.top = location[1];
        // Width and height are 0 if the view has not been laid out yet, so call from() after
        // layout.
        position.width = view.getWidth();
        position.height = view.getHeight();
        return position;
    }

    /**
     * Leaves all four values at 0; from() or direct field writes fill them.
     */
    public Position() {
    }

    protected Position(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
