/*
 * Feeds a Picasso image load into a deck card: each Picasso callback passes the card's Datum, a
 * bitmap and a caption to DeckChildView.onDataLoaded. While loading or after a failure, it passes
 * the activity's shared placeholder bitmap instead. The card view is held only through a
 * WeakReference and re-read in each callback, so a card view that has been collected is skipped
 * rather than updated.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.appeaser.deckview.views.DeckChildView;
import com.jalvaza.launcher3d.themes.theme.newCardStyle.Datum;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

class CardBitmapTarget implements Target {
    final NewCardStyleActivity activity;
    /**
     * The reference is untyped, so each callback casts its referent to DeckChildView.
     */
    final WeakReference reference;
    final Datum datum;

    CardBitmapTarget(NewCardStyleActivity activity, WeakReference reference, Datum datum) {
        this.activity = activity;
        this.reference = reference;
        this.datum = datum;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (reference.get() != null) {
            ((DeckChildView) reference.get()).onDataLoaded(datum, activity.placeholderBitmap, activity.placeholder, datum.title + " Failed", 860111940);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (reference.get() != null) {
            ((DeckChildView) reference.get()).onDataLoaded(datum, activity.placeholderBitmap, activity.placeholder, "Loading...", 860111940);
        }
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        DeckChildView deckChildView = (DeckChildView) reference.get();
        if (reference.get() != null) {
            ((DeckChildView) reference.get()).onDataLoaded(datum, bitmap, activity.placeholder, datum.title, 860111940);
        }
    }
}
