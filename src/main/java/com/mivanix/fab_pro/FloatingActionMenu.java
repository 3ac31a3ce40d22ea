package com.mivanix.fab_pro;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu button that opens and closes a column of added buttons, each with its label. The column
 * sits at one side of this view: label position 0 puts the labels left of the buttons (column on
 * the right edge), 1 right of them (column on the left edge); open direction 0 opens upwards
 * from the bottom edge, 1 downwards from the top edge. So a MATCH_PARENT menu is placed in a
 * corner by these two. While open, a touch outside the buttons closes it when asked to; while
 * closed it takes no touches outside its buttons. isOpened() changes when the open or close has
 * finished, so the icon animation (it starts with the toggle) still sees the old state.
 * No XML attributes of its own.
 */
public class FloatingActionMenu extends ViewGroup {
    private final FloatingActionButton menuButton;
    private final ImageView menuIcon;
    private final TextView menuLabel;
    private final List<FloatingActionButton> buttons = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private int colorNormal = 0xFF1E88E5;
    private int colorPressed = 0xFF1565C0;
    private int buttonSpacing;
    private int labelPosition;
    private int openDirection;
    private boolean opened;
    private boolean moving;
    private boolean closedOnTouchOutside;
    private boolean menuButtonHidden;
    private AnimatorSet iconToggleSet;
    private OnClickListener menuClick;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonSpacing = dp(8);
        // Keeps the buttons off the screen edge when the layout gives no padding.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(dp(12), dp(12), dp(12), dp(12));
        }
        menuButton = new FloatingActionButton(context);
        menuButton.setColorNormal(colorNormal);
        menuButton.setColorPressed(colorPressed);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClick != null) {
                    menuClick.onClick(v);
                } else {
                    toggle(true);
                }
            }
        });
        menuIcon = new ImageView(context);
        menuIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        menuLabel = newLabel(menuButton);
        menuLabel.setVisibility(GONE);
        addView(menuButton);
        addView(menuIcon, new LayoutParams(dp(24), dp(24)));
        addView(menuLabel);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView newLabel(final View button) {
        TextView label = new TextView(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC303030);
        bg.setCornerRadius(dp(3));
        label.setBackground(bg);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setSingleLine(true);
        label.setPadding(dp(8), dp(4), dp(8), dp(4));
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                button.performClick();
            }
        });
        return label;
    }

    public void setMenuButtonColorNormal(int color) {
        colorNormal = color;
        menuButton.setColorNormal(color);
    }

    public void setMenuButtonColorPressed(int color) {
        colorPressed = color;
        menuButton.setColorPressed(color);
    }

    public int getMenuButtonColorNormal() {
        return colorNormal;
    }

    public int getMenuButtonColorPressed() {
        return colorPressed;
    }

    public void setClosedOnTouchOutside(boolean close) {
        closedOnTouchOutside = close;
    }

    public ImageView getMenuIconView() {
        return menuIcon;
    }

    /**
     * Started on every open and close.
     */
    public void setIconToggleAnimatorSet(AnimatorSet set) {
        iconToggleSet = set;
    }

    /**
     * Shown beside the menu button while the button shows; empty text shows none.
     */
    public void setMenuButtonLabelText(String text) {
        menuLabel.setText(text);
        menuLabel.setVisibility(text == null || text.length() == 0 ? GONE : (menuButtonHidden ? INVISIBLE : VISIBLE));
    }

    /**
     * A tap on the menu button goes to this listener instead of opening the menu.
     */
    public void setOnMenuButtonClickListener(OnClickListener listener) {
        menuClick = listener;
    }

    /**
     * In dp, between two buttons of the column.
     */
    public void setButtonSpacing(int spacing) {
        buttonSpacing = dp(spacing);
        requestLayout();
    }

    public void setLabelPosition(int position) {
        labelPosition = position;
        requestLayout();
    }

    public void setOpenDirection(int direction) {
        openDirection = direction;
        requestLayout();
    }

    public boolean isOpened() {
        return opened;
    }

    public void addMenuButton(FloatingActionButton button) {
        TextView label = newLabel(button);
        label.setText(button.getLabelText());
        boolean show = opened && !moving;
        button.setVisibility(show ? VISIBLE : INVISIBLE);
        label.setVisibility(show && button.getLabelText().length() > 0 ? VISIBLE : INVISIBLE);
        // Added under the menu button, so the column slides out from behind it.
        addView(button, 0);
        addView(label, 0);
        buttons.add(button);
        labels.add(label);
    }

    public void toggle(boolean animate) {
        setOpened(!opened, animate);
    }

    public void hideMenuButton(boolean animate) {
        if (menuButtonHidden) {
            return;
        }
        menuButtonHidden = true;
        setOpened(false, animate);
        FloatingActionButton.scaleVisibility(menuButton, false, animate);
        FloatingActionButton.scaleVisibility(menuIcon, false, animate);
        if (menuLabel.getVisibility() != GONE) {
            FloatingActionButton.scaleVisibility(menuLabel, false, animate);
        }
    }

    public void showMenuButton(boolean animate) {
        if (!menuButtonHidden) {
            return;
        }
        menuButtonHidden = false;
        FloatingActionButton.scaleVisibility(menuButton, true, animate);
        FloatingActionButton.scaleVisibility(menuIcon, true, animate);
        if (menuLabel.getVisibility() != GONE) {
            FloatingActionButton.scaleVisibility(menuLabel, true, animate);
        }
    }

    private void setOpened(final boolean open, boolean animate) {
        if (open == opened || moving) {
            return;
        }
        if (iconToggleSet != null) {
            iconToggleSet.start();
        }
        for (int i = 0; i < buttons.size(); i++) {
            View[] pair = {buttons.get(i), labels.get(i)};
            for (View v : pair) {
                v.animate().cancel();
                if (open && (v == pair[0] || buttons.get(i).getLabelText().length() > 0)) {
                    v.setVisibility(VISIBLE);
                }
                if (animate) {
                    // Slides between its place and the menu button's centre line.
                    float home = menuButton.getTop() + menuButton.getHeight() / 2f
                            - (v.getTop() + v.getHeight() / 2f);
                    if (open) {
                        v.setAlpha(0f);
                        v.setTranslationY(home);
                        v.animate().alpha(1f).translationY(0f).setDuration(FloatingActionButton.ANIM_MS);
                    } else {
                        v.animate().alpha(0f).translationY(home).setDuration(FloatingActionButton.ANIM_MS);
                    }
                }
            }
        }
        Runnable done = new Runnable() {
            @Override
            public void run() {
                moving = false;
                opened = open;
                for (int i = 0; i < buttons.size(); i++) {
                    View[] pair = {buttons.get(i), labels.get(i)};
                    for (View v : pair) {
                        v.setAlpha(1f);
                        v.setTranslationY(0f);
                        if (!open) {
                            v.setVisibility(INVISIBLE);
                        }
                    }
                }
            }
        };
        if (animate) {
            moving = true;
            postDelayed(done, FloatingActionButton.ANIM_MS);
        } else {
            done.run();
        }
    }

    /**
     * Reached only when no button took the touch. Open and closing on outside touches: the touch
     * is taken and closes the menu. Otherwise the touch passes to the views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!opened || !closedOnTouchOutside) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setOpened(false, true);
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int column = menuButton.getMeasuredWidth();
        int labelWidth = menuLabel.getVisibility() == GONE ? 0 : menuLabel.getMeasuredWidth();
        int height = menuButton.getMeasuredHeight();
        for (int i = 0; i < buttons.size(); i++) {
            column = Math.max(column, buttons.get(i).getMeasuredWidth());
            labelWidth = Math.max(labelWidth, labels.get(i).getMeasuredWidth());
            height += buttonSpacing + buttons.get(i).getMeasuredHeight();
        }
        int width = column + (labelWidth > 0 ? labelWidth + dp(4) : 0) + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int column = menuButton.getMeasuredWidth();
        for (FloatingActionButton button : buttons) {
            column = Math.max(column, button.getMeasuredWidth());
        }
        int centerX = labelPosition == 0 ? r - l - getPaddingRight() - column / 2 : getPaddingLeft() + column / 2;
        int height = menuButton.getMeasuredHeight();
        int top = openDirection == 0 ? b - t - getPaddingBottom() - height : getPaddingTop();
        place(menuButton, menuLabel, centerX, top);
        int iconW = menuIcon.getMeasuredWidth();
        int iconH = menuIcon.getMeasuredHeight();
        int iconTop = top + (height - iconH) / 2;
        menuIcon.layout(centerX - iconW / 2, iconTop, centerX - iconW / 2 + iconW, iconTop + iconH);
        int next = openDirection == 0 ? top - buttonSpacing : top + height + buttonSpacing;
        for (int i = 0; i < buttons.size(); i++) {
            int h = buttons.get(i).getMeasuredHeight();
            int y = openDirection == 0 ? next - h : next;
            place(buttons.get(i), labels.get(i), centerX, y);
            next = openDirection == 0 ? y - buttonSpacing : y + h + buttonSpacing;
        }
    }

    private void place(View button, View label, int centerX, int top) {
        int w = button.getMeasuredWidth();
        int h = button.getMeasuredHeight();
        int left = centerX - w / 2;
        button.layout(left, top, left + w, top + h);
        int lw = label.getMeasuredWidth();
        int lh = label.getMeasuredHeight();
        int lt = top + (h - lh) / 2;
        int ll = labelPosition == 0 ? left - dp(4) - lw : left + w + dp(4);
        label.layout(ll, lt, ll + lw, lt + lh);
    }
}
