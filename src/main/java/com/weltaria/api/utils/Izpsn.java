/*
 * Abstract ad-event callbacks: load success, failure with a reason, display, click, close and
 * completion each receive the View; onSpreadPrepareClosed takes none.
 */
package com.weltaria.api.utils;

import android.view.View;

public abstract class Izpsn {

    public abstract void onRecieveSuccess(View view);

    public abstract void onRecieveFailed(View view, String reason);

    public abstract void onDisplayed(View view);

    public abstract void onClicked(View view);

    public abstract void onClosedAd(View view);

    public abstract void onCompleted(View view);

    public abstract void onSpreadPrepareClosed();
}
