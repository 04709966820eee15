package com.melvilia.MBPDA;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class KeyLock
{
  public void BringApplicationToFront(Context context)
  {
    KeyguardManager myKM = (KeyguardManager)context.getSystemService("keyguard");

    Intent my_intent = new Intent(context, context.getClass());

    my_intent.setFlags(603979776);
    PendingIntent pending_intent = PendingIntent.getActivity(context, 0, my_intent, 0);
    try {
      pending_intent.send();
    }
    catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }
}
