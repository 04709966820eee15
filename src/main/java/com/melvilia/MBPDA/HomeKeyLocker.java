/*
 * Blocks touch input over an activity by showing a borderless dialog that consumes every touch
 * event. lock and unlock must be paired: lock does nothing while a dialog is already showing, and
 * unlock dismisses it and clears the reference so the next lock builds a fresh dialog.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class HomeKeyLocker extends Activity
{
  private OverlayDialog mOverlayDialog;

  public void lock(Activity activity)
  {
    // A null field means unlocked, which keeps a second lock call from stacking another dialog.
    if (this.mOverlayDialog == null) {
      this.mOverlayDialog = new OverlayDialog(activity);
      this.mOverlayDialog.show();
    }
  }

  public void unlock()
  {
    if (this.mOverlayDialog != null) {
      this.mOverlayDialog.dismiss();
      this.mOverlayDialog = null;
    }
  }

  // Invisible, zero-sized dialog that swallows all touch input while shown
  private static class OverlayDialog extends AlertDialog
  {
    public OverlayDialog(Activity activity)
    {
      super(activity, R.style.OverlayDialog);

      WindowManager.LayoutParams attr = getWindow().getAttributes();
      // A zero dim amount leaves the activity behind looking unchanged while the dialog is up.
      attr.dimAmount = 0.0F;
      attr.width = 0; attr.height = 0; attr.gravity = Gravity.BOTTOM; getWindow().setAttributes(attr);

      setOwnerActivity(activity);
      // With cancel turned off, the back key cannot dismiss the overlay; only unlock can.
      setCancelable(false);
    }

    protected final void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);

      FrameLayout frameLayout = new FrameLayout(getContext());
      frameLayout.setBackgroundColor(Color.TRANSPARENT);
      setContentView(frameLayout);
    }

    /**
     * Returning true marks every touch delivered to this dialog as handled, so none is passed on.
     */
    public final boolean dispatchTouchEvent(MotionEvent ev) { return true;
    }
  }
}
