/*
 * Stand-in for BoomMenu (not served here): see BoomMenuButton. The builder of one menu piece: an
 * icon, a title and a subtitle, with their colours and sizes.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HamButton {
    private HamButton() {
    }

    /**
     * Keeps only a few of the library builder's settings; others, such as image size, text
     * gravity, shadow and unable state, cannot be set.
     */
    public static class Builder {
        private int normalImageRes;
        private int normalTextRes;
        private int subNormalTextRes;
        private OnBMClickListener listener;
        private int normalColor = Color.WHITE;
        private int highlightedColor = Color.LTGRAY;
        private int pieceColor = Color.WHITE;
        private int normalTextColor = Color.BLACK;
        private int highlightedTextColor = Color.BLACK;
        private int subNormalTextColor = Color.DKGRAY;
        private int textSize = 15;
        private int subTextSize = 10;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder subNormalTextRes(int subNormalTextRes) {
            this.subNormalTextRes = subNormalTextRes;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder normalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder highlightedColor(int highlightedColor) {
            this.highlightedColor = highlightedColor;
            return this;
        }

        public Builder pieceColor(int pieceColor) {
            this.pieceColor = pieceColor;
            return this;
        }

        public Builder normalTextColor(int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public Builder highlightedTextColor(int highlightedTextColor) {
            this.highlightedTextColor = highlightedTextColor;
            return this;
        }

        public Builder subNormalTextColor(int subNormalTextColor) {
            this.subNormalTextColor = subNormalTextColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder subTextSize(int subTextSize) {
            this.subTextSize = subTextSize;
            return this;
        }

        public int getPieceColor() {
            return pieceColor;
        }

        public OnBMClickListener getListener() {
            return listener;
        }

        /** The piece's button in the open menu: icon, title and subtitle; highlighted while pressed. */
        public View build(Context context) {
            // The library makes this button itself inside its boom animation; here it is a plain
            // horizontal row of an icon and two texts, padded 12dp on every side.
            int[][] states = {{android.R.attr.state_pressed}, {}};
            LinearLayout button = new LinearLayout(context);
            button.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            button.setPadding(padding, padding, padding, padding);
            StateListDrawable background = new StateListDrawable();
            background.addState(states[0], new ColorDrawable(highlightedColor));
            background.addState(states[1], new ColorDrawable(normalColor));
            button.setBackground(background);
            ImageView image = new ImageView(context);
            image.setImageResource(normalImageRes);
            button.addView(image);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            TextView title = new TextView(context);
            title.setText(normalTextRes);
            title.setTextSize(textSize);
            title.setTextColor(new ColorStateList(states, new int[]{highlightedTextColor, normalTextColor}));
            texts.addView(title);
            TextView subtitle = new TextView(context);
            subtitle.setText(subNormalTextRes);
            subtitle.setTextSize(subTextSize);
            subtitle.setTextColor(new ColorStateList(states, new int[]{highlightedTextColor, subNormalTextColor}));
            texts.addView(subtitle);
            button.addView(texts);
            return button;
        }
    }
}
