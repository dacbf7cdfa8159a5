package com.selrobex.riderapp.base;

import com.selrobex.riderapp.R;
import com.selrobex.riderapp.util.ResourceUtils;
import com.selrobex.riderapp.util.events.EventBus;
import com.selrobex.riderapp.util.events.NetworkStatusEvent;

/**
 * Presenter for views implementing the {@link NetworkView} contract <p> Provides Network Monitoring
 */
public class NetworkPresenter<V extends NetworkView> {

    private final io.reactivex.disposables.CompositeDisposable disposables;
    protected V view;
    /**
     * Starts true, so a first connected event shows nothing. Only a change from disconnected to
     * connected shows a message.
     */
    private boolean wasConnected = true;

    public NetworkPresenter(V view) {
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    protected void addDisposables(io.reactivex.disposables.Disposable... disposablesList) {
        disposables.addAll(disposablesList);
    }

    /**
     * Pairs with onStart. Each onStart adds a new subscription, so calling onStart twice without
     * onStop leaves two subscriptions active.
     */
    public void onStop() {
        disposables.clear();
    }

    /**
     * Subscribe to {@link NetworkStatusEvent} events to get notifications about changing connectivity
     * state. After Network connectivity event changed, call to {@link NetworkView} contract methods
     * will be issued. This method should be called in child presenter's onStart() method to enable
     * network monitoring.
     */
    public void onStart() {
        addDisposables(EventBus.instance().observe(NetworkStatusEvent.class).subscribe(this::onNetworkStateChanged, NetworkPresenter::onNetworkError));
    }

    /**
     * The disconnected message is shown on every disconnected event, repeats included. For
     * example, the events down, down, up, up show two disconnected messages and one connected
     * message.
     */
    private void onNetworkStateChanged(NetworkStatusEvent event) throws Exception {
        if (event.isConnectedOrConnecting() && !wasConnected) {
            view.showConnectedMessage(ResourceUtils.getString(R.string.network_connected));
        } else if (!event.isConnectedOrConnecting()) {
            view.showDisconnectedMessage(ResourceUtils.getString(R.string.network_disconnected));
        }
        wasConnected = event.isConnectedOrConnecting();
    }

    private static void onNetworkError(Throwable error) throws Exception {
        timber.log.Timber.e(error, "Error while subscribing to network events");
    }
}
