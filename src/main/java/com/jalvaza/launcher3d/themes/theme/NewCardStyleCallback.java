/*
 * Bridges DeckView events to NewCardStyleActivity. It serves the activity's datums list as the
 * deck's data and loads a card's preview when the deck binds a view. When a view is unloaded, it
 * cancels the Picasso request held in the datum's target; a dismissed card is removed from the
 * list before the deck is refreshed. Clicking a card starts that theme's download, passing the
 * card's download label for progress display. When the deck runs out of views the activity
 * finishes, and a request for more data reruns initRootView.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.widget.TextView;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.DeckView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.themes.theme.newCardStyle.Datum;
import com.show.launcher2.R;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class NewCardStyleCallback implements DeckView.Callback {
    final NewCardStyleActivity activity;

    NewCardStyleCallback(NewCardStyleActivity activity) {
        this.activity = activity;
    }

    public void cancelImageRequest(Datum containerView) {
        Picasso.with(activity).cancelRequest(containerView.target);
    }

    public void bindCard(WeakReference<DeckChildView<Datum>> child, Datum task) {
        activity.loadPreview(task, child);
    }

    public void removeCard(Datum task) {
        activity.datums.remove(task);
        activity.deckView.notifyDataSetChanged();
    }

    public void downloadTheme(Datum containerView) {
        final ThemeInfo themeInfo = containerView.themeInfo;
        DeckChildView deckChildView = activity.deckView.getChildViewForTask(containerView);
        // The label is null when the deck has no view for this datum, and that null is passed on
        // to the activity's downloadTheme.
        TextView downloadView = deckChildView != null ? (TextView) deckChildView.findViewById(R.id.task_download) : null;
        activity.downloadTheme(activity, themeInfo, downloadView);
    }

    @Override
    public ArrayList<Datum> getData() {
        return activity.datums;
    }

    @Override
    public void onViewDismissed(Object task) {
        removeCard((Datum) task);
    }

    @Override
    public void loadViewData(WeakReference container, Object task) {
        bindCard(container, (Datum) task);
    }

    @Override
    public void unloadViewData(Object container) {
        cancelImageRequest((Datum) container);
    }

    @Override
    public void onItemClick(Object containerView) {
        downloadTheme((Datum) containerView);
    }

    @Override
    public void onNoViewsToDeck() {
        // Only close this activity if we have absolutely no views in our deck
        activity.finish();
    }

    @Override
    public void onNeedAddNewData() {
        activity.initRootView();
    }
}
