// Stand-in for the unserved com.appeaser.deckview library: a vertical stack of cards, one per
// data item. Dragging up and down scrolls the stack, a sideways swipe dismisses a card, a tap
// clicks it, and reaching the last card asks for more data.
package com.appeaser.deckview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DeckView<T> extends FrameLayout {

    public interface Callback<T> {
        ArrayList<T> getData();

        void loadViewData(WeakReference<DeckChildView<T>> dcv, T item);

        void unloadViewData(T item);

        void onViewDismissed(T item);

        void onItemClick(T item);

        void onNoViewsToDeck();

        void onNeedAddNewData();
    }

    /** The stack's scroll position, in cards. */
    public class Scroller {
        public float getStackScroll() {
            return stackScroll;
        }

        public void setStackScroll(float scroll) {
            stackScroll = Math.max(0, Math.min(scroll, Math.max(0, cards.size() - 1)));
            positionCards();
        }
    }

    private Callback<T> callback;
    private final ArrayList<DeckChildView<T>> cards = new ArrayList<DeckChildView<T>>();
    private final HashMap<T, DeckChildView<T>> viewsByItem = new HashMap<T, DeckChildView<T>>();
    private final Scroller scroller = new Scroller();
    private final int touchSlop;
    private float stackScroll;
    private float downX, downY, lastY;
    private boolean dragging, swiping;
    private DeckChildView<T> swipedCard;

    public DeckView(Context context) {
        this(context, null);
    }

    public DeckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void initialize(Callback<T> callback) {
        this.callback = callback;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        notifyDataSetChanged(true);
    }

    /** Rebuilds the cards from the callback's data; the stub has no animation to skip. */
    public void notifyDataSetChanged(boolean animate) {
        ArrayList<T> data = callback.getData();
        for (T item : new ArrayList<T>(viewsByItem.keySet())) {
            if (!data.contains(item)) {
                removeView(viewsByItem.remove(item));
                callback.unloadViewData(item);
            }
        }
        cards.clear();
        for (T item : data) {
            DeckChildView<T> card = viewsByItem.get(item);
            if (card == null) {
                card = new DeckChildView<T>(getContext());
                card.key = item;
                card.setOnClickListener(new CardClickListener(item));
                viewsByItem.put(item, card);
                addView(card);
                callback.loadViewData(new WeakReference<DeckChildView<T>>(card), item);
            }
            cards.add(card);
            card.bringToFront();
        }
        scroller.setStackScroll(stackScroll);
        requestLayout();
    }

    public Scroller getScroller() {
        return scroller;
    }

    public void scrollToChild(int index) {
        scroller.setStackScroll(index);
    }

    public int getCurrentChildIndex() {
        return Math.round(stackScroll);
    }

    public DeckChildView<T> getChildViewForTask(T item) {
        return viewsByItem.get(item);
    }

    private int cardHeight() {
        return getHeight() * 3 / 5;
    }

    private float cardStep() {
        return cardHeight() / 4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int margin = getMeasuredWidth() / 20;
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - 2 * margin, MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() * 3 / 5, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int margin = getWidth() / 20;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(margin, 0, margin + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        positionCards();
    }

    /** The current card sits near the top; later cards step down in front, earlier ones shrink away behind. */
    private void positionCards() {
        float step = cardStep();
        for (int i = 0; i < cards.size(); i++) {
            float offset = i - stackScroll;
            DeckChildView<T> card = cards.get(i);
            float scale = offset < 0 ? Math.max(0.6f, 1 + offset * 0.1f) : 1f;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(step + offset * (offset < 0 ? step / 3 : step));
            card.setVisibility(offset < -3 || offset * step > getHeight() ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            lastY = downY;
            dragging = false;
            swiping = false;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
            if (dy > touchSlop && dy > dx) {
                dragging = true;
            } else if (dx > touchSlop && dx > dy) {
                swipedCard = cardAt(downY);
                swiping = swipedCard != null;
            }
            return dragging || swiping;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                scroller.setStackScroll(stackScroll - (ev.getY() - lastY) / cardStep());
            } else if (swiping) {
                swipedCard.setTranslationX(ev.getX() - downX);
            }
            lastY = ev.getY();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                if (Math.abs(ev.getX() - downX) > getWidth() / 3) {
                    callback.onViewDismissed(swipedCard.key);
                    if (callback.getData().isEmpty()) {
                        callback.onNoViewsToDeck();
                    }
                } else {
                    swipedCard.setTranslationX(0);
                }
            } else if (dragging && !cards.isEmpty() && stackScroll >= cards.size() - 1) {
                callback.onNeedAddNewData();
            }
            dragging = false;
            swiping = false;
            return true;
        }
        return false;
    }

    /** The front-most visible card under the given y. */
    private DeckChildView<T> cardAt(float y) {
        for (int i = cards.size() - 1; i >= 0; i--) {
            DeckChildView<T> card = cards.get(i);
            if (card.getVisibility() == VISIBLE && y >= card.getTranslationY()
                    && y <= card.getTranslationY() + card.getHeight() * card.getScaleY()) {
                return card;
            }
        }
        return null;
    }

    private class CardClickListener implements OnClickListener {
        private final T item;

        CardClickListener(T item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            callback.onItemClick(item);
        }
    }
}
