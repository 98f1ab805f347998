/*
 * Stand-in for BoomMenu's BoomMenuButton (not served here): a round button that shows its pieces as
 * bars; a tap opens a menu of the pieces added to it, and a tap on a piece closes the menu and
 * reports that piece's index to its listener. Its piece place is fixed at four ham pieces.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends View {
    private final List<HamButton.Builder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ignores the library's XML attributes, such as the button and piece place types.
        setOnClickListener(view -> boom());
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        // Always HAM_4, whatever the layout asks, unlike the library, where the piece place is set
        // by attribute or setter.
        return PiecePlaceEnum.HAM_4;
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
        invalidate();
    }

    /** Opens the menu of the pieces added so far. */
    public void boom() {
        // A plain dialog lists the pieces in place of the library's animated boom out of the
        // button.
        final Dialog dialog = new Dialog(getContext());
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final HamButton.Builder builder = builders.get(i);
            View button = builder.build(getContext());
            button.setOnClickListener(view -> {
                dialog.dismiss();
                if (builder.getListener() != null) {
                    builder.getListener().onBoomButtonClick(index);
                }
            });
            menu.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(menu);
        dialog.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPiecePlaceEnum().pieceNumber();
        float barHeight = getHeight() / (count * 2f + 1);
        for (int i = 0; i < Math.min(count, builders.size()); i++) {
            paint.setColor(builders.get(i).getPieceColor());
            float top = barHeight * (2 * i + 1);
            canvas.drawRect(getWidth() * 0.25f, top, getWidth() * 0.75f, top + barHeight, paint);
        }
    }
}
