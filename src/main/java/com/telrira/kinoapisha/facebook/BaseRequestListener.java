package com.telrira.kinoapisha.facebook;

import com.facebook.android.AsyncFacebookRunner.RequestListener;

/**
 * The request listener that the app's Graph requests extend; each request answers every outcome
 * itself.
 */
public abstract class BaseRequestListener implements RequestListener {
}
