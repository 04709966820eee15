/*
 * Brings an activity back to the foreground by sending a PendingIntent that targets the given
 * context's own class. The clear-top and single-top flags reuse a running instance and close any
 * activities stacked above it. If the send is cancelled, the stack trace is printed and nothing
 * else happens.
 */
package com.melvilia.MBPDA;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class KeyLock
{
  public void BringApplicationToFront(Context context)
  {
    KeyguardManager myKM = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);

    // Targeting context.getClass() only works when the context is itself a declared activity.
    Intent my_intent = new Intent(context, context.getClass());

    my_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent pending_intent = PendingIntent.getActivity(context, 0, my_intent, 0);
    try {
      pending_intent.send();
    }
    catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }
}
