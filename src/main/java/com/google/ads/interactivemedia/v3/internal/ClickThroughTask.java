/*
 * Opens a click-through URL on a background AsyncTask by building a view intent and starting it
 * from the controller's context; the task produces no result.
 */
package com.google.ads.interactivemedia.v3.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Async task for opening click through URLs.
 */
final class ClickThroughTask extends AsyncTask<Void, Void, Void> {
  final AdController controller;
  final String url;

  ClickThroughTask(AdController controller, String url) {
    this.controller = controller;
    this.url = url;
  }

  @Override
  protected final Void doInBackground(Void... params) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    // A context that is not an Activity has no task to start into, so the intent needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(controller.context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    controller.context.startActivity(intent);
    return null;
  }
}
